package mb.android.kits.kmm.shared.config.model.modules

/**
 * A list of contact tab types that descibes each of the possible tabs
 * a card can be in a contact module.
 *
 * @property Tabtype Returns an int representation of this instance.
 * @constructor Creates a default instance of the ContactTabType.
 */
enum class ContactTabType(val Tabtype: Int) {
    /**
     * fromInt matches on these ints, so renumbering changes which stored values resolve.
     */
    Contact(1), Prayer(2);

    companion object {
    /**
     * Returns a ContactTabType instance for the given integer.
     *
     * @param value the value to search for
     * @return Returns the ContactTabType matching the given integer value.
     */
        fun fromInt(value: Int): ContactTabType? {
            // Any value other than 1 or 2 returns null, so callers must handle a missing tab type
            // themselves.
            for (stype in ContactTabType.values()) {
                if (stype.Tabtype == value) return stype
            }
            return null
        }
    }
}
