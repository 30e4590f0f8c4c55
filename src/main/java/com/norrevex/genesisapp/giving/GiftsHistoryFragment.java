package com.norrevex.genesisapp.giving;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.AnalyticsUtils;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.handlers.ResponseListHandler;
import com.norrevex.genesisapp.shared.GenesisBaseFragment;

import java.util.List;

import mb.android.kits.sccrm.checkin.net.CallState;
import mb.android.kits.sccrm.giving.net.GiftsProvider;
import mb.android.kits.sccrm.giving.net.response.GivingResponse;
import mb.android.kits.sccrm.session.SessionUser;

import okhttp3.Call;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the signed-in user's gift history. It draws from exactly one source, checked in this
 * order: unity login, then SCCRM when a subdomain is configured, then the login session from
 * mConfigProvider.
 */
public class GiftsHistoryFragment extends GenesisBaseFragment {

    public String SCREEN_NAME = "Giving History";

    private Call mCall;
    private List<Gift> mGiftsHistory;
    private RecyclerView mRecyclerView;
    private TextView mNoItemsTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyGiftRecyclerViewAdapter mAdapter;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GiftsHistoryFragment() {
    }

    public static GiftsHistoryFragment newInstance() {
        GiftsHistoryFragment fragment = new GiftsHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.giftsList);
        mNoItemsTextView = view.findViewById(R.id.noItemsTextView);
        setupRecyclerView();
        return view;
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();
        AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
        reloadData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // mCall is only assigned by the session-based request, so only that request is cancelled
        // when the fragment detaches.
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void setupRecyclerView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        mAdapter = new MyGiftRecyclerViewAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void buildHistoryView() {

        mAdapter.setGifts(mGiftsHistory);

        // An empty list shows the no-gifts message. A non-empty one hides the message and leaves
        // only the list visible.
        if (mGiftsHistory.size() == 0) {
            mNoItemsTextView.setVisibility(View.VISIBLE);
            mNoItemsTextView.setText(getString(R.string.no_gifts));
        }
        else {
            mNoItemsTextView.setVisibility(View.GONE);
        }
    }

    private void reloadData() {
        // The spinner turns on before the source is chosen. Both giftsRequestSuccess and
        // giftsRequestFailure turn it off again.
        mSwipeRefreshLayout.setRefreshing(true);

        // The order matters: unity login wins over SCCRM, and SCCRM wins over the session login.
        // Reordering these checks changes which backend supplies the history.
        if (unityLoggedIn()) {
            MinistryOneService.INSTANCE.getGiving().giftsHistory().enqueue(new Callback<List<Gift>>() {
                /**
                 * Invoked for a received HTTP response.
                 * <p>
                 * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
                 * Call {@link Response#isSuccessful()} to determine if the response indicates success.
                 *
                 * @param call
                 * @param response
                 */
                @Override
                public void onResponse(retrofit2.Call<List<Gift>> call, Response<List<Gift>> response) {

                    // A response that arrived but is not 2xx takes the failure path, the same as a
                    // network error.
                    if (!response.isSuccessful()) {
                        giftsRequestFailure();
                        return;
                    }

                    giftsRequestSuccess(response.body());
                }

                /**
                 * Invoked when a network exception occurred talking to the server or when an unexpected exception
                 * occurred creating the request or processing the response.
                 *
                 * @param call
                 * @param t
                 */
                @Override
                public void onFailure(retrofit2.Call<List<Gift>> call, Throwable t) {
                    giftsRequestFailure();
                }
            });
            // Returning here keeps the request from also falling through to the SCCRM or session
            // sources.
            return;
        }else if (this.sccrmActive()) {
            if (SessionUser.INSTANCE.loggedIn()) {
                // The Loading state is ignored, so the spinner set above stays until Error or
                // Success arrives.
                new GiftsProvider().requestData(state -> {
                    // Handle call state
                    if (state instanceof CallState.Loading) {
                        // Nothing to do while loading
                    } else if (state instanceof CallState.Error) {
                        // Handle error
                        giftsRequestFailure();
                    } else if (state instanceof CallState.Success) {
                        // Handle success
                        GivingResponse response = ((CallState.Success<GivingResponse>) state).getData();
                        // The SCCRM response is converted into Gift objects so it can use the same
                        // display path as the other sources.
                        giftsRequestSuccess(new Gift().transformSCCRMGivingResponse(response));
                    }
                    // The callback has to return a value, and null is returned for every state.
                    return null;
                });
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // Whenever SCCRM is active, this method returns here, whether or not a request was
            // made.
            return;
        }

        if (!mConfigProvider.getUserSession().isLoggedIn()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }

        mCall = LoginService.load(getActivity()).getGivingHistoryForCurrentSession(mConfigProvider.getUserSession(), new ResponseListHandler<Gift>() {
            /**
             * Called when the api call was successful and returns the deserialized list
             *
             * @param objects deserialized list
             */
            @Override
            public void onSuccess(final List<Gift> objects) {
                giftsRequestSuccess(objects);
            }

            /**
             * Called when the request failed for some reason
             *
             * @param call the call that was being made
             * @param e    the exception so any related message can show to the user
             */
            @Override
            public void onRequestFailure(Call call, Exception e) {
                giftsRequestFailure();
            }

            /**
             * Called when the response failed for some reason
             *
             * @param message error message from the backend declaring what went wrong
             * @param e       the exception related to the deserialization if not null
             */
            @Override
            public void onResponseFailure(final String message, Exception e) {
                giftsRequestFailure();
            }
        });
    }

    private void giftsRequestSuccess(List<Gift> gifts) {

        // Callbacks can arrive after the fragment is detached. In that case getActivity() is null
        // and the result is dropped.
        if (getActivity() == null) {
            return;
        }
        // Callbacks may run off the main thread, so all view and field updates are posted to the
        // UI thread.
        getActivity().runOnUiThread(()->{
            mCall = null;
            mGiftsHistory = gifts;
            buildHistoryView();
            mSwipeRefreshLayout.setRefreshing(false);
        });

    }

    private void giftsRequestFailure() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(()-> {
            mCall = null;
            // On failure, the adapter keeps whatever gifts it already held. Only the message text
            // changes and a toast is shown.
            mNoItemsTextView.setVisibility(View.VISIBLE);
            mNoItemsTextView.setText(getString(R.string.no_items_placeholder));
            mSwipeRefreshLayout.setRefreshing(false);
            mListener.showToastWithMessage(R.string.failed_to_retrieve_history);
        });
    }

    /**
     * SCCRM counts as active only when the configured subdomain contains a non-whitespace
     * character.
     */
    private boolean sccrmActive(){
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
    }

}
