package mb.android.kits.sccrm.checkin.net.response

/**
 * Reply of api/v2/checkin/self_checkin_status: whether self check-in is open.
 */
data class CheckInActiveResponse(
    val success: Boolean = false,
    val data: Data = Data()
) {
    data class Data(val active: Boolean = false)
}
