package mb.android.kits.ministryid.network.request

/**
 * A note to the church's administrators, sent as the json form field of create_admin_note.
 */
class CreateAdminNoteRequest {
    var subject: String = ""
    var message: String = ""
}
