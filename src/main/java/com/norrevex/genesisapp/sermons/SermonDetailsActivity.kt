/*
 * Shows the sermon passed in the start intent, colours each view with the theme and hides the
 * image when the item has none. The companion's play picks the target from the item's content type
 * and, for HTML content, from its video player type; this screen's play button and the featured
 * row of the sermons list both call it. Share sends a plain-text intent built from the title and
 * share URL.
 */
package com.norrevex.genesisapp.sermons

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.media.PlayerActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.UrlUtils
import com.squareup.picasso.Picasso

/**
 * One sermon (Constants.argTappedItem): its image, title, speaker, date and description, with
 * play and share.
 */
class SermonDetailsActivity : GenesisBaseActivity() {

    companion object {
        /**
         * Plays a sermon in the player its kind needs: audio and video in PlayerActivity, web
         * media on Vimeo in a web view, on YouTube in the YouTube player.
         */
        fun play(activity: Activity, item: MediaItem) {
            // A null URL becomes "", so the Vimeo extra and youtubeId get an empty string, never
            // null.
            val url = item.url.orEmpty()
            // Only HTML items look at the player type; every other content type goes to
            // PlayerActivity.
            val intent = when (item.contentType) {
                // Used as an expression without else, this when must cover every VideoPlayerType,
                // so a new one needs its own branch here.
                KitUtils.MediaContentType.HTML -> when (item.videoPlayerType) {
                    KitUtils.VideoPlayerType.Vimeo ->
                        Intent(activity, WebViewVideoActivity::class.java).putExtra(Constants.argMediaItemURL, url)
                    // YoutubePlayerActivity gets the video id, not the URL, and finishes at once
                    // when the id is blank.
                    KitUtils.VideoPlayerType.Youtube ->
                        Intent(activity, YoutubePlayerActivity::class.java).putExtra(Constants.youtubeUrlComponentParam, UrlUtils.youtubeId(url))
                    KitUtils.VideoPlayerType.InApp -> PlayerActivity.getStartIntent(activity, item)
                }
                else -> PlayerActivity.getStartIntent(activity, item)
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sermon_details)

        // Without the item there is nothing to show, so the screen closes before any view is set
        // up.
        val item: MediaItem? = intent.getParcelableExtra(Constants.argTappedItem)
        if (item == null) {
            finish()
            return
        }
        setupToolbarWithTitle(item.title.orEmpty(), true)

        val colors = Config.themeColors
        findViewById<View>(R.id.sermonDetailsRoot).setBackgroundColor(colors.backgroundColor)
        findViewById<TextView>(R.id.sermonDetailsTitle).apply {
            text = item.title
            setTextColor(colors.primaryTextColor)
        }
        findViewById<TextView>(R.id.sermonDetailsSpeaker).apply {
            text = item.speaker
            setTextColor(colors.secondaryTextColor)
        }
        findViewById<TextView>(R.id.sermonDetailsDate).apply {
            text = item.sinceDateString
            setTextColor(colors.secondaryTextColor)
        }
        findViewById<TextView>(R.id.sermonDetailsDescription).apply {
            text = item.description
            setTextColor(colors.primaryTextColor)
        }
        val image = findViewById<ImageView>(R.id.sermonDetailsImage)
        if (item.hasImage()) {
            Picasso.with(this).load(item.imageUrl).into(image)
        } else {
            // GONE rather than INVISIBLE, so the missing image takes no space.
            image.visibility = View.GONE
        }
        findViewById<Button>(R.id.sermonDetailsPlay).apply {
            setBackgroundColor(colors.actionColor)
            // The same call the featured row of the sermons list makes.
            setOnClickListener { play(this@SermonDetailsActivity, item) }
        }
        findViewById<ImageView>(R.id.sermonDetailsShare).apply {
            setImageDrawable(Config.themeDrawables.shareButtonDrawable)
            setOnClickListener {
                val text = getString(R.string.share_sermon_format_string, item.title, item.shareUrl)
                startActivity(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain"))
            }
        }
    }
}
