package com.norrevex.fmskit.interfaces;

/** A listener the app hands the kit for sign-in; the kit only passes it on. */
public interface KitSignInListener {
}
