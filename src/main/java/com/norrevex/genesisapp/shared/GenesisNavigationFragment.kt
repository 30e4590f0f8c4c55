/*
 * Base for fragments in the navigation activity: a fragment that becomes visible records itself as
 * the activity's current fragment, and navigateToFragment adds a new fragment to the frame
 * container over the current one, hiding rather than removing it so back navigation can show it
 * again.
 */
package com.norrevex.genesisapp.shared

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt

open class GenesisNavigationFragment : GenesisBaseFragment() {

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        (activity as? GenesisNavigationActivityKt)?.currentFragment = this
    }

    fun navigateToFragment(fragment: GenesisBaseFragment, tag: String) {
        val activity = activity ?: return

        // Read before it is overwritten below; null when the activity is not a
        // GenesisNavigationActivity, and then nothing is hidden.
        val navigationActivity = activity as? GenesisNavigationActivity
        val currentFragment = navigationActivity?.currentFragment

        (activity as? GenesisNavigationActivity)?.currentFragment = fragment

        activity.supportFragmentManager.beginTransaction()
            .apply {
                currentFragment?.let { hide(currentFragment) }
                add(R.id.frameContainer, fragment, tag)
            }
            .addToBackStack(tag)
            .commit()
    }

    fun configureToolbar(showToolbar: Boolean, showTabs: Boolean)
        = (activity as? GenesisNavigationActivityKt)?.configureToolbar(showToolbar, showTabs)

}
