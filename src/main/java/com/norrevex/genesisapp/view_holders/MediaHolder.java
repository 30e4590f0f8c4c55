/*
 * RecyclerView holder that binds one of three item kinds: a live-stream row, a plain media row, or
 * a featured item that may host an inline YouTube player. It records the kind it last bound in
 * type. The stream binding drives the shared Stream player directly and shuts down the background
 * StreamingService while the stream plays in the list. A featured YouTube binding turns off
 * recycling for the holder and makes later bindFeatured calls return early until
 * unbindFeaturedYoutube clears the flag.
 */
package com.norrevex.genesisapp.view_holders;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.IMediaObject;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.sermons.MyMediaRecyclerViewAdapter;
import com.norrevex.genesisapp.sermons.YoutubeHelper;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.streaming.StreamingService;

import java.util.Arrays;
import java.util.Collections;

public class MediaHolder extends GenesisViewHolder {
    /**
     * Set by each bind method to the kind it last bound.
     */
    public MyMediaRecyclerViewAdapter.ViewType type;

    private CardView cardView = null;
    private View thumbnailView = null;
    private View playButton = null;
    /**
     * True after a featured YouTube item is bound; it makes bindFeatured return early until
     * unbindFeaturedYoutube resets it.
     */
    public boolean youtubeBound = false;

    private ViewGroup fullscreenContainer = null;
    private View youtubeFadeOverlay = null;
    private ProgressBar youtubeLoadingView = null;

    /**
     * isFeatured must match the inflated layout, because the featured views are looked up and used
     * without null checks. The view's context must also be an Activity for the fullscreen
     * container lookup.
     */
    public MediaHolder(View view, ThemeColors appearance, boolean isFeatured) {
        super(view, appearance);

        if(isFeatured) {
            cardView = view.findViewById(R.id.bannerCardView);
            thumbnailView = view.findViewById(R.id.bannerImageView);
            playButton = view.findViewById(R.id.playImageButton);
            youtubeFadeOverlay = view.findViewById(R.id.featuredSermonYoutubeLoadingFade);
            youtubeLoadingView = view.findViewById(R.id.featuredSermonYoutubeLoading);
            youtubeLoadingView.setIndeterminateTintList(ColorStateList.valueOf(view.getResources().getColor(R.color.backgroundColorForPlaceholderLight)));

            fullscreenContainer = ((Activity) view.getContext()).findViewById(R.id.main_content);

            mTypeTextView.setTextColor(appearance.getAccentColor());
            // The share view's tag picks its styling: tag "TextView" gets the action text color,
            // and any other tag is treated as an ImageButton and gets the theme's share drawable.
            if (mShareImageButton.getTag().equals("TextView")) {
                ((TextView) mShareImageButton).setTextColor(appearance.getActionColor());
            } else {
                ((ImageButton) mShareImageButton).setImageDrawable(Config.INSTANCE.getThemeDrawables().getShareButtonDrawable());
            }
        }
    }

    public void bindStream() {
        type = MyMediaRecyclerViewAdapter.ViewType.Stream;

        // In audio-only mode no player view is attached, so only sound plays.
        if (!Stream.INSTANCE.getAudioOnly()) {
            Stream.INSTANCE.setPlayerView(this.playerView);
        }

        Stream.INSTANCE.start();

        // Hides the built-in playback controls, leaving the mute buttons and the audio switch as
        // the controls.
        playerView.setUseController(false);

        // The mute and unmute buttons are shown one at a time to match Stream's current mute
        // state, and each click flips both.
        muteAudio.setVisibility(Stream.INSTANCE.getMute() ? View.GONE : View.VISIBLE);
        muteAudio.setOnClickListener(view -> {
            Stream.INSTANCE.setMute(true);
            this.muteAudio.setVisibility(View.GONE);
            this.unmuteAudio.setVisibility(View.VISIBLE);
        });

        unmuteAudio.setVisibility(Stream.INSTANCE.getMute() ? View.VISIBLE : View.GONE);
        unmuteAudio.setOnClickListener(view -> {
            // Unmuting is logged as a live-stream play event.
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.LIVE_STREAM, MbaTypes.EventNames.PLAY);
            Stream.INSTANCE.setMute(false);
            this.unmuteAudio.setVisibility(View.GONE);
            this.muteAudio.setVisibility(View.VISIBLE);
        });

        audioSwitch.setChecked(Stream.INSTANCE.getAudioOnly());
        // Turning audio-only off reattaches this holder's player view so video shows again;
        // turning it on only updates Stream.
        audioSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Stream.INSTANCE.setAudioOnly(isChecked);
            if (!isChecked) {
                Stream.INSTANCE.setPlayerView(playerView);
            }
        });

        // Stops the background service with false, so the stream keeps playing here, and dismisses
        // the stream bar.
        StreamingService.StopStreamService(mContainer.getContext(), false);
    }

    /**
     * Plain rows never use the featured placeholder: without an image, the image view is hidden.
     */
    public void bind(IMediaObject mediaObject, Context context) {
        type = MyMediaRecyclerViewAdapter.ViewType.Row;
        this.mTitleTextView.setText(mediaObject.getTitle());
        this.mDateTextView.setText(mediaObject.getSinceDateString());
        if (mediaObject.hasImage()) {
            setupCardWithImage(mediaObject.getImageUrl(), context, false);
        } else {
            setupCardWithoutImage(false);
        }
    }

    public void bindFeatured(IMediaObject video, String vidType, Context context, YoutubeHelper youtubeHelper) {
        // Once a YouTube player is set up, later calls return before touching any view until
        // unbindFeaturedYoutube resets the flag.
        if (youtubeBound) return;

        type = MyMediaRecyclerViewAdapter.ViewType.Featured;

        mTypeTextView.setText(vidType);
        mTitleTextView.setText(video.getTitle());
        mDateTextView.setText(video.getSinceDateString());
        if (video.hasImage()) {
            setupCardWithImage(video.getImageUrl(), context, true);
        } else {
            setupCardWithoutImage(true);
        }

        if (video.getVideoPlayerType() == KitUtils.VideoPlayerType.Youtube) {
            youtubeBound = true;
            // Marked non-recyclable so RecyclerView does not reuse this holder, with its YouTube
            // player state, for another position.
            setIsRecyclable(false);
            // Hands the helper the activity's main content as the fullscreen container, the card,
            // and several lists of this holder's views; one slot receives an empty list.
            youtubeHelper.initYoutube(
                    fullscreenContainer,
                    cardView,
                    Collections.singletonList(playButton),
                    Arrays.asList(
                        youtubeFadeOverlay,
                        youtubeLoadingView
                    ),
                    Arrays.asList(
                        thumbnailView,
                        youtubeFadeOverlay,
                        youtubeLoadingView,
                        playButton
                    ),
                    Collections.emptyList(),
                    Arrays.asList(
                        thumbnailView,
                        playButton
                    )
            );
        } else {
            // Featured items that are not YouTube videos remove any click listener from the
            // thumbnail.
            thumbnailView.setOnClickListener(null);
        }
    }

    public void unbindFeaturedYoutube() {
        // Only clears the flag, so the next bindFeatured call runs fully again.
        youtubeBound = false;
    }
}
