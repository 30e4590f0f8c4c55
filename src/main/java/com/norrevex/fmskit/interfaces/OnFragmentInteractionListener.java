/*
 * Lets a fragment ask its host to share text, hide the keyboard or show a toast.
 */
package com.norrevex.fmskit.interfaces;

public interface OnFragmentInteractionListener {
    void shareMessage(String message);

    void hideSoftKeyboard();

    void showToastWithMessage(int resourceId);
}
