/*
 * Two screen states: Loading carrying an on/off flag, and ResetUI, a singleton with no data.
 */
package com.norrevex.genesisapp.massContact

sealed class MassContactState {
    class Loading(val isLoading: Boolean) : MassContactState()
    object ResetUI : MassContactState()
}
