/*
 * The reply of the Unity login exchange; SimpleChurchService stores data as the session only when
 * its session_id is not empty.
 */
package mb.android.kits.sccrm.service

import com.squareup.moshi.JsonClass

/**
 * Unlike Data, the outer fields have no defaults.
 */
@JsonClass(generateAdapter = true)
data class SccrmLoginForUnityResponse(
    val success: Boolean,
    val statusCode: String,
    val data: Data?
) {
    /**
     * The CRM session the Unity login was exchanged for.
     */
    data class Data(
        val uid: Int = 0,
        val fname: String = "",
        val lname: String = "",
        val session_id: String = "",
        val org_name: String = "",
        val isAdmin: Boolean = false
    )
}
