/*
 * Runs the live stream as a foreground service and shows an in-app bar with pause and close
 * controls. StartStreamService arms a one-second delay, and further calls during that second are
 * ignored. When the delay ends, debounce starts the service once and shows the bar, unless the
 * service is already running or StopStreamService has cleared the request in the meantime. Static
 * flags shared by these calls track the pending delay, the running service and the pending
 * request. onCreate posts the ongoing notification, enters the foreground and starts the shared
 * Stream player.
 */
package com.norrevex.genesisapp.streaming;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.widgets.snackbar.Duration;
import com.norrevex.genesisapp.widgets.snackbar.Snackbar;

import java.util.concurrent.TimeUnit;

import mb.android.kits.kmm.shared.config.model.MenuStyle;

public class StreamingService extends Service implements AudioManager.OnAudioFocusChangeListener {
    public static final int STREAMING_NOTIFICATION_ID = 1001;
    private static final String CHANNEL_NAME = "Live_Stream";
    private static final String CHANNEL_DESCRIPTION = "Playing Live Stream";
    /**
     * The channel id is the notification id as text, "1001".
     */
    private static final String CHANNEL_ID =  String.valueOf(STREAMING_NOTIFICATION_ID);
    private static final String TAG = StreamingService.class.getName();

    /**
     * True from a StartStreamService call until its delayed debounce runs; while it is set,
     * further start calls are dropped.
     */
    private static boolean waiting = false;
    /**
     * Set when debounce starts the service and cleared by StopStreamService; while true, debounce
     * will not start a second copy.
     */
    private static boolean serviceIsRunning = false;
    /**
     * Marks a start request that is still wanted; StopStreamService clears it, so a debounce that
     * is already queued does nothing.
     */
    private static boolean shouldStartRunning = false;
    public static boolean showingProfile = false;
    private AudioManager audioManager;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. Example: calls at 0 ms and 400 ms produce a single
     * debounce at about 1000 ms, which uses the first call's context.
     */
    public static void StartStreamService(final Context context) {
        if (!waiting) {
            shouldStartRunning = true;
            waiting = true;
            new Handler().postDelayed(() -> {
                debounce(context);
            }, TimeUnit.SECONDS.toMillis(1));
        }
    }

    /**
     * Runs on the Handler one second after StartStreamService. It clears waiting first, so a later
     * call can arm a new delay even when this one returns early.
     */
    private static void debounce(Context context) {
        waiting = false;

        if (serviceIsRunning || !shouldStartRunning) {
            return;
        }

        serviceIsRunning = true;
        waiting = false;

        Intent intent = getIntent(context);
        // From Android 8.0 a start must go through startForegroundService, which obliges onCreate
        // to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }

        shouldStartRunning = false;

        // Throws ClassCastException if the context passed to StartStreamService is not an Activity.
        showSnackbar((Activity)context);
    }   

    /**
     * When the service is not running, this only clears the pending request and dismisses the bar.
     * Passing shouldStopStream as false leaves the shared Stream playing after the service ends,
     * as MediaHolder.bindStream does.
     */
    public static void StopStreamService(Context context, boolean shouldStopStream) {
        if (serviceIsRunning) {
            Log.d(TAG, "Stopping Streaming Service");
            if (shouldStopStream) {
                Stream.INSTANCE.stop();
            }
            context.stopService(getIntent(context));
            serviceIsRunning = false;
        }

        // Cleared even when the service is not running, so a start already queued by
        // StartStreamService is cancelled.
        shouldStartRunning = false;

        Snackbar.dismiss();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    private static Intent getIntent(Context context) {
        return new Intent(context, StreamingService.class);
    }

    public static void showSnackbar(Activity mainActivity) {

        ThemeColors appearance = Config.INSTANCE.getThemeColors();

        LayoutInflater inflater = mainActivity.getLayoutInflater();
        ViewGroup root = mainActivity.findViewById(R.id.parent);
        // root only supplies layout params; the bar is not attached, so the lookups below search
        // only the inflated bar.
        View view = inflater.inflate(R.layout.stream_bottom_bar, root, false);

        view.findViewById(R.id.parent).setBackgroundColor(appearance.getBackgroundColor());
        ((TextView) view.findViewById(R.id.description)).setTextColor(appearance.getTextColor());
        ((TextView) view.findViewById(R.id.description)).setText(null);

        boolean isLightMode = Config.INSTANCE.getThemeColors().isLightTheme();

        Drawable pauseIcon = ContextCompat.getDrawable(view.getContext(), (isLightMode) ? R.drawable.ic_pause_black_24dp : R.drawable.ic_pause_white_24dp);
        Drawable playIcon  = ContextCompat.getDrawable(view.getContext(), (isLightMode) ? R.drawable.ic_play_arrow_black_24dp : R.drawable.ic_play_arrow_white_24dp);
        Drawable closeIcon  = ContextCompat.getDrawable(view.getContext(), (isLightMode) ? R.drawable.ic_close : R.drawable.close_icon);

        // The light theme keeps the icons set in the layout; only the dark theme swaps in the
        // white pause and close icons.
        if (!isLightMode) {
            ((ImageButton) view.findViewById(R.id.pause)).setImageDrawable(pauseIcon);
            ((ImageButton) view.findViewById(R.id.close_button)).setImageDrawable(closeIcon);
        }

        ImageButton thisButton = view.findViewById(R.id.pause);

        // Toggles playback from Stream's paused state and swaps the icon to the action the next
        // tap will take; for example, pausing shows the play icon.
        thisButton.setOnClickListener(button -> {
            if (Stream.INSTANCE.getPaused()) {
                Stream.INSTANCE.resume();
                thisButton.setImageDrawable(pauseIcon);
            } else {
                Stream.INSTANCE.pause();
                thisButton.setImageDrawable(playIcon);
            }
        });

        // Dismisses the bar, then stops both the service and the stream. A failure while stopping
        // is only logged, so the click handler does not throw.
        view.findViewById(R.id.close_button).setOnClickListener(button -> {
            Snackbar.dismiss();

            try {
                StopStreamService(mainActivity, true);
            } catch (Exception i) {
                Log.e(TAG, i.getMessage(), i);
            }
        });

        try {
            // With a bottom menu style, the tab navigation view is passed to Snackbar.with; other
            // styles pass null.
            if (Config.INSTANCE.getThemeColors().getSettings().getMenuStyle().getStyle() == MenuStyle.Bottom) {
                Snackbar.with(mainActivity, mainActivity.findViewById(R.id.tabbedNavigationParent));
            } else {
                Snackbar.with(mainActivity, null);
            }
            Snackbar.contentView(view, 64);
            // INFINITE keeps the bar up until Snackbar.dismiss runs, which both the close button
            // and StopStreamService call.
            Snackbar.duration(Duration.INFINITE);
            Snackbar.show();
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    /**
     * Builds the channel at default importance, then lowers it to low before registering it.
     * NotificationChannel exists only from Android 8.0, which is why onCreate checks the version
     * before calling this.
     */
    private void createChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

        notificationChannel.setDescription(CHANNEL_DESCRIPTION);
        notificationChannel.setShowBadge(false);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        // Posts to channel "868", which is registered below on Android 8.0 and later before the
        // notification is shown.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "868")
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.stream_notification))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(createOnDismissedIntent(getApplicationContext(), STREAMING_NOTIFICATION_ID))
                        .setChannelId("868");

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel("868", "Live_Stream_Service", NotificationManager.IMPORTANCE_LOW));
        }

        // notify and startForeground use the same id, so both refer to one notification;
        // startForeground meets the startForegroundService requirement.
        notificationManager.notify(STREAMING_NOTIFICATION_ID, notificationBuilder.build());
        startForeground(STREAMING_NOTIFICATION_ID, notificationBuilder.build());

        // Calls start only when the shared player has not started yet, so creating the service
        // does not start it a second time.
        if (!Stream.INSTANCE.getStarted()) {
            Stream.INSTANCE.start();
        }
    }

    /**
     * Tapping the notification sends a broadcast to StreamNotificationReceiver carrying the
     * notification id. The same id is the request code, so intents for one id share a single
     * PendingIntent.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId) {
        Intent intent = new Intent(context, StreamNotificationReceiver.class);
        intent.putExtra(Constants.STREAMING_PLAYING_SWIPE_NOTIFICAITON, notificationId);

        int flag = 0;
        // FLAG_IMMUTABLE exists from API 23; earlier versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent
                .getBroadcast(context.getApplicationContext(),
                        notificationId, intent, flag);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it; only StartStreamService starts
        // it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Regaining focus unmutes the stream and calls start; a full or a transient loss stops it.
        switch (i) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Stream.INSTANCE.setMute(false);
                Stream.INSTANCE.start();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Stream.INSTANCE.stop();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Stream.INSTANCE.stop();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Stream.INSTANCE.setMute(false);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private boolean requestAudioFocus() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int result = 0;

        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } else {
                result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @SuppressWarnings("deprecation")
    private boolean removeAudioFocus() {
        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            result = audioManager.abandonAudioFocus(this);
        } else {
            result = audioManager.abandonAudioFocus(this);
        }

        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result;
    }
}
