/*
 * Describes a configuration response as kotlinx.serialization models: the top-level class holds
 * optional sections and lists, and Settings nests an App record that the top-level app field also
 * uses. Because every constructor parameter has a default, JSON that leaves out a key still
 * decodes, giving null or an empty list instead of failing.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response(
    val meta: Meta? = null,
    val templateSettings: TemplateSettings? = null,
    val keywords: Keywords2? = null,
    val addresses: List<Address> = listOf(),
    val geo: Geo2? = null,
    val app: Settings.App? = null,
    val kioskUrl: String? = null,
    val tiles: List<Tile> = listOf(),
    val pages: List<Page> = listOf()
) {
    /**
     * Its sections are non-null and default to freshly built instances, so an absent section
     * becomes an object of defaults rather than null.
     */
    @Serializable
    class Settings(
        val authentication: List<Authentication> = listOf(),
        val general: General = General(),
        val contact: Contact = Contact(),
        val app: App = App(),
        val storage: Storage = Storage(),
        val security: Security = Security(),
        val backup: BackupSetting = BackupSetting()
    ) {
        /**
         * Most text fields default to an empty string, and numeric ids default to 0. The logo,
         * domain, id and coordinate fields are nullable instead, so callers must handle null for
         * those.
         */
        @Serializable
        data class App(
            val logoURL: String? = null,
            val sccrmSubDomain: String = "",
            val sccrmDomain: String? = null,
            val sccrmId: String? = null,
            val streetAddress: String = "",
            val city: String = "",
            val state: String = "",
            val zip: String = "",
            val latitude: Double? = null,
            val longitude: Double? = null,
            val description: String = "",
            val fmsUserId: String = "",
            val fmsClientId: String = "",
            val organizationId: String = "",
            val organizationName: String = "",
            val etChurchId: Int = 0,
            val resellerName: String = "",
            val resellerId: Int = 0,
            val versionId: String = "",
            val projectId: String = "",
            val livestreamingEnabled: Boolean = false,
            val livestreamingAccountId: Int = 0,
            val chmsCheckInEnabled: Boolean = false,
            val projectName: String = "",
            val unity: Boolean = false,
            val unityOrgId: String? = null
        )
    }
}
