/*
 * Completes a sign-in in two chained network calls that share the activity's request queue.
 * authCompletedWithSuccess sends loginWithGiving with the configured client id; a true result
 * starts authETCompletedWithSuccess, which requests the ET auth token for the same client. Only
 * when that second call also returns true does the activity dismiss the progress dialog, show a
 * toast, return RESULT_OK and finish. A false result, a response failure or a request failure at
 * either stage ends in showAuthFailure, and every UI change is posted through runOnUiThread
 * because the callbacks can arrive off the main thread.
 */
package com.norrevex.genesisapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norrevex.genesisapp.demo.activities.ExitActivity;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.shared.NonTemplateBaseActivity;

import okhttp3.Call;

public class AuthBaseActivity extends NonTemplateBaseActivity {

    /**
     * msg is not passed on; the second stage always receives "Login successful", so that is the
     * toast text on success.
     */
    protected void authCompletedWithSuccess(final String msg, final Boolean done) {
        final ResponseHandler<Boolean> responseHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            authETCompletedWithSuccess("Login successful", done);
                        }
                    });
                } else {
                    showAuthFailure();
                }
            }

            @Override
            public void onResponseFailure(String responseBody, Exception e) {
                showAuthFailure();
            }

            @Override
            public void onRequestFailure(Call call, Exception e) {
                showAuthFailure();
            }
        };
        LoginService
                .load(this)
                .loginWithGiving(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(),
                        responseHandler,
                        this.mRequestQueue);
    }

    protected void authETCompletedWithSuccess(final String msg, final Boolean done) {
        final ResponseHandler<Boolean> responseHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showToastWithMessage(msg);
                            // Returns the intent that launched this activity as the result data,
                            // so the caller sees RESULT_OK for the completed sign-in before finish
                            // closes it.
                            setResult(Activity.RESULT_OK, getIntent());
                            finish();
                        }
                    });
                } else {
                    showAuthFailure();
                }
            }

            @Override
            public void onResponseFailure(String responseBody, Exception e) {
                showAuthFailure();
            }

            @Override
            public void onRequestFailure(Call call, Exception e) {
                showAuthFailure();
            }
        };
        LoginService
                .load(this)
                .getETAuthTokenForGivingUser(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(),
                        responseHandler,
                        this.mRequestQueue);
    }

    /**
     * The returned listener defers to menuLongClick, which returns true here and so consumes the
     * long press; subclasses can override it.
     */
    public View.OnLongClickListener signInActivityOnLongClick(final View v) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return menuLongClick();
            }
        };
    }

    /**
     * Posts to the UI thread itself, so it may be called from any network callback; it dismisses
     * the dialog that the success path would otherwise close.
     */
    private void showAuthFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                showToastWithMessage("Oops! Authentication failed, " +
                        "please check your internet connection and try again.");
            }
        });
    }

    private void exitDialog() {
        Intent intent = new Intent(AuthBaseActivity.this, ExitActivity.class);
        startActivity(intent);
    }

    public boolean menuLongClick() {
        return true;
    }
}
