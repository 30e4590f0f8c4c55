/*
 * Shows one payment method and lets the user enter or update its card or bank account details,
 * then submits them. The method is either a stored one passed in as JSON or a blank one of a
 * chosen payment type. The static launch methods put the method or its type, plus a title
 * resource, into the intent. onCreate reads the title, binds views in setupUI, then
 * loadPaymentMethodDetails decides new versus stored and fills the form. On submit, isValid copies
 * the form into mPaymentMethod, and the request goes through the giving service when
 * unityLoggedIn() is true, otherwise through LoginService; both paths end in the shared success or
 * failure handlers on the UI thread.
 */
package com.norrevex.genesisapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.gridlayout.widget.GridLayout;

import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.KitUtils;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.CreditCardValidator;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.SimpleResponseHandler;
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity;

import java.util.Calendar;

import okhttp3.Call;

import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodDetailsActivity extends NonTemplateBaseActivity {

    private static final int PERMISSIONS_REQUEST_ACCESS_CAMERA = 1;
    public static final int REQUEST_CODE_SCAN_CARD = 905;
    /**
     * True when the intent carried no payment method JSON. It selects create versus update on
     * submit, sets where the expiration year range starts, and decides whether the number field
     * and scan button stay usable.
     */
    private boolean isNewPaymentMethod;
    /**
     * Created or parsed in loadPaymentMethodDetails, then overwritten with the form values by the
     * validation methods, so the object submitted is this same instance.
     */
    private PaymentMethod mPaymentMethod;
    private EditText txtAccountNumber;
    private EditText txtRoutingNumber;
    private TextView accountNumberLabel;
    private Spinner spinMonths;
    private Spinner spinYears;
    /**
     * Filled by loadExpirationData with ten consecutive year strings; isValidCard parses the
     * selected string back with Integer.parseInt.
     */
    private ArrayAdapter<String> yearsAdapter;
    private LinearLayout viewRouting;
    private GridLayout viewExpiration;
    private Button btnExpirationDate;
    /**
     * Only the LoginService path sets this. onDestroy cancels it so a pending request is dropped
     * when the screen goes away, and both result handlers clear it.
     */
    private Call legacyCall;
    public String SCREEN_NAME = "Payment Method Details";
    private TextView headerTextView ;

    /**
     * Opens the screen for a stored method serialized as JSON; loadPaymentMethodDetails treats any
     * non-empty JSON extra as an existing method.
     */
    public static void launch(Activity activity, PaymentMethod paymentMethod) {
        Intent i = new Intent(activity, PaymentMethodDetailsActivity.class);
        i.putExtra(Constants.argPaymentMethod, paymentMethod.toJSONString());
        i.putExtra(Constants.argTitle, R.string.view_payment_method);
        activity.startActivity(i);
    }
    /**
     * Opens the screen for a new method. Only the enum ordinal is passed, and it is turned back
     * into a type with values()[ordinal], so both ends depend on the same constant order.
     */
    public static void launch(Activity activity, KitUtils.PaymentType paymentType) {
        Intent i = new Intent(activity, PaymentMethodDetailsActivity.class);
        i.putExtra(Constants.argPaymentMethodType, paymentType.ordinal());
        i.putExtra(Constants.argTitle, R.string.add_new_payment_method);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method_details);
        // The title extra is a string resource id; without it the view-payment-method title is
        // used.
        int argTitle = getIntent().getIntExtra(Constants.argTitle, R.string.view_payment_method);

        setupToolbarWithTitle(getString(argTitle), true, ResourcesCompat.getColor(getResources(), R.color.backgroundColorForToolbarLight, null), false);
        setupUI();
        loadPaymentMethodDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logAnalyticsForScreen();
    }

    /**
     * Analytics errors are caught and logged so they cannot stop the screen from resuming.
     */
    private void logAnalyticsForScreen() {
        try {
            //Log page view analytics event
            AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.ADD_PAYMENT_METHOD);
            //Send present page screen details to analytic sdk
            trackScreenView(SCREEN_NAME);
        } catch (Exception ex) {
            Logging.logException(ex);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (legacyCall != null) {
            legacyCall.cancel();
            legacyCall = null;
        }
    }

    /**
     * Must run before loadPaymentMethodDetails, which uses the views and the years adapter bound
     * here.
     */
    private void setupUI() {
        accountNumberLabel = findViewById(R.id.account_number_label);
        txtAccountNumber = (EditText) findViewById(R.id.txtAccountNumber);
        txtRoutingNumber = (EditText) findViewById(R.id.txtRouting);
        btnExpirationDate = (Button) findViewById(R.id.btnPaymentMethodExpiration);
        headerTextView = findViewById(R.id.headerTextView);
        viewRouting = (LinearLayout) findViewById(R.id.viewRouting);
        viewExpiration = (GridLayout) findViewById(R.id.viewExpiration);
        int argTitle = getIntent().getIntExtra(Constants.argTitle, R.string.view_payment_method);
        headerTextView.setText(getString(argTitle));
        spinMonths = findViewById(R.id.spinExpMonth);
        // Months are listed in order, so spinner position p stands for month p + 1 when
        // isValidCard reads it back.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.indexed_months, android.R.layout.simple_spinner_dropdown_item);
        spinMonths.setAdapter(adapter);

        spinMonths.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {

                ((TextView) v).setTextColor(Color.BLACK);
            }
            public void onNothingSelected(AdapterView<?> p) {
            }
        });

        spinYears = findViewById(R.id.spinExpYear);
        // Starts empty; loadExpirationData adds years only for the credit card type.
        yearsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        spinYears.setAdapter(yearsAdapter);

        spinYears.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
                ((TextView) v).setTextColor(Color.BLACK);
            }
            public void onNothingSelected(AdapterView<?> p) {
            }
        });
        Button btnSubmit = findViewById(R.id.submitButton);
        btnSubmit.setOnClickListener(this::btnSubmitTapped);
        btnSubmit.setTextColor(ContextCompat.getColor(this, R.color.textColorDark));
        com.norrevex.genesisapp.helpers.KitUtils.setRoundedDrawable(btnSubmit, 25.0f, ContextCompat.getColor(this, R.color.colorForDemoButton), ContextCompat.getColor(this, R.color.colorForDemoButton), this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both validators copy the form into mPaymentMethod before checking, so the object changes
     * even when validation returns false.
     */
    private boolean isValid() {
        return (mPaymentMethod.isCard()) ? isValidCard() : isValidACH();
    }

    /**
     * For an update (nonzero payment id) the account number must be re-entered. Otherwise the
     * account number needs at least four characters and the routing number exactly nine, so an
     * eight-digit routing number is rejected. Only the first failing rule is shown as a toast.
     */
    private boolean isValidACH() {
        mPaymentMethod.setCardNumber(txtAccountNumber.getText().toString().trim());
        mPaymentMethod.setRoutingNumber(txtRoutingNumber.getText().toString().trim());

        String error = "";

        if (mPaymentMethod.getPaymentId() != 0 && mPaymentMethod.getCardNumber().length() == 0)
            error = "Account number must be re-entered for update";
        else if (mPaymentMethod.getCardNumber().length() < 4)
            error = "Account number is too short";
        else if (mPaymentMethod.getRoutingNumber().length() != 9)
            error = "Routing number is too short";

        if (error.length() > 0) {
            showToastWithMessage(error);
            return false;
        }

        return true;
    }

    private boolean isValidCard() {

        mPaymentMethod.setCardNumber(txtAccountNumber.getText().toString().trim());
        mPaymentMethod.setExpMonth(spinMonths.getSelectedItemPosition() + 1);
        // The selected year string is parsed directly, which needs loadExpirationData to have
        // filled the years spinner beforehand.
        mPaymentMethod.setExpYear(Integer.parseInt((String) spinYears.getSelectedItem()));

        String error = "";
        // An existing card may keep its number blank; otherwise the number must pass validation
        if ((isNewPaymentMethod || !TextUtils.isEmpty(mPaymentMethod.getCardNumber()))
                && !CreditCardValidator.Check(mPaymentMethod.getCardNumber()))
            error = "Card number is not valid";
        else if (mPaymentMethod.getExpMonth() == 0 || mPaymentMethod.getExpYear() == 0)
            error = "Card expiration date not provided";

        if (error.length() > 0) {
            showToastWithMessage(error);
            return false;
        }

        return true;

    }

    /**
     * A missing or empty JSON extra means a new method whose type comes from the ordinal extra,
     * defaulting to ordinal 0. Otherwise the JSON is parsed into the stored method.
     */
    private void loadPaymentMethodDetails() {
        String argPaymentMethod = getIntent().getStringExtra(Constants.argPaymentMethod);

        if (TextUtils.isEmpty(argPaymentMethod)) {
            isNewPaymentMethod = true;
            mPaymentMethod = new PaymentMethod();
            int argPaymentType = getIntent().getIntExtra(Constants.argPaymentMethodType, 0);
            mPaymentMethod.setPaymentType(KitUtils.PaymentType.values()[argPaymentType]);
        } else {
            isNewPaymentMethod = false;
            // Details come over as JSON object, so need to recreate full object here
            mPaymentMethod = PaymentMethod.fromJSON(argPaymentMethod);
        }


        // Nothing to show without a payment method
        if (mPaymentMethod == null) {
            finish();
            return;
        }

        // The scan handler is wired for every method, before the stored-method check below hides
        // the button.
        Button btnScan = (Button) findViewById(R.id.btnScan);
        btnScan.setOnClickListener(this::btnScanTapped);

        // The stored number is shown only as a hint, so the text field starts empty; isValidCard
        // relies on that blank to keep an existing card's number.
        txtAccountNumber.setHint(mPaymentMethod.getCardNumber());

        if (mPaymentMethod.getPaymentType() == KitUtils.PaymentType.CC) {
            viewRouting.setVisibility(View.GONE);
            accountNumberLabel.setText(R.string.credit_card_number_required);
            btnExpirationDate.setText(mPaymentMethod.getExpirationDateString());
            // Runs after mPaymentMethod is set, because for a stored method it reads the saved
            // expiration date.
            loadExpirationData();
        } else {
            accountNumberLabel.setText(R.string.account_number_required);
            viewExpiration.setVisibility(View.GONE);
        }
        // For a stored method, the scan button is hidden. A stored card's number field is locked,
        // while a stored bank account's number must be re-entered.
        if (!isNewPaymentMethod) {
            if (mPaymentMethod.isCard()) {
                txtAccountNumber.setEnabled(false);
                txtAccountNumber.setFocusable(false);
            }
            btnScan.setVisibility(View.GONE);
        }
    }

    /**
     * Lists ten years starting at the current year, or at the stored expiration year if that is
     * earlier, and selects the stored year. With current year Y and a stored year of Y-3, the list
     * runs Y-3 to Y+6 with position 0 selected. A stored year of Y+2 gives Y to Y+9 with position
     * 2 selected. A year past the list leaves position 0.
     */
    private void loadExpirationData() {


        Calendar cal = Calendar.getInstance();
        int startYear = cal.get(Calendar.YEAR);
        int expYear = cal.get(Calendar.YEAR);
        if (!isNewPaymentMethod) {
            expYear = mPaymentMethod.getExpirationDate().get(Calendar.YEAR);
            startYear = Math.min(expYear, startYear);
        }

        int selectedPosition = 0;
        yearsAdapter.clear();
        for (int i = 0; i < 10; i++) {
            yearsAdapter.add(Integer.toString(startYear + i));

            if (startYear + i == expYear) {
                selectedPosition = i;
            }
        }
        yearsAdapter.notifyDataSetChanged();
        spinYears.setSelection(selectedPosition);

        if (!isNewPaymentMethod) {
            // Calendar.MONTH is zero-based, so it matches the spinner position that isValidCard
            // turns back into a month by adding one.
            int m = mPaymentMethod.getExpirationDate().get(Calendar.MONTH);
            spinMonths.setSelection(m);
        } else
            spinMonths.setSelection(0);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void btnScanTapped(View view) {
    }

    /**
     * A failed validation has already shown its toast, so the method returns before any progress
     * dialog appears.
     */
    public void btnSubmitTapped(View view) {

        if (!isValid()) return;

        showProgressDialog();
        // The login state picks the backend: Retrofit callbacks for the giving service, or an
        // okhttp Call kept in legacyCall for LoginService.
        if (unityLoggedIn()) {
            submitGivingPaymentMethod();
        } else {
            submitLegacyPaymentMethod();
        }
    }

    /**
     * Loads the stored login service and session, and routes all three handler outcomes into the
     * shared success or failure methods.
     */
    private void submitLegacyPaymentMethod() {
        LoginService loginService = LoginService.load(this);
        UserSession user = UserSession.load(this);
        SimpleResponseHandler handler = new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                onAddPaymentMethodSuccess();
            }

            @Override
            public void onRequestFailure(Call call, Exception exception) {
                onAddPaymentMethodFailed(exception);
            }

            @Override
            public void onResponseFailure(String responseJson, Exception exception) {
                onAddPaymentMethodFailed(exception);
            }
        };
        // Create versus update follows isNewPaymentMethod, not the payment id.
        if (isNewPaymentMethod) {
            legacyCall = loginService.createPaymentMethod(mPaymentMethod, user, handler);
        } else {
            legacyCall = loginService.updatePaymentMethod(mPaymentMethod, user, handler);
        }
    }

    /**
     * A non-2xx response and a transport failure both become a RuntimeException carrying the
     * request URL. The response case also carries the status code, and the transport case keeps
     * the original throwable as its cause.
     */
    private void submitGivingPaymentMethod() {
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    onAddPaymentMethodSuccess();
                } else {
                    // Request was received, but failed with an error response.
                    onAddPaymentMethodFailed(new RuntimeException("PaymentMethod request failed: { statusCode = "
                            + response.code()
                            + ", url = "
                            + call.request().url().toString()
                            + " }."));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                // Request was not received.
                onAddPaymentMethodFailed(new RuntimeException("PaymentMethod request failed: { url = "
                        + call.request().url().toString()
                        + " }.", t));
            }
        };

        if (isNewPaymentMethod) {
            MinistryOneService.INSTANCE.getGiving().addPaymentMethod(mPaymentMethod).enqueue(callback);
        } else {
            MinistryOneService.INSTANCE.getGiving().updatePaymentMethod(mPaymentMethod).enqueue(callback);
        }
    }

    /**
     * Callbacks may arrive off the main thread, so the UI work is posted with runOnUiThread;
     * success shows a toast and closes the screen.
     */
    private void onAddPaymentMethodSuccess() {
        runOnUiThread(() -> {
            legacyCall = null;
            dismissProgressDialog();
            showToastWithMessage(getString(R.string.success));
            finish();
        });
    }

    /**
     * Failure only logs and dismisses the dialog, leaving the screen open with the entered values.
     * A null exception is replaced by a generic one so something is always logged.
     */
    private void onAddPaymentMethodFailed(Exception exception) {
        runOnUiThread(() -> {
            legacyCall = null;
            dismissProgressDialog();
            if (exception != null) {
                Logging.logException(exception);
            } else {
                Logging.logException(new RuntimeException("Failed to add payment method."));
            }
        });
    }
}
