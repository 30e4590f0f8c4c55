/*
 * Signs the user out by clearing stored settings, QR code preferences and images, current and
 * checked-in people, and cached person data; the database step does no work.
 */
package mb.android.kits.sccrm.signin

import android.content.Context

import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.ManageCurrentCheckingInPeople
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.service.QrCodeService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class Logout {

    /**
     * Runs both erase steps in order and returns nothing, so callers cannot tell whether clearing
     * succeeded.
     */
    fun logout(context: Context){
        eraseAllPrivateSCCRMSharedPrefInfo(context)
        eraseAllPrivateSCCRMDBInfo()
    }

    private fun eraseAllPrivateSCCRMSharedPrefInfo(context: Context){
        SccrmSettings.load(context).logout()
        // One QrCodeService instance clears both its stored code preferences and any saved images.
        QrCodeService().also{
            it.clearCodeSharedPrefs()
            it.deleteAnyPreexistingImages()
        }
        ManageCurrentCheckingInPeople().deleteAll()
        CurrentCheckinManager.clearCurrentCheckinginState()
        CheckedinManager.clearCheckedInUsers()
        SharedPreferencesUtil.clearFromSharedPreferences(GetPersonResult())
    }

    // currently does nothing
    private fun eraseAllPrivateSCCRMDBInfo(){
    }
}
