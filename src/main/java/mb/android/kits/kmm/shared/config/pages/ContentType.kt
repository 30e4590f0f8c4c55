package mb.android.kits.kmm.shared.config.pages

import mb.android.kits.kmm.shared.config.model.AppearanceType
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.model.content.ContentAlign

/**
 * One content of a page section. Modules are whole features of the app (sermons, giving, groups
 * ...); the others are layout blocks drawn on the page itself.
 */
sealed class ContentType {

    /**
     * False for the layout blocks (banner, divider, link button, video, text, text with image),
     * true for every module, the two Discover kinds included.
     */
    fun isModule(): Boolean = when (this) {
        is Banner, is Divider, is LinkButton, is Video, is Text, is TextWithImage -> false
        else -> true
    }

    // Modules
    data class Attendance(val displayOrder: Int) : ContentType()
    object Calendar : ContentType()
    object CheckIn : ContentType()
    data class Contact(val displayOrder: Int, val tabs: List<TabType.ContactTab>) : ContentType()
    data class DiscoverEvents(val formCategoryId: String) : ContentType()
    data class DiscoverSermons(val featuredMode: FeaturedMode) : ContentType() {
        /** Which sermon leads: the latest, or the one with guid [id]. */
        data class FeaturedMode(val featuredType: FeaturedType, val id: String?)
    }
    /** The Events module lists the forms of category [formCategoryId]. */
    data class Events(val formCategoryId: String) : ContentType()
    data class Giving(val displayOrder: Int, val givingTabs: List<TabType.GivingTab>) : ContentType()
    data class Groups(val displayOrder: Int, val groupsTabs: List<TabType.GroupsTab>) : ContentType()
    object Interactions : ContentType()
    data class MassContact(val id: String, val displayOrder: Int) : ContentType()
    data class People(val displayOrder: Int, val peopleTabs: List<TabType.PeopleTab>) : ContentType()
    object Sermons : ContentType()
    data class ServicePlanning(val volunteerWelcomeMessage: String) : ContentType()
    object StudioC : ContentType()

    // Layout blocks
    data class Banner(val layout: Layout.Banner, val tap: ContentTap) : ContentType()
    object Divider : ContentType()
    data class LinkButton(
        val text: String,
        val appearanceType: AppearanceType,
        val contentAlign: ContentAlign,
        val tap: ContentTap
    ) : ContentType()
    data class Video(val sourceUrl: String, val isFullWidth: Boolean, val thumbnailImage: String) : ContentType()
    data class Text(
        val header: TextDetailWithSize,
        val subHeader: TextDetail,
        val text: TextDetail,
        val tap: ContentTap
    ) : ContentType()
    data class TextWithImage(
        val imageLayout: Layout.Image,
        val header: TextDetail,
        val subHeader: TextDetail,
        val text: TextDetail,
        val tap: ContentTap
    ) : ContentType()
}
