/*
 * Gson model for a media feed response: a feed title, link and banner image plus a list of items.
 * Because every constructor parameter has a default, any key missing from the JSON leaves an empty
 * string or empty list rather than null.
 */
package com.norrevex.genesisapp.sermons.net

import com.google.gson.annotations.SerializedName

data class MediaResponse(
    @SerializedName("title")
    val title: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("bannerImage")
    val bannerImage: String = "",
    @SerializedName("items")
    val items: List<Item> = emptyList()
) {
    /**
     * One feed entry. All of its fields, including date and type, are kept as raw strings with no
     * parsing.
     */
    data class Item(
        @SerializedName("guid")
        val guid: String = "",
        @SerializedName("title")
        val title: String = "",
        @SerializedName("speaker")
        val speaker: String = "",
        @SerializedName("thumbnailImage")
        val thumbnailImage: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("description")
        val description: String = "",
        @SerializedName("date")
        val date: String = "",
        @SerializedName("type")
        val type: String = "",
    )
}
