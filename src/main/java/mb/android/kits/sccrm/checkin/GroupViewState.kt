/*
 * Tells a view whether its groups are still loading or have arrived.
 */
package mb.android.kits.sccrm.checkin

import mb.android.kits.sccrm.checkin.entities.Group

sealed class GroupViewState {
    data object Loading : GroupViewState()
    data class Success(val groups: List<Group>) : GroupViewState()
}
