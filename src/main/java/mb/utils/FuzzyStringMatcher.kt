/*
 * Accepts text that contains the query ignoring case, or whose FuzzySearch partial ratio with the
 * query is strictly above 75.
 */
package mb.utils

import com.willowtreeapps.fuzzywuzzy.diffutils.FuzzySearch

object FuzzyStringMatcher {

  fun match(query: String, matchString: String): Boolean {
    return matchString.contains(query, true) || FuzzySearch.partialRatio(query, matchString) > REQUIRED_PARTIAL_MATCH_RATIO
  }
}
