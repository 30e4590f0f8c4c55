/*
 * Carries an optional user message and field list, both defaulting to null.
 */
package com.norrevex.genesisapp.api.serviceplanning

data class ErrorResponse(val userMessage: String? = null, val fields: List<String>? = null)
