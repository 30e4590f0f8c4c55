/*
 * Shows the user's form submissions in a vertical list, optionally limited to one category.
 * onCreate reads the factory arguments. onCreateView wires up the pull-to-refresh layout and the
 * recycler view. Every onResume and every pull-to-refresh calls fetchFormsList, whose response
 * callback filters the result by mCategoryId, sorts it and installs a new adapter. A tapped row
 * comes back through onSelectItemPressed, which opens the details screen with that submission and
 * its form JSON.
 */
package com.norrevex.fmskit.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.norrevex.fmskit.activities.SubmissionDetailsActivity;
import com.norrevex.fmskit.interfaces.OnSelectSubmissionItemListener;
import com.norrevex.fmskit.models.SubmissionObject;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.fmskit.services.FMSKitServices;
import com.norrevex.fmskit.utils.AnalyticsUtils;
import com.norrevex.fmskit.utils.Constants;
import com.norrevex.fmskit.utils.FMSKitBaseFragment;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.fmskit.utils.Logging;
import com.norrevex.genesisapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class FormsWithSubmissionsListFragment extends FMSKitBaseFragment implements OnSelectSubmissionItemListener
{
    /**
     * Used both as the analytics screen name in onResume and as the label for the save-state log.
     */
    public final static String SCREEN_NAME = "Event Registration History";

    protected RecyclerView mRecyclerView;
    private String mFilteringFormId;
    /**
     * Replaced on every successful response, either by the response list itself or by a filtered
     * copy of it.
     */
    private ArrayList<SubmissionObject> mFormSubmissionList;



    //region Lifecycle
    //_________________________________________________________________________________________

    public static FormsWithSubmissionsListFragment newInstance(String categoryId)
    {
        // Only the category is set here, so mFilteringFormId stays null when onCreate reads the
        // arguments.
        FormsWithSubmissionsListFragment fragment = new FormsWithSubmissionsListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.argCategoryId, categoryId);
        fragment.setArguments(bundle);

        return fragment;
    }


    public static FormsWithSubmissionsListFragment newInstanceWithFilter(String formId, String categoryId)
    {
        FormsWithSubmissionsListFragment fragment = new FormsWithSubmissionsListFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.argFilteringFormId, formId);
        bundle.putString(Constants.argCategoryId, categoryId);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When arguments exist they replace the saved bundle entirely, so the factory values win
        // after recreation. The filter id saved in onSaveInstanceState is read back only for a
        // fragment created without arguments.
        Bundle fragmentBundle = getArguments();
        if (fragmentBundle != null)
        {
            savedInstanceState = fragmentBundle;
        }

        if (savedInstanceState != null)
        {
            mFilteringFormId = savedInstanceState.getString(Constants.argFilteringFormId);
        }

        if (savedInstanceState != null)
        {
            mCategoryId = savedInstanceState.getString(Constants.argCategoryId);
        }

        // Starts with an empty list so the field is not null before the first response arrives.
        if (mFormSubmissionList == null)
        {
            mFormSubmissionList = new ArrayList<>();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_formsubmission_list, container, false);

        mNoItemsTextView = view.findViewById(R.id.noItemsTextView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Hides the placeholder before refetching; the response callback shows it again if
                // the new result is empty.
                mNoItemsTextView.setVisibility(View.GONE);
                fetchFormsList();
            }
        });

        // Configure the recyclerView
        mRecyclerView = view.findViewById(R.id.fmsFormSubmissionsRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        Context context = view.getContext();
        // A LinearLayoutManager with default settings gives a single vertical column, one
        // submission per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        return view;
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // Fetching here rather than in onCreate refreshes the list each time the screen returns to
        // the foreground, for example after the details screen closes.
        fetchFormsList();

        AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Logging.logSaveStateEvent(SCREEN_NAME);
        // Only the filter id is saved; the category id is restored from the arguments in onCreate.
        outState.putString(Constants.argFilteringFormId, mFilteringFormId);
        super.onSaveInstanceState(outState);
    }

    //_________________________________________________________________________________________
    //endregion



    //region Data
    //_________________________________________________________________________________________

    private void fetchFormsList()
    {
        // Runs when the submissions request answers, and updates the list, the placeholder and the
        // refresh spinner from the response.
        Response.Listener responseListener = new Response.Listener<HashMap<String, Object>>()
        {
            @Override
            public void onResponse(HashMap<String, Object> response)
            {
                // The spinner is cleared first so it stops on both success and failure.
                mSwipeRefreshLayout.setRefreshing(false);

                // The response map must hold a Boolean under successParam; on success, dataParam
                // holds the list of SubmissionObject.
                if ((Boolean) response.get(Constants.successParam))
                {
                    ArrayList<SubmissionObject> resultArray = (ArrayList<SubmissionObject>) response.get(Constants.dataParam);

                    // With no category (null or empty) the whole result is shown without
                    // filtering.
                    if (KitUtils.isNullOrEmpty(mCategoryId))
                    {
                        mFormSubmissionList = resultArray;
                    }
                    else
                    {
                        mFormSubmissionList = new ArrayList<>();
                        // Submissions with no categories are skipped. Matching uses exact,
                        // case-sensitive string equality. For example, with mCategoryId "7" and
                        // categories ["3","7","7"], the break adds the submission once, not twice.
                        for (SubmissionObject submissionObject : resultArray)
                        {
                            if (submissionObject.getCategories() == null)
                            {
                                continue;
                            }
                            for (String category:submissionObject.getCategories())
                            {
                                if (category.equals(mCategoryId))
                                {
                                    mFormSubmissionList.add(submissionObject);
                                    break;
                                }
                            }
                        }
                    }

                    if ((mFormSubmissionList == null) || (mFormSubmissionList.size() == 0))
                    {
                        // An empty result, or a filter that matches nothing, shows the
                        // no-submissions text; the list is still rebuilt below, so stale rows
                        // disappear.
                        showNoItemsWithText(R.string.no_event_submissions);
                    }
                    else
                    {
                        mNoItemsTextView.setVisibility(View.GONE);
                    }

                    // Orders the list by SubmissionObject's own compareTo before the adapter sees
                    // it.
                    Collections.sort(mFormSubmissionList);

                    buildListView();
                }
                else
                {
                    // On failure the old adapter stays in place; only a toast and the generic
                    // placeholder are shown.
                    mInteractionListener.showToastWithMessage(R.string.alert_form_submissions_download_failure);
                    showNoItemsWithText(R.string.no_items_placeholder);
                }
            }
        };

        // Shown before the request and turned off in the response callback.
        mSwipeRefreshLayout.setRefreshing(true);

        // The request is sent for the current environment, user token and user id through the
        // shared request queue, and the result arrives in responseListener.
        FMSKitServices.getInstance().getSubmissionsForClient(Environment.current(), mUserDetailsProvider.getUserToken(), mUserDetailsProvider.getUserId_2(),
                responseListener, mRequestQueue);


    }

    //_________________________________________________________________________________________
    //endregion



    //region Helpers
    //_________________________________________________________________________________________

    private void buildListView()
    {
        // A new adapter is built on every successful fetch. This fragment is passed in as the
        // listener for row taps.
        mRecyclerView.setAdapter(new MyFormSubmissionRecyclerViewAdapter(mFormSubmissionList, this, getActivity()));
    }

    //_________________________________________________________________________________________
    //endregion



    //region OnSelectSubmissionItemListener
    //_________________________________________________________________________________________

    @Override
    public void onSelectItemPressed(final SubmissionObject tappedObject)
    {
        mUserDetailsProvider.goBackToMenu(false);

        Intent goToSubmissionDetailsIntent = this.baseIntentForActivity(SubmissionDetailsActivity.class);
        // The form JSON travels as a string and the submission as an extra under the literal key
        // "SubmissionObject"; the details screen has to read the same keys.
        goToSubmissionDetailsIntent.putExtra(Constants.argFormJsonObject, tappedObject.getFormObject().toString());
        goToSubmissionDetailsIntent.putExtra("SubmissionObject", tappedObject);
        startActivity(goToSubmissionDetailsIntent);
    }

    //_________________________________________________________________________________________
    //endregion
}
