package mb.android.kits.sccrm.service

import javax.inject.Inject
import mb.android.kits.sccrm.SimpleChurchApplication
import retrofit2.Retrofit

/**
 * An abstract class that deals with DI injections
 */
abstract class SimpleChurchServiceInjections {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * This runs before subclass initializers, so retrofit is already set for them.
     */
    init {
        SimpleChurchApplication.netComponent.inject(this)
    }

}
