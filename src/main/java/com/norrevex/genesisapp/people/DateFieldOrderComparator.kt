/*
 * Sorts date fields ascending by their order value; equal orders compare as zero.
 */
package com.norrevex.genesisapp.people

import mb.android.kits.sccrm.directory.net.response.PersonData

class DateFieldOrderComparator : Comparator<PersonData.DateFieldData> {
    override fun compare(a: PersonData.DateFieldData, b: PersonData.DateFieldData): Int = compareValues(a.order, b.order)
}
