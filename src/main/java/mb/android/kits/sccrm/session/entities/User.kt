/*
 * Immutable record of the signed-in user; every field defaults to empty, false or zero.
 */
package mb.android.kits.sccrm.session.entities

data class User(val fname:String = "",
                val lname:String = "",
                val loggedIn:Boolean = false,
                val org_name:String = "",
                val session_id:String = "",
                val uid:Int = 0,
                val isAdmin:Boolean = false
) {

    fun getFullName(): String {
        // Blank names still yield a single space.
        return fname + " " + lname
    }
}
