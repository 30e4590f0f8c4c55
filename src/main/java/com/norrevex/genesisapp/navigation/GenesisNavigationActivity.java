package com.norrevex.genesisapp.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.grid.MenuItemsGridFragment;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

import java.util.List;

import mb.android.kits.kmm.shared.config.menu.Menu;

/**
 * Base of the home shells (tabs, drawer, grid): it keeps the module fragment on screen, which
 * follows the current menu item stored in the preferences, so the module comes back after a
 * restart.
 */
public class GenesisNavigationActivity extends GenesisBaseActivity {

    /** Set once the stored CRM session has been used to log in to giving in this process. */
    public static boolean PERFORMED_LAUNCH_LOGIN = false;

    protected Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!PERFORMED_LAUNCH_LOGIN) {
            performLoginBySccrm();
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    public void configureToolbar(boolean showToolbar, boolean showTabs) {
        if (toolbar != null) {
            toolbar.setVisibility(showToolbar ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes mCurrentFragment the fragment of the item's module; the shells' subclass knows them.
     */
    public void setFragmentFromMenuItem(Menu.MenuItem menuItem) {
    }

    /**
     * Shows the current menu item's module. Over the tiled shell's grid it goes on the back stack,
     * so back returns to the grid; elsewhere it takes the place of the module shown.
     */
    public void showFragmentForCurrentModule() {
        showFragmentForCurrentModule(null, mCurrentFragment instanceof MenuItemsGridFragment);
    }

    /**
     * @param intent         the intent the shell was opened with, or null; the module needs nothing of it
     * @param addToBackStack true: the module is added over the shown fragment (hidden, kept) on the back stack
     */
    public void showFragmentForCurrentModule(Intent intent, boolean addToBackStack) {
        Menu.MenuItem menuItem = Config.INSTANCE.getCurrentMenuItem();
        Fragment previous = mCurrentFragment;

        setFragmentFromMenuItem(menuItem);

        Fragment fragment = mCurrentFragment;
        // Check-in, Profile and Messages keep the shown fragment: they open screens of their own.
        if (fragment == null || fragment == previous) {
            return;
        }

        String tag = menuItem.getPageId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            if (previous != null && previous.isAdded()) {
                transaction.hide(previous);
            }
            transaction.add(R.id.frameContainer, fragment, tag).addToBackStack(tag);
        } else {
            transaction.replace(R.id.frameContainer, fragment, tag);
        }
        transaction.commit();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(menuItem.getTitle());
        }
    }

    /**
     * Makes the item at this position of the menu (content items, then Check-in, Profile and
     * Messages) the current one. A position outside the menu changes nothing.
     */
    public void updateCurrentMenuToPosition(int position) {
        List<Menu.MenuItem> menu = Config.INSTANCE.getSortedMenuWithModules(MenuHelper.INSTANCE.shouldShowPeopleModule());
        if (position >= 0 && position < menu.size()) {
            ConfigKt.setCurrentMenuId(menu.get(position).getPageId());
        }
    }

    /**
     * The demo (container) app sets up its exit here; the branded app has nothing to set up.
     */
    protected void demoAppSetup() {
    }
}
