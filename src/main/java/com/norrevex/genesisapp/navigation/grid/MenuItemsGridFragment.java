package com.norrevex.genesisapp.navigation.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.demo.activities.ExitActivity;
import com.norrevex.genesisapp.helpers.ImageUtils;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.navigation.NavigationMenuUpdateListener;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.shared.GenesisNavigationFragment;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.widgets.NotificationPopover;

import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;
import mb.android.kits.kmm.shared.config.pages.ContentType;
import mb.android.kits.sccrm.checkin.CheckedinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The MenuItemsGridFragment displays the current
 * available menu items in a tile/grid layout.
 */
public class MenuItemsGridFragment extends GenesisNavigationFragment {

    public static final String SCREEN_NAME = "Tile Menu";
    public static final String TAG = "MenuItemsGridFragment";

    // The parent must implement this interface in order to handle clicked menu items
    public interface OnMenuItemsClickListener {
        void onMenuItemClicked(int position);
    }


    // The fragment argument representing the org's name
    private static final String ARG_CHURCH_NAME = "church-name";

    // the fragment argument representing the logo url
    private static final String ARG_LOGO_URL = "logo-url";

    private String mChurchName;
    private String mLogoUrl;

    private OnMenuItemsClickListener mListener;
    private MenuItemAdapter menuItemAdapter;
    private final NavigationMenuUpdateListener menuUpdateListener = new NavigationMenuUpdateListener();

    /**
     * Runs on the main thread because it builds and shows a popover on this fragment's view.
     * Events arrive only between onStart and onStop, while the fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReceived(Events.NotificationReceived event) {
        NotificationPopover notificationPopover = new NotificationPopover(getActivity(),
                getView(),
                event.getView(),
                event.getMessageId(),
                event.getNotificationId(),
                event.getCheckin(),
                event.getShowOrgLogo());

        notificationPopover.show();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param churchName The name of the organization.
     * @param logoUrl The url of the organization's logo.
     * @return A new instance of fragment MenuItemsGridFragment.
     */

    public static MenuItemsGridFragment newInstance(String churchName, String logoUrl) {

        MenuItemsGridFragment fragment = new MenuItemsGridFragment();

        Bundle args = new Bundle();

        args.putString(ARG_CHURCH_NAME, churchName);
        args.putString(ARG_LOGO_URL, logoUrl);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Constructor
     */
    public MenuItemsGridFragment() {
        // Required empty public constructor
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();

        configureToolbar(false, false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so stream, check-in and notification events are
        // not delivered while the fragment is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStreamStatusUpdateEvent(Events.StreamStatusUpdate streamStatusUpdate){

        // The adapter exists only after onViewCreated, so an event before then has nothing to
        // refresh. Rebinding re-reads the stream's live state for the live labels.
        if(menuItemAdapter != null){
            menuItemAdapter.notifyDataSetChanged();// refresh the tile menu once the Stream status changed
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckinStatusUpdateEvent(Events.CheckinStatusUpdate event) {
        // Rebinding reruns the check-in tile logic, but checkinEnabled itself keeps the value read
        // when the adapter was built.
        if(menuItemAdapter != null){
            menuItemAdapter.notifyDataSetChanged(); // refresh the tile menu once the Checkin status changed
        } 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final ThemeColors themeColors = Config.INSTANCE.getThemeColors();

        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_menu_item_grid_dialog,
                container, false);

        LinearLayout tiledMenuWrapper = view.findViewById(R.id.tiledMenuWrapper);

        // Set the long click on the tiled menu wrapper.

        tiledMenuWrapper.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                return menuLongClick();
            }
        });

        // Attempt to pull the variables from the arguments or the saved state and store them
        // in our local class properties.

        Bundle bundle = getArguments();

        if(bundle != null ) {

            // Arguments take priority over saved state. When both exist, the saved bundle is
            // ignored and the values come from the arguments written in newInstance.
            savedInstanceState = bundle;
        }

        // With neither bundle, the view is returned without title, logo or theme background, and
        // the menu update listener is not started.
        if (savedInstanceState == null) {

            return view;
        }

        mChurchName = savedInstanceState.getString(ARG_CHURCH_NAME);
        mLogoUrl = savedInstanceState.getString(ARG_LOGO_URL);

        TextView churchName = (TextView) view.findViewById(R.id.menuTitleTextView);
        churchName.setTextColor(themeColors.getPrimaryTextColor());
        // Hidden by default. It becomes visible only when there is no logo URL.
        churchName.setVisibility(View.GONE);

        TextView churchNameSubtitle = view.findViewById(R.id.menuSubtitleTextView);
        churchNameSubtitle.setText(mChurchName);
        churchNameSubtitle.setTextColor(themeColors.getSecondaryTextColor());

        ConstraintLayout fullWindowLayout = view.findViewById(R.id.fullWindowLayout);
        fullWindowLayout.setBackgroundColor(themeColors.getBackgroundColor());

        ImageView churchImage = (ImageView) view.findViewById(R.id.churchImage);

        // Only null counts as missing here; an empty URL still goes to the logo loader.
        if (mLogoUrl != null) {
            churchImage.setVisibility(View.VISIBLE);
            ImageUtils.INSTANCE.loadOrgLogo(churchImage, mLogoUrl, mChurchName, false, false);
            churchName.setVisibility(View.GONE);
        } else {
            churchName.setVisibility(View.VISIBLE);
        }

        // Started only on the path where a bundle was found, and cancelled in onDetach.
        listenForMenuUpdate();

        return view;
    }

    // this listens for menu changes and refreshes the tiles
    public void listenForMenuUpdate() {
        menuUpdateListener.listenForMenuUpdate(this, metadata -> {
            // Updates that arrive before setupAdapter are dropped. setupAdapter reads the current
            // menu itself.
            if (menuItemAdapter != null) {
                List<Menu.MenuItem> menuObjects = Config.INSTANCE.getSortedMenuWithModules(MenuHelper.INSTANCE.shouldShowPeopleModule());
                menuItemAdapter.updateMenuObjects(menuObjects);
                menuItemAdapter.notifyDataSetChanged();
            }
            // The callback must return a value, but nothing is needed from it.
            return null;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
    }

    private void setupAdapter() {
        if (getView() == null) {
            return;
        }
        RecyclerView recyclerView = getView().findViewById(R.id.menuRecyclerView);
        List<Menu.MenuItem> menuObjects = Config.INSTANCE.getSortedMenuWithModules(MenuHelper.INSTANCE.shouldShowPeopleModule());
        // Two tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Unread state and check-in enablement are fixed when the adapter is built. onStart
        // rebuilds it only when the menu size has changed.
        menuItemAdapter = new MenuItemAdapter(menuObjects, KitUtils.hasUnreadMessages(getActivity()), getActivity());
        recyclerView.setAdapter(menuItemAdapter);
    }

    private class MenuItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<Menu.MenuItem> mMenuObjects;
        private final ThemeColors appearance = Config.INSTANCE.getThemeColors();
        private final Config config = Config.INSTANCE;

        /**
         * True when any tile opens a Discover events or sermons page. That tile then takes the
         * live label and a plain Sermons tile does not. It is computed only in the constructor.
         */
        private boolean hasDiscover = false;

        private final boolean checkinEnabled;

        private final boolean unreadMessages;

        MenuItemAdapter(List<Menu.MenuItem> items, boolean unreadMessages, Context context) {
            checkinEnabled = CheckinState.getInstance().isCheckinEnabled();
            this.unreadMessages = unreadMessages;
            mMenuObjects = items;

            for (int i = 0; i < items.size(); i++) {
                String contentId = items.get(i).getPageId();
                ContentType pageType = ProjectConfigPagesExtKt.getModuleTypeByPageIdOrNull(config.getProjectConfig(), contentId);

                if (
                        pageType instanceof ContentType.DiscoverEvents ||
                                pageType instanceof ContentType.DiscoverSermons
                ) {
                    hasDiscover = true;
                }

            }
        }

        public void updateMenuObjects(List<Menu.MenuItem> newItems) {
            // Clears and refills the same list object passed to the constructor. That list must
            // therefore be mutable, and the change is seen by anything else holding it.
            mMenuObjects.clear();
            mMenuObjects.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_menu_item_grid_dialog_item, parent, false);

            return new ViewHolder(view, appearance);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            String contentId = mMenuObjects.get(position).getPageId();
            ContentType pageType = ProjectConfigPagesExtKt.getModuleTypeByPageIdOrNull(config.getProjectConfig(), contentId);

            if (position < mMenuObjects.size()) {
                holder.itemTitle.setText(String.valueOf(mMenuObjects.get(position).getTitle()));
                holder.itemTitle.setTextColor(ContextCompat.getColor(holder.itemTitle.getContext(), R.color.black));
                holder.itemIcon.setImageResource(KitUtils.getResourceId(String.valueOf(mMenuObjects.get(position).getIcon())));
            }

            // show the live header on discover

            if (
                    (pageType instanceof ContentType.DiscoverEvents || pageType instanceof ContentType.DiscoverSermons) &&
                    Stream.INSTANCE.getLiveAndEnabled()
            ) {
                holder.liveText.setVisibility(View.VISIBLE);
            } else if (!hasDiscover && pageType instanceof ContentType.Sermons && Stream.INSTANCE.getLiveAndEnabled()) {
                holder.liveText.setVisibility(View.VISIBLE);
            } else {
                holder.liveText.setVisibility(View.INVISIBLE);
            }

            // Configure the messages badge
            if (position != mMenuObjects.size() - 1 || !unreadMessages) {
                holder.badge.setVisibility(View.GONE);
            } else {
                holder.badge.setVisibility(View.VISIBLE);
            }

            // The check-in tile is taken to be third from the end, before the profile and Messages
            // tiles; with 8 tiles that is position 5. The activity places check-in at the first
            // index after the content pages, so the two agree only while exactly three tiles
            // follow the content.
            if (!checkinEnabled || position != mMenuObjects.size() - 3) {
                return;
            }

            boolean hasSuccessfulCheckins = CheckedinManager.INSTANCE.hasSuccessfulCheckedInPeople();

            // A successful check-in shows the checkmark and hides any badge set above.
            if (hasSuccessfulCheckins) {
                holder.checkmark.setVisibility(View.VISIBLE);
                holder.badge.setVisibility(View.GONE);
            } else {
                handleCheckinLiveness(holder);
            }
        }

        @Override
        public int getItemCount() {
            return mMenuObjects.size();
        }

        /**
         * Uses the badge as a live indicator on the check-in tile. Its margins are changed in
         * place so it sits 2dp further left and 2dp up.
         */
        private void handleCheckinLiveness(@NonNull ViewHolder holder) {
            boolean isCheckinLive = CheckinState.getInstance().isLive();
            if (isCheckinLive) {
                holder.checkmark.setVisibility(View.GONE);
                holder.badge.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.badge.getLayoutParams();
                params.setMargins(KitUtils.convertDpToPixel(-2, getContext()), 0, 0, KitUtils.convertDpToPixel(2, getContext()));
            } else {
                holder.checkmark.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
            }
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        final View mContainer;
        final TextView itemTitle;
        final ImageView itemIcon;
        final ImageView badge;
        final ImageView checkmark;
        final TextView liveText;

        ViewHolder(View view, ThemeColors appearance) {
            super(view);
            mContainer = view;
            itemTitle = itemView.findViewById(R.id.itemTextView);
            itemIcon = itemView.findViewById(R.id.itemImageView);
            badge = itemView.findViewById(R.id.badge);
            checkmark = itemView.findViewById(R.id.checkmark);
            liveText = itemView.findViewById(R.id.live_text_view);

            // tint the tiled menu icons
            itemIcon.setColorFilter(appearance.getActionColor(), PorterDuff.Mode.SRC_ATOP);

            // getAdapterPosition can be RecyclerView.NO_POSITION during a pending update, and the
            // listener receives it unchanged.
            view.setOnClickListener(view1 -> {
                if (null != mListener) {
                    mListener.onMenuItemClicked(getAdapterPosition());
                }
            });
        }
    }

    private boolean hasLogoUrl() {
        return !KitUtils.isNullOrEmptyOrWhitespace(mLogoUrl);
    }

    // Long clicking on the tiled menu wrapper will invoke this.

    private boolean menuLongClick() {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Logging.logSaveStateEvent(TAG);
        // Only the name is written. On recreation, onCreateView reads both values from the
        // arguments when they exist.
        outState.putString(ARG_CHURCH_NAME, mChurchName);
        super.onSaveInstanceState(outState);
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
    }

    @Override
    protected void onAttachToContext(Context context) {
        super.onAttachToContext(context);

        // See if we were an attached Fragment and get the parent. If the parent doesn't
        // exist then we get the parent Context.

        Fragment parent = getParentFragment();

        // A parent fragment takes priority over the host activity as the click listener. Either
        // one must implement OnMenuItemsClickListener, or the cast throws ClassCastException.
        if (parent != null) {

            mListener = (OnMenuItemsClickListener) parent;

        } else {

            mListener = (OnMenuItemsClickListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Stops the menu updates started in onCreateView before the listener is cleared.
        menuUpdateListener.cancelMenuUpdateListener();
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an already-registered subscriber registers again, so this check
        // guards repeated onStart calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        trackScreenView(SCREEN_NAME);

        // Only the count is compared, so a same-size menu change is left to the menu update
        // listener. A missing adapter also triggers setup.
        int currentUnprunedMenuSize = Config.INSTANCE.getSortedMenuWithModules(MenuHelper.INSTANCE.shouldShowPeopleModule()).size();
        if (menuItemAdapter == null || currentUnprunedMenuSize != menuItemAdapter.mMenuObjects.size()) {
            setupAdapter();
        }
    }

    private void exitDialog() {
        Intent intent = new Intent(getContext(), ExitActivity.class);
        startActivity(intent);
    }
}
