/*
 * Keeps session metadata in memory via SessionMetadata and mirrors it as one JSON row in an
 * ObjectBox box, then turns its optional display terms into text, falling back to string
 * resources. init assigns the Moshi adapter, so it must run before setBoxMetadata stores a
 * non-null value.
 */
package mb.android.kits.sccrm.session.entities

import android.content.Context

import com.norrevex.genesisapp.R
import com.squareup.moshi.JsonAdapter

import io.objectbox.Box

import mb.android.kits.sccrm.ObjectBox
import mb.android.kits.sccrm.checkin.net.response.Metadata

object SessionMetadataContext: SessionMetadataInjections() {

    private lateinit var moshiAdapter: JsonAdapter<Metadata>

    private val box: Box<MetadataWrapper> = ObjectBox.store.boxFor(MetadataWrapper::class.java)

    // load the stored metadata from the ObjectBox DB
    fun init() {
        moshiAdapter = moshi.adapter(Metadata::class.java)

        // Only the first stored row is read; an empty box leaves SessionMetadata untouched.
        box.all.firstOrNull()?.let {
            SessionMetadata.initMetadata(moshiAdapter.fromJson(it.stringValue))
        }
    }

    // set metadata in SessionMetadata and replace the stored copy in ObjectBox
    fun setBoxMetadata(instance: Metadata?) {
        SessionMetadata.set(instance)
        // Removing before put keeps at most one stored row, and a null instance leaves the box
        // empty instead of keeping stale metadata.
        box.removeAll()
        instance?.let {
            val json = moshiAdapter.toJson(it)
            box.put(MetadataWrapper(stringValue = json))
        }
    }

    // remove all metadata
    fun clearBoxMetadata() {
        SessionMetadata.clear()
        box.removeAll()
    }

    fun displayTermMember(context: Context, plural: Boolean = false): String {
        // A stored term wins; when it is null the bundled resource is used, e.g. plural=true with
        // no term gives displayTermMembers.
        return SessionMetadata.getTermMember(plural) ?: context.getString(getTermMemberStringResource(plural))
    }

    fun displayTermCampus(context: Context, plural: Boolean = false): String {
        return SessionMetadata.getTermCampus(plural) ?: context.getString(getTermCampusStringResource(plural))
    }

    fun displayTermState(context: Context): String {
        return SessionMetadata.getTermState() ?: context.getString(R.string.displayTermState)
    }

    fun displayTermZip(context: Context): String {
        return SessionMetadata.getTermZip() ?: context.getString(R.string.displayTermZip)
    }

    fun getTermCampusStringResource(plural:Boolean = false): Int {
        return if (plural) R.string.displayTermCampuses else R.string.displayTermCampus
    }

    fun getTermMemberStringResource(plural:Boolean = false) : Int {
        return if (plural) R.string.displayTermMembers else R.string.displayTermMember
    }
}
