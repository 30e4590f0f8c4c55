package mb.android.kits.sccrm.session

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The signed-in person, stored as the JSON of GetPersonResponse.
 */
@Entity
data class UserWrapper(
    @Id var id: Long = 0,
    val stringValue: String = ""
)
