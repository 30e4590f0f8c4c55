package mb.android.kits.sccrm.directory.entities

/**
 * Who may see each part of a profile, one visibility level per field, as sent to the CRM.
 */
data class ProfileVisibility(
    var address: Int = 1,
    var address2: Int = 1,
    var phoneHome: Int = 1,
    var phoneCell: Int = 1,
    var phoneWork: Int = 1,
    var mail: Int = 1,
    var secondaryEmail: Int = 1,
    var dateBirth: Int = 1,
    var age: Int = 1
)
