/*
 * Maps a platform name to its enum entry by exact, case-sensitive comparison with type.
 */
package mb.android.kits.kmm.shared.config

enum class PlatformType(val type: String) {
    AMPLIFY("Amplify"), PARISHSOFT("ParishSoft"), LEGACY("Legacy");

    companion object {
        fun fromString(type: String?): PlatformType {
            PlatformType.values().forEach { platform ->
                if (platform.type == type) return platform
            }
            // Null or unmatched names, such as "amplify", fall back to AMPLIFY.
            return AMPLIFY
        }
    }
}
