package com.norrevex.genesisapp.di

import com.norrevex.genesisapp.unity.UnityWebviewFragment
import dagger.Component
import javax.inject.Singleton

/**
 * The app's own Dagger component (GenesisAppApplication.netComponent): members-injection only.
 */
@Singleton
@Component
interface AppComponent {
    fun injectApp(fragment: UnityWebviewFragment)
}
