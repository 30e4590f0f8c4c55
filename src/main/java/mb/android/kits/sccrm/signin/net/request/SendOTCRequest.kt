package mb.android.kits.sccrm.signin.net.request

/**
 * Sent as the json form field of send_otc; sendingMethod is "sms" or "email".
 */
class SendOTCRequest {
    var uid: Int = -1
    var sendingMethod: String = ""
}
