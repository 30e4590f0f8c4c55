package com.norrevex.fmskit.interfaces;

/** Listener a form builder can be given for its fund fields (no calls are made to it yet). */
public interface OnRetrieveFundNames {
}
