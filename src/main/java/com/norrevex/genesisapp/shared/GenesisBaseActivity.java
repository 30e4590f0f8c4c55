/*
 * Base activity that gives every screen the same session handling, theming, toolbar setup, dialogs
 * and sign-in navigation. onCreate connects the shared error and sign-in listeners, picks light or
 * dark resources from Config, builds a reusable progress dialog and loads the UserSession. Each
 * onResume re-syncs the session, refreshes the giving token through the Unity, normal or SCCRM
 * login path, closes the drawer, fetches feature flags once per process and restarts the Pendo
 * session when the visitor or account changes. onStart and onStop register with the EventBus and
 * record the visible activity, so notification popovers appear only on the screen in front.
 * Sign-in, sign-up, profile and check-in screens are started for a result that onActivityResult
 * handles, and logout clears the Unity, session and SCCRM state.
 */
package com.norrevex.genesisapp.shared;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.mikepenz.materialdrawer.Drawer;
import com.norrevex.fmskit.interfaces.ErrorListener;
import com.norrevex.fmskit.interfaces.KitSignInListener;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.ErrorHandler;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.NorreVexAnalytics;
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse;
import com.norrevex.genesisapp.forms.FormActivity;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.interfaces.IConfigurationProvider;
import com.norrevex.genesisapp.interfaces.IFragmentInteractionListener;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.profile.ProfileActivity;
import com.norrevex.genesisapp.profile.SignInActivity;
import com.norrevex.genesisapp.profile.SignUpActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInCompleteActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.streaming.StreamingService;
import com.norrevex.genesisapp.unity.UnityLoginResponse;
import com.norrevex.genesisapp.unity.UnityWebviewActivity;
import com.norrevex.genesisapp.utils.CheckinNavigationUtil;
import com.norrevex.genesisapp.utils.PendoUtil;
import com.norrevex.genesisapp.utils.SignInNavigationUtil;
import com.norrevex.genesisapp.widgets.NotificationPopover;

import io.fabric.sdk.android.Fabric;

import java.util.Objects;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mb.android.kits.analytics.types.UserAnalytics;
import mb.android.kits.sccrm.coreDb.CoreDatabase;
import mb.android.kits.sccrm.session.SessionUser;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.signin.Logout;
import mb.android.kits.sccrm.signin.net.MuxCallProvider;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Response;

import sdk.pendo.io.Pendo;

/**
 * Extended Activity class
 *
 */
public class GenesisBaseActivity extends AppCompatActivity implements AppCompatCallback, IConfigurationProvider, IFragmentInteractionListener, ErrorListener, Serializable {
    /**
     * Public request codes for picture and camera-permission requests; their values differ from
     * the 18–21 codes this class handles in onActivityResult.
     */
    public static final int REQUEST_PICTURE = 903;
    public static final int REQUEST_ACCESS_CAMERA = 254;

    /**
     * Uses the runtime subclass name, so log lines name the concrete screen rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Read once when the instance is constructed; the toolbar, dialog and icon colours all come
     * from this snapshot.
     */
    private final ThemeColors appearance = Config.INSTANCE.getThemeColors();
    /**
     * Static, so the feature check in checkFeatures runs once per process no matter how many
     * activities are created.
     */
    private static boolean gotFeatures = false;
    private static final String PRIVACY_POLICY_URL = "https://www.app-vendor.example/privacy-policy/";
    public boolean activityResultCalled = false;
    /**
     * Request codes 18–21 tell onActivityResult which child screen returned.
     */
    protected final int checkInRequestCode = 18;

    protected final int signInActivityRequestCode = 19;
    protected final int signUpActivityRequestCode = 20;
    protected final int showProfileActivityRequestCode = 21;

    /**
     * Result codes sent back by child screens. The value 19 is also signInActivityRequestCode, but
     * result codes are compared only with resultCode and request codes only with requestCode.
     */
    protected final int startSignUpActivityResultCode = 19;
    protected final int logoutResultCode = 22;
    protected final int exitProfileViewResultCode = 23;
    protected final int checkInResultCode = 24;

    /**
     * Filled in onCreate from ConfigKt.getAuthTokenForFMS and handed out unchanged by
     * getUserToken.
     */
    public String userToken;

    /**
     * One Volley queue per activity instance; onDestroy cancels every request in it and stops it.
     */
    protected RequestQueue mRequestQueue;

    protected int themeId;
    protected int actionRefreshDrawableId;
    protected Drawable upArrow;
    protected Drawable profileIcon;
    protected MaterialDialog progressDialog;

    /**
     * Reassigned by syncSession, syncUserSession, getSessionToken, getSavedPaymentDetails and
     * hasLoggedInUser, so it holds the most recently loaded copy rather than a fixed object.
     */
    protected UserSession mSession;

    private Drawer mDrawer;

    /**
     * Static pointer to the started activity. It is set in onStart and cleared in onDestroy only
     * when it still points at the activity being destroyed, so a newer screen's entry is kept.
     */
    public static WeakReference<GenesisBaseActivity> currentActivityReference = null;

    public Toolbar toolbar;

    /*
     * Unity related attributes
     */
    protected UnityLoginResponse mUnityLoginResponse;

    protected AppCompatDelegate delegate;

    /**
     * When set, it sees each back press first and can stop the default navigation.
     */
    public BackPressedConsumer backPressedConsumer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors reported through ErrorHandler are delivered to onError on this activity.
        ErrorHandler.getInstance().setListener(this);
        GenesisAppApplication application = (GenesisAppApplication) getApplication();
        // The shared sign-in listener keeps only a weak reference, so it does not hold this
        // activity in memory.
        GenesisAppApplication.getSignInListener().setWeakReference(this);
        mRequestQueue = Volley.newRequestQueue(this);

        getIntent().getExtras();

        // Loads sccrmSettings and the session before any theme or toolbar work. Methods such as
        // isUserInDirectory and logout test sccrmSettings.
        syncSession();

        /*
         * Import the theme color information.
        */
        if (Config.INSTANCE.getThemeColors().isLightTheme()) {
            upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_dark);
            themeId = R.style.AppThemeLight;
            actionRefreshDrawableId = R.drawable.ic_action_refresh_dark;
            profileIcon = ContextCompat.getDrawable(this, R.drawable.account_icon_selected);
        } else {
            upArrow = getDrawable(R.drawable.ic_arrow_back_light);
            themeId = R.style.AppThemeDark;
            actionRefreshDrawableId = R.drawable.ic_action_refresh;
            profileIcon = getDrawable(R.drawable.account_icon);
        }

        // SRC_ATOP keeps the icon's shape but paints it in the primary text colour, so the profile
        // icon matches the toolbar text.
        profileIcon.setColorFilter(appearance.getPrimaryTextColor(), PorterDuff.Mode.SRC_ATOP);

        /*
         * Only update the application activity theme if the activity is not a profile, sign-in or sign-up activity
         */
        if (!(this.getClass().isAssignableFrom(ProfileActivity.class) || this.getClass().isAssignableFrom(SignInActivity.class) || this.getClass().isAssignableFrom(SignUpActivity.class))) {
            setTheme(themeId);
        }

        /*
         * Configure the progress wheel that will run when background events are happing.
         */
        progressDialog = new MaterialDialog.Builder(this)
                .backgroundColor(appearance.getBackgroundColorForSecondaryButton())
                .buttonRippleColor(appearance.getAccentColor())
                .contentColor(appearance.getPrimaryTextColor())
                .content(R.string.loading)
                .widgetColor(appearance.getAccentColor())
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .canceledOnTouchOutside(false)
                .build();

        // load user session
        mSession = UserSession.load(this);
        // The token is read once per creation. Later session syncs do not update userToken.
        userToken = ConfigKt.getAuthTokenForFMS();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public UserSession getSession() {
        return mSession;
    }

    /**
     * Reloads sccrmSettings before answering, which also sets the field that isUserInDirectory
     * tests.
     */
    public boolean keepPeople() {
        sccrmSettings = SccrmSettings.Companion.load(this);
        return MenuHelper.INSTANCE.shouldShowPeopleModule();
    }

    /**
     * Checks the normal session first and falls back to SCCRM. The fallback also saves user
     * analytics each time it finds a signed-in SCCRM user.
     */
    protected boolean isLoggedIn() {

        if(mSession.isLoggedIn()) {
            return true;
        }
        else {
            return sccrmIsLoggedIn();
        }

    }

    /**
     * Returns false whenever sccrmSettings is null; otherwise the answer comes from the menu
     * configuration.
     */
    protected boolean isUserInDirectory() {

        if (sccrmSettings != null) {
            return MenuHelper.INSTANCE.shouldShowDirectory();
        }

        return false;

    }

    @Override
    protected void onResume() {
        super.onResume();

        /*
         * Reload any user session changes throughout the application.
         */
        syncSession();

        // skip the token refresh on the forms screen
        if (!(this instanceof FormActivity))
            refreshEtToken();

        // Closing the drawer here means a screen that is resumed or recreated never shows it still
        // open.
        forseCloseDrawer();
        checkFeatures();
        pendoSession();
    }

    /**
     * Sets the static flag right after starting the web check, so later resumes skip it even if
     * that check has not finished.
     */
    private void checkFeatures() {
        if(!gotFeatures) {
            Features features = new Features(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId());
            features.checkFeaturesWeb();
            gotFeatures = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Marks this activity as the one in front; onDestroy clears it only if no other screen has
        // replaced it.
        currentActivityReference = new WeakReference<>(this);

        // Runs on every start because another screen may have changed or expired the stored token
        // while this one was hidden.
        mSession.ensureSessionTokenIsValid();

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering on stop means only the visible activity receives NotificationReceived
        // events and shows the popover.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler builds and shows a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReceived(Events.NotificationReceived event) {
        NotificationPopover popover = new NotificationPopover(this, null, event.getView(), event.getMessageId(), event.getNotificationId(), event.getCheckin(), event.getShowOrgLogo());
        popover.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (currentActivityReference.get() == this) {
            currentActivityReference.clear();
        }

        /*
         * Get rid of the progress spinner and stop any currently running HTTP requests that may still be in process.
         */
        dismissProgressDialog();
        // The filter accepts every request, so all pending requests are cancelled and Volley does
        // not deliver their callbacks. Stopping the queue then ends its dispatcher threads.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();

    }

    /**
     * Save the state of this application
     *
     * @param outState Output savedInstanceState for use later
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Logs the save event before the framework stores the view state.
        Logging.logSaveStateEvent(TAG);
        super.onSaveInstanceState(outState);
    }

    /**
     * May be overridden in child classes
     *
     * @param drawer The side navigator drawer.
     */
    protected void setDrawer(Drawer drawer) {
        // Subclasses that own a navigation drawer pass it here, so forseCloseDrawer can close it
        // on resume.
        mDrawer = drawer;
    }

    protected void forseCloseDrawer() {
        // we close the Drawer always (even activity is re-created or re-started)
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        }
    }

    /**
     * Log Screen View. May be overridden in child classes
     *
     * @param screenViewName Name of the screen from the activity name.
     */
    protected void trackScreenView(final String screenViewName) {
        Logging.logScreen(screenViewName);
    }

    /**
     * Setup the custom toolbar
     *
     * @param title            The title that will be set in the widget.
     * @param showHomeAsUpItem Enable or disable the use of the android menu
     */
    protected void setupToolbarWithTitle(String title, boolean showHomeAsUpItem) {
        // The overloads form a chain: this one takes the toolbar colour from the theme, and the
        // next one shows the title.
        setupToolbarWithTitle(title, showHomeAsUpItem, appearance.getToolbarBackgroundColor());
    }

    protected void setupToolbarWithTitle(String title, boolean showHomeAsUpItem, int toolbarBackgroundColor) {
        setupToolbarWithTitle(title, showHomeAsUpItem, toolbarBackgroundColor, true);
    }

    /**
     * Setup the custom toolbar
     *
     * @param title            The title that will be set in the widget.
     * @param showHomeAsUpItem Enable or disable the use of the android menu
     * @param showTitle        Whether to hide the title
     */
    protected void setupToolbarWithTitle(String title, boolean showHomeAsUpItem, int toolbarBackgroundColor, boolean showTitle) {
        // Requires the current layout to contain R.id.customToolbar, so call it after
        // setContentView.
        toolbar = findViewById(R.id.customToolbar);
        toolbar.setBackgroundColor(toolbarBackgroundColor);
        toolbar.setTitleTextColor(appearance.getPrimaryTextColor());
        // setElevation takes pixels, not dp, so the shadow is 4 raw pixels whatever the screen
        // density.
        toolbar.setElevation(4);

        // Must come before getSupportActionBar, so the action bar returned wraps this toolbar.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(showHomeAsUpItem);
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUpItem);

            // Uses the arrow picked in onCreate for the light or dark theme.
            if (showHomeAsUpItem) {
                actionBar.setHomeAsUpIndicator(upArrow);
            }

            actionBar.setTitle(title);
        }

        if (!showTitle) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
        }
    }


    /**
     * Is Sccrm connection with Gerenisis enabled?
     */
    public boolean sccrmActive() {
        // True only when the SCCRM subdomain has non-whitespace text; null, "" or "  " all mean
        // SCCRM is off.
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
    }

    /**
     * Is Unity connection with Genesis enabled?
     */
    public boolean unityActive() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnity();
    }

    public boolean unityLoggedIn() {
        // Both conditions are required: Unity must be switched on in the project config and the
        // session must hold a Unity token.
        return unityActive() && mSession.unityToken != null;
    }

    public boolean sccrmIsLoggedIn() {
        // Every positive check also saves user analytics under the SCCRM uid. It is called from
        // isLoggedIn, refreshEtToken and pendoSession, so it saves on each of those calls.
        if (SessionUser.INSTANCE.loggedIn()) {
            NorreVexAnalytics.Companion.saveUserAnalytics(String.valueOf(SessionUser.INSTANCE.uid()), null);
            return true;
        }
        return false;
    }

    public void syncSession() {
        // Reloads SCCRM settings and syncs the user session, then validates the session token.
        sccrmSettings = SccrmSettings.Companion.load(this);

        mSession = UserSession.sync(this);
        mSession.ensureSessionTokenIsValid();
    }

    protected void performLoginBySccrm() {

        // Runs only when SCCRM is configured and an SCCRM user is signed in. On success the Pendo
        // session is refreshed, and failures are ignored.
        if (sccrmActive() && SessionUser.INSTANCE.loggedIn()) {

            // The flag is set as soon as the request is sent, before any response arrives.
            GenesisNavigationActivity.PERFORMED_LAUNCH_LOGIN = true;

            ResponseHandler responseHandler = new ResponseHandler<Boolean>() {
                @Override
                public void onSuccess(Boolean authenticatedResponse) {
                    pendoSession();
                }

                @Override
                public void onRequestFailure(Call call, Exception error) {

                }

                @Override
                public void onResponseFailure(String errorMessage, Exception error) {

                }
            };

            /* Log in with the stored SCCRM session.
             */
            LoginService.load(this).loginBySccrmSession(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), SessionUser.INSTANCE.sessionId(), Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId(), responseHandler, mRequestQueue);
        }

    }

    private void refreshEtToken() {

        /*
         * Unity takes priority over any other type of sign in
         */
        if(unityLoggedIn() && mSession.unityGivingToken != null) {
            authUnityFormsToken();
        } else if(mSession.isLoggedIn()) { // Normal ET sign in
            authETToken();
        } else if (sccrmIsLoggedIn()) { // SCCRM sign in
            authSccrmToken();
        }
    }

    protected void authUnityFormsToken() {

        // On a successful response the session is re-synced so the new forms token is picked up.
        // Failures are ignored and the old token stays.
        Callback<FormsTokenResponse> responseHandler = new Callback<FormsTokenResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FormsTokenResponse> call, Response<FormsTokenResponse> response) {
                if (response.isSuccessful()) {
                    syncSession();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FormsTokenResponse> call, Throwable t) {

            }
        };

        MinistryOneService.INSTANCE.getGiving().tokenForFmsEnqueue(responseHandler);
    }

    protected void authETToken() {

        // prepare the the response handler
        ResponseHandler responseHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    Log.d(TAG, "onSuccess: authETCompletedWithSuccess");
                    // refresh session token / API
                    syncSession();
                }
            }

            @Override
            public void onRequestFailure(Call call, Exception error) {

            }

            @Override
            public void onResponseFailure(String errorMessage, Exception error) {

            }
        };

        // try to auth ET Token by user fms token
        LoginService.load(this).getETAuthTokenForGivingUser(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), responseHandler, mRequestQueue);
    }

    protected void authSccrmToken() {

        // Exchanges the current SCCRM session id for a giving token and re-syncs the session only
        // when the exchange reports success.
        ResponseHandler responseHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    Log.d(TAG, "onSuccess: authSCCRMCompletedWithSuccess");
                    syncSession();
                }

            }

            @Override
            public void onRequestFailure(Call call, Exception error) {

            }

            @Override
            public void onResponseFailure(String errorMessage, Exception error) {

            }

        };

        LoginService.load(this).getETAuthTokenForSccrmUser(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), SessionUser.INSTANCE.sessionId(),
                responseHandler, mRequestQueue);

    }


    public void handleAuthenticatedResponse(boolean invalidSession) {
        // Logout runs first so the sign-in screen that follows starts from a cleared session.
        // Finishing this screen returns the user to the screen below it.
        if (invalidSession) {

            logout();

            // Forces the app back to the home screen but then guides them to login
            finish();
            showSignInView(false, true);

            showToastWithMessage("Invalid session, please log back in.", 7000);
        }

    }

    protected void logout() {

        // Analytics identity is deleted first. The Giving logout only runs while unityLoggedIn is
        // still true, because that check reads mSession before mSession.logout clears it.
        UserAnalytics.Companion.delete();

        if (unityLoggedIn())
            MinistryOneService.INSTANCE.getGiving().logout();

        if(mSession != null) {
            // Unity logout is keyed on the Unity token alone, so it also runs when Unity is not
            // switched on in the config.
            if(mSession.unityToken != null)
                MinistryOneService.INSTANCE.unityLogout();

            mSession.logout(this);
        }

        // SCCRM teardown runs only when settings were loaded. The settings are reloaded right
        // after Logout so the field reflects the signed-out state.
        if(sccrmSettings != null) {
            new Logout().logout(this);
            sccrmSettings = SccrmSettings.Companion.load(this);

            // Tables are cleared on a single-use background thread. shutdown still lets the
            // submitted task finish, and then the thread ends.
            ExecutorService clearExecutor = Executors.newSingleThreadExecutor();
            clearExecutor.execute(() -> {
                CoreDatabase.Companion.getDatabase().clearAllTables();
            });
            clearExecutor.shutdown();

            MuxCallProvider.INSTANCE.onLogout();
        }
    }

    /**
     * Show signin activity view.
     */
    @Override
    public void showSignInView(boolean comesFromCheckIn, boolean comesFromForm) {

        // The flags are stored globally so the sign-in flow knows whether it was opened from
        // check-in or from a form.
        CheckinNavigationUtil.INSTANCE.setLoginFromCheckin(comesFromCheckIn);
        SignInNavigationUtil.INSTANCE.setLoginFromForm(comesFromForm);

        StreamingService.showingProfile = true;
        /*
         * Before the app shows the Sign-In view you must load the user session data.
         */
        UserSession.load(this);

        // A Unity project signs in through the Unity web view. Otherwise an SCCRM project opens
        // the SCCRM sign-in screen, and any other project opens the standard one.
        if(unityActive()) {
            UnityWebviewActivity.start(this, UnityWebviewActivity.Screen.login, null);
        } else {
            Intent signInActivityIntent;
            if(sccrmActive()){
                signInActivityIntent = new Intent(GenesisBaseActivity.this, com.norrevex.genesisapp.sccrm.signin.SignInActivity.class);
            }else {
                signInActivityIntent = new Intent(GenesisBaseActivity.this, SignInActivity.class);
            }

            // NO_HISTORY removes the sign-in screen from the back stack once the user leaves it.
            signInActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(signInActivityIntent, signInActivityRequestCode);
        }
    }

    protected void showSignUpView() {

        StreamingService.showingProfile = true;

        Intent signupActivityIntent = new Intent(this, SignUpActivity.class);
        // The extra tells SignUpActivity to open in sign-up mode. Its result comes back under
        // signUpActivityRequestCode.
        signupActivityIntent.putExtra(Constants.argIsSignUpView, true);
        startActivityForResult(signupActivityIntent, signUpActivityRequestCode);
    }

    /**
     * Show profile activity view.
     */
    public void showProfileView() {

        StreamingService.showingProfile = true;

        Intent profileActivityIntent = new Intent(GenesisBaseActivity.this, ProfileActivity.class);
        startActivityForResult(profileActivityIntent, showProfileActivityRequestCode);
    }

    public void startCheckIn(Boolean overrideCurrentLogin) {
        Intent checkInActivityIntent = new Intent(GenesisBaseActivity.this, CheckInStationsActivity.class);
        // The override flag is passed through to the stations screen unchanged.
        checkInActivityIntent.putExtra(Constants.override, overrideCurrentLogin);
        startActivityForResult(checkInActivityIntent, checkInRequestCode);
    }

    protected void showCheckInNotActive() {

        Intent checkInActivityIntent = new Intent(GenesisBaseActivity.this, CheckInActivity.class);
        startActivityForResult(checkInActivityIntent, checkInRequestCode);
    }

    protected void showCheckInComplete() {
        Intent intent = new Intent(this, CheckInCompleteActivity.class);
        // This screen finishes right after the launch, so the completion screen takes its place in
        // the back stack.
        startActivityForResult(intent, checkInRequestCode);

        finish();
    }

    public void showDialog(String messageTitle, String message, MaterialDialog.SingleButtonCallback positiveCallback) {
        showDialog(messageTitle, message, positiveCallback, null);
    }

    /**
     * Every dialog has OK and Cancel buttons, and either callback may be null. Any exception while
     * building or showing it is swallowed, so the caller gets no dialog and no error.
     */
    public void showDialog(String messageTitle, String message, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        try {
            MaterialDialog.Builder messageDialog = new MaterialDialog.Builder(this)
                    .title(messageTitle)
                    .negativeText("Cancel")
                    .positiveText("OK")
                    .content(message);

            if (positiveCallback != null) {
                messageDialog = messageDialog.onPositive(positiveCallback);
            }

            if (negativeCallback != null) {
                messageDialog = messageDialog.onNegative(negativeCallback);
            }

            messageDialog.show();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public void hideSoftKeyboard() {
        // Does nothing when the input service is unavailable or no view has focus.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow finishes the activity. The item is then still passed to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // activityResultCalled is set only for the outcomes handled here. For example, sign-in
        // returning 19 opens sign-up, and the profile screen returning 22 logs out. Request codes
        // not listed go to the superclass.
        switch (requestCode) {
            case signInActivityRequestCode:
                // Forward to sign-up view if requested
                if (resultCode == Activity.RESULT_OK) {
                    syncSession();
                    activityResultCalled = true;

                } else if (resultCode == startSignUpActivityResultCode) {
                    showSignUpView();
                    activityResultCalled = true;
                }
                break;

            case signUpActivityRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    syncSession();
                    activityResultCalled = true;
                }

            case showProfileActivityRequestCode:
                if (resultCode == logoutResultCode) {
                    logout();
                    activityResultCalled = true;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * May be overridden in child classes
     */
    protected void reloadData() {
        // The default only logs an error, so screens that need reloading must override it.
        Log.e(TAG, this.getClass().getName() + " must implement void reloadData()!");
    }

    /**
     * May be overridden in child classes
     */
    protected void showPrivacyWebView() {
        Intent intent = new Intent(this, GenesisWebActivity.class);
        intent.putExtra(Constants.titleParam, getString(R.string.title_privacy));
        intent.putExtra(Constants.urlParam, PRIVACY_POLICY_URL);
        startActivity(intent);
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public void dismissProgressDialog() {
        // Checks isShowing first, so calling it with no dialog visible does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void showToastWithMessage(int resourceId) {
        // Overloads without a duration use Toast.LENGTH_SHORT.
        showToastWithMessage(resourceId, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastWithMessage(int resourceId, int duration) {
        Toast.makeText(this, resourceId, duration).show();
    }

    @Override
    public void showToastWithMessage(String message) {
        showToastWithMessage(message, Toast.LENGTH_SHORT);
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public void showToastWithMessage(String textToDisplay, int duration) {
        // Only the String variant catches RuntimeException; the resource-id variant lets it
        // propagate.
        try {
            Toast.makeText(this, textToDisplay, duration).show();
        } catch (RuntimeException runtimeException) {
            Log.e(TAG, "showToastWithMessage: " + runtimeException.getMessage());
        }
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public void shareMessage(String message) {
        // Sends plain text with ACTION_SEND directly, without wrapping it in a chooser.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * May be overridden in child classes
     */
    @Override
    public String getUserToken() {

        return userToken;
    }

    @Override
    public String getSessionToken() {
        // A missing token causes one reload from storage. If the token is still absent, the empty
        // string is returned instead of null.
        if (mSession.sessionToken == null)
            mSession = UserSession.load(this);
        if (mSession.sessionToken == null)
            return "";

        return mSession.sessionToken;
    }

    @Override
    public String getEtToken() {
        return mSession.etToken;
    }

    @Override
    public List<PaymentMethod> getSavedPaymentDetails() {
        // Reloads the session on every call. When no SCCRM or normal session is signed in, a new
        // empty list is returned instead of stored methods.
        mSession = UserSession.load(this);
        if ((sccrmActive() && SessionUser.INSTANCE.loggedIn()) || mSession.isLoggedIn()) {
            return mSession.paymentMethods;
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public String getUserId_2() {
        // For an SCCRM project this returns the synced session's personID even when nobody is
        // signed in. Otherwise it returns the pid of a signed-in user, or null.
        if (sccrmActive()) {
            return String.valueOf(getUserSession().personID);
        } else if (mSession.isLoggedIn()) {
            return Long.toString(mSession.user.pid);
        } else {
            return null;
        }
    }

    @Override
    public String getOrganisationId() {
        // The church id from the project config, turned into a decimal string.
        return Long.toString(Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId());
    }

    @Override
    public boolean hasLoggedInUser() {
        // For SCCRM projects only the SCCRM login counts. Otherwise the session is synced first,
        // so the answer reflects the stored state.
        if (sccrmActive()) {
            return SessionUser.INSTANCE.loggedIn();
        }

        mSession = UserSession.sync(this);
        return mSession.isLoggedIn();
    }

    @Override
    public void goBackToMenu(boolean backToMenu) {
        NavigationUtil.GO_BACK_TO_MENU = backToMenu;
    }

    @Override
    public void goToSignIn(boolean comesFromCheckIn, boolean comesFromForm) {
        showSignInView(comesFromCheckIn, comesFromForm);
    }

    @Override
    public String getUserFirstName() {
        // Both checks are needed: a session can count as logged in while its user object is null.
        if (mSession.isLoggedIn() && mSession.user != null) {
            return mSession.user.getFirstName();
        }
        return null;
    }

    @Override
    public String getUserLastName() {
        if (mSession.isLoggedIn() && mSession.user != null) {
            return mSession.user.lname;
        }

        return null;
    }

    @Override
    public String getUserName() {
        // Returns the stored session value directly, which may be null.
        return mSession.username;
    }

    @Override
    public String getUserPassword() {
        return mSession.password;
    }

    @Override
    public String getFMSClientId() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId();
    }


    @Override
    public UserSession getUserSession() {
        // Every call re-syncs from storage, so callers always get the current session and mSession
        // is replaced.
        syncUserSession();
        return mSession;
    }

    @Override
    public void syncUserSession() {
        mSession = UserSession.sync((this));
    }

    @Override
    public void onError(Exception e) {
        // Crashlytics is started lazily if Fabric is not yet running. Logging the session is
        // wrapped so a failure there is reported rather than thrown.
        Log.e("Base Activity", e.getMessage(), e);
        if(!Fabric.isInitialized())
            Fabric.with(this, new Crashlytics());

        try {
            Logging.log(getUserSession());
        } catch (Exception e1) {
            Crashlytics.logException(e1);
        }

        Crashlytics.logException(e);

        try {
            // only record whether a token exists, never its value
            Crashlytics.setString("token", this.getUserToken() != null ? "present" : "missing");
        } catch (Exception e1) {
            Crashlytics.logException(e1);
        }
    }

    /**
     * Null means isUserInDirectory returns false and logout skips the SCCRM teardown.
     */
    public SccrmSettings sccrmSettings;

    public void pendoSession() {

        String pendoAccountId;

        // Example: with Unity off, SCCRM id 7 gives "PE7", and with SCCRM off too, church id 42
        // gives "GI-42". With Unity on, the Unity org id is used as it stands.
        if (unityActive()) {
            pendoAccountId = Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnityOrgId();
        } else if (sccrmActive()) {
            pendoAccountId = "PE" + Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmId();
        } else {
            pendoAccountId = "GI-" + Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId();
        }

        String pendoVisitorId = null;

        // The visitor id follows the same priority. Example: account "PE7" with SCCRM uid 123
        // gives "PE7-123". With no login and personID 0, it stays null.
        if (this.unityLoggedIn()) {
            pendoVisitorId = String.valueOf(getUserSession().user.unityUserId);
        } else if (this.sccrmIsLoggedIn()) {
            pendoVisitorId = pendoAccountId + "-" + sccrmSettings.getCurrentUserUID();
        } else if (getUserSession().personID != 0) {
            pendoVisitorId = "GI-" + getUserSession().personID;
        }


        // keep the current session while visitor and account are unchanged
        if (Objects.equals(Pendo.getVisitorId(), pendoVisitorId) && Objects.equals(Pendo.getAccountId(), pendoAccountId)) {
            return;
        }

        // The old session is ended before the new one starts, so events are not credited to the
        // previous visitor or account.
        Pendo.endSession();
        PendoUtil.INSTANCE.startPendoSession(pendoVisitorId, pendoAccountId, null, null);
    }

    @Override
    public void onBackPressed() {

        // The consumer gets the fragment back-stack size. Default back handling runs when no
        // consumer is set or it returns false.
        if (backPressedConsumer == null || !backPressedConsumer.consumeBackPress(getSupportFragmentManager().getBackStackEntryCount())) {
            super.onBackPressed();
        }
    }

    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null starts no custom action mode of its own.
        return null;
    }

    @Override
    public void setSignInListener(KitSignInListener listener) {
    }
}
