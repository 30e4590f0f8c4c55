package com.norrevex.genesisapp.utils

import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeParseException

object AgeCalculator {
    /**
     * The age today of someone born on birthDate (API format yyyy-MM-dd, a time part is ignored);
     * null when it doesn't parse or lies in the future.
     */
    fun calculateAge(birthDate: String?): Period? {
        val date = try {
            LocalDate.parse(birthDate?.take(10) ?: return null)
        } catch (e: DateTimeParseException) {
            return null
        }
        val today = LocalDate.now()
        return if (date.isAfter(today)) null else Period.between(date, today)
    }
}
