/*
 * Answers the host queries that the kit's fragments make: user token, user id and saved payment
 * methods. Each is read from FmsUserSession.get() at the moment of the call, and a missing session
 * gives null or an empty list instead of an error. The class also shares text, hides the keyboard
 * and shows toasts. onCreate stores the form id extra in formId for subclasses; it is null when
 * the intent carries none, and subclasses must call super.onCreate before reading it.
 */
package com.norrevex.fmskit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norrevex.fmskit.interfaces.IUserDetailsProvider;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;
import com.norrevex.fmskit.models.FmsUserSession;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the kit's own screens: reads the form id the screen was started with and answers the
 * kit's fragments from the forms user session (FmsUserSession).
 */
public class BaseFormActivity extends AppCompatActivity implements IUserDetailsProvider, OnFragmentInteractionListener {
    protected String formId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formId = getIntent().getStringExtra(Constants.argFormId);
    }

    @Override
    public String getUserToken() {
        FmsUserSession session = FmsUserSession.get();
        // Without a session the token is null rather than an exception.
        return session == null ? null : session.getToken();
    }

    @Override
    public String getUserId_2() {
        FmsUserSession session = FmsUserSession.get();
        // The numeric id goes out as a decimal string, for example 42 becomes "42".
        return session == null ? null : Integer.toString(session.getUserId());
    }

    @Override
    public List<PaymentMethod> getSavedPaymentDetails() {
        FmsUserSession session = FmsUserSession.get();
        // A new empty list stands in when there is no session, so callers can test isEmpty without
        // a null check.
        return session == null ? new ArrayList<>() : session.getPaymentMethods();
    }

    /** The kit's screens have no menu of their own to return to. */
    @Override
    public void goBackToMenu(boolean backToMenu) {
    }

    @Override
    public void shareMessage(String message) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        // The chooser lets the user pick the app that receives the plain text; a null title leaves
        // the system's default heading.
        startActivity(Intent.createChooser(sendIntent, null));
    }

    @Override
    public void hideSoftKeyboard() {
        View focused = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard for, so nothing
        // happens.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    @Override
    public void showToastWithMessage(int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same short toast as the resource version, for text that has already been built.
     */
    public void showToastWithMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
