/*
 * Maps integer codes 1 to 4 to theme color roles.
 */
package mb.android.kits.kmm.shared.config.model.content

enum class ThemeColor(val type: Int) {
    Action(1),
    Accent(2),
    PrimaryText(3),
    SecondaryText(4);

    companion object {
        /**
         * Returns null for an unmatched code such as 5, so each caller picks its own fallback.
         */
        fun fromInt(value: Int): ThemeColor? {
            for (stype in ThemeColor.values()) {
                if (stype.type == value) return stype
            }
            return null
        }
    }
}
