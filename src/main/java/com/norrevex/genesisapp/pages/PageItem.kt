/*
 * Builds the flat row list a page is shown from by walking the sections of the page config in
 * order and turning each content block into a PageItem. Discover blocks are resolved while the
 * list is built. Event blocks become the events fetched for their form category. Sermon blocks
 * become one item picked from a media list request. Each fetch suspends until its callback resumes
 * it, so the fetches run one after another and pageItems returns only after all of them have
 * answered.
 */
package com.norrevex.genesisapp.pages

import com.android.volley.Response
import com.norrevex.FmsApplication
import com.norrevex.fmskit.models.PreviewForm
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.services.Result
import com.norrevex.genesisapp.models.MediaItem
import com.norrevex.genesisapp.models.authTokenForFMS
import com.norrevex.genesisapp.net.CallState
import com.norrevex.genesisapp.net.providers.MediaListProvider
import com.norrevex.genesisapp.streaming.Stream
import mb.android.kits.kmm.shared.config.model.FeaturedType
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.Page
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * One row of a page: a content block of the config, or what the page adds around them (section
 * titles and dividers, the live stream, the events and the sermon fetched for Discover contents).
 */
sealed class PageItem {
    data class ContentItem(val contentType: ContentType) : PageItem()
    data class SectionTitle(val title: String) : PageItem()
    object SectionDivider : PageItem()
    object LiveStream : PageItem()
    data class Event(val event: PreviewForm) : PageItem()
    data class Sermon(val mediaItem: MediaItem, val type: FeaturedType) : PageItem()
}

/**
 * Transforms a page into a flat list of PageItems, resolving sermon/event content inline.
 */
suspend fun Page.pageItems(): List<PageItem> {
    // Rows are appended in page order: the optional live stream first, then for each section its
    // title, its resolved contents and a divider.
    val items = mutableListOf<PageItem>()
    // The live stream item leads Discover pages while a stream is live and enabled.
    if (Stream.liveAndEnabled && this.isDiscoverPage()) {
        items.add(PageItem.LiveStream)
    }
    // A blank section name adds no title row, but the section's contents still follow.
    contentSections.forEach { section ->
        if (section.name.isNotBlank()) {
            items.add(PageItem.SectionTitle(section.name))
        }
        section.contents.forEach { content ->
            when (content) {
                is ContentType.DiscoverEvents -> {
                    // An events block yields zero or more Event rows, and none when the fetch
                    // fails or returns no data.
                    fetchEvents(content.formCategoryId).forEach { event ->
                        items.add(PageItem.Event(event))
                    }
                }
                is ContentType.DiscoverSermons -> {
                    // A sermon block adds no row when no sermon can be picked.
                    fetchSermon(content)?.let {
                        items.add(PageItem.Sermon(it, content.featuredMode.featuredType))
                    }
                }
                else -> items.add(PageItem.ContentItem(content))
            }
        }
        // Dividers go only between sections and never after the last one.
        if (section != contentSections.last()) {
            items.add(PageItem.SectionDivider)
        }
    }
    return items
}

/**
 * Wraps the Volley preview form request in a coroutine. The listener resumes it with the fetched
 * forms, or with an empty list when the result is unsuccessful or has no data.
 */
private suspend fun fetchEvents(categoryId: String): List<PreviewForm> =
    suspendCoroutine { cont ->
        FMSKitServices.getInstance().getPreviewForms(
            Environment.current(),
            authTokenForFMS,
            10,
            categoryId,
            true,
            true,
            FmsApplication.INSTANCE.volleyRequestQueue,
            Response.Listener<Result<List<PreviewForm>>> { result ->
                val events = result.data
                if (result.success && events != null) {
                    cont.resume(events)
                } else {
                    cont.resume(emptyList())
                }
            }
        )
    }

private suspend fun fetchSermon(
    content: ContentType.DiscoverSermons
): MediaItem? = suspendCoroutine { cont ->
    val provider = MediaListProvider()
    // Only Success and Error resume the coroutine. Any other state is ignored, so the call keeps
    // waiting.
    provider.requestData { state ->
        when (state) {
            is CallState.Success -> {
                val items = state.data.items
                // An empty list yields null, and the return keeps items[0] below from running.
                if (items.isEmpty()) {
                    cont.resume(null)
                    return@requestData
                }
                // Example: if featuredMode.id is "x" and no item has guid "x", or if there is no
                // id at all, the first item is chosen.
                val targetId = content.featuredMode.id
                val match = if (targetId != null)
                    items.firstOrNull { it.guid == targetId } else null
                cont.resume(match ?: items[0])
            }
            is CallState.Error -> cont.resume(null)
            else -> {}
        }
    }
}

/**
 * True when any section holds a Discover sermon or events block. pageItems also uses this to
 * decide whether the live stream row appears.
 */
fun Page.isDiscoverPage(): Boolean =
    contentSections.any { section ->
        section.contents.any {
            it is ContentType.DiscoverSermons || it is ContentType.DiscoverEvents
        }
    }

/**
 * Uses the same test as isDiscoverPage, so it matches exactly the pages whose pageItems calls
 * fetch content.
 */
fun Page.hasRefreshableContent(): Boolean =
    contentSections.any { section ->
        section.contents.any {
            it is ContentType.DiscoverSermons || it is ContentType.DiscoverEvents
        }
    }
