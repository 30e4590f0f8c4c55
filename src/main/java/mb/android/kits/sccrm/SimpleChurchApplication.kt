/*
 * Holds the Application and the Dagger network component in process-wide lateinit fields for the
 * rest of the library. initWith must run before context, netComponent or newHostDomain is used,
 * because reading an unset lateinit field throws.
 */
package mb.android.kits.sccrm

import android.app.Application
import android.content.Context

import com.jakewharton.threetenabp.AndroidThreeTen

import mb.android.kits.sccrm.di.module.AppModule
import mb.android.kits.sccrm.network.DaggerNetComponent
import mb.android.kits.sccrm.network.NetComponent
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.SccrmOrg
import mb.android.kits.sccrm.session.entities.SccrmSettings

object SimpleChurchApplication {
    lateinit var application: Application
    lateinit var netComponent: NetComponent

    fun initWith(application: Application) {
        SimpleChurchApplication.application = application

        ObjectBox.init(application)
        AndroidThreeTen.init(SimpleChurchApplication.application)

        netComponent = DaggerNetComponent.builder()
            .appModule(AppModule(SimpleChurchApplication.application))
            .build()

    }

    val context: Context get() = application.applicationContext

    /**
     * Saves the domain to settings before updating SccrmOrg. The subdomain is reloaded only for a
     * non-null domain.
     */
    fun newHostDomain(domain: String?, subdomain: String?) {
        SccrmSettings.load(context).saveDomain(domain)
        SccrmOrg.setDomains(domain, subdomain)
        if (domain != null) {
            SimpleChurchService.reloadSubdomain()
        }
    }
}
