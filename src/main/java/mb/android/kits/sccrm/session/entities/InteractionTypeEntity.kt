package mb.android.kits.sccrm.session.entities

import com.norrevex.genesisapp.interactions.InteractionViewType
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import mb.android.kits.sccrm.interactions.InteractionType

/**
 * An interaction type the user may use for one view type ("log", "assign" or "edit").
 */
@Entity
data class InteractionTypeEntity(
    @Id var objectBoxId: Long = 0,
    val aid: Long = 0,
    val name: String = "",
    val viewType: String = ""
)

fun InteractionType.toEntity(viewType: InteractionViewType) =
    InteractionTypeEntity(aid = aid, name = name, viewType = viewType.name)

fun List<InteractionType>.toEntities(viewType: InteractionViewType) = map { it.toEntity(viewType) }
