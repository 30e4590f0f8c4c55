/*
 * Sorts text-field entries by their order value, casting both arguments to
 * PersonData.TextFieldData, so any other element type throws.
 */
package com.norrevex.genesisapp.people

import mb.android.kits.sccrm.directory.net.response.PersonData

class TextFieldOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as PersonData.TextFieldData).order,
            (o2 as PersonData.TextFieldData).order
        )
    }
}
