/*
 * Builds a sermons list whose row kinds follow from position alone: when the stream is live and
 * enabled as the adapter is built, position 0 is the stream row and every sermon index moves down
 * by one. The row at offset shows items[0] in the featured layout, with one shared YoutubeHelper
 * for playing in the card, plus play and share buttons; the later positions are plain rows. When
 * the stream row leaves the window, its playback goes to the streaming service or stops.
 */
package com.norrevex.genesisapp.sermons

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.streaming.Stream
import com.norrevex.genesisapp.streaming.StreamingService
import com.norrevex.genesisapp.view_holders.MediaHolder

/**
 * Rows of the sermons list: the live stream while it is live, the first sermon featured, then a
 * row per sermon. A tap on a sermon calls onItemClick.
 */
class MyMediaRecyclerViewAdapter(
    private val activity: Activity,
    private val items: List<MediaItem>,
    private val onItemClick: (MediaItem) -> Unit
) : RecyclerView.Adapter<MediaHolder>() {

    /**
     * Ordinals serve as RecyclerView's int view types, and onCreateViewHolder and onBindViewHolder
     * turn them back with values().
     */
    enum class ViewType { Stream, Featured, Row }

    /**
     * Read once, so a change of stream state needs a new adapter; SermonsListFragment builds one
     * on each stream update.
     */
    private val showStream = Stream.liveAndEnabled
    /**
     * Example: stream live and 5 sermons gives offset 1 and 6 rows, and positions 1 to 5 show
     * items 0 to 4.
     */
    private val offset = if (showStream) 1 else 0
    private val inflater = LayoutInflater.from(activity)
    /**
     * Made only for the first item, because only the featured row plays in the card; null when the
     * list is empty.
     */
    private val youtubeHelper = items.firstOrNull()?.let { YoutubeHelper(activity, it.url.orEmpty()) }

    override fun getItemCount() = items.size + offset

    /**
     * With no sermons and the stream shown, the count is 1 and position 0 is Stream; with neither,
     * the count is 0.
     */
    override fun getItemViewType(position: Int): Int = when {
        showStream && position == 0 -> ViewType.Stream.ordinal
        position == offset -> ViewType.Featured.ordinal
        else -> ViewType.Row.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder = when (ViewType.values()[viewType]) {
        ViewType.Stream -> MediaHolder(inflater.inflate(R.layout.media_item_stream, parent, false), Config.themeColors, false)
        ViewType.Featured -> MediaHolder(inflater.inflate(R.layout.media_item_featured, parent, false), Config.themeColors, true)
        ViewType.Row -> MediaHolder(inflater.inflate(R.layout.media_item_row, parent, false), Config.themeColors, false)
    }

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        when (ViewType.values()[getItemViewType(position)]) {
            ViewType.Stream -> holder.bindStream()
            ViewType.Featured -> {
                // Stream shown: position 1 gives items[0]; without it, position 0 does.
                val item = items[position - offset]
                val header = activity.getString(R.string.discover_latest_sermon)
                holder.bindFeatured(item, header, activity, youtubeHelper)
                holder.mContainer.setOnClickListener { onItemClick(item) }
                holder.mShareImageButton?.setOnClickListener { share(item) }
                // The play button gets the player chosen by SermonDetailsActivity.play only while
                // the holder reports youtubeBound as false.
                if (!holder.youtubeBound) holder.mPlayFAB?.setOnClickListener { SermonDetailsActivity.play(activity, item) }
            }
            ViewType.Row -> {
                val item = items[position - offset]
                holder.bind(item, activity)
                holder.mContainer.setOnClickListener { onItemClick(item) }
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: MediaHolder) {
        super.onViewDetachedFromWindow(holder)
        // The live row hands an unmuted stream over to the streaming service, and stops a muted one.
        if (holder.type == ViewType.Stream) {
            Stream.setPlayerView(null)
            // The service is started only while the stream is still live and enabled.
            if (Stream.mute) Stream.stop() else if (Stream.liveAndEnabled) StreamingService.StartStreamService(activity)
        }
    }

    private fun share(item: MediaItem) {
        // The same share text as the share button on SermonDetailsActivity.
        val text = activity.getString(R.string.share_sermon_format_string, item.title, item.shareUrl)
        activity.startActivity(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain"))
    }
}
