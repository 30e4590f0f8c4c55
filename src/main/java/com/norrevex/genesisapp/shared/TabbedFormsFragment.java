package com.norrevex.genesisapp.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ThemeColors;

import java.util.ArrayList;
import java.util.List;

import mb.android.kits.sccrm.session.SessionUser;

/**
 * A module shown as tabs: its pages sit in a pager (mViewPager, filled through mPagerAdapter by
 * setupFragments or the subclass's observers), whose tab strip is the host's customTabLayout. The
 * pager is wrapped in a pull-to-refresh (R.id.tabsRefresh) that subclasses switch on when they
 * refresh.
 */
public abstract class TabbedFormsFragment extends GenesisNavigationFragment {

    protected TabsPagerAdapter mPagerAdapter;
    protected ViewPager mViewPager;

    /** Builds the pages of the module. */
    public abstract void setupFragments();

    /** The layout holding the pager and tabsRefresh; a subclass may give one with more views. */
    protected int getLayoutId() {
        return R.layout.fragment_tabbed_forms;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        SwipeRefreshLayout refresh = view.findViewById(R.id.tabsRefresh);
        refresh.setEnabled(false);

        mPagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        mViewPager = view.findViewById(R.id.tabsViewPager);
        mViewPager.setAdapter(mPagerAdapter);
        return view;
    }

    /** Joins the host's tab strip to this module's pager, in the church's colours. */
    @Override
    protected void setupPagerWithTabLayout() {
        TabLayout tabs = tabLayout();
        if (tabs == null || mViewPager == null) {
            return;
        }
        ThemeColors colors = Config.INSTANCE.getThemeColors();
        tabs.setBackgroundColor(colors.getToolbarBackgroundColor());
        tabs.setSelectedTabIndicatorColor(colors.getActionColor());
        tabs.setTabTextColors(colors.getPrimaryTextColorMDSecondaryText(), colors.getPrimaryTextColor());
        tabs.setupWithViewPager(mViewPager);
    }

    protected void hideTabs() {
        TabLayout tabs = tabLayout();
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
    }

    protected void showTabs() {
        TabLayout tabs = tabLayout();
        if (tabs != null) {
            tabs.setVisibility(View.VISIBLE);
        }
    }

    /** Signed in to the app's account, to Unity or to the church's CRM. */
    protected boolean isLoggedIn() {
        if (unityLoggedIn() || SessionUser.INSTANCE.loggedIn()) {
            return true;
        }
        return mConfigProvider != null && mConfigProvider.getUserSession() != null && mConfigProvider.getUserSession().isLoggedIn();
    }

    @Nullable
    private TabLayout tabLayout() {
        return getActivity() == null ? null : getActivity().findViewById(R.id.customTabLayout);
    }

    /**
     * The pages of the pager, given as parallel lists of fragments, tab titles and ids. A page keeps
     * its fragment while its id stays the same; a new id (e.g. a sign-in placeholder turning into
     * content) makes a new page.
     */
    public static class TabsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> fragmentNames = new ArrayList<>();
        private List<Long> fragmentIds = new ArrayList<>();

        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void setFragments(List<? extends Fragment> fragments) {
            this.fragments = new ArrayList<>(fragments);
        }

        public void setFragmentNames(List<String> fragmentNames) {
            this.fragmentNames = new ArrayList<>(fragmentNames);
        }

        public void setFragmentIds(List<Long> fragmentIds) {
            this.fragmentIds = new ArrayList<>(fragmentIds);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return position < fragmentIds.size() ? fragmentIds.get(position) : position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position < fragmentNames.size() ? fragmentNames.get(position) : null;
        }
    }
}
