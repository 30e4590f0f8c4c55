/*
 * Base RecyclerView holder for media list items. The constructor looks up every view a media
 * layout may contain and applies the theme colors, and the card setup methods show either a remote
 * image or a placeholder. Several views are absent from some layouts, so their fields can be null
 * and subclasses use only the ones their layout has. The featured flag set by a card setup method
 * is read later by the Picasso target when the bitmap arrives, and it decides how portrait images
 * are scaled.
 */
package com.norrevex.genesisapp.view_holders;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ThemeColors;
import com.norrevex.genesisapp.streaming.Stream;
import com.norrevex.genesisapp.utils.DisplayUtilsKt;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class GenesisViewHolder extends RecyclerView.ViewHolder {

    protected final TextView mTitleTextView;
    protected final TextView mDateTextView;
    protected final ImageView mImageView;
    protected final TextView mTypeTextView;
    /**
     * Written by the setup methods and read asynchronously by picassoTarget, so it holds the value
     * from the most recent setup call.
     */
    private boolean featuredSermon = false;
    public final View mContainer;
    public View mShareImageButton;
    public ImageButton mPlayFAB;
    public ImageButton mPauseFAB;
    public PlayerView playerView;
    public SwitchCompat audioSwitch;
    public TextView switchTextView;
    public ImageButton unmuteAudio;
    public ImageButton muteAudio;

    public TextView liveTextView;

    public GenesisViewHolder(View view, ThemeColors appearance) {
        super(view);
        mContainer = view;
        mContainer.setBackgroundColor(appearance.getBackgroundColor());

        // The title and date views are null-checked because not every layout using this holder has
        // them.
        mTitleTextView = (TextView) view.findViewById(R.id.titleTextView);
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(appearance.getPrimaryTextColor());
        }

        mDateTextView = (TextView) view.findViewById(R.id.dateTextView);
        if (mDateTextView != null) {
            mDateTextView.setTextColor(appearance.getSecondaryTextColor());
        }
        mImageView = (ImageView) view.findViewById(R.id.bannerImageView);
        mTypeTextView = (TextView) view.findViewById(R.id.itemTypeTextView);
        mShareImageButton = view.findViewById(R.id.shareItemImageButton);
        mPlayFAB = (ImageButton) view.findViewById(R.id.playImageButton);
        mPauseFAB = (ImageButton) view.findViewById(R.id.pauseImageButton);
        playerView =  view.findViewById(R.id.player);
        audioSwitch =  view.findViewById(R.id.audio_switch);
        switchTextView =  view.findViewById(R.id.switch_text);
        unmuteAudio = view.findViewById(R.id.mute_icon);
        muteAudio = view.findViewById(R.id.volume_icon);

        // The label is looked up only when the switch exists and is assumed to be in the same
        // layout.
        if (audioSwitch != null) {
            // Starts in the shared Stream's current audio-only state.
            audioSwitch.setChecked(Stream.INSTANCE.getAudioOnly());
            audioSwitch.setTrackDrawable(Config.INSTANCE.getThemeDrawables().getSwitchDrawable());
            audioSwitch.setThumbDrawable(ContextCompat.getDrawable(audioSwitch.getContext(), R.drawable.switch_thumb));

            TextView swLabel = view.findViewById(R.id.audio_switch_label);
            swLabel.setTextColor(appearance.getPrimaryTextColor());
        }
    }

    protected void setupCardWithImage(String url, Context context, boolean isFeaturedSermon) {
        this.featuredSermon = isFeaturedSermon;

        //load an image
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clears the previous drawable first, so a recycled holder does not show the old item's
        // image while the new one loads.
        mImageView.setImageDrawable(null);

        // Loads into the picassoTarget field, which lives as long as the holder, rather than into
        // the ImageView directly, so the bitmap can be resized first.
        Picasso.with(context).load(url).into(picassoTarget);
    }

    protected void setupCardWithoutImage(boolean isFeaturedSermon) {
        this.featuredSermon = isFeaturedSermon;

        //show a placeholder for featured items, otherwise hide image container
        if (isFeaturedSermon) {
            this.mImageView.setVisibility(View.VISIBLE);
            this.mImageView.setImageResource(R.drawable.placeholder);
            this.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            this.mImageView.setVisibility(View.GONE);
        }
    }

    /**
     * On failure or while loading, nothing changes, so the view stays empty as setupCardWithImage
     * left it.
     */
    private final Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Portrait bitmaps are forced into a square. Featured cards use the screen width for
            // each side, so a 1080 px wide screen gives 1080×1080; other cards use
            // DisplayUtilsKt.toPx(112). Square and landscape bitmaps are shown as they arrive.
            if (bitmap.getHeight() > bitmap.getWidth()) {
                int sizeInPx = (GenesisViewHolder.this.featuredSermon) ? Resources.getSystem().getDisplayMetrics().widthPixels : DisplayUtilsKt.toPx(112);
                GenesisViewHolder.this.mImageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, sizeInPx, sizeInPx, true));
            } else {
                GenesisViewHolder.this.mImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // intentionally blank
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
             // intentionally blank
        }
    };
}
