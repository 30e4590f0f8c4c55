package mb.android.kits.ministryid.entities

/**
 * The church's settings the sign-up form needs (data of api/organization).
 */
data class Organization(val selfRegistration: SelfRegistration = SelfRegistration()) {
    data class SelfRegistration(val enabled: Boolean = false)
}
