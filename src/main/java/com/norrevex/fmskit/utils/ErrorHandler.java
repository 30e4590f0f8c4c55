package com.norrevex.fmskit.utils;

import com.norrevex.fmskit.interfaces.ErrorListener;

/** Passes the kit's caught errors to the app (the current activity registers itself). */
public final class ErrorHandler {
    private static final ErrorHandler INSTANCE = new ErrorHandler();
    private ErrorListener listener;

    private ErrorHandler() {
    }

    public static ErrorHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void handle(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
