package com.norrevex.genesisapp.interfaces;

/**
 * What a fragment asks of its host activity: sign-in, the progress dialog, toasts, sharing and the
 * keyboard.
 */
public interface IFragmentInteractionListener {
    void showSignInView(boolean comesFromCheckIn, boolean comesFromForm);

    void showProgressDialog();

    void dismissProgressDialog();

    void showToastWithMessage(int resourceId);

    void showToastWithMessage(int resourceId, int duration);

    void showToastWithMessage(String message);

    void showToastWithMessage(String message, int duration);

    void shareMessage(String message);

    void hideSoftKeyboard();
}
