package com.norrevex.genesisapp.profile

import com.google.gson.annotations.SerializedName

/**
 * Request body whose fields Gson writes under the SerializedName keys; the optional ids default to
 * null, and the platform flags default to iOS false and Android true.
 */
class DeleteAccountRequest(
    @SerializedName("OrganizationId") val churchOrgId: String,
    @SerializedName("ETSessionId") val easyTitheToken: String? = null,
    @SerializedName("ETPersonId") val easyTithePersonId: String? = null,
    @SerializedName("SCCRMSessionId") val sccrmToken: String? = null,
    @SerializedName("SCCRMUid") val sccrmUid: String? = null,
    @SerializedName("iOS") val ios: Boolean = false,
    @SerializedName("Android") val android: Boolean = true,
)
