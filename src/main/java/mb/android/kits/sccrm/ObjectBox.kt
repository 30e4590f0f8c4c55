package mb.android.kits.sccrm

import android.content.Context
import io.objectbox.BoxStore
import mb.android.kits.sccrm.session.MyObjectBox
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.SessionUser
import mb.android.kits.sccrm.session.entities.InteractionTypes

/**
 * The kit's ObjectBox store. init opens it and loads the stores kept in it.
 */
object ObjectBox {
    lateinit var store: BoxStore
        private set

    fun init(context: Context) {
        store = MyObjectBox.builder().androidContext(context.applicationContext).build()
        SessionUser.init(store)
        SccrmOrg.init(store)
        InteractionTypes.init(store)
    }
}
