/*
 * Models a configuration payload as nested serializable data classes: the root wraps Settings,
 * which pairs App fields with an Easytithe value. Decoding the root through kotlinx.serialization
 * decodes the whole tree in one pass.
 */
package mb.android.kits.kmm.shared.config

import kotlinx.serialization.Serializable

/**
 * No property here or in App has a default, so every non-null field must be present in the input
 * or decoding throws. Only fields typed with a question mark accept null.
 */
@Serializable
data class ConfigV3Response(
  val settings: Settings,
) {

  /**
   * Represents the app settings.
   */
  @Serializable
  data class Settings(
    val app: App,
    val easytithe: Easytithe
  ) {

    /**
     * Core application settings.
     * Contains identifiers, addresses, and feature flags.
     */
    @Serializable
    data class App(
      val logoURL: String?,

      // Location information
      val sccrmSubDomain: String,
      val sccrmDomain: String?,
      val sccrmId: String?,
      val streetAddress: String,
      val city: String,
      val state: String,
      val zip: String,
      val latitude: Double?,
      val longitude: Double?,

      // Organization and reseller identifiers
      val description: String,
      val fmsUserId: String,
      val fmsClientId: String,
      val organizationId: String,
      val organizationName: String,
      val etChurchId: Int,
      val resellerName: String,
      val resellerId: Int,
      val versionId: String,
      val projectId: String,

      // Feature flags and project settings
      val livestreamingEnabled: Boolean,
      val livestreamingAccountId: Int,
      val chmsCheckInEnabled: Boolean,
      val projectName: String,
      val unity: Boolean,
      val unityOrgId: String?,
    )
  }
}
