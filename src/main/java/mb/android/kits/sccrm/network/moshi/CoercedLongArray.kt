/*
 * Holds group ids, or the all flag, which makes notEmpty and contains true for any id.
 */
package mb.android.kits.sccrm.network.moshi

data class CoercedLongArray(
    val all: Boolean = false,
    val values: List<Long> = emptyList()
) {

    fun notEmpty() = all || values.isNotEmpty()

    fun contains(groupId: Long) = all || values.contains(groupId)

    fun containsOne(groupIds: List<Long>) = (all && groupIds.isNotEmpty()) || groupIds.any(values::contains)
}
