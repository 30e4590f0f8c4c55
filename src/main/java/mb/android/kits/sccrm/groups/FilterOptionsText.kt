package mb.android.kits.sccrm.groups

/**
 * The search text typed over the groups-to-join list.
 */
object FilterOptionsText : UseFilter {
    var searchText: String = ""

    override fun filterActive(): Boolean = searchText.isNotEmpty()

    override fun resetState() {
        searchText = ""
    }
}
