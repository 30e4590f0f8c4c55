/*
 * Caches interaction types in one ObjectBox box, split by a viewType string. Each stored type has
 * a property whose getter queries its rows and whose setter swaps them out. get and set dispatch
 * on InteractionViewType to those properties. init must be called before any access.
 */
package mb.android.kits.sccrm.session.entities

import com.norrevex.genesisapp.interactions.InteractionViewType
import com.norrevex.genesisapp.utils.findAndClose
import io.objectbox.Box
import io.objectbox.BoxStore

object InteractionTypes {

    private lateinit var box: Box<InteractionTypeEntity>

    fun init(boxStore: BoxStore) {
        box = boxStore.boxFor(InteractionTypeEntity::class.java)
    }

    var edit: List<InteractionTypeEntity>
        get() = box.query(InteractionTypeEntity_.viewType.equal("edit")).findAndClose()
        set(value) {
            // Removes only the rows of this type, read through the getter, so the other types'
            // rows stay while this list is replaced.
            box.remove(edit)
            box.put(value)
        }
    var log: List<InteractionTypeEntity>
        get() = box.query(InteractionTypeEntity_.viewType.equal("log")).findAndClose()
        set(value) {
            box.remove(log)
            box.put(value)
        }
    var assign: List<InteractionTypeEntity>
        get() = box.query(InteractionTypeEntity_.viewType.equal("assign")).findAndClose()
        set(value) {
            box.remove(assign)
            box.put(value)
        }

    fun get(viewType: InteractionViewType) = when (viewType) {
        InteractionViewType.log -> log
        InteractionViewType.assign -> assign
        InteractionViewType.edit -> edit
        // The view type has no stored rows: get returns an empty list and set ignores it.
        InteractionViewType.view -> emptyList()
    }

    fun set(types: List<InteractionTypeEntity>, viewType: InteractionViewType) {
        return when (viewType) {
            InteractionViewType.log -> log = types
            InteractionViewType.assign -> assign = types
            InteractionViewType.edit -> edit = types
            InteractionViewType.view -> {}
        }
    }

    fun clear() {
        // Drops every type at once, as logout does.
        box.removeAll()
    }
}
