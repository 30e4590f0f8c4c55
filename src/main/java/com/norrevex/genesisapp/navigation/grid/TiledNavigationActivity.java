/*
 * Runs a home screen of menu tiles. On creation it sets the toolbar title from the current menu
 * item and registers with the default EventBus until onDestroy. It may then open the grid
 * fragment, optionally followed by the messages screen. Tile taps arrive through
 * onMenuItemClicked, which maps the index to a content page, messages, check-in, profile or
 * sign-in. Back presses go to backPressedConsumer first, then depend on the depth of the fragment
 * back stack.
 */
package com.norrevex.genesisapp.navigation.grid;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamingService;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;
import mb.android.kits.sccrm.checkin.CheckedinManager;
import mb.android.kits.sccrm.service.QrCodeService;

import org.greenrobot.eventbus.EventBus;

public class TiledNavigationActivity
        extends GenesisNavigationActivityKt
        implements MenuItemsGridFragment.OnMenuItemsClickListener {

    private final Config config = Config.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiled_navigation);

        // Looks up the menu item for the current menu id; when none matches, the next line falls
        // back to the config's current menu item.
        Menu.MenuItem currentMenuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(Config.INSTANCE.getProjectConfig(),
                ConfigKt.getCurrentMenuId());
        currentMenuItem = currentMenuItem == null ? config.getCurrentMenuItem() : currentMenuItem;
        setupToolbarWithTitle(currentMenuItem.getTitle(), false);

        demoAppSetup();

        // Paired with the unregister in onDestroy, so the bus does not keep delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        if (NavigationUtil.getNavigateToMessages(this)) {
            // The flag is cleared before the grid is shown, so a later creation of this activity
            // does not open messages again.
            NavigationUtil.setNavigateToMessages(this, false);
            showMenuFragment(true);
        } else if (NavigationUtil.GO_BACK_TO_MENU) {
            showMenuFragment();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onBackPressed() {

        // Handle intercepting back button.

        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        // The consumer gets the stack depth; if it returns true, the press is fully handled here.
        if (backPressedConsumer != null && backPressedConsumer.consumeBackPress(backStackCount)) {

            return;
        }

        if (backStackCount == 0) {

            // An empty back stack would close the activity, so the user is asked to confirm first.
            showExitConfirmation();

        } else if (backStackCount == 1) {

            // With one entry, popping returns to the grid. So the toolbar is reset first, and
            // after the pop mCurrentFragment is pointed back at the grid fragment, found by its
            // tag.
            configureToolbar(false, false);
            super.onBackPressed();
            mCurrentFragment = getSupportFragmentManager().findFragmentByTag(MenuItemsGridFragment.TAG);

        } else {

            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tiled_navigation, menu);
        return true;
    }
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // Light themes get the dark variant of the grid icon; other themes get the plain one.
        int icon = config.getThemeColors().isLightTheme() ? R.drawable.grid_icon_dark : R.drawable.grid_icon;
        MenuItem viewMenuItem =  menu.findItem(R.id.action_view_menu);
        viewMenuItem.setIcon(icon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_view_menu) {
            // Restarts the streaming service unless the stream is muted. Then the action behaves
            // like a back press.
            if(!Stream.INSTANCE.getMute()){
                StreamingService.StartStreamService(this);
            }
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showMenuFragment() {

        showMenuFragment(false);
    }

    private void showMenuFragment(boolean showMessagesView) {
        // The grid fragment is built from the organization name and logo URL in the app settings.
        navigateToFragment(MenuItemsGridFragment.newInstance(config.getProjectConfig().getSettings().getApp().getOrganizationName(),
                config.getProjectConfig().getSettings().getApp().getLogoURL()), MenuItemsGridFragment.TAG, false);
        if (showMessagesView) {
            showMessagesView();
        }
    }

    @Override
    public void onMenuItemClicked(int index) {
        boolean showPeopleModule = MenuHelper.INSTANCE.shouldShowPeopleModule();
        boolean isCheckinEnabled = config.getProjectConfig().getSettings().getApp().getChmsCheckInEnabled();
        int menuObjectsCount = config.getSortedMenuWithModules(showPeopleModule).size();
        // For example, 8 menu entries of which 6 are known gives a pruned count of 2 and an
        // allowed count of 6. Indexes 0 to 5 are content pages and 7 is messages. Index 6 is
        // check-in when enabled; otherwise it leads to profile or sign-in.
        int prunedUnknownMenuItemCount = menuObjectsCount - config.getSortedMenuWithoutUnknownItems(showPeopleModule).size();
        int allowedIndexesCount = menuObjectsCount - prunedUnknownMenuItemCount;

        // Content pages come first. The last item is the Messages selection,
        // the Check in item directly follows the content pages and anything
        // else leads to the profile or sign in.

        if (index < allowedIndexesCount) { // handle selecting content pages
            // Moves the current menu to the tapped position before showing its module, so the
            // fragment shown matches it.
            updateCurrentMenuToPosition(index);
            showFragmentForCurrentModule();
            configureToolbar(true, mCurrentFragment instanceof TabbedFormsFragment);
        } else if (index + 1 == menuObjectsCount) {
            showMessagesView();
        } else if (isCheckinEnabled && index == allowedIndexesCount) {
            // While a session is live, check-in requires an sccrm login; otherwise sign-in opens
            // with its first flag set.
            if (CheckinState.getInstance().isLive()) {
                if (sccrmIsLoggedIn()) {
                    startCheckIn(false);
                } else {
                    showSignInView(true, false);
                }
            } else if (CheckedinManager.INSTANCE.getStoredCheckins() != null &&
                    CheckedinManager.INSTANCE.getStoredCheckins().getCheckins().size() > 0) {//no active session but contains checkins
                startCheckIn(false);
            } else if (new QrCodeService().hasStoredCodeWithinTimeLimit()) { //no active session or no checkins but contains a code
                //If user has QR code on their phone then authenticate with that
                showQRCode();
            } else {
                showCheckInNotActive();
            }
        } else if (unityLoggedIn() || (sccrmActive() && sccrmIsLoggedIn()) || (!sccrmActive() && mSession.isLoggedIn())) {
            // Profile opens when any one of the three login conditions holds; otherwise sign-in is
            // shown.
            showProfileView();
        } else {
            showSignInView(false, false);
        }
    }

    protected void showQRCode() {
        Intent qrCode = new Intent(TiledNavigationActivity.this, QRCodeActivity.class);
        startActivity(qrCode);
        // Passing 0 for both animations opens the QR screen without a transition animation.
        overridePendingTransition(0, 0);
    }

    public void showMessagesView() {
        Intent intent = new Intent(this, MessageListActivity.class);
        startActivity(intent);
    }
}
