/*
 * The filter screen's only state: an error with an optional message.
 */
package mb.android.kits.sccrm.groups.viewState

sealed class GroupsToJoinFilterViewState {
    class ShowError(val message: String?) : GroupsToJoinFilterViewState()
}
