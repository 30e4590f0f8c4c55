package mb.android.kits.ministryid.network.request

import android.util.Patterns

/**
 * The sign-up form's answers. mail, address, zipcode and dateBirth are the CRM's names for email,
 * addr1, zip and bdate.
 */
data class AddPersonRequest(
    val email: String = "",
    val cell: String = "",
    val fname: String = "",
    val lname: String = "",
    val gender: Int? = null,
    val bdate: String = "",
    val addr1: String = "",
    val city: String = "",
    val state: String = "",
    val zip: String = ""
) {
    val mail: String get() = email
    val address: String get() = addr1
    val zipcode: String get() = zip
    val dateBirth: String get() = bdate

    val isEmailValid: Boolean
        get() = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * gender 1 is male, 0 female (as sent in the CRM's male field).
     */
    fun genderText(): String = when (gender) {
        0 -> "Female"
        1 -> "Male"
        else -> "Unspecified"
    }
}
