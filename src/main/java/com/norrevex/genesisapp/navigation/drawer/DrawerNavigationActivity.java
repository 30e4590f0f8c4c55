/*
 * The activity hosts a slide-out navigation drawer built with the MaterialDrawer library. It fills
 * the drawer from the shared Config menu and swaps the displayed module fragment when an item is
 * tapped. onCreate sets up the toolbar, then the drawer, then the custom header, and finally shows
 * the current module. onResume and the event-bus handlers rebuild the drawer or refresh the header
 * when stream, login or check-in state changes. The header's welcome label, messages icon and
 * check-in icon follow the session and check-in state. The latest restored Bundle is kept in a
 * field so every rebuild can hand it to the library.
 */
package com.norrevex.genesisapp.navigation.drawer;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.BadgeStyle;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.ImageUtils;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.navigation.NavigationMenuUpdateListener;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.sccrm.qrcode.QRCodeActivity;
import com.norrevex.genesisapp.streaming.Stream;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;
import mb.android.kits.kmm.shared.config.settings.Settings;
import mb.android.kits.sccrm.checkin.CheckedinManager;
import mb.android.kits.sccrm.service.QrCodeService;
import mb.android.kits.sccrm.session.SessionUser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrawerNavigationActivity extends GenesisNavigationActivityKt {

    /**
     * Replaced by a new instance on every setupDrawerNavigation call and null until the first
     * build; setupCustomHeader, onSaveInstanceState and onBackPressed all check it before use.
     */
    private Drawer mDrawer;
    /**
     * Assigned in the same method as mDrawer, just before it, so its non-null checks ahead of
     * updateMenuForUserSession mean a drawer has been built and its header view exists.
     */
    private AccountHeader mDrawerHeader;
    /**
     * Holds the Bundle from onCreate or from onRestoreInstanceState, whichever came last, and is
     * passed into each later drawer and header rebuild.
     */
    private Bundle savedInstanceState;

    /**
     * Fixed text shown in the header label when no session is logged in; it is not loaded from
     * string resources.
     */
    private final String guestSalutation = "Welcome, Guest";

    /**
     * Serves as the prefix of the save-state log events and as the screen name tracked each time
     * the drawer opens.
     */
    public String SCREEN_NAME = "Drawer Menu";
    private final Config config = Config.INSTANCE;
    private final ThemeColors appearance = Config.INSTANCE.getThemeColors();
    /**
     * Started in onCreate and onRestart and cancelled in onStop, so it only listens while the
     * activity is visible.
     */
    private final NavigationMenuUpdateListener menuUpdateListener = new NavigationMenuUpdateListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_navigation);

        setupDrawerImageLoader();

        // Looks up the menu item whose page id matches the current menu id; when none matches, the
        // configured current item is used instead, so the title call below never receives a null
        // item.
        Menu.MenuItem currentMenuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(Config.INSTANCE.getProjectConfig(), ConfigKt.getCurrentMenuId());
        if (currentMenuItem == null) {
            currentMenuItem = config.getCurrentMenuItem();
        }
        setupToolbarWithTitle(currentMenuItem.getTitle(), false);
        // The drawer is built after the toolbar setup because it attaches its toggle to the
        // toolbar. This first build receives the Bundle straight from the parameter, because the
        // field is only stored on the next line.
        setupDrawerNavigation(toolbar, savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // Must follow the drawer build: setupCustomHeader returns without doing anything while
        // mDrawer is still null.
        setupCustomHeader();

        showFragmentForCurrentModule(getIntent(), false);
        demoAppSetup();
        listenForMenuUpdate();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Stores the restored Bundle so that the rebuild in onResume, which runs after this
        // callback, restores the drawer and header selection from it.
        Logging.logSaveStateEvent(SCREEN_NAME + "_onRestore");
        super.onRestoreInstanceState(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The listener was cancelled in onStop, so it has to be restarted when the activity comes
        // back.
        listenForMenuUpdate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        menuUpdateListener.cancelMenuUpdateListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer and header are rebuilt on every resume, so menu, login or stream changes made
        // while the activity was hidden show up.
        setupDrawerNavigation(toolbar, savedInstanceState);
        setupCustomHeader();
        if (mDrawerHeader != null) {
            updateMenuForUserSession();
        }

        // If the stored current menu id is no longer in the menu, the whole fragment back stack is
        // cleared, the first menu position is selected and that module is shown.
        if (!currentMenuItemStillExists()) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            updateCurrentMenuToPosition(0);
            showFragmentForCurrentModule();
        }
    }

    public void listenForMenuUpdate() {
      menuUpdateListener.listenForMenuUpdate(
          this,
          metadata -> {
            // Only the drawer items are rebuilt here; the header keeps its existing labels and
            // listeners.
            setupDrawerNavigation(toolbar, savedInstanceState);
            return null;
          });
    }

    private boolean currentMenuItemStillExists() {
        // Linear scan by page id over the sorted menu including modules; an empty menu yields
        // false, which makes onResume fall back to position 0.
        List<Menu.MenuItem> menu = Config.INSTANCE.getSortedMenuWithModules(MenuHelper.INSTANCE.shouldShowPeopleModule());
        for (Menu.MenuItem item : menu) {
            if (item.getPageId().equals(ConfigKt.getCurrentMenuId())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamStatusUpdateEvent(Events.StreamStatusUpdate event) {
        Logging.logSaveStateEvent(SCREEN_NAME + "_onStreamStatusUpdateEvent");
        // The drawer is rebuilt so that the live badges on Discover and Sermons items match the
        // new stream state.
        setupDrawerNavigation(toolbar, savedInstanceState);
        setupCustomHeader();
        if (mDrawerHeader != null) {
            updateMenuForUserSession();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusUpdateEvent(Events.LoginStateUpdate event) {
        Logging.logSaveStateEvent(SCREEN_NAME + "_onLoginStatusUpdateEvent");
        // The drawer is rebuilt because People items are only listed for a logged-in user; the
        // header label is then refreshed for the new session.
        setupDrawerNavigation(toolbar, savedInstanceState);
        setupCustomHeader();
        if (mDrawerHeader != null) {
            updateMenuForUserSession();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckinStatusUpdateEvent(Events.CheckinStatusUpdate event) {
        // Check-in state affects only the header icons, so the drawer items are not rebuilt here.
        setupCustomHeader();
        if (mDrawerHeader != null) {
            updateMenuForUserSession();
        }
    }

    private void setupCustomHeader() {
        if (mDrawer == null) {
            return;
        }

        View view = mDrawer.getHeader();
        TextView signInTextView = view.findViewById(R.id.signInTextView);
        signInTextView.setTextColor(appearance.getActionColor());
        // Opens the profile view in three cases: Unity is logged in, SCCRM is active and logged
        // in, or SCCRM is inactive and the regular session is logged in. In every other case the
        // sign-in view opens. The drawer closes either way.
        signInTextView.setOnClickListener(v -> {

            if (unityLoggedIn() || (sccrmActive() && sccrmIsLoggedIn()) || (!sccrmActive() && mSession.isLoggedIn())) {
                showProfileView();
            } else {
                showSignInView(false, false);
            }
            mDrawer.closeDrawer();
        });

        ImageView messagesImageView = view.findViewById(R.id.messagesIcon);
        // The messages icon and its label share one navigation method, so both open the message
        // list.
        messagesImageView.setOnClickListener(v -> navigateToMessages());
        TextView messagesTextView = view.findViewById(R.id.messagesTextView);
        messagesTextView.setOnClickListener(v -> navigateToMessages());

        ImageView churchImageView = view.findViewById(R.id.churchImage);
        Settings.App settings = config.getProjectConfig().getSettings().getApp();
        // The organization logo and name come from the project's app settings.
        ImageUtils.INSTANCE.loadOrgLogo(churchImageView, settings.getLogoURL(), settings.getOrganizationName(), false, false);
    }

    private void navigateToMessages() {
        startActivity(new Intent(DrawerNavigationActivity.this, MessageListActivity.class));
    }

    private void setupDrawerImageLoader() {
        // Registers a global loader that lets the drawer library load item and profile images
        // through Picasso and cancel pending requests for recycled views.
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                Picasso.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                Picasso.with(imageView.getContext()).cancelRequest(imageView);
            }
        });
    }


    private void setupDrawerNavigation(Toolbar toolbar, Bundle savedInstanceState) {
        // A fresh item list is built on each call, so the drawer always reflects the current
        // config, login and stream state.
        List<IDrawerItem> drawerItems = new ArrayList<>();

        List<Menu.MenuItem> sortedMenu = config.getSortedMenuWithoutUnknownItems(keepPeople());
        for (int i = 0; i < sortedMenu.size(); i++) {
            Menu.MenuItem menuItem = sortedMenu.get(i);

            // Items that are not People always pass. A People item is kept only if the People
            // module should be shown and the user is logged in; for example, a logged-out user
            // never sees a People entry, even when the module is enabled.
            if ((!(menuItem.getMenuItemType() instanceof Menu.MenuItemType.People) || MenuHelper.INSTANCE.shouldShowPeopleModule())
                    && (!(menuItem.getMenuItemType() instanceof Menu.MenuItemType.People) || isLoggedIn())) {
                // Two drawables are loaded so that each can get its own tint: the menu icon colour
                // for the normal state and the action colour for the selected state.
                Drawable icon = ContextCompat.getDrawable(this, KitUtils.getResourceId(menuItem.getIcon()));
                Drawable selectedIcon = ContextCompat.getDrawable(this, KitUtils.getResourceId(menuItem.getIcon()));
                // Tinting is skipped if either drawable fails to load, but the item is still added
                // with whatever icons were resolved.
                if (icon != null && selectedIcon != null) {
                    icon.setColorFilter(appearance.getMenuIconColor(), PorterDuff.Mode.SRC_ATOP);
                    selectedIcon.setColorFilter(appearance.getActionColor(), PorterDuff.Mode.SRC_ATOP);
                }

                BadgeStyle badgeStyle = new BadgeStyle().withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.live_red));

                // The casts are needed because the chained builder methods return a generic item
                // type. The identifier is the display order, which is also what withSelectedItem
                // uses to pick the highlighted entry.
                PrimaryDrawerItem primaryDrawerItem = ((PrimaryDrawerItem) ((PrimaryDrawerItem) ((PrimaryDrawerItem) ((PrimaryDrawerItem) ((PrimaryDrawerItem) new PrimaryDrawerItem()
                        .withName(menuItem.getTitle()).withIdentifier(menuItem.getDisplayOrder()).withIcon(icon).withSelectedIcon(selectedIcon)
                        .withSelectable(true)).withTextColor(appearance.getPrimaryTextColor()))
                        .withSelectedBackgroundAnimated(false)).withSelectedColor(appearance.getBackgroundColor()))
                        .withSelectedTextColor(appearance.getActionColor()));
                // The red live badge is added only while the stream is both live and enabled, and
                // only on the Discover and Sermons items.
                if (Stream.INSTANCE.isLive() && Stream.INSTANCE.getEnabled()) {
                    if (menuItem.getMenuItemType() instanceof Menu.MenuItemType.Discover) {
                        ((PrimaryDrawerItem) primaryDrawerItem.withBadgeStyle(badgeStyle)).withBadge(getString(R.string.live_with_circle));
                    } else if (menuItem.getMenuItemType() instanceof Menu.MenuItemType.Sermons) {
                        ((PrimaryDrawerItem) primaryDrawerItem.withBadgeStyle(badgeStyle)).withBadge(getString(R.string.live_with_circle));
                    }
                }

                drawerItems.add(primaryDrawerItem);
            }
        }

        // The account header is rebuilt on every call and restores its state from the given
        // Bundle, which may be null on a first launch.
        mDrawerHeader = new AccountHeaderBuilder()
                .withActivity(this)
                .withCompactStyle(false)
                .withProfileImagesClickable(false)
                .withTranslucentStatusBar(true)
                .withSelectionListEnabled(false)
                .withSavedInstance(savedInstanceState)
                .build();

        mDrawer = new DrawerBuilder()
                .withActivity(this)
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override public void onDrawerSlide(View drawerView, float slideOffset) { }
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // A screen view is tracked each time the drawer opens, not on each item
                        // click.
                        trackScreenView(SCREEN_NAME);
                    }
                    @Override public void onDrawerClosed(View drawerView) { }
                })
                .withHeader(R.layout.custom_material_drawer_header)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(true)
                .withTranslucentNavigationBar(true)
                .withSliderBackgroundColor(appearance.getToolbarBackgroundColor())
                .withActionBarDrawerToggle(true)
                .withFullscreen(true)
                .withGenerateMiniDrawer(true)
                .withSavedInstance(savedInstanceState)
                .withDrawerItems(drawerItems)
                .withSelectedItem(config.getCurrentMenuItem().getDisplayOrder())
                .withShowDrawerOnFirstLaunch(true)
                .withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // A tap closes the drawer and clears the whole fragment back stack, so the
                    // chosen module starts from an empty stack.
                    mDrawer.closeDrawer();
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // the header occupies the first position
                    updateCurrentMenuToPosition(position - 1);
                    // Returning true marks the click as handled by this listener.
                    showFragmentForCurrentModule();
                    return true;
                })
                .build();
        // The hamburger arrow is tinted with the theme text colour only when the toggle exists.
        if (mDrawer.getActionBarDrawerToggle() != null) {
            mDrawer.getActionBarDrawerToggle().getDrawerArrowDrawable().setColorFilter(appearance.getTextColor(), PorterDuff.Mode.MULTIPLY);
        }

        // Hands the freshly built drawer to the base class.
        setDrawer(mDrawer);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer state is saved into the Bundle first, and the header then adds its state to
        // the Bundle the drawer returned. Only mDrawer is checked, since both objects are assigned
        // together.
        Logging.logSaveStateEvent(SCREEN_NAME);
        Bundle updatedOutState = outState;
        if (mDrawer != null) {
            //add the values which need to be saved from the drawer to the bundle
            updatedOutState = mDrawer.saveInstanceState(outState);
            //add the values which need to be saved from the accountHeader to the bundle
            updatedOutState = mDrawerHeader.saveInstanceState(updatedOutState);
        }

        super.onSaveInstanceState(updatedOutState);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. With an empty fragment back stack, an attached
        // consumer may handle the press, and otherwise an exit confirmation is shown. With entries
        // on the stack, the default behaviour pops a fragment.
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        } else {
            int count = getSupportFragmentManager().getBackStackEntryCount();

            if (count == 0) {
                if (backPressedConsumer == null || !backPressedConsumer.consumeBackPress(count)) {
                    showExitConfirmation();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void syncSession() {
        super.syncSession();

        // After the base class syncs the session, the header label and icons are refreshed once a
        // drawer has been built.
        if (mDrawerHeader != null) {
            updateMenuForUserSession();
        }
    }

    protected void updateMenuForUserSession() {
        View headerView = mDrawer.getHeader();
        // A regular or Unity login takes precedence over an SCCRM login, and the guest text is
        // used only when none applies. The messages and check-in icons are refreshed in every
        // case.
        if (mSession.isLoggedIn() || unityLoggedIn()) {
            updateMenuForLoggedInUser(headerView);
        } else if (SessionUser.INSTANCE.loggedIn()) {
            updateMenuForSCCRMLoggedInUser(headerView);
        } else {
            updateMenuForGuestUser(headerView);
        }

        setMessagesIcon(headerView);
        setCheckinIcon(headerView);
    }


    protected void setCheckinIcon(View headerView) {
        ImageView checkinImageView = headerView.findViewById(R.id.checkinIcon);
        TextView checkinTextView = headerView.findViewById(R.id.checkinTextView);
        // Check-in needs both the runtime check-in state and the ChMS check-in setting in the app
        // config; if either is false, the icon and label are hidden and get no click listeners.
        boolean enableCheckin = CheckinState.getInstance().isCheckinEnabled() && config.getProjectConfig().getSettings().getApp().getChmsCheckInEnabled();

        if (!enableCheckin) {
            checkinImageView.setVisibility(View.GONE);
            checkinTextView.setVisibility(View.GONE);
            return;
        }

        checkinImageView.setOnClickListener(v -> checkinClicked());
        checkinTextView.setOnClickListener(v -> checkinClicked());

        boolean hasLocalCheckinRecord = CheckedinManager.INSTANCE.hasSuccessfulCheckedInPeople();
        // Image precedence: a locally stored successful check-in shows the checked icon, otherwise
        // a live check-in shows the badge icon, otherwise the plain icon; light themes use the
        // black variants.
        if (hasLocalCheckinRecord) {
            checkinImageView.setImageResource(appearance.isLightTheme() ? R.drawable.check_in_icon_slidemenu_black_checked : R.drawable.check_in_icon_slidemenu_white_checked);
        } else if (CheckinState.getInstance().isLive()) {
            checkinImageView.setImageResource(appearance.isLightTheme() ? R.drawable.check_in_icon_slidemenu_black_badge : R.drawable.check_in_icon_slidemenu_white_badge);
        } else {
            checkinImageView.setImageResource(appearance.isLightTheme() ? R.drawable.check_in_icon_slidemenu_black : R.drawable.check_in_icon_slidemenu_white);
        }
    }

    protected void checkinClicked() {
        boolean checkinLive = CheckinState.getInstance().isLive();
        // While check-in is live, a signed-in SCCRM user starts check-in and anyone else gets the
        // sign-in view. Otherwise, non-empty stored check-ins start check-in, a stored QR code
        // within its time limit is shown, and the not-active message is the last fallback.
        if (checkinLive) {
            if (sccrmIsLoggedIn()) {
                startCheckIn(false);
            } else {
                showSignInView(true, false);
            }
        } else {
            if (CheckedinManager.INSTANCE.getStoredCheckins() != null && CheckedinManager.INSTANCE.getStoredCheckins().getCheckins().size() > 0) {
                startCheckIn(false);
            } else {
                QrCodeService qrCodeService = new QrCodeService();
                if (qrCodeService.hasStoredCodeWithinTimeLimit()) {
                    showQRCode();
                } else {
                    showCheckInNotActive();
                }
            }
        }
    }

    protected void showQRCode() {
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivity(intent);
        // Passing zero for both animations opens the QR code screen without a transition.
        overridePendingTransition(0, 0);
    }

    protected void setMessagesIcon(View headerView) {
        ImageView messagePreview = headerView.findViewById(R.id.messagesIcon);
        // The badge variant of the messages icon is shown only when there are unread messages.
        boolean hasUnreadMessages = KitUtils.hasUnreadMessages(this);
        if (hasUnreadMessages) {
            messagePreview.setImageResource(appearance.isLightTheme() ? R.drawable.msg_icon_black_badge : R.drawable.msg_icon_white_badge);
        } else {
            messagePreview.setImageResource(appearance.isLightTheme() ? R.drawable.msg_icon_black : R.drawable.msg_icon_white);
        }
    }

    protected void updateMenuForLoggedInUser(View headerView) {
        TextView signInTextView = headerView.findViewById(R.id.signInTextView);
        // The first name is appended after a space; if the session or its user is null, the label
        // keeps its previous text.
        if (mSession != null && mSession.user != null) {
            signInTextView.setText(getString(R.string.drawer_menu_welcome) + " " + mSession.user.getFirstName());
        }
    }

    protected void updateMenuForSCCRMLoggedInUser(View headerView) {
        TextView signInTextView = headerView.findViewById(R.id.signInTextView);
        // The welcome string resource is formatted with the SCCRM user's display name.
        signInTextView.setText(getString(R.string.drawer_menu_welcome_name, SessionUser.INSTANCE.displayName(true, true)));
    }

    protected void updateMenuForGuestUser(View headerView) {
        TextView signInTextView = headerView.findViewById(R.id.signInTextView);
        signInTextView.setText(guestSalutation);
    }

}
