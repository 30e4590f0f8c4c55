package com.norrevex.genesisapp.streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.norrevex.genesisapp.helpers.Constants;

/**
 * Receives the tap on the live-stream notification (StreamingService): the stream stops, the
 * service ends and its notification goes.
 */
public class StreamNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra(Constants.STREAMING_PLAYING_SWIPE_NOTIFICAITON, StreamingService.STREAMING_NOTIFICATION_ID);
        StreamingService.StopStreamService(context, true);
        NotificationManagerCompat.from(context).cancel(notificationId);
    }
}
