package com.norrevex.genesisapp.messages.models.http.request

import com.google.gson.annotations.SerializedName

/**
 * Gson request body for registering a device token. Its JSON keys come from SerializedName, with
 * bundleId the only lower-camel-case key. Every field has a default, so callers can set only the
 * fields they need by name.
 */
data class RegisterFirebaseTokenRequest(
    @SerializedName(value = "DeviceToken")
    val deviceToken : String = "",

    @SerializedName(value = "Platform")
    val platform : String = "",

    @SerializedName(value = "bundleId")
    val bundleId : String = "",

    @SerializedName(value = "Tags")
    val tags : List<String> = listOf(),

    @SerializedName(value = "OrganizationId")
    val organizationId : String = "",

    @SerializedName(value = "IsCustomBranded")
    val isCustomBranded : Boolean = false,
)
