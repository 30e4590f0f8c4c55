package mb.android.kits.ministryid

import javax.inject.Inject
import retrofit2.Retrofit

/**
 * Holds what MinistryIdApi gets from the dependency graph.
 */
abstract class MinistryIdApiInjections {

    @Inject
    lateinit var retrofit: Retrofit

    /**
     * This runs before subclass initializers, so retrofit is already set for them.
     */
    init {
        MinistryIdApplication.netComponent.inject(this)
    }
}
