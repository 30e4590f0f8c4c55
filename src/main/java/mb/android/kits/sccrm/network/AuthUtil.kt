package mb.android.kits.sccrm.network

object AuthUtil {
    /**
     * 401 and 403 mean the session was refused, so the user has to sign in again.
     */
    fun isAuthFailure(code: Int): Boolean = code == 401 || code == 403
}
