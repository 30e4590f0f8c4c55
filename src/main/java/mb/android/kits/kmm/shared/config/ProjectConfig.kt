package mb.android.kits.kmm.shared.config

import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.Page
import mb.android.kits.kmm.shared.config.settings.Settings

/**
 * The decoded config. [raw] is the JSON it was decoded from, kept so the app can store it and
 * decode it again later.
 */
data class ProjectConfig(
    val settings: Settings,
    val menu: Menu,
    val pages: List<Page>,
    val raw: String
)
