/*
 * Keeps the signed-in person and the session id in memory, and mirrors each into its own ObjectBox
 * box as a single row, with the person stored as Moshi JSON. init must run first, because it binds
 * the lateinit boxes and reloads both values. Every write method touches those boxes. get and
 * sessionId read only the cached values.
 */
package mb.android.kits.sccrm.session

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.objectbox.Box
import io.objectbox.BoxStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import mb.android.kits.sccrm.directory.net.response.GetPersonResponse

object SessionUser {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val moshiAdapter =
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(GetPersonResponse::class.java)

    private lateinit var userBox: Box<UserWrapper>
    private lateinit var sessionIdBox: Box<SessionIdWrapper>
    private var userInstance: GetPersonResponse? = null
    private val sessionId = MutableStateFlow<String?>(null)

    /**
     * Started eagerly on an IO scope, so it reads false until the mapping first runs, then true
     * whenever a non-null id is held.
     */
    val loggedIn =
        sessionId.map { it != null }.stateIn(scope, SharingStarted.Eagerly, false)

    fun init(boxStore: BoxStore) {
        userBox = boxStore.boxFor(UserWrapper::class.java)
        sessionIdBox = boxStore.boxFor(SessionIdWrapper::class.java)
        // Only the first row is used; set and setSessionId empty the box before putting, so it
        // normally holds at most one.
        val user = userBox.all.firstOrNull()
        if (user != null) {
            userInstance = moshiAdapter.fromJson(user.stringValue)
        }
        sessionId.value = sessionIdBox.all.firstOrNull()?.let {
            it.value
        }
    }

    fun get(): GetPersonResponse? {
        return userInstance
    }

    /**
     * Replaces rather than appends: removeAll, then a put with id 0, which ObjectBox treats as a
     * new entity. Passing null leaves the box empty.
     */
    fun set(instance: GetPersonResponse?) {
        userInstance = instance
        userBox.removeAll()
        if (instance != null) {
            val json = moshiAdapter.toJson(instance)
            userBox.put(UserWrapper(0, json))
        }
    }

    fun sessionId(): String? {
        return sessionId.value
    }

    fun setSessionId(sessionId: String?) {
        // An unchanged id is ignored, so repeated calls neither re-emit on loggedIn nor rewrite
        // the row.
        if (sessionId != this.sessionId.value) {
            this.sessionId.value = sessionId
            sessionIdBox.removeAll()
            if (sessionId != null) {
                sessionIdBox.put(SessionIdWrapper(0, sessionId))
            }
        }
    }

    fun clear() {
        userInstance = null
        userBox.removeAll()
        sessionId.value = null
        sessionIdBox.removeAll()
    }

    fun uid() = userInstance?.data?.uid?.toLong()

    fun loggedIn() = sessionId.value != null

    /**
     * @param usePreferred use preferred name if available
     * @param firstNameOnly first name only
     */
    fun displayName(usePreferred: Boolean = true, firstNameOnly: Boolean = false): String {
        // Example: preferredName "Bob", fname "Robert", lname "Smith" gives "Bob Smith". A blank
        // preferred name falls back to "Robert Smith", and firstNameOnly drops the surname.
        val preferred = if (usePreferred) userInstance?.data?.preferredName else null
        val name = if (preferred.isNullOrBlank()) userInstance?.data?.fname ?: "" else preferred
        return if (firstNameOnly) name else "$name ${userInstance?.data?.lname}"
    }
}
