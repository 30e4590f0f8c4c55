package mb.android.kits.ministryid

import android.app.Application
import mb.android.kits.ministryid.di.AppModule
import mb.android.kits.ministryid.di.DaggerNetComponent
import mb.android.kits.ministryid.di.NetComponent
import mb.android.kits.sccrm.SimpleChurchApplication

/**
 * The kit's application-wide state. It runs inside the CRM kit, so it uses the Application the app
 * hands to SimpleChurchApplication.initWith; the dependency graph is built on first use.
 */
object MinistryIdApplication {
    val application: Application
        get() = SimpleChurchApplication.application

    val netComponent: NetComponent by lazy {
        DaggerNetComponent.builder()
            .appModule(AppModule(application))
            .build()
    }
}
