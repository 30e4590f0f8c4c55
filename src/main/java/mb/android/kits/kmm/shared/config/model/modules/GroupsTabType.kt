package mb.android.kits.kmm.shared.config.model.modules

/**
 * A list of group tab types that descibes each of the possible tabs
 * a card can be in a group module.
 *
 * @property Tabtype Returns an int representation of this instance.
 * @constructor Creates a default instance of the GroupsTabType.
 */
enum class GroupsTabType(val Tabtype: Int) {
    /**
     * Numbering starts at 1, so 0 never maps to a tab.
     */
    MyGroups(1)
    , AllGroups(2)
    ;

    companion object {
        /**
         * Returns a GroupsTabType instance for the given integer.
         *
         * @param value the value to search for
         * @return Returns the GroupsTabType matching the given integer value.
         */
        fun fromInt(value: Int): GroupsTabType? {
            // Values other than 1 and 2 return null; callers need their own fallback.
            for (stype in GroupsTabType.values()) {
                if (stype.Tabtype == value) return stype
            }
            return null
        }
    }
}
