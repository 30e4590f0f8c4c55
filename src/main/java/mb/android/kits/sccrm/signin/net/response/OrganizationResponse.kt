/*
 * Organization answer. Each field has a default, so missing parts read as empty, disabled, 0 or no
 * white label.
 */
package mb.android.kits.sccrm.signin.net.response

import mb.android.kits.sccrm.signin.entities.Organization

data class OrganizationResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(
        val name: String = "",
        val selfRegistration: SelfRegistration = SelfRegistration(),
        val directory: Directory = Directory(),
        val whiteLabel: WhiteLabel? = null
    ) {
        data class SelfRegistration(val enabled: Boolean = false)
        data class Directory(val gid: Long = 0)
        data class WhiteLabel(val name: String = "")

        /**
         * Flattens to Organization: gid becomes an Int, and a missing white label gives an empty
         * name.
         */
        fun toOrganization() = Organization(name, selfRegistration.enabled, directory.gid.toInt(), whiteLabel?.name ?: "")
    }
}
