package mb.android.kits.sccrm.directory.entities

/**
 * Gender choices of the add-person forms; the first is sent as male = 1, the second as 0.
 */
object Gender {
    val genders: List<String> = listOf("Male", "Female")
}
