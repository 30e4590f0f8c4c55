/*
 * Parcelable wrapper holding one optional ServiceFlowItem and a record count, both defaulting to
 * empty.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class ServiceFlowItemResponse(
    val data: ServiceFlowItem? = null,
    val totalRecords: Long = 0
) : Parcelable
