@file:JvmName("FuzzyStringMatcherKt")

package mb.utils

/**
 * Minimum partial-match ratio accepted by [FuzzyStringMatcher.match].
 */
const val REQUIRED_PARTIAL_MATCH_RATIO = 75
