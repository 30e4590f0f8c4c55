/*
 * JSON object wrapping a single uid. It is used as the user field of a create-family request.
 */
package mb.android.kits.sccrm.directory.net.request

data class UID(val uid: Int)
