/*
 * Builds the giving screen's tab pager from the giving page config found for the page id given at
 * creation. Each configured tab adds a fragment, a title and a numeric id to three parallel lists,
 * which are handed to the pager adapter; tabs that need a signed-in user get a sign-in placeholder
 * instead. A fourth list records the tab type behind each fragment, so that a page-change listener
 * can log the matching analytics page view. The pager is built when the activity is created and
 * rebuilt on resume after a sign-in navigation, so login-dependent tabs are switched to their real
 * content.
 */
package com.norrevex.genesisapp.giving;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norrevex.fmskit.utils.FMSKitNavigationUtil;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.events.FormsListFragment;
import com.norrevex.genesisapp.forms.FormFragment;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.kmm.shared.config.pages.TabType;
import mb.android.kits.sccrm.session.SessionUser;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GivingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GivingFragment extends TabbedFormsFragment {

    /**
     * The page id is kept in the arguments, so setupFragments can read it again whenever the
     * fragment is rebuilt.
     */
    public static GivingFragment newInstance(String pageId) {
        GivingFragment fragment = new GivingFragment();
        Bundle args = new Bundle();
        args.putString("pageId", pageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These defaults are overwritten by configured titles during setup and are used as the
     * analytics description when a tab's page view is logged.
     */
    private String tabNameGive = "Give";
    private String tabNameSpecial = "Special";
    private String tabNameHistory = "History";
    /**
     * Kept so that the previous listener can be removed before a rebuild adds a new one.
     */
    private ViewPager.OnPageChangeListener mGivingPageChangeListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset the navigation flag and populate the fragments in the view pager.
        FMSKitNavigationUtil.clearNavigated(getActivity());
        // The navigation flag is cleared first, so a later resume rebuilds only if a new sign-in
        // navigation sets it again.
        setupFragments();
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();

        // Rebuild the tabs if we navigated to sign in.
        if (FMSKitNavigationUtil.isNavigateToSignIn(getActivity())) {

            // Reset the flag so the form knows it can navigate to sign in again
            FMSKitNavigationUtil.clearNavigated(getActivity());
            // A rebuild re-checks login, so the history and scheduled tabs swap their sign-in
            // placeholder for the real content.
            setupFragments();
        }

        this.goBackToMenu(true);
    }

    @Override
    public void setupFragments() {

        // Without arguments, or without a giving page for the id, the method returns and leaves
        // the pager as it was.
        Bundle arguments = getArguments();
        if(arguments == null){
            return;
        }

        String pageId = arguments.getString("pageId", null);
        ContentType.Giving giving = ProjectConfigPagesExtKt.getGivingFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        if(giving == null){
           return;
        }

        // Give fragments to the view pager
        List<Fragment> fragments = new ArrayList<>();
        List<String> fragmentNames = new ArrayList<>();
        List<Long> fragmentIds = new ArrayList<>();
        List<TabType.GivingTab> pageTabs = new ArrayList<>();

        // Tabs are added in config order; a tab of any other type adds nothing.
        for (TabType.GivingTab gt : giving.getGivingTabs()) {
            if(gt instanceof TabType.GivingTab.Give){
                setupGiveTab((TabType.GivingTab.Give)gt, fragments, fragmentNames, fragmentIds);
                trackPageTab(pageTabs, fragments, gt);
                continue;
            }

            if(gt instanceof TabType.GivingTab.History){
                setupHistoryTab((TabType.GivingTab.History) gt, fragments, fragmentNames, fragmentIds);
                trackPageTab(pageTabs, fragments, gt);
                continue;
            }

            if(gt instanceof TabType.GivingTab.Special){
                setupSpecialTab((TabType.GivingTab.Special)gt, fragments, fragmentNames, fragmentIds);
                trackPageTab(pageTabs, fragments, gt);
                continue;
            }

            if(gt instanceof TabType.GivingTab.Scheduled){
                setupScheduledTab((TabType.GivingTab.Scheduled)gt, fragments, fragmentNames, fragmentIds);
                trackPageTab(pageTabs, fragments, gt);
            }
        }

        // The three lists grow together for each added tab, so index i in each one describes the
        // same pager page.
        mPagerAdapter.setFragmentNames(fragmentNames);
        mPagerAdapter.setFragments(fragments);
        mPagerAdapter.setFragmentIds(fragmentIds);
        mPagerAdapter.notifyDataSetChanged();

        // Logs the Give page view for the first display, using whichever Give title the loop set,
        // or the default if the config has no Give tab.
        logPageView(MbaTypes.EventNames.GIVING, tabNameGive);
        // setupFragments can run more than once, and without this removal each rebuild would stack
        // another listener and log each page change several times.
        mViewPager.removeOnPageChangeListener(mGivingPageChangeListener);
        mGivingPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The event is chosen from the tab type shown at this position. Other tab types
                // and positions log nothing.
                TabType.GivingTab tab = position < pageTabs.size() ? pageTabs.get(position) : null;
                // Scheduled tabs are tracked in pageTabs but log no page view here.
                if (tab instanceof TabType.GivingTab.Give) {
                    logPageView(MbaTypes.EventNames.GIVING, tabNameGive);
                } else if (tab instanceof TabType.GivingTab.Special) {
                    logPageView(MbaTypes.EventNames.GIVING_SPECIAL, tabNameSpecial);
                } else if (tab instanceof TabType.GivingTab.History) {
                    logPageView(MbaTypes.EventNames.GIVING_HISTORY, tabNameHistory);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mGivingPageChangeListener);
    }

    /**
     * A tab type is recorded only when its setup added a fragment, keeping pageTabs aligned with
     * pager positions. For example, Give, then Special with an empty category id, then History
     * gives two fragments and pageTabs holding Give and History, so position 1 logs History.
     */
    private void trackPageTab(List<TabType.GivingTab> pageTabs, List<Fragment> fragments, TabType.GivingTab gt) {
        if (fragments.size() > pageTabs.size()) {
            pageTabs.add(gt);
        }
    }

    /**
     * The Give tab is always added, with no login check.
     */
    private void setupGiveTab(TabType.GivingTab.Give give, List<Fragment> fragments, List<String> fragmentNames, List<Long> fragmentIds){
        tabNameGive = give.getTitle();
        fragments.add(FormFragment.newInstance(give.getFormId(), false, false, false, false, false, false, null));
        fragmentIds.add(11L);
        fragmentNames.add(tabNameGive);
    }

    /**
     * The title is added in both branches, and each branch adds one fragment and one id, so the
     * lists stay the same length.
     */
    private void setupScheduledTab(TabType.GivingTab.Scheduled scheduledTab, List<Fragment> fragments, List<String> fragmentNames, List<Long> fragmentIds){
        fragmentNames.add(scheduledTab.getTitle());

        if (isIsLoggedIn()) {
            fragments.add(FormFragment.newInstance(scheduledTab.getFormId(), false, false, false, false, true, false, null));
            fragmentIds.add(3L);
        } else {
            fragments.add(PleaseSignInFragment.newInstance(
                    KitUtils.ModuleType.Giving,
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getActionColor()),
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getSecondaryTextColor()))
            );
            // The sign-in placeholder uses id 32 here and in the history tab.
            fragmentIds.add(32L);
        }
    }

    private void setupHistoryTab(TabType.GivingTab.History tabHistory, List<Fragment> fragments, List<String> fragmentNames, List<Long> fragmentIds){

        tabNameHistory = tabHistory.getTitle();
        fragmentNames.add(tabNameHistory);

        // With login, the real history list uses id 31; otherwise the same placeholder as the
        // scheduled tab is shown.
        Boolean isLoggedIn = isIsLoggedIn();
        if (isLoggedIn == true) {
            fragments.add(GiftsHistoryFragment.newInstance());
            fragmentIds.add(31L);
        } else {

            fragments.add(PleaseSignInFragment.newInstance(
                    KitUtils.ModuleType.Giving,
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getActionColor()),
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getSecondaryTextColor()))
            );
            fragmentIds.add(32L);
        }
    }

    private void setupSpecialTab(TabType.GivingTab.Special special, List<Fragment> fragments, List<String> fragmentNames, List<Long> fragmentIds){
        // A Special tab with a null or empty category id adds nothing to any list, and its title
        // is not used for analytics.
        if(KitUtils.isNullOrEmpty(special.getSpecialDonationCategoryId())){
            return;
        }
        tabNameSpecial = special.getTitle();

        // Add the special forms list fragment to the view pager
        fragments.add(FormsListFragment.newSpecialInstance(special.getSpecialDonationCategoryId(), KitUtils.fmsScheme(getActivity())));
        fragmentNames.add(special.getTitle());
        fragmentIds.add(2L);
    }

    private boolean sccrmActive(){
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
    }

    /**
     * Login sources are checked in order: the first that applies decides. The SCCRM session is
     * used only when a non-blank SCCRM subdomain is configured, and the config provider's session
     * is used otherwise. The result is false when none of them applies.
     */
    private boolean isIsLoggedIn() {
        Boolean isLoggedIn = false;

        if (unityLoggedIn()) {
            isLoggedIn = true;
        }else  if(sccrmActive()){
            isLoggedIn =  SessionUser.INSTANCE.loggedIn();
        }
        else if (mConfigProvider != null && mConfigProvider.getUserSession() != null) {
            isLoggedIn = mConfigProvider.getUserSession().isLoggedIn();
        }
        return isLoggedIn;
    }

    private void logPageView(MbaTypes.EventNames eventName, String eventDesc ){
        // Skips exactly one page-view log after an activity result and clears the flag, so the
        // next page view is logged again. The host activity must be a GenesisBaseActivity for this
        // cast to succeed.
        if (!((GenesisBaseActivity) getActivity()).activityResultCalled) {
            AnalyticsEvent.INSTANCE.logPageView(eventName, eventDesc);
        }else{
            ((GenesisBaseActivity) getActivity()).activityResultCalled = false;
        }
    }

}
