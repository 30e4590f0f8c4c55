/*
 * Pairs a text-field map with its person, returning null instead of a pair whenever the person is
 * null; the map passes through unchanged.
 */
package com.norrevex.genesisapp.people

import mb.android.kits.sccrm.checkin.net.response.ConfigurableTextField
import mb.android.kits.sccrm.directory.net.response.PersonData

internal class UserWithConfiguredTextFieldLambda : suspend (LinkedHashMap<String, ConfigurableTextField>, PersonData?) -> Pair<LinkedHashMap<String, ConfigurableTextField>, PersonData>? {
    override suspend fun invoke(t: LinkedHashMap<String, ConfigurableTextField>, u: PersonData?): Pair<LinkedHashMap<String, ConfigurableTextField>, PersonData>? {
        return if (u == null) null else Pair(t, u)
    }
}
