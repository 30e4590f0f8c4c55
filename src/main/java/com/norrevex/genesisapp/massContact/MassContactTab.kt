/*
 * Pairs each of the three mass-contact tabs with a string resource id from R.
 */
package com.norrevex.genesisapp.massContact

import com.norrevex.genesisapp.R

enum class MassContactTab(val stringRes: Int) {
    EMAIL(R.string.mass_contact_email_tab),
    SMS(R.string.mass_contact_sms_tab),
    VOICE(R.string.mass_contact_voice_tab)
}
