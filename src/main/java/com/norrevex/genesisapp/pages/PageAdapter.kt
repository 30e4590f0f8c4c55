/*
 * Turns a list of PageItem values into RecyclerView rows. getItemViewType maps each item, and each
 * content item's ContentType, to an integer code. onCreateViewHolder maps the same code to a
 * holder factory, so the two tables must stay in step. onBindViewHolder works the item type out
 * again and checks the holder's concrete class before binding. The item list is replaced whole by
 * addStreamItem and removeStreamItem, each notifying only the row it changed, and attach and
 * detach events are forwarded to the holder along with the activity.
 */
package com.norrevex.genesisapp.pages

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.pages.viewholders.Banner
import com.norrevex.genesisapp.pages.viewholders.Event
import com.norrevex.genesisapp.pages.viewholders.Link
import com.norrevex.genesisapp.pages.viewholders.LiveStream
import com.norrevex.genesisapp.pages.viewholders.Sermon
import com.norrevex.genesisapp.pages.viewholders.Text
import com.norrevex.genesisapp.pages.viewholders.TextWithImage
import com.norrevex.genesisapp.pages.viewholders.Title
import com.norrevex.genesisapp.pages.viewholders.Video
import com.norrevex.genesisapp.pages.viewholders.Youtube

import mb.android.kits.kmm.shared.config.pages.ContentType

/**
 * pageItems is a var so the stream helpers can swap in a new list; any caller who assigns it
 * directly must also issue a matching notify call, or the RecyclerView's view of the list goes out
 * of step.
 */
class PageAdapter(var pageItems: List<PageItem>, val activity: Activity): RecyclerView.Adapter<PageItemViewHolder>() {
    override fun getItemViewType(position: Int): Int {
        return when (val item = pageItems[position]) {
            is PageItem.ContentItem -> {
                // Codes 0–7 and 15–16 cover content types, and 100–104 cover page-level items;
                // many module types share code 15 because they all get the same empty placeholder
                // row.
                when (val type = item.contentType) {
                    is ContentType.Banner -> 0
                    is ContentType.Divider -> 1
                    is ContentType.LinkButton -> 2
                    is ContentType.Text -> 3
                    is ContentType.TextWithImage -> 4
                    is ContentType.Video -> {
                        // Video rows split by URL: a YouTube URL gives code 6, because that holder
                        // needs the activity. In-app, Vimeo or an unrecognised URL (null) gives
                        // code 5.
                        when (KitUtils.VideoPlayerType.fromUrl(type.sourceUrl)) {
                            KitUtils.VideoPlayerType.Youtube -> 6
                            KitUtils.VideoPlayerType.InApp, KitUtils.VideoPlayerType.Vimeo, null -> 5
                        }
                    }
                    is ContentType.Calendar -> 15
                    is ContentType.CheckIn -> 7
                    is ContentType.Contact -> 15
                    is ContentType.DiscoverEvents -> 15
                    is ContentType.Sermons -> 15
                    is ContentType.DiscoverSermons -> 15
                    is ContentType.Giving -> 15
                    is ContentType.People -> 15
                    is ContentType.Events -> 15
                    is ContentType.Groups -> 15
                    is ContentType.Interactions -> 15
                    is ContentType.ServicePlanning -> 15
                    is ContentType.StudioC -> 15
                    is ContentType.Attendance -> 15
                    is ContentType.MassContact -> 16
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is PageItem.Event -> 102
            is PageItem.LiveStream -> 104
            is PageItem.Sermon -> 101
            is PageItem.SectionDivider -> 100
            is PageItem.SectionTitle -> 103
        }
    }

    /**
     * Every code returned by getItemViewType needs a branch here, and any code without one throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageItemViewHolder {
        return when (viewType) {
            0 -> PageItemViewHolder.banner(parent)
            1 -> PageItemViewHolder.contentDivider(parent)
            2 -> PageItemViewHolder.link(parent)
            3 -> PageItemViewHolder.text(parent)
            4 -> PageItemViewHolder.textWithImage(parent)
            5 -> PageItemViewHolder.video(parent)
            6 -> PageItemViewHolder.youtube(parent, activity)
            // Module items have no row of their own; they bind nothing.
            7, 15, 16 -> PageItemViewHolder(View(parent.context))
            100 -> PageItemViewHolder.sectionDivider(parent)
            101 -> PageItemViewHolder.sermon(parent)
            102 -> PageItemViewHolder.event(parent)
            103 -> PageItemViewHolder.title(parent)
            104 -> PageItemViewHolder.livestream(parent)
            else -> throw IllegalArgumentException("The viewType ${viewType} is not supported.")
        }
    }

    /**
     * Binding matches on the item again rather than on the view type. Each is-check guards against
     * a holder of the wrong class, so a mismatch leaves the row unbound instead of crashing.
     */
    override fun onBindViewHolder(holder: PageItemViewHolder, position: Int) {
        when (val pageItem = pageItems[position]) {
            is PageItem.ContentItem -> {
                when (val contentType = pageItem.contentType) {
                    is ContentType.Banner -> {
                        if (holder is Banner) {
                            holder.bind(contentType)
                        }
                    }
                    is ContentType.Divider -> { }
                    is ContentType.LinkButton -> {
                        if (holder is Link) {
                            holder.bind(contentType)
                        }
                    }
                    is ContentType.Text -> {
                        if (holder is Text) {
                            holder.bind(contentType)
                        }
                    }
                    is ContentType.TextWithImage -> {
                        if (holder is TextWithImage) {
                            holder.bind(contentType)
                        }
                    }
                    is ContentType.Video -> {
                        // Both Video and Youtube holders accept the same ContentType.Video; which
                        // one arrives here depends on the URL check in getItemViewType.
                        if (holder is Video) {
                            holder.bind(contentType)
                        } else if (holder is Youtube) {
                            holder.bind(contentType)
                        }
                    }


                    is ContentType.DiscoverEvents,
                    is ContentType.Interactions,
                    is ContentType.Events,
                    is ContentType.People,
                    is ContentType.Contact,
                    is ContentType.Groups,
                    is ContentType.Calendar,
                    is ContentType.Sermons,
                    is ContentType.DiscoverSermons,
                    is ContentType.ServicePlanning,
                    is ContentType.Giving,
                    is ContentType.StudioC,
                    is ContentType.Attendance -> {

                    }
                    is ContentType.MassContact -> {

                    }
                    is ContentType.CheckIn -> {

                    }
                }
            }

            is PageItem.LiveStream -> {
                // LiveStream is a single object with no data, so its holder binds with no
                // arguments.
                if (holder is LiveStream) {
                    holder.bind()
                }
            }

            is PageItem.SectionTitle -> {
                if (holder is Title) {
                    holder.bind(pageItem)
                }
            }

            is PageItem.Event -> {
                if (holder is Event) {
                    holder.bind(pageItem)
                }
            }

            is PageItem.Sermon -> {
                if (holder is Sermon) {
                    holder.bind(pageItem)
                }
            }

            else -> { }
        }
    }

    override fun getItemCount() = pageItems.size

    /**
     * Each holder receives the activity as it enters the window, before the base class runs, so it
     * can react to becoming visible.
     */
    override fun onViewAttachedToWindow(holder: PageItemViewHolder) {
        holder.onAttach(activity)
        super.onViewAttachedToWindow(holder)
    }

    /**
     * The mirror of onViewAttachedToWindow: the holder is told it is leaving the window before the
     * base class runs.
     */
    override fun onViewDetachedFromWindow(holder: PageItemViewHolder) {
        holder.onDetach(activity)
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Prepends the live-stream row only if none is present, so repeated calls add at most one. For
     * example, [A, B, C] becomes [LiveStream, A, B, C] and notifyItemInserted(0) is sent.
     */
    fun addStreamItem() {
        val hasItem = pageItems.firstOrNull { it is PageItem.LiveStream } != null
        if (!hasItem) {
            pageItems = listOf(PageItem.LiveStream) + pageItems
            notifyItemInserted(0)
        }
    }

    /**
     * Builds a new list without LiveStream items and records the index where one was found. For
     * example, [LiveStream, A, B] becomes [A, B] and position 0 is reported; with no stream item,
     * position stays null and nothing is notified.
     */
    fun removeStreamItem() {
        var position: Int? = null
        pageItems = pageItems.filterIndexed { index: Int, item: PageItem ->
            if (item is PageItem.LiveStream) {
                // position is a local var captured by the lambda, written during filtering and
                // read once filtering is done.
                position = index
                false
            } else {
                true
            }
        }
        position?.let {
            notifyItemRemoved(it)
        }
    }
}
