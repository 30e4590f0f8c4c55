package mb.android.kits.kmm.shared.config.model.modules

/**
 * A list of People tab types that descibes each of the possible tabs
 * a card can be in a contact module.
 *
 * @property Tabtype Returns an int representation of this instance.
 * @constructor Creates a default instance of the PeopleTabType.
 */
enum class PeopleTabType(val Tabtype: Int) {
    /**
     * The only entry is numbered 2, so fromInt(1) returns null.
     */
    AllMembers(2)
    ;

    companion object {
        /**
         * Returns a PeopleTabType instance for the given integer.
         *
         * @param value the value to search for
         * @return Returns the PeopleTabType matching the given integer value.
         */
        fun fromInt(value: Int): PeopleTabType? {
            // Every value except 2 returns null, including 0 and 1.
            for (stype in PeopleTabType.values()) {
                if (stype.Tabtype == value) return stype
            }
            return null
        }
    }
}
