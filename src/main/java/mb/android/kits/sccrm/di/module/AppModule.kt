/*
 * Dagger module that hands out the Application passed to its constructor, and that application's
 * context, each as a singleton.
 */
package mb.android.kits.sccrm.di.module

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    fun providesApplication(): Application = application

    @Provides
    @Singleton
    fun providesContext(): Context = application.applicationContext
}
