package mb.android.kits.ministryid.entities

/**
 * Gender choices of the sign-up form; the first is sent as male = 1, the second as 0.
 */
object Gender {
    val genders: List<String> = listOf("Male", "Female")
}
