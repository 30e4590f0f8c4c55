package com.norrevex.genesisapp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.crashlytics.android.Crashlytics;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.interfaces.KitSignInListener;
import com.norrevex.genesisapp.di.AppComponent;
import com.norrevex.genesisapp.di.DaggerAppComponent;
import com.norrevex.genesisapp.features.RuntimeBehavior;
import com.norrevex.genesisapp.helpers.PicassoManager;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;

import java.lang.ref.WeakReference;
import java.util.UUID;

import io.fabric.sdk.android.Fabric;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import mb.android.kits.analytics.MbAnalyticsApplication;
import mb.android.kits.sccrm.SimpleChurchApplication;
import mb.android.kits.sccrm.checkin.CheckedInWorkManager;
import mb.android.kits.sccrm.coreDb.CoreDatabase;
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl;
import mb.android.kits.sccrm.session.MetaDataWorkManager;
import mb.android.kits.sccrm.session.OrganizationWorkManager;
import mb.android.kits.sccrm.session.SessionUser;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.SessionMetadataContext;
import mb.android.kits.sccrm.signin.net.MuxCallProvider;

/**
 * The app's Application. It sets up the kits the screens rely on (CRM, forms, analytics, feature
 * flags, images, crash reporting) and, for a signed-in CRM user, refreshes the session's metadata,
 * organisation and checked-in family in the background.
 */
public class GenesisAppApplication extends Application {

    private static final String PREFERENCES = "com.norrevex.genesisapp.preferences";

    public static GenesisAppApplication instance;

    private static final SignInListener signInListener = new SignInListener();

    public AppComponent netComponent;

    /** Work that outlives a screen, e.g. a request started just before the screen closes. */
    public final CoroutineScope appScope = CoroutineScopeKt.MainScope();

    /** Ties the analytics events of one run of the app together. */
    public final String mbAnalyticsId = UUID.randomUUID().toString();

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public static GenesisAppApplication getInstance() {
        return instance;
    }

    public static SignInListener getSignInListener() {
        return signInListener;
    }

    public SharedPreferences prefs() {
        return preferences;
    }

    /** One editor for the app's preferences: a value put without apply() is written by the next apply(). */
    public SharedPreferences.Editor prefsEditor() {
        return preferencesEditor;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        netComponent = DaggerAppComponent.create();

        Fabric.with(this, new Crashlytics());

        MbAnalyticsApplication.INSTANCE.setApplication(this);
        SimpleChurchApplication.INSTANCE.initWith(this);
        // The session metadata stored at the last start (permissions, terms), before anything reads or refreshes it.
        SessionMetadataContext.INSTANCE.init();
        FmsApplication.init(this, Config.INSTANCE.getFmsAppearanceHolder());
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        RuntimeBehavior.INSTANCE.initialize(this, debuggable);
        PicassoManager.INSTANCE.initialize();

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        MuxCallProvider.INSTANCE.init(new ConnectivityCheckerImpl(connectivityManager),
                CoreDatabase.Companion.getDatabase(), SccrmSettings.Companion.load(this));

        if (SessionUser.INSTANCE.loggedIn()) {
            refreshCrmSession();
        }
    }

    /**
     * Refreshes what the CRM kit keeps of the signed-in user's session, each under its worker's
     * name, once the network is there.
     */
    private void refreshCrmSession() {
        enqueue(MetaDataWorkManager.META_DATA_WORKER, MetaDataWorkManager.class);
        enqueue(OrganizationWorkManager.Companion.getORG_DATA_WORKER(), OrganizationWorkManager.class);
        enqueue(CheckedInWorkManager.Companion.getCHECKED_IN_FAMILY_WORKER(), CheckedInWorkManager.class);
    }

    private void enqueue(String name, Class<? extends ListenableWorker> worker) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setConstraints(constraints).build();
        WorkManager.getInstance(this).enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * The sign-in listener handed to the forms kit: it keeps the screen in front (each
     * GenesisBaseActivity registers itself when created) without holding on to it.
     */
    public static final class SignInListener implements KitSignInListener {
        private WeakReference<GenesisBaseActivity> activity = new WeakReference<>(null);

        public void setWeakReference(GenesisBaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }
}
