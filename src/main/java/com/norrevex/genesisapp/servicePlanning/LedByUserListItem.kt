/*
 * Defines the parcelable row models for the led-by list, either a header or a user row, with
 * factories that flatten different API shapes into one LedByUserDetails. Each fromApi overload
 * falls back to id -1 and an empty name when the source or its fields are null, so every row has a
 * non-null id and name.
 */
package com.norrevex.genesisapp.servicePlanning

import android.os.Parcelable
import com.norrevex.genesisapp.servicePlanning.flow.ServiceFlowItem
import kotlinx.parcelize.Parcelize

sealed class LedByUserListItem : Parcelable {
    @Parcelize
    data class Header(val text: String) : LedByUserListItem() {
        companion object {
            fun fromApi(headerText: String) = Header(text = headerText)
        }
    }

    @Parcelize
    data class LedByUserDetails(
        val id: Long,
        val userName: String,
        val userProfileUrl: String? = null,
        val userNote: String? = null) : LedByUserListItem() {

        companion object {
            fun fromApi(
                apiValue: ServiceFlowItem.Association) = LedByUserDetails(
                id = apiValue.id ?: -1,
                userName = apiValue.user?.name ?: "",
                userProfileUrl = apiValue.user?.photo,
                userNote = apiValue.note)


            /**
             * Accepts a null user; in that case the row gets id -1, an empty name and no photo,
             * and keeps only the note.
             */
            fun fromApi(
                apiValue: ServiceFlowItem.User?,
                note: String?) = LedByUserDetails(
                id = apiValue?.id?.toLong() ?: -1,
                userName = apiValue?.name ?: "",
                userProfileUrl = apiValue?.photo,
                userNote = note)


            /**
             * A role is shown like a user, with its image used as the profile picture.
             */
            fun fromApi(
                apiValue: ServiceFlowItem.Role?,
                note: String?) = LedByUserDetails(
                id = apiValue?.id?.toLong() ?: -1,
                userName = apiValue?.name ?: "",
                userProfileUrl = apiValue?.image,
                userNote = note)

            fun fromApi(
                userId: Long? = null,
                userName: String? = null,
                profileUrl: String? = null,
                note: String? = null) = LedByUserDetails(
                id = userId ?: -1,
                userName = userName ?: "",
                userProfileUrl = profileUrl?.takeIf { it.isNotEmpty() },
                userNote = note)
        }
    }
}
