/*
 * Injects Moshi from the application's network component during construction, so subclasses can
 * use moshi immediately.
 */
package mb.android.kits.sccrm.session.entities

import com.squareup.moshi.Moshi

import javax.inject.Inject

import mb.android.kits.sccrm.SimpleChurchApplication

abstract class SessionMetadataInjections {

    @Inject
    lateinit var moshi: Moshi

    init {
        SimpleChurchApplication.netComponent.inject(this)
    }
}
