package com.norrevex.genesisapp.sccrm.checkin.status;

import android.os.Handler;
import android.os.Looper;

import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Events;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import mb.android.kits.sccrm.checkin.net.CallState;
import mb.android.kits.sccrm.checkin.net.CheckInActiveStateProvider;
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl;

/**
 * While started, asks the CRM every minute whether self check-in is open, keeps the answer in
 * {@link CheckinState} and posts {@link Events.CheckinStatusUpdate} when it changes.
 */
public class CheckinHandler {

    private static final long POLL_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);

    private static CheckinHandler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::checkStatus;
    private boolean running;

    private CheckinHandler() {
    }

    public static synchronized CheckinHandler getInstance() {
        if (instance == null) {
            instance = new CheckinHandler();
        }
        return instance;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(poll);
        }
    }

    /** Drops the pending poll; answers still on their way are ignored. */
    public void stop() {
        running = false;
        handler.removeCallbacks(poll);
    }

    private void checkStatus() {
        // The next poll is planned now, so a request that never answers doesn't end the polling.
        handler.postDelayed(poll, POLL_INTERVAL_MILLIS);
        new CheckInActiveStateProvider(ConnectivityCheckerImpl.getInstance()).requestData(state -> {
            if (running && state instanceof CallState.Success) {
                updateLive(Boolean.TRUE.equals(((CallState.Success<?>) state).getData()));
            } else if (state instanceof CallState.Error) {
                Logging.i("Check-in status: " + ((CallState.Error<?>) state).getError());
            }
            return Unit.INSTANCE;
        });
    }

    private void updateLive(boolean live) {
        CheckinState state = CheckinState.getInstance();
        if (state.isLive() != live) {
            state.setLive(live);
            EventBus.getDefault().post(new Events.CheckinStatusUpdate());
        }
    }
}
