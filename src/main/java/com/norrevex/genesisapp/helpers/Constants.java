package com.norrevex.genesisapp.helpers;

/**
 * Intent extra keys and preference names shared by the app's screens.
 */
public final class Constants {
    private Constants() {
    }

    // Intent extras
    public static final String argIsSignUpView = "argIsSignUpView";
    public static final String argMediaItemURL = "argMediaItemURL";
    public static final String argMediaType = "argMediaType";
    public static final String argPaymentMethod = "argPaymentMethod";
    public static final String argPaymentMethodType = "argPaymentMethodType";
    public static final String argTappedItem = "argTappedItem";
    public static final String argTitle = "argTitle";
    public static final String override = "override";
    public static final String titleParam = "titleParam";
    public static final String urlParam = "urlParam";
    public static final String youtubeUrlComponentParam = "youtubeUrlComponentParam";
    public static final String STREAMING_PLAYING_SWIPE_NOTIFICAITON = "STREAMING_PLAYING_SWIPE_NOTIFICAITON";

    // Preferences of a logged-in user: the file name takes the user's pid
    public static final String loggedInUserPrefsId = "com.norrevex.genesisapp.user.%d";
    public static final String sessionTokenExpirationTimeParam = "sessionTokenExpirationTime";
}
