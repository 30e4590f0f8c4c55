/*
 * Immutable row model for the people picker, built from an API item by fromApi, which maps uid to
 * id. Data-class equality feeds the adapter's content diff.
 */
package com.norrevex.genesisapp.people.picker

import mb.android.kits.sccrm.directory.net.response.PeopleFilteredResponse

data class PeoplePickerItem(
    val name: String,
    val fname: String,
    val lname: String,
    val pictureUrl: String,
    val id: Long
) {
    companion object {
        fun fromApi(item: PeopleFilteredResponse.Data.Item) = PeoplePickerItem(
            name = item.name,
            fname = item.fname,
            lname = item.lname,
            pictureUrl = item.pictureUrl,
            id = item.uid
        )
    }
}
