package mb.android.kits.kmm.shared.config.model.modules

/**
 * A list of Giving tab types that descibes each of the possible tabs
 * a card can be in a Giving module.
 *
 * @property Tabtype Returns an int representation of this instance.
 * @constructor Creates a default instance of the GivingTabType.
 */
enum class GivingTabType(val Tabtype: Int) {
    /**
     * fromInt matches on these numbers, so each must stay unique.
     */
    Giving(1), History(2), Special(3), Scheduled(4);

    companion object {
        /**
         * Returns a GivingTabType instance for the given integer.
         *
         * @param value the value to search for
         * @return Returns the GivingTabType matching the given integer value.
         */
        fun fromInt(value: Int): GivingTabType? {
            // Values outside 1 to 4, such as 0 or 5, return null instead of a default tab.
            for (stype in GivingTabType.values()) {
                if (stype.Tabtype == value) return stype
            }
            return null
        }
    }
}
