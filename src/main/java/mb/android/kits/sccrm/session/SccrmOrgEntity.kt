package mb.android.kits.sccrm.session

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The church the user signed in to: its CRM host and its directory group.
 */
@Entity
data class SccrmOrgEntity(
    @Id var objectBoxId: Long = 0,
    val domain: String? = null,
    val subdomain: String? = null,
    val directoryGroupId: Long? = null
)
