/*
 * Holds the form values for a new person record, grouped as personal, contact, two address blocks,
 * campus, other and dynamic fields, with empty strings and nulls as defaults. Its methods check
 * the email, username and password fields and turn the numeric gender code into a label, reading
 * only current property values, so fields must be set before checking.
 */
package mb.android.kits.sccrm.directory.net.request

import android.text.TextUtils

import java.util.HashMap
import java.util.regex.Pattern

data class AddPersonRequest (

    //personal
    var fname: String = "",
    var preferredName: String = "",
    var lname: String = "",
    var formalFullName: String = "",
    var male: Int? = null,

    //contact
    var phoneHome: String = "",
    var phoneCell: String = "",
    var phoneWork: String = "",
    var mail: String = "",
    var secondaryEmail: String = "",

    //address1
    var addressLabel: String = "",
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var zipcode: String = "",
    var country: String = "",

    //address2
    var address2Label: String = "",
    var address2: String = "",
    var city2: String = "",
    var state2: String = "",
    var zipcode2: String = "",
    var country2: String = "",

    //campus
    val campusId: Int? = null,

    //other
    var dateBirth: String = "",
    var dateBaptism: String = "",
    var dateDeath: String = "",
    var envNum: Long? = null,
    var note: String = "",
    var checkinNote: String = "",
    var username: String = "",
    var password: String = "",
    var password2: String = "",

    //dynamic fields
    val uid: Int = 0,
    val fid: Int = 0,
    val relationship: String = "",
    val dynamicFields: HashMap<String, String> = HashMap()
){
    fun isEmailValid(): Boolean {
        // The emptiness test short-circuits, so an empty mail fails without running the pattern.
        return !TextUtils.isEmpty(mail) && validEmail(mail)
    }

    fun isUsernameValid(): Boolean {
        // Needs two or more characters: "ab" passes, "a" fails.
        return !TextUtils.isEmpty(username) && (username.length > 1)
    }

    fun isPasswordValid(): Boolean {
        // Each password field needs six or more characters on its own; equality is left to
        // passwordsMatch.
        return !TextUtils.isEmpty(password) && (password.length > 5) && !TextUtils.isEmpty(password2) && (password2.length > 5)
    }

    private fun validEmail(email: String): Boolean {
        return (Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{1,63}").matcher(email).matches())
    }

    fun passwordsMatch(): Boolean {
        return password == password2
    }

    fun genderText(): String {
        // Null or any number other than 0 and 1 falls to Unspecified.
        return when (male) {
            0 -> {
                "Female"
            }
            1 -> {
                "Male"
            }
            else -> "Unspecified"
        }
    }

}
