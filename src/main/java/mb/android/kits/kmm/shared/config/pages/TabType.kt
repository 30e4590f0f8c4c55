package mb.android.kits.kmm.shared.config.pages

/**
 * The tabs a module shows, one sealed family per module, so a when over a family is exhaustive.
 */
sealed class TabType {
    sealed class ContactTab : TabType() {
        data class Contact(val title: String, val formId: String) : ContactTab()
        data class Prayer(val title: String, val formId: String) : ContactTab()
    }

    sealed class GivingTab : TabType() {
        data class Give(val title: String, val formId: String) : GivingTab()
        data class History(val title: String) : GivingTab()
        data class Special(val title: String, val specialDonationCategoryId: String) : GivingTab()
        data class Scheduled(val title: String, val formId: String) : GivingTab()
    }

    sealed class GroupsTab : TabType() {
        /** groupFinder: whether the tab offers the group finder. */
        data class MyGroups(val title: String, val groupFinder: Boolean) : GroupsTab()
        data class AllGroups(val title: String, val groupFinder: Boolean) : GroupsTab()
    }

    sealed class PeopleTab : TabType() {
        data class AllMembers(val title: String) : PeopleTab()
    }
}
