package com.norrevex.genesisapp.sccrm.checkin.status;

import com.norrevex.genesisapp.GenesisAppApplication;

/**
 * What the app knows about check-in: whether the church has it switched on (the feature flag the
 * stream status checker reads, kept across starts) and whether self check-in is open right now
 * (live, kept up to date by {@link CheckinHandler}).
 */
public class CheckinState {

    private static final String CHECKIN_ENABLED_KEY = "checkin_enabled";

    private static CheckinState instance;

    /** The church's check-in feature flag; {@link #persistFlags()} stores it. */
    public boolean checkinEnabled;

    private boolean live;

    private CheckinState() {
        checkinEnabled = GenesisAppApplication.getInstance().prefs().getBoolean(CHECKIN_ENABLED_KEY, false);
    }

    public static synchronized CheckinState getInstance() {
        if (instance == null) {
            instance = new CheckinState();
        }
        return instance;
    }

    public boolean isCheckinEnabled() {
        return checkinEnabled;
    }

    public boolean isLive() {
        return live;
    }

    void setLive(boolean live) {
        this.live = live;
    }

    /** Stores the flags, so the next start of the app shows check-in as it was last known. */
    public void persistFlags() {
        GenesisAppApplication.getInstance().prefsEditor().putBoolean(CHECKIN_ENABLED_KEY, checkinEnabled).apply();
    }
}
