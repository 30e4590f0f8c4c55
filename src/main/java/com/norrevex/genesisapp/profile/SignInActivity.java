/*
 * Runs a sign-in screen that checks an email and password on the device, authenticates them
 * through LoginService, and on success makes a second request that updates session metadata before
 * calling authCompletedWithSuccess. Each of these requests is stored in mCall as it starts, and
 * onPause and onStop cancel whatever call mCall holds. A forgot-password dialog checks the address
 * it is given, calls the reset service and shows the outcome inside the same dialog. The subtitle
 * shows a white-label name when SCCRM is active and the reseller name from Config otherwise, and
 * branded apps hide the church views.
 */
package com.norrevex.genesisapp.profile;

import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.login.ResetPassword;
import com.norrevex.genesisapp.models.login.User;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;

import java.util.regex.Pattern;

import mb.android.kits.sccrm.signin.entities.Organization;
import mb.android.kits.sccrm.utils.SharedPreferencesUtil;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class SignInActivity extends AuthBaseActivity implements View.OnClickListener {

    /**
     * Intent extra read in onCreate. When it is true, the no-profile button opens sign-up instead
     * of returning a result code to the caller.
     */
    public static final String STARTED_FROM_SIGN_IN = "STARTED_FROM_SIGN_IN";
    public static final String SCREEN_NAME = "Sign In";

    /**
     * The request now in flight. Authentication sets it, then the session-metadata request
     * replaces it, and it is set back to null on success and on failure so that pause and stop
     * only cancel a live call.
     */
    private Call mCall;
    private EditText emailEditText, passwordEditText;
    TextView privacyText;
    private boolean startedFromSignIn;

    // region Overridden Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        setupToolbarWithTitle(
                "Sign In",
                true,
                ResourcesCompat.getColor(this.getResources(), R.color.backgroundColorForToolbarLight, null),
                false);

        // An intent without this extra reads as false, so those callers take the setResult path in
        // onClick.
        this.startedFromSignIn = getIntent().getBooleanExtra(STARTED_FROM_SIGN_IN, false);

        setupView();
        setupYourChurchArea();
        // Runs after setupYourChurchArea, so hiding the church views here is applied after that
        // setup.
        handleBrandedApp();

        // Must come after setupView, because privacyText is only assigned there.
        loadPrivacyUrl();
    }

    private void handleBrandedApp() {
        if (KitUtils.isBrandedApp()) {
            this.churchName.setVisibility(View.GONE);
            this.churchSearch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen logs another page view. Any
        // exception is caught and logged, so analytics cannot interrupt the resume.
        logAnalyticsForScreen();
    }

    private void logAnalyticsForScreen() {
        try {
            AnalyticsEvent.INSTANCE.logPageView(MbaTypes.EventNames.SIGN_IN);
            this.trackScreenView(SCREEN_NAME);
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same cancellation as in onPause. The isCanceled check skips a call that is already
        // cancelled. If cancel throws NetworkOnMainThreadException, the reference is dropped
        // instead.
        if (mCall != null && !mCall.isCanceled()) {
            try {
                mCall.cancel();
            } catch (android.os.NetworkOnMainThreadException e) {
                mCall = null;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCall != null && !mCall.isCanceled()) {
            try {
                mCall.cancel();
            } catch (android.os.NetworkOnMainThreadException e) {
                mCall = null;
            }
        }
    }
    // endregion

    // region SCCRM
    // Reads the white label name from the shared preferences, falling back to the reseller name
    private String getWhileLabelName() {
        try {
            // When SCCRM is inactive, control falls through to the reseller-name return at the
            // end.
            if (sccrmActive()) {
                Organization organization = SharedPreferencesUtil.Companion.getFromSharedPreferences(SharedPreferencesUtil.Companion.getSharedPreferences(), new Organization());
                // Starts empty so that a null organization also falls back to the reseller name.
                String whiteLabelName = "";
                if (organization != null) {
                    whiteLabelName = organization.getWhiteLabel().getName();
                }
                if (!whiteLabelName.isEmpty()) {
                    return whiteLabelName;
                } else {
                    return Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName();
                }
            }
        } catch (Exception e) {
            // Any exception, for example one raised while reading the white label, is logged and
            // ends at the reseller-name fallback.
            Logging.logException(e);
        }

        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName();
    }

    // endregion

    // region Layout methods
    private void setupView() {

        TextView subTitleView = findViewById(R.id.signInSubTitleTextView);
        privacyText = findViewById(R.id.privacyText);
        // The sign_in_subtitle format string takes the resolved white-label or reseller name as
        // its argument.
        subTitleView.setText(getString(R.string.sign_in_subtitle, getWhileLabelName()));

        Button signInButton = (Button) findViewById(R.id.signInButton);
        int buttonColor = ContextCompat.getColor(this, R.color.colorForDemoButton);
        // Rounded background with a radius of 25, using the demo button color for both color
        // arguments.
        KitUtils.setRoundedDrawable(
                signInButton,
                25.0f,
                buttonColor,
                buttonColor,
                this);
        signInButton.setTextColor(Config.INSTANCE.getThemeColors().getMainButtonTextColor());
        signInButton.setOnClickListener(this);
        signInButton.setOnLongClickListener(signInActivityOnLongClick(signInButton));

        FrameLayout noProfileLayout = findViewById(R.id.noProfileButton);
        noProfileLayout.setOnClickListener(this);
        noProfileLayout.setOnLongClickListener(signInActivityOnLongClick(noProfileLayout));

        FrameLayout forgotPasswordLayout = findViewById(R.id.forgotPassword);
        forgotPasswordLayout.setOnClickListener(this);
        forgotPasswordLayout.setOnLongClickListener(signInActivityOnLongClick(forgotPasswordLayout));

        emailEditText = findViewById(R.id.emailTextInputEditText);
        passwordEditText = findViewById(R.id.passwordTextInputEditText);

        LinearLayout signInCoordinatorLayout = findViewById(R.id.signInCoordinatorLayout);
        // A long press on the root layout is delegated to menuLongClick. Its boolean tells Android
        // whether the press was consumed.
        signInCoordinatorLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return menuLongClick();
            }
        });
    }

    private void loadPrivacyUrl() {
        // LinkMovementMethod makes any links in the privacy text clickable and followable.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void forgotPasswordClicked() {

        // autoDismiss(false) and cancelable(false) keep the dialog open after Reset Password is
        // pressed, so the result can appear in it. Only the negative button dismisses it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("Forgot Passsword?")
                .customView(R.layout.dialog_forgot_password, true)
                .positiveText("Reset Password")
                .negativeText("Cancel")
                .autoDismiss(false)
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorForDemoButton))
                .negativeColor(getResources().getColor(R.color.colorForDemoButton))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .onPositive((dialog, which) -> {
                    EditText editText = dialog.getView().findViewById(R.id.txtEmailAddress);
                    String email = editText.getText().toString();

                    // Input made only of whitespace counts as empty. Otherwise the trimmed address
                    // must match isValidEmail before it is sent.
                    if ("".equals(email.trim())) {
                        showToastWithMessage("No email address provided");
                    } else {
                        if (isValidEmail(email.trim())) {
                            resetPassword(email.trim(), dialog);
                        } else {
                            showToastWithMessage("Invalid email address");
                        }
                    }

                })
                .show();
    }

    private void resetPassword(String email, MaterialDialog dialog) {
        // Uses the FMS client id from Config. This call is not stored in mCall, so pausing or
        // stopping the activity does not cancel it.
        LoginService.load(this).resetPasswordForBothETAndFMS(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), email, new ResponseHandler<ResetPassword>() {
            // Shared by all three callbacks. The failure paths build their own ResetPassword, so a
            // single code path updates the dialog. The view changes are posted to the UI thread.
            void onComplete(final ResetPassword resetPassword) {
                runOnUiThread(() -> {
                    TextView txtSuccess = dialog.getView().findViewById(R.id.txtSuccess);
                    TextView txtError = dialog.getView().findViewById(R.id.txtError);

                    // If the custom layout lacks either text view, nothing is shown.
                    if (txtSuccess != null && txtError != null) {
                        if (resetPassword.success) {
                            txtSuccess.setText(getResources().getString(R.string.password_reset_success));
                            txtError.setVisibility(View.GONE);
                            txtSuccess.setVisibility(View.VISIBLE);

                            // Toggle the dialog buttons
                            dialog.setActionButton(DialogAction.POSITIVE, null);
                            dialog.setActionButton(DialogAction.NEGATIVE, "Close");
                        } else {
                            txtError.setVisibility(View.VISIBLE);
                            txtSuccess.setVisibility(View.GONE);
                            txtError.setText(resetPassword.error);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(ResetPassword response) {
                onComplete(response);
            }

            @Override
            public void onRequestFailure(Call call, Exception e) {
                // The exception may be null, in which case nothing is logged but the failure is
                // still shown.
                if (e != null)
                    Logging.logRequestFailure(call, e);
                ResetPassword resetPassword = new ResetPassword();
                resetPassword.success = false;
                resetPassword.error = getString(R.string.account_created_failure_message);
                onComplete(resetPassword);
            }

            @Override
            public void onResponseFailure(String response, Exception e) {
                if (e != null)
                    Logging.logResponseFailure(response, e);
                ResetPassword resetPassword = new ResetPassword();
                resetPassword.success = false;
                resetPassword.error = getString(R.string.account_created_failure_message);
                onComplete(resetPassword);
            }
        }, this.mRequestQueue);
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;

        // matches() requires the whole string to fit Android's stock email pattern, not just a
        // part of it.
        return pattern.matcher(email).matches();
    }

    // endregion

    // region OnClickListener methods
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.signInButton) {
            String email = emailEditText.getText().toString().trim();
            // Both values are trimmed, so spaces at either end of the password are removed before
            // validation and before sending.
            String password = passwordEditText.getText().toString().trim();

            // On failure, validCredentials has already set a field error, and no request or
            // progress dialog starts.
            if (validCredentials(email, password)) {
                // The progress dialog is dismissed in loginFailed on either failure path.
                showProgressDialog();
                mCall = LoginService.load(this).authenticate(
                        email,
                        password,
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId(),
                        new ResponseHandler<User>() {

                            @Override
                            public void onSuccess(User user) {
                                // The User argument is not used. The code moves to the UI thread,
                                // clears mCall and starts the metadata request, which sets mCall
                                // again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCall = null;
                                        updateSessionForUser();
                                    }
                                });
                            }

                            @Override
                            public void onRequestFailure(Call call, Exception e) {
                                // A request failure shows this fixed text, while a response
                                // failure shows the raw response string as the toast.
                                loginFailed("Login FAILED! " +
                                        "Please check your credentials and try again.");
                            }

                            @Override
                            public void onResponseFailure(final String response, Exception e) {
                                loginFailed(response);
                            }

                        });
            }
        } else if (id == R.id.noProfileButton) {
            if (!startedFromSignIn) {
                // Returns result code 19 to the calling activity and closes this screen.
                setResult(19);
                finish();
            } else {
                // Started from sign-in: the sign-up view opens and this activity finishes either
                // way.
                showSignUpView();
                finish();
            }
        } else if (id == R.id.forgotPassword) {
            forgotPasswordClicked();
        }
    }

    private void updateSessionForUser() {
        UserSession userSession = UserSession.load(this);
        // Second step of login: sends the loaded UserSession, and mCall now tracks this request.
        mCall = LoginService.load(this).updateMetaDataForSession(
                userSession,
                new ResponseHandler<Boolean>() {

                    @Override
                    public void onSuccess(Boolean response) {
                        // The Boolean response is forwarded to authCompletedWithSuccess, and mCall
                        // is cleared afterwards.
                        authCompletedWithSuccess("Login successful", response);
                        mCall = null;
                    }

                    @Override
                    public void onRequestFailure(Call call, Exception e) {
                        loginFailed("Login FAILED! Please try again.");
                    }

                    @Override
                    public void onResponseFailure(String response, Exception e) {
                        loginFailed(response);
                    }
                });
    }

    /**
     * Every failure of both login steps ends here. On the UI thread it hides the progress dialog,
     * clears mCall and shows the message.
     */
    private void loginFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                mCall = null;
                showToastWithMessage(message);
            }
        });
    }

    // endregion

    // region Validation
    boolean validCredentials(String email, String password) {

        // Only requires a non-empty value containing '@', which is looser than isValidEmail:
        // "me@x" passes, while "me.example.com" fails and marks the field.
        if (KitUtils.isNullOrEmpty(email) || StringUtils.containsNone(email, "@")) {
            emailEditText.setError(getString(R.string.error_email_required));
            return false;
        } else {
            emailEditText.setError(null);
        }

        // Because email is checked first, an invalid email returns before this point and leaves
        // the password field's error state as it was. At least six characters are needed after
        // trimming: "abc12" fails and "abc123" passes.
        if (KitUtils.isNullOrEmpty(password) || password.length() < 6) {
            passwordEditText.setError(getString(R.string.error_password_required));
            return false;
        } else {
            passwordEditText.setError(null);
        }

        // Reached only when both checks pass, with both error markers cleared.
        return true;
    }

    // endregion

}
