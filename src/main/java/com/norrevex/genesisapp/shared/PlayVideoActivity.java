/*
 * Plays a video from a URL passed in the launching intent, using a VideoView with standard media
 * controls. onCreate picks a toolbar title, reads the URL, title and media type from the extras,
 * then either closes at once or starts playback through playVideo.
 */
package com.norrevex.genesisapp.shared;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;

public class PlayVideoActivity extends GenesisBaseActivity {

    private String title;
    private Integer mediaType = 0;
    private String mMediaURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // The title defaults to the current menu item's title, or "Video" when no menu item
        // matches.
        Menu.MenuItem menuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(Config.INSTANCE.getProjectConfig(), ConfigKt.getCurrentMenuId());
        if (menuItem != null) {
            title = menuItem.getTitle();
        } else title = "Video";

        if (getIntent().getExtras() != null) {
            mMediaURL = getIntent().getStringExtra(Constants.argMediaItemURL);
            // Whenever the intent has any extras, this replaces the default title, and becomes
            // null if the title extra is absent.
            title = getIntent().getStringExtra(Constants.argTitle);
            mediaType = getIntent().getIntExtra(Constants.argMediaType, 0);
        }

        // With no extras, mMediaURL stays null, so the activity finishes before any toolbar or
        // player is set up.
        if (KitUtils.isNullOrEmpty(mMediaURL)) {
            finish();
        } else {
            setupToolbarWithTitle(title, true);
            playVideo();
        }
    }


    private void playVideo() {

        VideoView myVideoView = findViewById(R.id.videoViewItem);
        MediaController mediaController = new MediaController(this);
        // Anchoring the controller to the VideoView places its play, pause and seek controls over
        // the video.
        mediaController.setAnchorView(myVideoView);
        Uri uri = Uri.parse(mMediaURL);

        myVideoView.setMediaController(mediaController);
        myVideoView.setVideoURI(uri);
        myVideoView.requestFocus();
        // Playback starts right away, with no wait for the user to press play.
        myVideoView.start();

    }

}
