/*
 * Runs one screen for both creating an account and editing the signed-in user's profile, choosing
 * the mode from a boolean intent extra in onCreate. Submitting collects the trimmed field values
 * into a string map, checks it with isValid, and then calls createAccount or updateAccount, which
 * send it through LoginService and pass the outcome to authCompletedWithSuccess or dismiss the
 * progress dialog. The field isSignUpActivity is shared state read by setup, validation, submit
 * and back handling, and loadUserDetails can switch it to creation mode. The system back key and
 * the toolbar home button share one path, which asks for confirmation before leaving account
 * creation.
 */
package com.norrevex.genesisapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.User;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.services.handlers.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

/**
 *
 * Sign up view
 */
public class SignUpActivity extends AuthBaseActivity implements View.OnClickListener {

    /**
     * True for account creation and false for editing. It is read from the saved state and the
     * intent extras, where a missing key defaults to true, but if neither bundle exists it keeps
     * the Java default of false.
     */
    boolean isSignUpActivity;
    TextView headerTextView;
    TextView subTitleTextView;
    Button submitButton;
    EditText fNameEditText;
    EditText lNameEditText;
    EditText addressEditText;
    EditText zipEditText;
    EditText emailEditText;
    EditText passwordEditText;
    EditText cPasswordEditText;
    EditText pinEditText;
    EditText cPinEditText;

    /**
     *
     * Whether the user has confirmed that they want to cancel the sign up process
     */
    private boolean confirmedCancel;

    /**
     * Passed to trackScreenView in both modes, so creation and editing report the same screen
     * name.
     */
    public String SCREEN_NAME = "User Profile Details";

    /**
     *
     * Helper method for launching this activity
     * @param activity given activity
     * @param requestCode request code
     */
    public static void startEdit(Activity activity, int requestCode) {
        // Always starts edit mode by putting false under the mode key, and starts for a result so
        // the caller receives the RESULT_CANCELED that navigateBack sets when editing is
        // abandoned.
        Intent intent = new Intent(activity, SignUpActivity.class);
        intent.putExtra(Constants.argIsSignUpView, false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     *
     * On create method
     * @param savedInstanceState saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // The saved state is read first and the intent extras second, so when both exist the
        // intent value is the one that counts.
        if (savedInstanceState != null) {
            isSignUpActivity = savedInstanceState.getBoolean(Constants.argIsSignUpView, true);
        }

        if (getIntent().getExtras() != null) {
            isSignUpActivity = getIntent().getExtras().getBoolean(Constants.argIsSignUpView, true);
        }

        setupToolbarWithTitle(isSignUpActivity ? getString(R.string.sign_up_title) : getString(R.string.edit_account_title), true,
                ResourcesCompat.getColor(getResources(), R.color.backgroundColorForToolbarLight, null), false);

        // Must run before either setup method, because both write to the view fields it assigns.
        findViewElements();
        if (isSignUpActivity) {
            setupViewForNewAccount();
        } else {
            setupViewForExistingAccount();
            // Runs after the edit layout is applied. If no user is logged in, it switches to
            // creation mode, and the layout keeps its edit configuration while submit and back
            // handling follow creation rules.
            loadUserDetails();
        }
    }

    /**
     *
     * On resume method
     */
    @Override
    protected void onResume() {
        super.onResume();
        logAnalyticsForScreen();
    }

    /**
     * Picks the page-view event from the current mode. Any exception from analytics is logged and
     * swallowed so that onResume carries on.
     */
    private void logAnalyticsForScreen() {
        try {
            if (!isSignUpActivity) {
                AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.EDIT_PROFILE);
            } else {
                AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.SIGN_UP);
            }
            trackScreenView(SCREEN_NAME);
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    private void findViewElements() {
        fNameEditText = findViewById(R.id.firstNameEditText);
        lNameEditText = findViewById(R.id.lastNameEditText);
        addressEditText = findViewById(R.id.addressEditText);
        zipEditText = findViewById(R.id.zipcodeEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        cPasswordEditText = findViewById(R.id.cPasswordEditText);
        pinEditText = findViewById(R.id.pinEditText);
        cPinEditText = findViewById(R.id.cPinEditText);
        headerTextView = findViewById(R.id.headerTextView);
        subTitleTextView = findViewById(R.id.subTitleTextView);

        submitButton = findViewById(R.id.submitButton);
        // Text colour comes from the theme config, and the same demo-button colour is passed twice
        // for the rounded background with a radius of 25.
        submitButton.setTextColor(Config.INSTANCE.getThemeColors().getMainButtonTextColor());
        int buttonColor = ContextCompat.getColor(this, R.color.colorForDemoButton);
        KitUtils.setRoundedDrawable(submitButton, 25.0f, buttonColor, buttonColor, this);
        submitButton.setOnClickListener(this);

        TextView privacyTextView = findViewById(R.id.privacyCaptionWithFormatTextView);
        privacyTextView.setOnClickListener(this);
        // ORs in the underline flag so the paint flags the view already has are kept.
        privacyTextView.setPaintFlags(privacyTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyTextView.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        // Only the privacy caption and the submit button register this listener, so other ids fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.privacyCaptionWithFormatTextView:
                showPrivacyWebView();
                break;
            case R.id.submitButton:
                saveUserDetails();
                break;
        }
    }

    private void setupViewForNewAccount() {
        subTitleTextView.setText(Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName());
        submitButton.setText(getText(R.string.create));
    }

    private void setupViewForExistingAccount() {
        headerTextView.setText(getString(R.string.profile));
        subTitleTextView.setText(Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName());

        LinearLayout privacyWrapper = findViewById(R.id.privacyWrapper);
        privacyWrapper.setVisibility(View.GONE);

        emailEditText.setEnabled(false);

        submitButton.setText(getText(R.string.save_account_label));

        handleCustomNextAndPreviousActionsForEditing();
    }

    /**
     * Wired only in edit mode. It overrides the keyboard's next and previous actions so that zip
     * code and password move focus to fixed neighbours.
     */
    private void handleCustomNextAndPreviousActionsForEditing() {
        // Deal with zip code custom next and previous
        zipEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION strips the flag bits from the action id. Returning
                // true consumes every action, so actions other than next and previous, such as
                // done, do nothing in these two fields.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        /* next */
                        passwordEditText.requestFocus();
                        break;
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        /* previous */
                        addressEditText.requestFocus();
                        break;
                }
                return true;
            }
        });

        // Deal with password custom next and previous
        passwordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        /* next */
                        cPasswordEditText.requestFocus();
                        break;
                    case EditorInfo.IME_ACTION_PREVIOUS:
                        /* previous */
                        zipEditText.requestFocus();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows progress, then sends the details together with the church id from the project config
     * and the session. Success passes the created-account message to authCompletedWithSuccess,
     * while either kind of failure only dismisses the dialog here.
     */
    private void createAccount(HashMap<String, String> details) {
        showProgressDialog();
        LoginService.load(SignUpActivity.this)
                .createAccount(details, Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId(), mSession, new ResponseHandler<User>() {
            @Override
            public void onSuccess(User response) {
                onComplete(getString(R.string.account_created_success_message), true);
            }

            @Override
            public void onRequestFailure(Call request, Exception error) {
                if (error != null) {
                    Logging.logRequestFailure(request, error);
                }
                onComplete(getString(R.string.account_created_failure_message), false);
                // Passes the fixed failure string through the same prefix check used for server
                // messages, and then shows a toast.
                showLoginFailureError(getString(R.string.account_created_failure_message));
            }

            @Override
            public void onResponseFailure(String message, Exception error) {
                // A toast is shown only when there is an exception or a message that is not blank.
                // onComplete still runs in every case, so progress is always dismissed.
                if (error != null || !KitUtils.isNullOrEmptyOrWhitespace(message)) {
                    Logging.logResponseFailure(message, error);
                    showLoginFailureError(message);
                }
                onComplete(message, false);
            }

            // On success the progress dialog is left for authCompletedWithSuccess to handle. On
            // failure it is dismissed here.
            void onComplete(final String message, final Boolean success) {
                if(success){
                    authCompletedWithSuccess(message, success);
                } else{
                    dismissProgressDialog();
                }
            }
        });
    }

    /**
     *
     * Shows generic login failure error message based on the reason for failure from the server
     * @param message error message
     */
    private void showLoginFailureError(String message) {
        if (message != null) {
            if (message.toLowerCase(Locale.US).startsWith("user already exists")) {
                String finalErrorMessage = "User already exists, cannot create account.";
                displayErrorMessageToUser(finalErrorMessage);
            } else {
                String finalErrorMessage = "Error creating account.";
                displayErrorMessageToUser(finalErrorMessage);
            }
        }
    }

    /**
     *
     * Displays the parsed error message to the user
     * @param errorMessage message
     */
    private void displayErrorMessageToUser(String errorMessage) {
        // Posted with runOnUiThread so that it can be called from response callbacks on any
        // thread.
        runOnUiThread(() -> Toast.makeText(SignUpActivity.this, errorMessage, Toast.LENGTH_SHORT).show());
    }

    /**
     * Every outcome, including both kinds of failure, goes to authCompletedWithSuccess with its
     * success flag. This method itself never dismisses the progress dialog it shows.
     */
    private void updateAccount(HashMap<String, String> details) {
        showProgressDialog();

        LoginService.load(SignUpActivity.this).updateAccountDetails(details, mSession, new SimpleResponseHandler() {
            @Override
            public void onSuccess() {
                // The profile-edit analytics event is logged only after a successful update.
                AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.PROFILE, MbaTypes.EventNames.EDIT);
                onComplete(getString(R.string.account_updated), true);
            }

            @Override
            public void onRequestFailure(Call request, Exception error) {
                if (error != null) {
                    Logging.logRequestFailure(request, error);
                }
                onComplete(getString(R.string.account_created_failure_message), false);
            }

            @Override
            public void onResponseFailure(String message, Exception error) {
                if (error != null) {
                    Logging.logResponseFailure(message, error);
                }
                onComplete(message, false);
            }

            void onComplete(final String successMessage, final Boolean success) {
                authCompletedWithSuccess(successMessage, success);
            }
        });
    }

    /**
     * Keys that are missing read as empty strings. The rules run in a fixed order and only the
     * first one that fails is reported, with one toast. The password key is "password" in creation
     * mode and "newPassword" in edit mode, which matches what saveUserDetails writes.
     */
    private boolean isValid(HashMap<String, String> details) {
        String fNameToTest = details.containsKey("fname") ? details.get("fname") : "";
        String lNameToTest = details.containsKey("lname") ? details.get("lname") : "";
        String newPasswordKey = isSignUpActivity ? "password" : "newPassword";
        String password = details.containsKey(newPasswordKey) ? details.get(newPasswordKey) : "";
        String confirmPassword = details.containsKey("confirmPassword") ? details.get("confirmPassword") : "";
        String pin = details.containsKey("pin") ? details.get("pin") : "";
        String confirmPin = details.containsKey("confirmPin") ? details.get("confirmPin") : "";
        String emailAddressToTest = details.containsKey("email") ? details.get("email") : "";

        Boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(emailAddressToTest).matches();

        String errorMessage = "";
        // Names are trimmed in saveUserDetails before they get here, so "  A " counts as one
        // character and is rejected.
        if (TextUtils.isEmpty(fNameToTest) || fNameToTest.length() < 2) {
            errorMessage = getString(R.string.account_creation_enter_valid_first_name);
        } else if (TextUtils.isEmpty(lNameToTest) || lNameToTest.length() < 2) {
            errorMessage = getString(R.string.account_creation_enter_valid_last_name);
        } else if (!validEmail) {
            errorMessage = getString(R.string.account_creation_enter_valid_email);
        } else if (isSignUpActivity && (TextUtils.isEmpty(password) || password.length() < 8)) {
            /**
             *
             * If this is account creation - password must not be empty
             * Anywhere else, it can be empty but when filled it cannot be invalid
             */
            errorMessage = getString(R.string.account_creation_password_must_be_8_characters);
        } else if (!TextUtils.isEmpty(password) && password.length() < 8) {
            // In edit mode an empty password is allowed, but any non-empty password shorter than 8
            // characters is rejected.
            errorMessage = getString(R.string.account_creation_password_must_be_8_characters);
        } else if (!password.equals(confirmPassword)) {
            errorMessage = getString(R.string.account_creation_passwords_do_not_match);
        } else if (!TextUtils.isEmpty(pin) && pin.length() == 4) {
            if (!pin.equals(confirmPin)) {
                errorMessage = getString(R.string.account_creation_enter_pins_do_not_match);
            }
        } else if (isSignUpActivity || !TextUtils.isEmpty(pin)) {
            errorMessage = getString(R.string.account_creation_enter_pin_with_four_numbers);
        }
        // An empty message means every rule passed.
        if (errorMessage.length() > 0) {
            showToastWithMessage(errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Assigns mSession from stored state. The PIN is copied into both PIN fields so that an
     * unchanged PIN passes the confirmation check, and the password fields stay empty so a save
     * keeps the old password unless a new one is typed.
     */
    private void loadUserDetails() {
        mSession = UserSession.load(this);
        if (mSession.isLoggedIn()) {
            fNameEditText.setText(mSession.user.fname);
            lNameEditText.setText(mSession.user.lname);
            addressEditText.setText(mSession.user.addr);
            zipEditText.setText(mSession.user.zip);
            emailEditText.setText(mSession.username);
            pinEditText.setText(mSession.user.pin);
            cPinEditText.setText(mSession.user.pin);
        } else {
            // With no logged-in user, submit will call createAccount and the back key will ask for
            // confirmation.
            isSignUpActivity = true;
            confirmedCancel = false;
        }
    }

    /**
     * Builds the request map from trimmed text. Edit mode adds the string flag "isNewPassword",
     * which is "true" only when a new password was typed.
     */
    private void saveUserDetails() {
        HashMap<String, String> details = new HashMap<>();
        details.put("email", emailEditText.getText().toString().trim());
        details.put("fname", fNameEditText.getText().toString().trim());
        details.put("lname", lNameEditText.getText().toString().trim());
        details.put("addr", addressEditText.getText().toString().trim());
        details.put("zip", zipEditText.getText().toString().trim());

        String nPassword = passwordEditText.getText().toString().trim();
        if (isSignUpActivity) {
            details.put("password", nPassword);
            details.put("confirmPassword", cPasswordEditText.getText().toString().trim());
        } else {
            if (!TextUtils.isEmpty(nPassword)) {
                details.put("newPassword", nPassword);
                details.put("confirmPassword", cPasswordEditText.getText().toString().trim());
                details.put("isNewPassword", "true");
            } else {
                details.put("isNewPassword", "false");
            }
        }

        String pin = pinEditText.getText().toString().trim();
        // The PIN keys are sent only in creation mode or when a PIN was entered, so a blank PIN
        // during editing skips PIN validation and leaves the PIN out of the update.
        if (isSignUpActivity || !TextUtils.isEmpty(pin)) {
            details.put("pin", pin);
            details.put("confirmPin", cPinEditText.getText().toString().trim());
        }

        if (!isValid(details)) {
            return;
        }

        // The mode is read when the user submits, so it reflects any switch made by
        // loadUserDetails.
        if (isSignUpActivity) {
            createAccount(details);
        } else {
            updateAccount(details);
        }
    }

    @Override
    public void onBackPressed() {
        signUpActivityBackPressed();
    }

    /**
     * Consumes only the home button. Any other menu item returns false and is left to default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            signUpActivityBackPressed();
            return true;
        }
        return false;
    }

    private void signUpActivityBackPressed() {
        // Once the user has confirmed cancelling, later back presses leave without asking again.
        // Edit mode never asks.
        if (isSignUpActivity && !confirmedCancel) {
            showCancelConfirmation();
        } else {
            navigateBack();
        }
    }

    private void showCancelConfirmation() {
        new MaterialDialog.Builder(SignUpActivity.this)
                .title("Cancel Account Creation?")
                .negativeText("No")
                .positiveText("Yes")
                .content("Are you sure you want to cancel creating a new account?")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Set before navigateBack so that any later back press skips the dialog.
                        confirmedCancel = true;
                        navigateBack();
                    }
                }).show();
    }

    /**
     * Creation mode opens SignInActivity with FLAG_ACTIVITY_NO_HISTORY and the
     * STARTED_FROM_SIGN_IN extra, then finishes. Edit mode finishes with RESULT_CANCELED for the
     * caller of startEdit.
     */
    private void navigateBack() {
        if (isSignUpActivity) {
            Intent mIntent = new Intent(SignUpActivity.this, SignInActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            mIntent.putExtra("STARTED_FROM_SIGN_IN", true);
            startActivity(mIntent);
            finish();
        } else {
            Intent returnIntent = new Intent(SignUpActivity.this, ProfileActivity.class);
            setResult(Activity.RESULT_CANCELED, returnIntent);
            finish();
        }
    }

}
