/*
 * Turns the banner overlay code from the config response into the darken level a banner uses.
 */
package mb.android.kits.kmm.shared.config.mappers

import mb.android.kits.kmm.shared.config.model.content.DarkenLevel

class DarkenLevelMapper {
    fun mapFromV3Response(bannerOverlayColor: Int): DarkenLevel {
        // Unknown codes give Medium (see DarkenLevel.fromInt).
        return DarkenLevel.fromInt(bannerOverlayColor)
    }
}
