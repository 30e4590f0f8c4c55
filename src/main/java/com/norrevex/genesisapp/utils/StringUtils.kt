package com.norrevex.genesisapp.utils

import android.telephony.PhoneNumberUtils
import java.util.Locale

/**
 * The first letters of the words, upper case, at most maxLength of them: "Grace Community Church"
 * gives "GCC".
 */
fun String.acronymize(maxLength: Int): String =
    split(Regex("\\s+"))
        .mapNotNull { word -> word.firstOrNull { it.isLetterOrDigit() } }
        .take(maxLength)
        .joinToString("")
        .uppercase(Locale.getDefault())

/**
 * The number formatted for the device's country, e.g. "5551234567" gives "(555) 123-4567" in the
 * US; a number it can't format stays as it is, null gives "".
 */
fun String?.asPhoneNumber(): String {
    if (isNullOrBlank()) return ""
    return PhoneNumberUtils.formatNumber(this, Locale.getDefault().country.ifEmpty { "US" }) ?: this
}

/**
 * A postal address on two lines, "street" and "city, state zip", leaving out blank parts; "" when
 * all are blank.
 */
fun formatAddress(address: String?, city: String?, state: String?, zipcode: String?): String {
    val stateZip = listOf(state, zipcode).filterNot { it.isNullOrBlank() }.joinToString(" ") { it!!.trim() }
    val cityLine = listOf(city, stateZip).filterNot { it.isNullOrBlank() }.joinToString(", ") { it!!.trim() }
    return listOf(address, cityLine).filterNot { it.isNullOrBlank() }.joinToString("\n") { it!!.trim() }
}
