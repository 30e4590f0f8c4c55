/*
 * Keeps the selected organization as one in-memory entity mirrored to an ObjectBox box. init must
 * run before any setter, because every assignment to instance writes through to the box.
 */
package mb.android.kits.sccrm.session

import io.objectbox.Box
import io.objectbox.BoxStore
import mb.android.kits.sccrm.signin.net.response.OrganizationResponse

object SccrmOrg {

    private lateinit var box: Box<SccrmOrgEntity>

    private var instance: SccrmOrgEntity? = null
        set(value) {
            field = value
            box.removeAll()
            value?.let { box.put(it) }
        }

    fun domain(): String? = instance?.domain

    fun subdomain(): String? = instance?.subdomain

    fun directoryGroupId(): Long? = instance?.directoryGroupId

    fun init(boxStore: BoxStore){
        box = boxStore.boxFor(SccrmOrgEntity::class.java)
        // This assignment goes through the setter, which rewrites the box with only its first
        // entity.
        instance = box.all.firstOrNull()
    }

    fun sccrmOrgSelected(): Boolean{
        // Elvis binds tighter than >, so a null or empty subdomain gives false.
        val selected = instance?.subdomain?.length ?: 0 > 0
        return selected
    }

    fun setDomains(domain: String?, subdomain: String?) {
        if (domain == this.domain() && subdomain == this.subdomain()) {
            return
        }
        // A null domain clears the whole org, including directoryGroupId, whatever the subdomain
        // is.
        val sccrmOrg = if(domain != null){
            instance?.copy( domain = domain, subdomain = subdomain) ?: SccrmOrgEntity(domain = domain, subdomain = subdomain)
        }else {
            null
        }
        instance = sccrmOrg
    }

    fun setOrgResponse(response: OrganizationResponse) {
        // With no org set, instance stays null and nothing is stored.
        instance = instance?.copy(directoryGroupId = response.data.directory.gid)
    }

    fun photoPath(uid: Long) = "https://${domain()}/upload/${subdomain()}/profilePictures/${uid}_thumb.jpg"

}
