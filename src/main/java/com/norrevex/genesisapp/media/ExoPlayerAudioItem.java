/*
 * A mutable holder for one playable item: callers fill it through the setters, then
 * getMediaDescription copies the fields into the immutable MediaDescriptionCompat the media
 * session uses.
 */
package com.norrevex.genesisapp.media;

import android.net.Uri;
import android.support.v4.media.MediaDescriptionCompat;

import com.norrevex.genesisapp.helpers.KitUtils;

/**
 * What PlayerActivity plays: the media's address, its title and description, its artwork and its
 * kind; the media session and the notification describe it from here.
 */
public class ExoPlayerAudioItem {
    private Uri bitmapResource;
    private String description;
    private String mediaId;
    private String title;
    private Uri uri;
    /**
     * This value is kept only on this object; getMediaDescription does not pass it on.
     */
    private KitUtils.MediaContentType type;

    public Uri getBitmapResource() { return bitmapResource; }
    public void setBitmapResource(Uri bitmapResource) { this.bitmapResource = bitmapResource; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getMediaId() { return mediaId; }
    public void setMediaId(String mediaId) { this.mediaId = mediaId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public KitUtils.MediaContentType getType() { return type; }
    public void setType(KitUtils.MediaContentType type) { this.type = type; }

    /**
     * bitmapResource becomes the icon URI and uri becomes the media URI, and a field left unset
     * goes to the builder as null. A null item throws NullPointerException.
     */
    public static MediaDescriptionCompat getMediaDescription(ExoPlayerAudioItem item) {
        return new MediaDescriptionCompat.Builder()
                .setMediaId(item.getMediaId())
                .setTitle(item.getTitle())
                .setDescription(item.getDescription())
                .setIconUri(item.getBitmapResource())
                .setMediaUri(item.getUri())
                .build();
    }
}
