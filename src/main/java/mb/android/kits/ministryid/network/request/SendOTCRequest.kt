package mb.android.kits.ministryid.network.request

/**
 * Sent as the json form field of send_otc; sendingMethod is "sms" or "email".
 */
class SendOTCRequest {
    var uid: Int = -1
    var sendingMethod: String = ""
}
