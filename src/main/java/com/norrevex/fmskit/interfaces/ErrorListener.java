/*
 * Callback that is handed a failure as an Exception.
 */
package com.norrevex.fmskit.interfaces;

public interface ErrorListener {
    void onError(Exception e);
}
