/*
 * Sorts text fields ascending by their order value, as the date field comparator does for dates.
 */
package com.norrevex.genesisapp.people

import mb.android.kits.sccrm.directory.net.response.PersonData

class TextFieldOrderComparator<T> : Comparator<PersonData.TextFieldData> {
    override fun compare(a: PersonData.TextFieldData, b: PersonData.TextFieldData): Int = compareValues(a.order, b.order)
}
