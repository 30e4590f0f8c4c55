package mb.android.kits.sccrm.groups

/**
 * One filter of the groups-to-join list.
 */
interface UseFilter {
    fun filterActive(): Boolean
    fun resetState()
}
