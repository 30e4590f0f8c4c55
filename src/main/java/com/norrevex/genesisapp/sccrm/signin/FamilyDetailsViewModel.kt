package com.norrevex.genesisapp.sccrm.signin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the profile visibility screen and its family picker sheet: the family member picked
 * (an index into the family list, -1 for none) and the signal that closes the sheet.
 */
class FamilyDetailsViewModel : ViewModel() {
    val selectedPosition = MutableLiveData<Int>()
    val dismissDialogLiveData = MutableLiveData<Boolean>()
}
