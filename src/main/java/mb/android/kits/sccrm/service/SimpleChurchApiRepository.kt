/*
 * A thin wrapper that forwards mass-contact requests to SimpleChurchService and returns the
 * Retrofit Call for the caller to run.
 */
package mb.android.kits.sccrm.service

import com.norrevex.genesisapp.massContact.MassContactSendRequest
import com.norrevex.genesisapp.massContact.MassContactSendVoiceRequest
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import retrofit2.Call

class SimpleChurchApiRepository {

    fun sendMassContact(request: MassContactSendRequest)
        : Call<BaseResponseIgnoreData> = SimpleChurchService.sendMassContact(request)

    /**
     * The voice variant has the same return type, so callers handle both responses alike.
     */
    fun sendMassContactVoice(request: MassContactSendVoiceRequest)
        : Call<BaseResponseIgnoreData> = SimpleChurchService.sendMassContactVoice(request)

}
