package mb.android.kits.sccrm.signin.net

/**
 * Told when MuxCallProvider starts a sync, fails, or completes (changed = the sync brought data).
 */
interface MuxSyncListener {
    fun onRequest()
    fun onFailure()
    fun onComplete(changed: Boolean)
}
