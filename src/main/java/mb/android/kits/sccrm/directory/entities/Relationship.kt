package mb.android.kits.sccrm.directory.entities

/**
 * Relationship choices when adding someone at check-in; the first one, Visitor, is not added to
 * the family but only checked in by name.
 */
object Relationship {
    val realtionships: List<String> = listOf("Visitor", "Child", "Spouse", "Other")
}
