package com.norrevex.fmskit.services

/** A forms API answer: whether it succeeded, and its data when it did. */
data class Result<T>(val success: Boolean, val data: T?)
