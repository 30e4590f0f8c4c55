package mb.android.kits.kmm.shared.config

import mb.android.kits.kmm.shared.config.menu.Menu
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page
import kotlin.reflect.KClass

/**
 * Gets the Module Type from a page ID.
 *Note: only the first Module Type on the page is returned, so note that a page can have multiple module types.
 */
fun ProjectConfig.getModuleTypeByPageIdOrNull(pageId: String): ContentType? {
    // Null both when no page has pageId and when the first such page holds no module.
    return getPageByIdOrNull(pageId)?.let { page -> getModuleTypeByPageOrNull(page) }
}

/**
 * Gets the Module Type from a Page object
 */
fun ProjectConfig.getModuleTypeByPageOrNull(page: Page): ContentType? {
    // Sections and their contents are scanned in order, and the sequence stops at the first module
    // found, so later modules are never inspected.
    return page.contentSections.asSequence().flatMap { it.contents.asSequence() }
        .firstOrNull { it.isModule() }
}

/**
 * Gets a [Page] from the page ID.
 *
 * Note: only the first page matching the given [pageId] is returned if there's multiple pages with
 * the same page ID
 */
fun ProjectConfig.getPageByIdOrNull(pageId: String): Page? {
    // Exact string comparison; null when no page matches.
    return pages.find { it.id == pageId }
}

/**
 * Matches on the exact runtime class, so a subclass of passedContentType is not found. Pages,
 * sections and contents are walked in list order and the first hit wins.
 */
fun <T : ContentType> ProjectConfig.getContentTypeOrNull(passedContentType: KClass<T>): T? {
    for (i in this.pages) {
        for (j in i.contentSections) {
            for (k in j.contents) {
                if (k::class == passedContentType) {
                    @Suppress("UNCHECKED_CAST") return k as T
                }
            }
        }
    }
    return null
}

/**
 * Gets the first content of the class [passedContentType] found on the pages with the given [pageId].
 */
fun ProjectConfig.getContentTypeByPageIdOrNull(passedContentType: KClass<*>, pageId: String): ContentType? {
    // Unlike getPageByIdOrNull, every page sharing pageId is searched, so content on a later
    // duplicate page can still be returned.
    for (i in this.pages.filter { it.id == pageId}) {
        for (j in i.contentSections) {
            for (k in j.contents) {
                if (k::class == passedContentType) {
                    return k
                }
            }
        }
    }
    return null
}

/**
 * Checks a list of Module Types and sees if they exist on the screen as the passed ID.
 */
fun ProjectConfig.hasContentTypeByPageId(passedContentTypes: List<KClass<*>>, pageId: String): Boolean {
    // True as soon as any of the listed classes occurs on any page with pageId; an empty list
    // always gives false.
    for (passedContentType in passedContentTypes) {
        for (i in this.pages.filter { it.id == pageId}) {
            for (j in i.contentSections) {
                for (k in j.contents) {
                    if (k::class == passedContentType) {
                        return true
                    }
                }
            }
        }
    }
    return false
}

/**
 * Gets the [ContentType.DiscoverEvents] from a page ID.
 */
fun ProjectConfig.getDiscoverEventsFromPageIdOrNull(pageId: String): ContentType.DiscoverEvents? {
    // The returned value's class equals the requested one, so the cast only ever sees null or a
    // DiscoverEvents; the same holds for the getters below.
    return this.getContentTypeByPageIdOrNull(
        ContentType.DiscoverEvents::class, pageId
    ) as ContentType.DiscoverEvents?
}

/**
 * Gets the [ContentType.DiscoverSermons] from a page ID.
 */
fun ProjectConfig.getDiscoverSermonsFromPageIdOrNull(pageId: String): ContentType.DiscoverSermons? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.DiscoverSermons::class, pageId
    ) as ContentType.DiscoverSermons?
}

/**
 * Gets the [ContentType.Sermons] from a page ID.
 */
fun ProjectConfig.getSermonsFromPageIdOrNull(pageId: String): ContentType.Sermons? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Sermons::class, pageId
    ) as ContentType.Sermons?
}

/**
 * Gets the [ContentType.Giving] from a page ID.
 */
fun ProjectConfig.getGivingFromPageIdOrNull(pageId: String): ContentType.Giving? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Giving::class, pageId
    ) as ContentType.Giving?
}

/**
 * Gets the [ContentType.People] from a page ID.
 */
fun ProjectConfig.getPeopleFromPageIdOrNull(pageId: String): ContentType.People? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.People::class, pageId
    ) as ContentType.People?
}

/**
 * Gets the [ContentType.Events] from a page ID.
 */
fun ProjectConfig.getEventsFromPageIdOrNull(pageId: String): ContentType.Events? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Events::class, pageId
    ) as ContentType.Events?
}

/**
 * Gets the [ContentType.Calendar] from a page ID.
 */
fun ProjectConfig.getCalendarFromPageIdOrNull(pageId: String): ContentType.Calendar? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Calendar::class, pageId
    ) as ContentType.Calendar?
}

/**
 * Gets the [ContentType.Contact] from a page ID.
 */
fun ProjectConfig.getContactFromPageIdOrNull(pageId: String): ContentType.Contact? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Contact::class, pageId
    ) as ContentType.Contact?
}

/**
 * Gets the [ContentType.Groups] from a page ID.
 */
fun ProjectConfig.getGroupsFromPageIdOrNull(pageId: String): ContentType.Groups? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Groups::class, pageId
    ) as ContentType.Groups?
}

/**
 * Gets the [ContentType.Interactions] from a page ID.
 */
fun ProjectConfig.getInteractionsFromPageIdOrNull(pageId: String): ContentType.Interactions? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Interactions::class, pageId
    ) as ContentType.Interactions?
}

/**
 * Gets the [ContentType.ServicePlanning] from a page ID.
 */
fun ProjectConfig.getServicePlanningFromPageIdOrNull(pageId: String): ContentType.ServicePlanning? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.ServicePlanning::class, pageId
    ) as ContentType.ServicePlanning?
}

/**
 * Gets the [ContentType.Attendance] from a page ID.
 */
fun ProjectConfig.getAttendanceFromPageIdOrNull(pageId: String): ContentType.Attendance? {
    return this.getContentTypeByPageIdOrNull(
        ContentType.Attendance::class, pageId
    ) as ContentType.Attendance?
}

/**
 * Gets the [ContentType.MassContact] from a page ID
 */
fun ProjectConfig.getMassContactFromPageIdOrNull(pageId: String): ContentType.MassContact? {
    return getContentTypeByPageIdOrNull(ContentType.MassContact::class, pageId) as ContentType.MassContact?
}

/**
 * Finds the first [Menu.MenuItem] from a given [pageId]
 *
 * The menu item must have the same [pageId] as the given parameter.
 */
fun ProjectConfig.getMenuItemByPageIdOrNull(pageId: String): Menu.MenuItem? {
    // Only the first item with an equal pageId is returned; null if the menu has none.
    return menu.menuItems.find { it.pageId == pageId }
}
