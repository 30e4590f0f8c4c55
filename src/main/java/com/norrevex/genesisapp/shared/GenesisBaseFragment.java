package com.norrevex.genesisapp.shared;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.interfaces.IConfigurationProvider;
import com.norrevex.genesisapp.interfaces.IFragmentInteractionListener;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.services.UserSession;

/**
 * Base fragment for the app's screens. The host activity must implement
 * IFragmentInteractionListener and IConfigurationProvider. It tracks whether the fragment is both
 * resumed and visible, since hide/show and pause/resume can each change that.
 */
public class GenesisBaseFragment extends Fragment {

    //***IMPORTANT*** when setting up new activities that will
    // return a result to this fragment's parent container
    // each of these new activities should receive its initial
    // intent to launch using startActivityForResult
    // and the requestCode should be one of the pre-defined values
    // initialized here for ease of re-use and to
    // enforce consistency across different
    // uses of this fragment

    protected final int signInActivityRequestCode = 19;
    protected final int signUpActivityRequestCode = 20;
    protected final int showProfileActivityRequestCode = 21;
    protected final int logoutResultCode = 22;

    protected RequestQueue mRequestQueue;
    protected IFragmentInteractionListener mListener;
    protected IConfigurationProvider mConfigProvider;
    public boolean resumedAndNotHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment gets its own request queue. onDetach cancels everything still pending in
        // it.
        mRequestQueue = Volley.newRequestQueue(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //IMPORTANT: Any view elements that are per-fragment/per-tab
        // & that depend on onCreateView completing must be handled here in onActivityCreated
        // or in onResumedAndNotHidden below (to handle potential additional hidden/resumed state changes)

        //if we have a menu item's associated view, we need to hide the global tab layout
        if (ConfigKt.menuItemWithoutTabLayout(Config.INSTANCE.getProjectConfig())) {
            hideTabLayout();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide/show only counts while resumed. A change while paused is picked up by onResume or
        // onPause instead.
        if (hidden && isResumed()) {
            onPausedOrHidden();
        } else if (!hidden && isResumed()) {
            onResumedAndNotHidden();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachToContext(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
        // onAttachToContext must run first: it sets mConfigProvider, which this call needs.
        mConfigProvider.getUserSession().ensureSessionTokenIsValid();
    }

    /**
     * Fails fast if the host lacks either interface. The listener is checked before the
     * configuration provider.
     */
    protected void onAttachToContext(Context context) {
        if (context instanceof IFragmentInteractionListener) {
            mListener = (IFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IFragmentInteractionListener");
        }

        if (context instanceof IConfigurationProvider) {
            mConfigProvider = (IConfigurationProvider) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IConfigurationProvider");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        mConfigProvider = null;
        // The predicate matches every request, so no response arrives after the listener and
        // provider have been cleared.
        mRequestQueue.cancelAll(request -> true);
    }

    //this can be modified in derived class before assigned to
    // a Tab to control what gets displayed on
    // first screen when user taps on tab
    public void goBackToMenu(boolean value) {
        // Writes a static value, so it affects every fragment that reads
        // NavigationUtil.GO_BACK_TO_MENU.
        NavigationUtil.GO_BACK_TO_MENU = value;
    }

    protected void hideTabLayout() {
        TabLayout mainTabLayout = getActivity().findViewById(R.id.customTabLayout);
        // The host layout may not contain the global tab layout. In that case nothing is hidden.
        if (mainTabLayout != null) {
            mainTabLayout.setVisibility(View.GONE);
        }
    }

    protected void trackScreenView(final String screenName) {
        if(getActivity() instanceof GenesisBaseActivity) {
            ((GenesisBaseActivity) getActivity()).trackScreenView(screenName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // If already hidden, onPausedOrHidden ran when it was hidden, so it is not repeated here.
        if (!isHidden()) {
            onPausedOrHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while hidden waits for onHiddenChanged(false) to become active.
        if (!isHidden()) {
            onResumedAndNotHidden();
        }
    }

    //gets called multiple times, put in additional logic as needed in
    // derived class override
    protected void onResumedAndNotHidden() {
        // This runs on every resume and every show. Work added in overrides must tolerate repeated
        // calls.
        resumedAndNotHidden = true;
        mConfigProvider.getUserSession().ensureSessionTokenIsValid();
        if (ConfigKt.menuItemWithoutTabLayout(Config.INSTANCE.getProjectConfig())) {
            hideTabLayout();
        } else {
            setupPagerWithTabLayout();
        }
    }

    //gets called multiple times, put in additional logic as needed in
    // derived class override
    protected void onPausedOrHidden() {
        resumedAndNotHidden = false;
    }

    public boolean unityActive() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnity();
    }

    public boolean unityLoggedIn() {
        // Needs both the Unity app setting and a stored Unity token. The session is loaded again
        // on each call.
        return unityActive() && UserSession.load().unityToken != null;
    }

    //derived classes setup a view pager & pager adapter
    // as needed in this override
    protected void setupPagerWithTabLayout() {
        //derived classes define as needed
    }

}
