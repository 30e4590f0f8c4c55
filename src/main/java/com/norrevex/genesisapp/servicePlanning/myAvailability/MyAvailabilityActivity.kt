/*
 * Hosts the availability screen: the tab fragment starts in the frame container, and the add
 * fragment replaces it on the back stack. A back stack listener sets the toolbar title and the add
 * button's visibility from whichever fragment is in the container. View model LiveData decides
 * whether the tabs and app bar show. Back presses pop pushed fragments first and only then leave
 * the activity.
 */
package com.norrevex.genesisapp.servicePlanning.myAvailability

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ActivityMyAvailabilityBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.ThemeColors
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class MyAvailabilityActivity : GenesisBaseActivity() {

    private lateinit var binding: ActivityMyAvailabilityBinding
    private val viewmodel: MyAvailabilityViewModel by viewModels()
    private val appearance: ThemeColors by lazy { Config.themeColors }


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MyAvailabilityActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyAvailabilityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The toolbar is set up first so the list title shows at start, because the back stack
        // listener only reacts to later changes.
        setupToolbar()
        handleBackPress()
        setToolbarTitleOnBackPress()
        // On recreation the fragment manager restores the current fragment itself, so adding the
        // tab fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, MyAvailabilityTabFragment.newInstance()).commit()
        }
        binding.addNewMyAvailability.setOnClickListener {
            openAddMyAvailabilityFragment()
        }
        setObservers()
    }

    /**
     * A null item is passed on as is and a non-null one is handed to the fragment, so this single
     * entry point serves both adding and editing. The back stack entry lets a back press return to
     * the list.
     */
    fun openAddMyAvailabilityFragment(myAvailabilityItem: MyAvailabilityListItem.MyAvailabilityItem? = null) {
        setupToolbarTitle(R.string.add_blocked_date)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.frameContainer,
                AddMyAvailabilityFragment.newInstance(myAvailabilityItem)
            ).addToBackStack(null).commit()
    }


    private fun setObservers() {
        viewmodel.tabsToShow.observe(this) {
            // Tabs show only when more than one tab is offered, so a list of one hides them.
            setTabsVisibility(it.count() > 1)
        }
        viewmodel.showToolbarAndTabs.observe(this) {
            configureToolbarVisibility(it.first, it.second)
        }
    }

    private fun setupToolbarTitle(titleRes: Int) {
        binding.includeTabView.customToolbar.setTitle(titleRes)
    }

    private fun handleBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pops a pushed fragment first. With nothing to pop, the callback disables itself,
                // so the following onBackPressed call is not caught here again and default back
                // handling runs.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                } else {
                    isEnabled = false
                    this@MyAvailabilityActivity.onBackPressed()
                }
            }
        })
    }

    private fun setToolbarTitleOnBackPress() {
        supportFragmentManager.addOnBackStackChangedListener {
            // Runs after every push and pop. For example, popping the add fragment restores the
            // list title and shows the add button again.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.frameContainer)
            val title = if (currentFragment is AddMyAvailabilityFragment) {
                R.string.add_blocked_date
            } else {
                R.string.myAvailability
            }
            setAddNewMyAvailabilityButtonVisibility(title == R.string.myAvailability)
            setupToolbarTitle(title)
        }
    }

    private fun setAddNewMyAvailabilityButtonVisibility(show: Boolean) {
        binding.addNewMyAvailability.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setTabsVisibility(isTabVisible: Boolean) {
        binding.includeTabView.customTabLayout.visibility =
            if (isTabVisible) View.VISIBLE else View.GONE
        // Any tab visibility change also makes the app bar visible, overriding an earlier hide
        // from showToolbarAndTabs.
        configureToolbarVisibility(true, isTabVisible)
    }

    fun configureToolbarVisibility(showToolbar: Boolean, showTabs: Boolean) {
        binding.includeTabView.let {
            it.appBarLayout.visibility = if (showToolbar) View.VISIBLE else View.GONE
            it.customTabLayout.visibility = if (showTabs) View.VISIBLE else View.GONE

        }
    }

    private fun setupToolbar() {
        with(binding.includeTabView.customToolbar) {
            setBackgroundColor(appearance.toolbarBackgroundColor)
            setTitleTextColor(appearance.primaryTextColor)
            setupToolbarTitle(R.string.myAvailability)
            elevation = 4f
            setSupportActionBar(this)
            supportActionBar?.apply {
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(upArrow)
                setDisplayShowTitleEnabled(true)
            }
            setNavigationOnClickListener {
                // The up arrow goes through the same back handling, so it pops the add fragment
                // before leaving.
                onBackPressed()
            }
        }
    }
}
