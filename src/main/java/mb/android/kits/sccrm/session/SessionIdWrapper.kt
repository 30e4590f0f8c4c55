/*
 * Stores a session id string as an ObjectBox row.
 */
package mb.android.kits.sccrm.session

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class SessionIdWrapper(
    @Id var id: Long = 0,
    val value: String = ""
)
