// Stand-in for com.willowtreeapps:fuzzywuzzy-kotlin (not served by Maven Central): the FuzzyWuzzy
// scores the app calls, computed by the served Java port me.xdrop:fuzzywuzzy.
package com.willowtreeapps.fuzzywuzzy.diffutils

object FuzzySearch {
    /**
     * 0-100: how well the shorter text matches the best-fitting part of the longer one.
     */
    fun partialRatio(s1: String, s2: String): Int = me.xdrop.fuzzywuzzy.FuzzySearch.partialRatio(s1, s2)
}
