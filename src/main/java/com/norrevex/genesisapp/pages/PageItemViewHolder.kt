/*
 * Creates the view holders for page items and gives them shared helpers for binding configured
 * text, launching videos and navigating when an item is tapped. The companion inflates each item
 * layout from one application-wide inflater into the given parent without attaching it, and hands
 * the view to the matching holder type. Helpers that start screens look up the current activity
 * through GenesisBaseActivity.currentActivityReference, and do nothing when it is absent or
 * already collected, because the holder's own context is the application. Taps flow from
 * handleContentTap to openEvent, openPage or openUrl according to the tap type.
 */
package com.norrevex.genesisapp.pages

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubeIntents
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.attendance.AttendanceActivity
import com.norrevex.genesisapp.calendar.view.CalendarListActivity
import com.norrevex.genesisapp.contact.ContactActivity
import com.norrevex.genesisapp.events.EventsActivity
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.giving.GivingActivity
import com.norrevex.genesisapp.groups.GroupsActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.interactions.InteractionsActivity
import com.norrevex.genesisapp.massContact.MassContactActivity
import com.norrevex.genesisapp.media.PlayerActivity
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.models.setCurrentMenuId
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.pages.viewholders.Banner
import com.norrevex.genesisapp.pages.viewholders.Event
import com.norrevex.genesisapp.pages.viewholders.Link
import com.norrevex.genesisapp.pages.viewholders.LiveStream
import com.norrevex.genesisapp.pages.viewholders.SectionDivider
import com.norrevex.genesisapp.pages.viewholders.Sermon
import com.norrevex.genesisapp.pages.viewholders.Text
import com.norrevex.genesisapp.pages.viewholders.TextWithImage
import com.norrevex.genesisapp.pages.viewholders.Title
import com.norrevex.genesisapp.pages.viewholders.Video
import com.norrevex.genesisapp.pages.viewholders.Youtube
import com.norrevex.genesisapp.people.PeopleActivity
import com.norrevex.genesisapp.sccrm.checkin.CheckInActivity
import com.norrevex.genesisapp.sermons.SermonsListActivity
import com.norrevex.genesisapp.sermons.WebViewVideoActivity
import com.norrevex.genesisapp.sermons.YoutubePlayerActivity
import com.norrevex.genesisapp.servicePlanning.ServicePlanningActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.UrlUtils
import com.squareup.picasso.Picasso

import java.lang.ref.WeakReference
import java.time.Instant
import java.util.Date

import mb.android.kits.kmm.shared.config.getModuleTypeByPageIdOrNull
import mb.android.kits.kmm.shared.config.model.content.ContentSize
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TextDetail
import mb.android.kits.kmm.shared.config.pages.TextDetailWithSize

/**
 * Base holder: contentDivider uses it directly with no binding, while the other factories return
 * subclasses of it.
 */
open class PageItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is the application context, not an activity. It serves the YouTube install check,
     * Picasso and toasts, but screens are started from the current activity instead.
     */
    protected val context : Context = GenesisAppApplication.getInstance()
    protected val picasso:Picasso = Picasso.with(context)

    /**
     * The resources, inflater and header sizes are read once from the application and shared by
     * every holder.
     */
    companion object {
        private val resources = GenesisAppApplication.getInstance().resources
        private val inflater = LayoutInflater.from(GenesisAppApplication.getInstance())
        // getDimension returns pixels, so setTextFromDetailsWithSize applies these values with
        // COMPLEX_UNIT_PX.
        private val headerSizeLarge = resources.getDimension(R.dimen.pageTextHeaderLarge)
        private val headerSizeMedium = resources.getDimension(R.dimen.pageTextHeaderMedium)
        private val headerSizeSmall = resources.getDimension(R.dimen.pageTextHeaderSmall)

        fun title(parent: ViewGroup): Title {
            // attachToRoot is false so the RecyclerView adds the view itself, while the parent
            // still supplies the layout params.
            val view = inflater.inflate(R.layout.page_item_title, parent, false)
            return Title(view)
        }

        fun sectionDivider(parent: ViewGroup): SectionDivider {
            val view = inflater.inflate(R.layout.page_item_section_divider, parent, false)
            return SectionDivider(view)
        }

        fun contentDivider(parent: ViewGroup): PageItemViewHolder {
            val view = inflater.inflate(R.layout.page_item_content_divider, parent, false)
            return PageItemViewHolder(view)
        }

        fun text(parent:ViewGroup):Text {
            val view = inflater.inflate(R.layout.page_item_text, parent, false)
            return Text(view)
        }

        fun textWithImage(parent:ViewGroup):TextWithImage {
            val view = inflater.inflate(R.layout.page_item_text_with_image, parent, false)
            return TextWithImage(view)
        }

        fun banner(parent:ViewGroup):Banner {
            val view = inflater.inflate(R.layout.page_item_banner, parent, false)
            return Banner(view)
        }

        // Only this factory passes an activity through to its holder.
        fun youtube(parent:ViewGroup, activity:Activity):Youtube {
            val view = inflater.inflate(R.layout.page_item_youtube, parent, false)
            return Youtube(view, activity)
        }

        fun video(parent:ViewGroup):Video {
            val view = inflater.inflate(R.layout.page_item_video, parent, false)
            return Video(view)
        }

        fun link(parent:ViewGroup):Link {
            val view = inflater.inflate(R.layout.page_item_link, parent, false)
            return Link(view)
        }

        fun event(parent:ViewGroup):Event {
            val view = inflater.inflate(R.layout.page_item_event, parent, false)
            return Event(view)
        }

        fun sermon(parent: ViewGroup): Sermon {
            val view = inflater.inflate(R.layout.page_item_sermon, parent, false)
            return Sermon(view)
        }

        fun livestream(parent: ViewGroup): LiveStream {
            val view = inflater.inflate(R.layout.page_item_live_stream, parent, false)
            return LiveStream(view)
        }
    }

    /**
     * Blank text (empty or whitespace only) sets the view to GONE and returns before the color is
     * parsed, so a blank item takes no space and its color string is never read. Otherwise the
     * text is shown in its configured color.
     */
    protected fun setTextFromDetails(view: TextView, details: TextDetail) {
        view.visibility = if (details.text.isBlank()) View.GONE else View.VISIBLE

        if (details.text.isBlank()) {
            return
        }

        view.text = details.text
        view.setTextColor(Color.parseColor(details.color))
    }

    /**
     * The member and extension forms compile to the same JVM signature of (TextView, details), so
     * JvmName gives the extensions distinct JVM names. Both routes run the same code.
     */
    @JvmName("setTextFromDetailsExt")
    protected fun TextView.setTextFromDetails(details: TextDetail) = setTextFromDetails(this, details)

    @JvmName("setTextFromDetailsWithSizeExt")
    protected fun TextView.setTextFromDetailsWithSize(details: TextDetailWithSize) = setTextFromDetailsWithSize(this, details)

    protected fun setTextFromDetailsWithSize(view: TextView, details: TextDetailWithSize) {
        view.visibility = if (details.text.isBlank()) View.GONE else View.VISIBLE

        if (details.text.isBlank()) {
            return
        }

        view.text = details.text
        view.setTextColor(Color.parseColor(details.color))

        // The when covers Small, Medium and Large. A Medium detail, for example, gets
        // headerSizeMedium in pixels.
        val textSize = when (details.textSize) {
            ContentSize.Small -> PageItemViewHolder.headerSizeSmall
            ContentSize.Medium -> PageItemViewHolder.headerSizeMedium
            ContentSize.Large -> PageItemViewHolder.headerSizeLarge
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * The YouTube app check picks the player. Without the app, the id from UrlUtils.youtubeId is
     * put into a watch URL and opened with ACTION_VIEW by whatever handles it. With the app,
     * YoutubePlayerActivity receives the id as an extra.
     */
    protected open fun showYoutubeVideo(url: String?) {
        GenesisBaseActivity.currentActivityReference?.get()?.let {  activity ->
            val videoChunk = url?.let { UrlUtils.youtubeId(it) }
            var intent: Intent
            if (!YouTubeIntents.isYouTubeInstalled(context)) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://www.youtube.com/watch?v=$videoChunk")
            } else {
                intent = Intent(activity, YoutubePlayerActivity::class.java)
                intent.putExtra(Constants.youtubeUrlComponentParam, videoChunk)
            }

            activity.startActivity(intent)
        }
    }


    /**
     * The url is not parsed here; it is passed unchanged as an extra to WebViewVideoActivity.
     */
    protected open fun showVimeoVideo(url: String?) {
        GenesisBaseActivity.currentActivityReference?.get()?.let {  activity ->
            val intent = Intent(activity, WebViewVideoActivity::class.java)
            intent.putExtra(Constants.argMediaItemURL, url)
            activity.startActivity(intent)
        }
    }

    /**
     * Wraps the url in a MediaItem stamped with the current time, carrying the optional title and
     * the video content type name, with the other fields null or empty, and starts PlayerActivity
     * with it.
     */
    protected open fun showInAppVideo(url: String?, title: String? = null) {
        GenesisBaseActivity.currentActivityReference?.get()?.let { activity ->
            val mediaItem = MediaItem(
                Date.from(Instant.now()),
                null,
                "",
                null,
                null,
                null,
                title,
                KitUtils.MediaContentType.Video.getmName(),
                url)

            activity.startActivity(PlayerActivity.getStartIntent(activity, mediaItem))
        }
    }

    /**
     * A null or empty destination ends the tap with no action, as does TapType.None. Form taps go
     * to openEvent, so their destination is treated as an event id.
     */
    protected fun handleContentTap(contentTap:ContentTap) {
        contentTap.tapDestination?.let { destId ->
            if (destId.isEmpty()) {
                return
            }

            when (contentTap.tapType) {
                TapType.Form -> openEvent(destId)
                TapType.Page -> openPage(destId)
                TapType.Url -> openUrl(destId)
                TapType.None -> {}
            }
        }
    }

    /**
     * Opens the form for this event in FormActivity with a fixed set of flags.
     */
    protected fun openEvent(eventId: String) {
        GenesisBaseActivity.currentActivityReference?.get()?.run {
            FormActivity.start(this, eventId, false, false, true, false, false)
        }
    }

    /**
     * A page that is a menu tab is switched to in place; any other page opens its own screen.
     */
    protected fun openPage(pageId: String) {

        // only display tab if it is still defined in the menu
        GenesisBaseActivity.currentActivityReference?.get()?.run {
            // This is true only when the current activity is a TabbedNavigationActivity and some
            // menu item has this page id, so the cast below always holds when this branch is
            // taken.
            val pageIsInMenu = this is TabbedNavigationActivity && Config.projectConfig.menu.menuItems.any { menuItem -> menuItem.pageId == pageId }

            // Check-in pages never switch in place, even when they are in the menu. They fall
            // through to CheckInActivity below.
            if (pageIsInMenu && Config.projectConfig.getModuleTypeByPageIdOrNull(pageId) !is ContentType.CheckIn) {
                // The current menu id is updated before the fragment call, which is given no page
                // id of its own, and the tab selection follows.
                setCurrentMenuId(pageId)
                (this as TabbedNavigationActivity).showFragmentForCurrentModule(null, false)
                this.setSelectedTab(pageId)
            } else {
                // Outside the tab path, the module type picks a dedicated activity. Types mapped
                // to Unit open nothing, so a tap on such a page has no visible effect.
                val contentTypeNew = Config.projectConfig.getModuleTypeByPageIdOrNull(pageId)
                if (contentTypeNew != null) {
                    when (contentTypeNew) {
                        is ContentType.Calendar -> CalendarListActivity.start(this, pageId)
                        is ContentType.Contact -> ContactActivity.start(this, pageId)
                        is ContentType.Events -> EventsActivity.start(this, pageId)
                        is ContentType.Giving -> GivingActivity.start(this, pageId)
                        is ContentType.People -> PeopleActivity.start(this, pageId)
                        is ContentType.Sermons -> SermonsListActivity.start(this, pageId)
                        is ContentType.Groups -> GroupsActivity.start(this, pageId)
                        is ContentType.Interactions -> InteractionsActivity.start(this, pageId)
                        is ContentType.Attendance -> AttendanceActivity.start(this, pageId)
                        is ContentType.CheckIn -> CheckInActivity.start(this)
                        is ContentType.StudioC -> Unit
                        is ContentType.Banner -> Unit
                        is ContentType.Divider -> Unit
                        is ContentType.LinkButton -> Unit
                        is ContentType.Text -> Unit
                        is ContentType.TextWithImage -> Unit
                        is ContentType.Video -> Unit
                        is ContentType.ServicePlanning -> ServicePlanningActivity.start(this, pageId)
                        is ContentType.MassContact -> MassContactActivity.start(this, pageId)
                        is ContentType.DiscoverEvents -> Unit
                        is ContentType.DiscoverSermons -> Unit
                    }
                } else {
                    // A page with no module type is shown as a plain page in PageActivity.
                    PageActivity.start(this, pageId)
                }
            }
        }
    }

    /**
     * Normalises the text with URLUtil.guessUrl, so a bare host such as example.com gains an http
     * scheme, and rejects with a toast anything that is still not a valid URL. When no app can
     * handle the view intent, startActivity throws ActivityNotFoundException, which is caught and
     * reported with a toast instead of crashing.
     */
    protected fun openUrl(url: String) {
        GenesisBaseActivity.currentActivityReference?.get()?.run {
            val intent = Intent(Intent.ACTION_VIEW)
            val guessedUrl = URLUtil.guessUrl(url)
            intent.data = Uri.parse(guessedUrl)

            if (!URLUtil.isValidUrl(guessedUrl)) {
                // Inside run, context still resolves to the holder's application context, because
                // Activity exposes no context property.
                Toast.makeText(context, "Unable to open invalid link.", Toast.LENGTH_SHORT).show()
                return
            }

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "There is no web browser available to open the link.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Empty hooks that subclasses may override to react to an activity.
     */
    open fun onAttach(activity: Activity) {}
    open fun onDetach(activity: Activity) {}
}
