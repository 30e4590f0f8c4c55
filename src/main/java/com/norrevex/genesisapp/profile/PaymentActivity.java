/*
 * Shows the signed-in user's saved payment methods and recurring gifts, and lets them add, view or
 * swipe-remove a payment method. Each onResume, after a 250 ms delay, rebuilds the list, adapter
 * and swipe handler, then calls reloadData. reloadData starts the gift request and the
 * payment-method request together against one of three backends: the giving service, an sccrm
 * session, or the legacy login service. Each request, whatever its outcome, sets its own loaded
 * flag on the UI thread and calls stopRefreshing, which ends the spinner only once both flags are
 * set. mSession.paymentMethods is the list that the adapter, the dialogs and removals all index
 * into.
 */
package com.norrevex.genesisapp.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.api.StatusMessageResponse;
import com.norrevex.genesisapp.demo.activities.ExitActivity;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.Gift;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.services.handlers.ResponseListHandler;
import com.norrevex.genesisapp.services.handlers.SimpleResponseHandler;
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends NonTemplateBaseActivity implements GestureDetector.OnGestureListener, PaymentMethodsAdapter.IProfileAdapterInteractionListener {
    /**
     * Passed to trackScreenView when the screen is logged.
     */
    public String SCREEN_NAME = "Profile";
    private TextView paymentMethodsHeaderItemTextView;
    private PaymentMethodsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set false at the start of reloadGifts and true on the UI thread once gifts arrive or fail;
     * stopRefreshing needs both this flag and loadedP.
     */
    private boolean loadedG;
    /**
     * Same role as loadedG, but for the payment-method request.
     */
    private boolean loadedP;
    /**
     * Matched in onActivityResult to tell the edit-account screen's result apart from other
     * results.
     */
    private final int editProfileActivityRequestCode = 119;
    private GestureDetector mDetector;
    /**
     * Reused by onChildDraw on every swipe frame for the red backdrop and the trash icon.
     */
    private Paint paint = new Paint();
    /**
     * Created lazily once, then attached again on each resume because setupRecyclerView runs on
     * every resume.
     */
    private ItemTouchHelper touchHelper;

    /**
     * Menu item id for logout; it is a final field set from a literal, which makes it a constant
     * that the switch in onOptionsItemSelected can use as a case label.
     */
    private final int logoutId = 212;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        paymentMethodsHeaderItemTextView = findViewById(R.id.paymentMethodsHeaderItemTextView);
        setupToolbarWithTitle("Profile", true, ResourcesCompat.getColor(getResources(), R.color.backgroundColorForToolbarLight, null), false);

    }

    /**
     * Opens SignUpActivity in edit mode rather than sign-up mode; onActivityResult re-syncs the
     * session when that screen returns RESULT_OK.
     */
    void showEditAccountView() {
        Intent intent = new Intent(this, SignUpActivity.class);
        intent.putExtra(Constants.argIsSignUpView, false);
        startActivityForResult(intent, editProfileActivityRequestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the main thread, so the block runs there 250 ms later.
        // setupRecyclerView must come before reloadData, because reloadData and every load
        // callback use mSwipeRefreshLayout and mAdapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupRecyclerView();
                demoAppSetup();
                setupYourChurchArea();
                reloadData();
                logAnalyticsForScreen();
            }
        }, 250);
    }

    private void logAnalyticsForScreen() {
        // Analytics failures are only logged, so they cannot break the screen.
        try {
            AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.PAYMENT_METHODS);
            trackScreenView(SCREEN_NAME);
        } catch (Exception ex) {
            Logging.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, logoutId, 1, R.string.action_logout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case logoutId:
                // The caller tells logout (22) from back-navigation (23) by result code; any other
                // item still returns true without acting.
                setResult(22);
                finish();
                break;
            case android.R.id.home:
                setResult(23);
                finish();
                break;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == editProfileActivityRequestCode && resultCode == RESULT_OK) {
            // Only a successful edit refreshes the cached session; any other request or result is
            // ignored.
            mSession = UserSession.sync(this);
        }
    }


    @Override
    protected void reloadData() {
        // The spinner stays on until stopRefreshing sees both loads finished.
        mSwipeRefreshLayout.setRefreshing(true);
        reloadGifts();
        reloadPaymentMethods();
    }

    private void reloadPaymentMethods() {
        loadedP = false;

        // The giving service is used when that login is active; otherwise LoginService, with the
        // sccrm variant chosen by sccrmActive.
        if (unityLoggedIn()) {
            MinistryOneService.INSTANCE.getGiving().paymentMethods().enqueue(new Callback<List<PaymentMethod>>() {
                @Override
                public void onResponse(Call<List<PaymentMethod>> call, Response<List<PaymentMethod>> response) {
                    // A failed or empty response leaves the previous session list in place, but
                    // the loaded callback still runs so the spinner can stop.
                    if (response.isSuccessful() && response.body() != null) {
                        mSession.paymentMethods = response.body();
                    }
                    onPaymentMethodsLoaded();
                }

                @Override
                public void onFailure(Call<List<PaymentMethod>> call, Throwable t) {
                    Logging.logException(new RuntimeException(t));
                    onPaymentMethodsLoaded();
                }
            });
        } else {

            // The Boolean result is ignored; every outcome only signals completion, and
            // onPaymentMethodsLoaded then shows whatever mSession.paymentMethods holds.
            ResponseHandler<Boolean> responseHandler = new ResponseHandler<Boolean>() {

                @Override
                public void onSuccess(Boolean response) {
                    onPaymentMethodsLoaded();
                }

                @Override
                public void onRequestFailure(okhttp3.Call request, Exception ex) {
                    onPaymentMethodsLoaded();
                }

                @Override
                public void onResponseFailure(String message, Exception errors) {
                    onPaymentMethodsLoaded();
                }
            };

            if (sccrmActive()) {
                LoginService.load(this)
                        .getPaymentMethodsBySccrmSession(mSession, responseHandler);
            } else {
                LoginService.load(this)
                        .updatePaymentMethodsForSession(mSession, responseHandler);
            }
        }
    }

    private void onPaymentMethodsLoaded() {
        // Network callbacks may arrive off the main thread, so adapter and view updates are posted
        // to the UI thread.
        runOnUiThread(() -> {
            this.mAdapter.setPaymentMethods(mSession.paymentMethods);
            this.loadedP = true;
            stopRefreshing();
        });
    }


    private void reloadGifts() {
        this.loadedG = false;

        if (unityLoggedIn()) {
            MinistryOneService.INSTANCE.getGiving().recurringGifts().enqueue(new Callback<List<Gift>>() {
                @Override
                public void onResponse(Call<List<Gift>> call, Response<List<Gift>> response) {
                    // Retrofit leaves body null on an error response, so errors show as an empty
                    // gift list rather than null.
                    onRecurringGiftsLoaded(response.body() != null ? response.body() : Collections.<Gift>emptyList());
                }

                @Override
                public void onFailure(Call<List<Gift>> call, Throwable t) {
                    // Network failures are neither logged nor reported; the screen just shows no
                    // recurring gifts.
                    onRecurringGiftsLoaded(Collections.emptyList());
                }
            });
        } else {

            ResponseListHandler<Gift> recurringGiftHandler = new ResponseListHandler<Gift>() {

                @Override
                public void onSuccess(final List<Gift> objects) {
                    onRecurringGiftsLoaded(objects);
                }

                @Override
                public void onRequestFailure(okhttp3.Call request, Exception ex) {
                    onRecurringGiftsLoaded(Collections.emptyList());
                }

                @Override
                public void onResponseFailure(String message, Exception errors) {
                    onRecurringGiftsLoaded(Collections.emptyList());
                }
            };

            if (sccrmActive()) {
                LoginService.load(this)
                        .getRecurringGiftsForCurrentSessionBySccrmSession(mSession, recurringGiftHandler);
            } else {
                LoginService.load(this)
                        .getRecurringGiftsForCurrentSession(mSession, recurringGiftHandler);
            }
        }
    }

    /**
     * Fills in missing gift totals, then hands the list to the adapter on the UI thread. The list
     * may be null only when the legacy handler's onSuccess delivers null.
     */
    private void onRecurringGiftsLoaded(List<Gift> objects) {
        // Aggregating fund amounts for a gift
        if (objects != null) {
            for (Gift gift : objects) {
                // Only gifts whose amount is exactly zero are recomputed; for example, a gift at 0
                // with funds of 25.0 and 10.5 becomes 35.5. Gifts with a nonzero amount keep
                // theirs.
                if (gift.getAmount() == 0) {
                    double giftAmount = 0d;

                    for (Gift.Fund fund : gift.getFunds()) {
                        giftAmount += fund.amount;
                    }

                    gift.setAmount(giftAmount);
                }
            }
        }

        runOnUiThread(() -> {
            mAdapter.setRecurringGifts(objects);
            loadedG = true;
            stopRefreshing();

            // The header is hidden when there are no gifts, both for null and for an empty list.
            if (objects != null && objects.size() > 0) {
                paymentMethodsHeaderItemTextView.setVisibility(View.VISIBLE);
            } else {
                paymentMethodsHeaderItemTextView.setVisibility(View.GONE);
            }
        });
    }

    private void stopRefreshing() {
        // Whichever load finishes second ends the refresh. The adapter's bothLoaded flag is raised
        // and the whole list is redrawn once.
        if (loadedG && loadedP) {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.bothLoaded = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    private void removePaymentMethod(PaymentMethod paymentMethod, int index) {
        // The progress dialog is dismissed by whichever of the success or failure handlers runs.
        showProgressDialog();

        if (unityLoggedIn()) {
            removeGivingPaymentMethod(paymentMethod, index);
        } else {
            removeLegacyPaymentMethod(paymentMethod, index);
        }
    }

    private void removeGivingPaymentMethod(final PaymentMethod paymentMethod, int index) {
        MinistryOneService.INSTANCE.getGiving().removePaymentMethod(paymentMethod).enqueue(new Callback<StatusMessageResponse>() {
            @Override
            public void onResponse(Call<StatusMessageResponse> call, Response<StatusMessageResponse> response) {

                // Three cases count as failure: a non-2xx status, a missing body, or a body whose
                // success flag is false. The logged message carries the status code and request
                // URL.
                if (!response.isSuccessful() || null == response.body() || !response.body().getSuccess()) {
                    onRemovePaymentMethodFailed(new RuntimeException(
                            String.format(Locale.US, "PaymentMethod removal request failed: { statusCode = %d, url = %s }.",
                                    response.code(), call.request().url())), index);
                } else {
                    onRemovePaymentMethodSuccess(paymentMethod, index);
                }
            }

            @Override
            public void onFailure(Call<StatusMessageResponse> call, Throwable throwable) {
                // Transport failures keep the original throwable as the cause of the logged
                // exception.
                onRemovePaymentMethodFailed(new RuntimeException(String.format(Locale.US, "PaymentMethod removal request failed: { url = %s }.", call.request().url()), throwable), index);
            }
        });

    }

    private void removeLegacyPaymentMethod(final PaymentMethod paymentMethod, final int index) {
        LoginService.load(this).removePaymentMethod(paymentMethod, mSession, new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                onRemovePaymentMethodSuccess(paymentMethod, index);
            }

            @Override
            public void onRequestFailure(okhttp3.Call request, Exception ex) {
                onRemovePaymentMethodFailed(ex, index);
            }

            @Override
            public void onResponseFailure(String message, Exception errors) {
                onRemovePaymentMethodFailed(errors, index);
            }
        });
    }

    /**
     * The method is removed from the session list by equality, the list is handed back to the
     * adapter, and the removal is animated at index.
     */
    private void onRemovePaymentMethodSuccess(PaymentMethod paymentMethod, int index) {
        runOnUiThread(() -> {
            dismissProgressDialog();
            showToastWithMessage(getString(R.string.payment_method_removed));
            mSession.paymentMethods.remove(paymentMethod);
            mAdapter.setPaymentMethods(mSession.paymentMethods);
            mAdapter.notifyItemRemoved(index);
        });
    }

    private void onRemovePaymentMethodFailed(Exception exception, int index) {
        runOnUiThread(() -> {
            // Rebinding the row brings back the item that was swiped off, so a failed removal
            // leaves the list unchanged on screen. The user sees only the dialog closing; the
            // error is just logged.
            mAdapter.notifyItemChanged(index);
            dismissProgressDialog();

            if (null != exception) {
                Logging.logException(exception);
            } else {
                Logging.logException(new RuntimeException("Failed to remove payment method."));
            }
        });
    }


    @Override
    public void confirmPaymentMethodRemoval(final int position) {
        if (position < 0 || position >= mSession.paymentMethods.size()) {
            return;
        }

        final PaymentMethod paymentMethod = mSession.paymentMethods.get(position);

        // "Yes" starts the removal. "No" and the neutral action both rebind the row, which slides
        // the swiped item back into place.
        MaterialDialog.SingleButtonCallback positiveCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                removePaymentMethod(paymentMethod, position);
            }
        };

        MaterialDialog.SingleButtonCallback negativeCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                mAdapter.notifyItemChanged(position);
            }
        };

        // The prompt names the card number the method reports.
        String content = String.format(Locale.US, "Are you sure you want to remove %s?", paymentMethod.getCardNumber());

        new MaterialDialog.Builder(this)
                .title(R.string.remove_payment_method)
                .negativeText(R.string.no)
                .positiveText(R.string.yes)
                .onPositive(positiveCallback)
                .onNegative(negativeCallback)
                .onNeutral(negativeCallback)
                .content(content)
                .show();
    }

    @Override
    public void viewPaymentMethod(int position) {
        // Only the upper bound is checked here, unlike confirmPaymentMethodRemoval.
        if (position >= mSession.paymentMethods.size()) {
            return;
        }
        PaymentMethodDetailsActivity.launch(PaymentActivity.this, mSession.paymentMethods.get(position));
    }


    @Override
    public void addPaymentMethod() {
        // When more than one type is allowed the user picks one; otherwise card is preferred over
        // bank account, and nothing opens if neither is allowed.
        if (mSession.multiplePaymentMethodTypesAllowed()) {
            showPaymentMethodTypeDialog();
        } else if (mSession.organization.allowCard) {
            PaymentMethodDetailsActivity.launch(PaymentActivity.this, KitUtils.PaymentType.CC);
        } else if (mSession.organization.allowACH) {
            PaymentMethodDetailsActivity.launch(PaymentActivity.this, KitUtils.PaymentType.ACH);
        }
    }


    public void showPaymentMethodTypeDialog() {
        final PaymentActivity parent = this;
        new MaterialDialog.Builder(this)
                .title("Add Payment Method")
                .items(new String[]{getString(R.string.credit_card), getString(R.string.bank_account)})
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The chosen list position is used directly as an index into
                        // PaymentType.values(), so the item order (credit card, then bank account)
                        // must match the enum's declaration order. Index 0 is preselected.
                        PaymentMethodDetailsActivity.launch(parent, KitUtils.PaymentType.values()[which]);
                        return true;
                    }
                })
                .backgroundColorRes(android.R.color.white)
                .titleColorRes(R.color.container_primaryText)
                .contentColorRes(R.color.container_secondaryText)
                .negativeColorRes(android.R.color.holo_blue_dark)
                .positiveColorRes(android.R.color.holo_blue_dark)
                .negativeText(R.string.cancel)
                .positiveText(R.string.next).show();

    }

    /**
     * Runs on every resume and installs a fresh adapter each time, so the list starts empty until
     * reloadData fills it; pull-to-refresh also goes through reloadData.
     */
    private void setupRecyclerView() {
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        mAdapter = new PaymentMethodsAdapter(this);

        RecyclerView recyclerView = findViewById(R.id.methodsList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (touchHelper == null) {
            touchHelper = new ItemTouchHelper(itemTouchCallback);
        }
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    void demoAppSetup() {

    }

    private void exitDialog() {
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    /**
     * None of the gesture callbacks consume an event or act on it.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Drag is disabled (no drag directions); only a left swipe is tracked.
     */
    private ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The row's adapter position is mapped to an index in mSession.paymentMethods. A left
            // swipe on a mapped row opens the removal dialog, which also rejects negative indexes.
            int index = mAdapter.getAdapterPositionForPaymentItem(viewHolder.getAdapterPosition());

            if (direction == ItemTouchHelper.LEFT && index < mSession.paymentMethods.size()) {
                confirmPaymentMethodRemoval(index);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;

            // Rows that don't map to a payment method return before super.onChildDraw, so they get
            // neither the red backdrop nor the default swipe movement.
            int index = mAdapter.getAdapterPositionForPaymentItem(viewHolder.getAdapterPosition());
            if (index < 0 || index >= mSession.paymentMethods.size()) {
                return;
            }

            // Red background with a trash icon while swiping to the left
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX <= 0) {
                // The icon margin is a third of the row height; a 150 px row gives 50, placing a
                // 50 by 50 icon between right minus 100 and right minus 50, from top plus 50 to
                // bottom minus 50.
                float iconMarginTopAndBottom = (itemView.getBottom() - itemView.getTop()) / 3f;

                paint.setColor(Color.parseColor("#D32F2F"));
                // dX is negative while swiping left, so the red area runs from the row's shifted
                // right edge to its original right edge and grows as the swipe goes on.
                RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                c.drawRect(background, paint);

                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_trash);
                RectF iconDest = new RectF(itemView.getRight() - 2 * iconMarginTopAndBottom, itemView.getTop() + iconMarginTopAndBottom, itemView.getRight() - iconMarginTopAndBottom, itemView.getBottom() - iconMarginTopAndBottom);

                // Below 160 px of revealed red (for example, dX of -100 gives a width of 100) no
                // icon is drawn. Instead, a theme-coloured band covering the middle third of the
                // row's height is painted from its left edge to its shifted right edge.
                if (background.width() > 160) {
                    c.drawBitmap(icon, null, iconDest, paint);
                } else {
                    Paint paint1 = new Paint();
                    RectF atop = new RectF(itemView.getLeft(), itemView.getTop() + iconMarginTopAndBottom, itemView.getRight() + dX, itemView.getBottom() - iconMarginTopAndBottom);
                    paint1.setColor(Config.INSTANCE.getThemeColors().getBackgroundColor());
                    c.drawRect(atop, paint1);
                }
            }
            // The default drawing still runs after the backdrop, so the item view moves with the
            // swipe.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
}
