/*
 * Builds the pages of a tabbed people screen from the project-config entry named by the "pageId"
 * argument. For a logged-in user each AllMembers tab becomes a PeopleListFragment titled from
 * config; otherwise, or when the entry has no such tab, a single sign-in page is shown and the tab
 * strip is hidden. setupFragments runs from both onActivityCreated and onViewStateRestored, so it
 * rebuilds the adapter's three parallel lists each time, while the page listener and first
 * page-view log are only set up while the adapter is still empty. Page views are logged unless the
 * hosting activity flags a just-received activity result, and a return from directory details
 * selects the second tab once.
 */
package com.norrevex.genesisapp.people;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.shared.TabbedFormsFragment;
import com.norrevex.genesisapp.utils.PeopleNavigationUtil;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.kmm.shared.config.pages.TabType;

@Deprecated
public class PeopleTabsFragment extends TabbedFormsFragment {
    private String tabNameGroup = "My Groups";
    /**
     * Overwritten with the first AllMembers title so the page listener logs the configured name
     * rather than this default.
     */
    private String tabNameDirectory = "Directory";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupFragments();
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();

        configureToolbar(true, false);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        setupFragments();
    }

    @Override
    public void setupFragments() {
        // Nothing to set up without arguments or an attached context
        Bundle bundle = getArguments();
        if (bundle == null || getContext() == null) {
            return;
        }

        String pageId = bundle.getString("pageId", null);
        // A null result means no people page matches pageId, and the pager is then left untouched.
        ContentType.People people = ProjectConfigPagesExtKt.getPeopleFromPageIdOrNull(Config.INSTANCE.getProjectConfig(), pageId);
        if (people == null) { return; }

        List<Fragment> fragments = new ArrayList<>();
        List<String> fragmentNames = new ArrayList<>();
        List<Long> fragmentIds = new ArrayList<>();
        List<TabType.PeopleTab> peopleTabs = people.getPeopleTabs();
        MbaTypes.EventNames eventName = null;
        String tabName = "";
        // When signed out the loop is skipped, so fragmentIds stays empty and the sign-in page
        // below is used.
        if(isLoggedIn()) {
            for (TabType.PeopleTab peopleTab : peopleTabs) {
                if (peopleTab instanceof TabType.PeopleTab.AllMembers) {
                    PeopleListFragment fragment = PeopleListFragment.newInstance(false);
                    fragments.add(fragment);
                    String title = ((TabType.PeopleTab.AllMembers) peopleTab).getTitle();
                    fragmentNames.add(title);
                    fragmentIds.add(34L);
                    // Only the first AllMembers tab sets the event and tab name for the initial
                    // page view; later ones just add pages.
                    if (eventName == null) {
                        eventName = MbaTypes.EventNames.DIRECTORY;
                        tabName = title;
                        tabNameDirectory = tabName;
                    }

                }
            }
        }

        // fragmentIds grows in step with fragments, so being empty means no list page was built
        // for this user or config.
        if(fragmentIds.isEmpty()) {
            Fragment fragment = PleaseSignInFragment.newInstance(KitUtils.ModuleType.People,
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getActionColor()),
                    KitUtils.toHexString(Config.INSTANCE.getThemeColors().getSecondaryTextColor()));
            fragments.add(fragment);
            fragmentNames.add(getString(R.string.sign_in));
            fragmentIds.add(32L);
            hideTabs();
        }
        else{
            showTabs();
        }

        // The adapter is only empty before setFragments below has filled it, so on a repeated call
        // (for example after onActivityCreated then onViewStateRestored) the listener is not added
        // a second time and the initial view is not logged twice.
        if (mPagerAdapter.getCount() <= 0){
            // eventName is still null when only the sign-in page was built; logPageView then falls
            // back to DIRECTORY.
            logPageView(eventName, tabName);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {

                    switch (position) {
                        case 0:
                            logPageView(MbaTypes.EventNames.DIRECTORY,  tabNameDirectory);
                            break;
                        case 1:
                            logPageView(MbaTypes.EventNames.DIRECTORY,  tabNameDirectory);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }

        // The three lists are index-aligned: position i takes its fragment, title and id from
        // index i, and notifyDataSetChanged runs only after all three are set.
        mPagerAdapter.setFragments(fragments);
        mPagerAdapter.setFragmentNames(fragmentNames);
        mPagerAdapter.setFragmentIds(fragmentIds);
        mPagerAdapter.notifyDataSetChanged();
        selectInitialTab(fragments);
    }

    private void logPageView(MbaTypes.EventNames eventName, String tabName){
        try {
            // A set flag suppresses just this one log and is cleared so the next view is logged; a
            // null or differently typed activity throws here and is logged by the catch instead of
            // crashing.
            if (!((GenesisBaseActivity) getActivity()).activityResultCalled) {
                if (eventName == null) {
                    eventName = MbaTypes.EventNames.DIRECTORY;
                }
                AnalyticsEvent.INSTANCE.logPageView(eventName, tabName);
            }else {
                ((GenesisBaseActivity) getActivity()).activityResultCalled = false;
            }
        }
        catch (Exception e){
            Logging.logException(e);
        }
    }

    private void selectInitialTab(List<Fragment> fragments){
        // The size check guarantees getTabAt(1) exists, and clearing the navigation flag makes
        // this jump happen only once.
        if(PeopleNavigationUtil.INSTANCE.isLoadedFromDirectoryDetails() && fragments.size() > 1){
            TabLayout tabs = (TabLayout) getActivity().findViewById(R.id.customTabLayout);
            tabs.getTabAt(1).select();
            PeopleNavigationUtil.INSTANCE.clearLoadFromDirectoryDetails();
        }
    }
}
