/*
 * Gives the kit's fragments their common wiring. onAttach picks up the host's interaction and
 * user-details interfaces when the host implements them, along with the application's shared
 * Volley queue, and onDetach drops the host references again. Subclasses set the category id and
 * the empty-state view, which the two helpers then use to show an empty message and to build
 * intents that carry the category.
 */
package com.norrevex.fmskit.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;

/**
 * Base of the kit's list and detail fragments. The host activity provides the user's details and
 * the toast/share/keyboard calls; the requests go through the kit's shared queue.
 */
public class FMSKitBaseFragment extends Fragment {
    protected String mCategoryId;
    protected TextView mNoItemsTextView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected OnFragmentInteractionListener mInteractionListener;
    protected IUserDetailsProvider mUserDetailsProvider;
    protected RequestQueue mRequestQueue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host may implement neither interface, in which case the fields stay null and
        // subclasses must check them before use.
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof IUserDetailsProvider) {
            mUserDetailsProvider = (IUserDetailsProvider) context;
        }
        // Comes from the application object; it is not cleared in onDetach because it is not tied
        // to the activity.
        mRequestQueue = FmsApplication.INSTANCE.getVolleyRequestQueue();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to its former activity.
        mInteractionListener = null;
        mUserDetailsProvider = null;
    }

    protected void showNoItemsWithText(int stringResId) {
        // Does nothing until a subclass has assigned the empty-state view.
        if (mNoItemsTextView != null) {
            mNoItemsTextView.setText(stringResId);
            mNoItemsTextView.setVisibility(View.VISIBLE);
        }
    }

    protected Intent baseIntentForActivity(Class<?> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        // The category goes along under argCategoryId only when one is set, so the next screen
        // sees a missing extra instead of a null.
        if (mCategoryId != null) {
            intent.putExtra(Constants.argCategoryId, mCategoryId);
        }
        return intent;
    }
}
