/*
 * Declares kotlinx.serialization models for a config response: a Page hierarchy that nests down to
 * Tab entries, and Settings grouping app, platform and appearance sections. Each constructor
 * parameter in these classes has a default, so decoding tolerates absent keys by filling in empty
 * strings, zeros, false or null.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

@Serializable
class ConfigV3Response {

    /**
     * The empty companion objects here and on each nested class give a target for companion
     * extension functions.
     */
    companion object

    /**
     * Page, ContentSection and Content hold no properties; they only nest Tab as
     * Page.ContentSection.Content.Tab.
     */
    @Serializable
    class Page {

        companion object

        @Serializable
        class ContentSection {

            companion object

            @Serializable
            class Content {

                companion object

                /**
                 * Missing keys take these defaults, but an explicit null fails decoding unless the
                 * Json instance coerces input values, since no field is nullable.
                 */
                @Serializable
                data class Tab(
                    val title: String = "",
                    val tabType: Int = 0,
                    val formId: String = "",
                    val groupFinder: Boolean = false,
                ) {
                    companion object
                }
            }
        }
    }

    /**
     * Each section defaults to a freshly built instance, so a Settings decoded without those keys
     * still has non-null sections.
     */
    @Serializable
    data class Settings(
        val app: App = App(),
        val platform: Platform = Platform(),
        val appearance: Appearance = Appearance(),
    ) {

        companion object

        /**
         * The private properties cannot be read from outside App, though the serialization plugin
         * still encodes and decodes them. Absent integer keys become 0, not null.
         */
        @Serializable
        class App(
            private val logoURL: String? = null,
            private val sccrmSubDomain: String? = null,
            private val sccrmDomain: String? = null,
            private val sccrmId: String? = null,
            private val streetAddress: String? = null,
            private val city: String? = null,
            private val state: String? = null,
            private val zip: String? = null,
            private val latitude: Double? = null,
            private val longitude: Double? = null,
            private val description: String? = null,
            private val fmsUserId: String? = null,
            private val fmsClientId: String? = null,
            private val organizationId: String? = null,
            private val organizationName: String? = null,
            private val etChurchId: Int = 0,
            private val resellerName: String? = null,
            private val resellerId: Int = 0,
            private val versionId: String? = null,
            private val projectId: String? = null,
            private val livestreamingEnabled: Boolean = false,
            private val livestreamingAccountId: Int = 0,
            private val chmsCheckInEnabled: Boolean = false,
            private val projectName: String? = null,
            private val unity: Boolean = false,
            private val unityOrgId: String? = null,
        ) {

            companion object
        }
    }
}
