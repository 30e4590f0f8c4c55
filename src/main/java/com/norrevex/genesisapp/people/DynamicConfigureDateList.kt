/*
 * Adjusts a person's date entries to a view setting whose first flag governs showing the birth
 * date and whose second governs editing it. Only the entry keyed by the localized birth-date
 * string is ever changed or removed.
 */
package com.norrevex.genesisapp.people

import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.getString

suspend fun dynamicConfigureDateList(
    dateList: LinkedHashMap<String, PersonDateItem>,
    displayAndEditInfo: Pair<Boolean, Boolean>?
): LinkedHashMap<String, PersonDateItem> {
    val birthDate = getString(R.string.birthDate)
    // With no setting, the caller gets back the same map instance, not a copy.
    if (displayAndEditInfo == null || displayAndEditInfo.first == null) {
        return dateList
    }

    // Example: (true, false) keeps every entry but gives the birth date the short format; (false,
    // any) drops the birth date; (true, true) copies all unchanged. Both branches keep insertion
    // order.
    if (displayAndEditInfo.first && !displayAndEditInfo.second) {
        // Display only
        return LinkedHashMap(dateList.map {
            it.key to if(it.key == birthDate) {
                //  Use the short date display setting
                it.value.copy(formatType = KitUtils.DateFormatType.DATE_SHORT.format)
            } else it.value
        }.toMap())
    } else {
        return LinkedHashMap(dateList.filter {
            if(!displayAndEditInfo.first && it.key == birthDate) {
                //  Date is to be excluded based on view config
                false
            } else {
                true
            }
        }.toMap())
    }
}
