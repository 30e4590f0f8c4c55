package com.norrevex.genesisapp.net

/**
 * The MinistryOne envelope: the outcome in [status], the payload in [data].
 */
data class BaseResponse<T>(
    val status: Status = Status(),
    val data: T,
) {
    data class Status(
        val success: Boolean = false,
        val errorMessage: String = "",
    )
}
