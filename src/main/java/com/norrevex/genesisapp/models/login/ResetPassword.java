package com.norrevex.genesisapp.models.login;

/**
 * Outcome of a password reset; error holds the text to show when it failed.
 */
public class ResetPassword {
    public boolean success;
    public String error;
}
