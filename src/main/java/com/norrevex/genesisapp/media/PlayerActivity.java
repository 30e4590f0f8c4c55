/*
 * Plays the single audio URL from the launching intent, using ExoPlayer with on-screen controls, a
 * playback notification and a media session. onCreate binds the views and calls handleIntent,
 * which turns the intent's MediaItem into an ExoPlayerAudioItem, and only then initPlayer, which
 * reads that item. The playback position is saved into the instance-state bundle and restored on
 * recreation. releasePlayer runs when the Activity is destroyed and when the notification is
 * cancelled, and the play button rebuilds everything if the player has been released.
 */
package com.norrevex.genesisapp.media;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.ImageUtils;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.MediaItem;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.utils.ViewUtils;
import com.squareup.picasso.Picasso;

public class PlayerActivity extends GenesisBaseActivity {
    public static final String SCREEN_NAME = "Audio Player";

    /**
     * Written in onSaveInstanceState and read back in onCreate to resume playback.
     */
    public final static String SEEK_POSITION_KEY = "seekPosition";
    ImageButton exo_play;

    ImageButton ministryoneClose;
    TextView ministryoneTitle;
    ImageView ministryoneAlbumArt;
    private PlayerView playerView;
    private ExoPlayer player;
    private PlayerNotificationManager playerNotificationManager;
    private MediaSessionCompat mediaSession;
    private MediaSessionConnector mediaSessionConnector;
    /**
     * Built by handleIntent; initPlayer, the notification adapter and the queue navigator all read
     * from it.
     */
    private ExoPlayerAudioItem mediaItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        trackScreenView(SCREEN_NAME);

        // Null on a fresh launch, so initPlayer skips seeking; if a bundle exists without the key,
        // getLong returns 0 and playback seeks to the start.
        final Long seekPosition = savedInstanceState != null ? savedInstanceState.getLong(SEEK_POSITION_KEY, 0) : null;

        playerView = findViewById(R.id.player_view);

        ministryoneTitle = findViewById(R.id.ministryone_title);
        ministryoneTitle.setTextColor(Config.INSTANCE.getThemeColors().getPrimaryTextColor());

        ministryoneAlbumArt = findViewById(R.id.ministryone_album_art);
        exo_play = findViewById(R.id.exo_play);
        exo_play.setOnClickListener(view -> exoPlayClicked());

        ministryoneClose = findViewById(R.id.ministryone_close);
        ministryoneClose.setOnClickListener(view -> ministryoneCloseClicked());

        handleIntent();
        // Runs after the title has been given the theme color, so the title ends up white.
        handleTheming();
        // Must follow handleIntent, because initPlayer builds the media source from mediaItem's
        // URI.
        initPlayer(seekPosition);
    }

    /**
     * Stores the item under "media_item", the key that handleIntent reads back with
     * getParcelableExtra.
     */
    public static Intent getStartIntent(Context context, MediaItem mediaItem) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("media_item", mediaItem);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The player is null after releasePlayer; no position is saved then, so a recreated
        // Activity starts from 0.
        if (player != null) {
            outState.putLong(SEEK_POSITION_KEY, player.getCurrentPosition());
        }
    }

    private void handleTheming() {
        ((TextView)findViewById(R.id.exo_duration)).setTextColor(ContextCompat.getColor(this, android.R.color.white));
        ((TextView)findViewById(R.id.exo_position)).setTextColor(ContextCompat.getColor(this, android.R.color.white));
        ((TextView)findViewById(R.id.ministryone_title)).setTextColor(ContextCompat.getColor(this, android.R.color.white));
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // The organization name becomes the notification's content text and the session
        // description.
        String description = Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName();
        Uri uri = null;
        Uri imageUri = null;
        String title = "";
        KitUtils.MediaContentType mediaType = null;

        // Without the extra, the URI stays null, the title stays "" and the content type stays
        // null.
        MediaItem intentItem = intent.getParcelableExtra("media_item");
        if(null != intentItem){
            imageUri = null != intentItem.getImageUrl() ? Uri.parse(intentItem.getImageUrl()) : null;
            uri = null != intentItem.getUrl() ? Uri.parse(intentItem.getUrl()) : null;
            title = null != intentItem.getTitle() ? intentItem.getTitle() : "";
            mediaType = intentItem.getContentType();
        }


        mediaItem = new ExoPlayerAudioItem();
        mediaItem.setBitmapResource(imageUri);
        mediaItem.setDescription(description);
        mediaItem.setMediaId("audio_1");
        mediaItem.setTitle(title);
        mediaItem.setUri(uri);
        mediaItem.setType(mediaType);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void exoPlayClicked() {

        // After releasePlayer the player is null, so a new player, notification manager and
        // session are built, with no seek.
        if (player == null || playerNotificationManager == null) {
            initPlayer(null);
        } else {
            player.setPlayWhenReady(true);
        }
    }

    private void ministryoneCloseClicked() {
        finish();
    }

    private void initPlayer(Long seekPosition) {
        // The player built next skips 10 s back and 30 s forward.
        Logging.log("initPlayer for Sermons");
        // Create Player.
        player = new ExoPlayer.Builder(GenesisAppApplication.getInstance())
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(30000)
                .build();

        // Sends the app name as the HTTP user agent and follows redirects that switch between http
        // and https.
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(this, getString(R.string.app_name))).setAllowCrossProtocolRedirects(true);
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(com.google.android.exoplayer2.MediaItem.fromUri(mediaItem.getUri()));

        player.prepare(mediaSource);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(2) // Music
                .build();
        // Extra parameter required to handle audio focus. The usage optional but is best practice
        player.setAudioAttributes(audioAttributes, true);
        ministryoneTitle.setText(mediaItem.getTitle());

        // Album art and title are only shown for Audio items, and only those load their art
        // through Picasso.
        boolean showImage = mediaItem.getType() == KitUtils.MediaContentType.Audio;
        ViewUtils.INSTANCE.setVisibility(showImage, ministryoneAlbumArt, ministryoneTitle);
        if (showImage) {
            // Picasso loads the image asynchronously, so getNotificationBitmap may find no
            // drawable yet and use the fallback.
            Picasso.with(this).load(mediaItem.getBitmapResource()).into(ministryoneAlbumArt);
        }
        playerView.setPlayer(player);

        // A timeout of 0 keeps the controls on screen, and with the next call a touch does not
        // hide them.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setControllerHideOnTouch(false);
        //This plays as soon as the player view is loaded
        player.setPlayWhenReady(true);

        // Restores the position saved by onSaveInstanceState.
        if (seekPosition != null) {
            player.seekTo(seekPosition);
        }

        // Posts notification id 1 on channel "playback_channel", named by the
        // playback_channel_name string.
        playerNotificationManager = new PlayerNotificationManager.Builder(this, 1, "playback_channel")
                .setChannelNameResourceId(R.string.playback_channel_name)
                .setMediaDescriptionAdapter(new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public String getCurrentContentTitle(Player player) {
                        return mediaItem.getTitle();
                    }

                    @Nullable
                    @Override
                    public String getCurrentContentText(Player player) {
                        return mediaItem.getDescription();
                    }

                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {

                        // Returns a bitmap right away from the album-art view or the fallback
                        // image.
                        return getNotificationBitmap();
                    }

                    @Nullable
                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        // Returning null means tapping the notification opens nothing.
                        return null;
                    }
                })
                .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                    @Override
                    public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                        // Releasing here leaves the Activity open; the play button then rebuilds
                        // the player through exoPlayClicked.
                        releasePlayer();
                    }
                })
                .build();

        // With one item, the stop, previous and next buttons are hidden.
        setNotificationControlVisibility();

        playerNotificationManager.setPlayer(player);

        mediaSession = new MediaSessionCompat(this, "audio_session");
        mediaSession.setActive(true);

        // Links the notification to the session so that system media controls reach the same
        // player.
        playerNotificationManager.setMediaSessionToken(mediaSession.getSessionToken());
        mediaSessionConnector = new MediaSessionConnector(mediaSession);
        // Every window index reports the same description, taken from the one mediaItem.
        mediaSessionConnector.setQueueNavigator(new TimelineQueueNavigator(mediaSession) {
            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                return ExoPlayerAudioItem.getMediaDescription(mediaItem);
            }
        });
        mediaSessionConnector.setPlayer(player);
    }

    @Nullable
    private Bitmap getNotificationBitmap() {
        Bitmap bitmap;
        // If the view holds a drawable, its bitmap is reused; with none, a 240x240 sample of
        // code_background is decoded.
        ministryoneAlbumArt.invalidate();
        BitmapDrawable bitMapDrawable = (BitmapDrawable) ministryoneAlbumArt.getDrawable();
        if (null != bitMapDrawable) {
            bitmap = bitMapDrawable.getBitmap();
        } else
            bitmap = ImageUtils.INSTANCE.decodeSampledBitmapFromResource(getResources(), R.drawable.code_background, 240, 240);
        return bitmap;
    }

    private void setNotificationControlVisibility() {
        playerNotificationManager.setUseStopAction(false);
        playerNotificationManager.setUsePreviousAction(false);
        playerNotificationManager.setUseNextAction(false);
    }

    /**
     * Releases the session, detaches the connector and notification manager, then releases the
     * player and clears the field, so onSaveInstanceState skips saving and the play button
     * rebuilds it.
     */
    private void releasePlayer() {
        mediaSession.release();
        mediaSessionConnector.setPlayer(null);
        playerNotificationManager.setPlayer(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
