package mb.android.kits.sccrm.session.entities

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The session metadata, stored as the JSON of Metadata.
 */
@Entity
data class MetadataWrapper(
    @Id var id: Long = 0,
    val stringValue: String = ""
)
