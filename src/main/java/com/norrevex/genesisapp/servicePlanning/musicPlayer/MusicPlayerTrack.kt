/*
 * Carries one track's name, artist, url and filename as a Parcelable value for bundles.
 */
package com.norrevex.genesisapp.servicePlanning.musicPlayer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MusicPlayerTrack(
    val name: String,
    val artist: String,
    val url: String,
    val filename: String
): Parcelable
