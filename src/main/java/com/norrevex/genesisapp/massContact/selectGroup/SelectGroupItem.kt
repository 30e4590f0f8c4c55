/*
 * Holds one group's name, id and member count; parcelable, so it can travel in Intent or Bundle
 * extras.
 */
package com.norrevex.genesisapp.massContact.selectGroup

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectGroupItem(
    val name: String,
    val id: Int,
    val memberCount: Int
) : Parcelable
