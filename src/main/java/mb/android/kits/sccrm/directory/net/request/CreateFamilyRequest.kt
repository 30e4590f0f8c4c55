package mb.android.kits.sccrm.directory.net.request

/**
 * JSON body of api/v2/families/create_family_for_user/{uid}: the person the new family is for.
 */
data class CreateFamilyRequest(val user: UID)
