/*
 * Fetches the person's profile as a PDF named after the user id and publishes either the file or
 * the error message to the view model's PDF state.
 */
package com.norrevex.genesisapp.people

import com.norrevex.genesisapp.net.CallState
import java.io.File
import mb.android.kits.sccrm.service.SimpleChurchService

suspend fun printProfile(userId: Long, model : ViewPersonViewModel) {
    try {
        val filename = "$userId.pdf"
        val file : File = SimpleChurchService.printProfileData(userId, filename)
        model._pdfProfileState.value = CallState.Success(file)
    } catch (error: Exception) {
        model._pdfProfileState.value = CallState.Error(error.message ?: "Unknown error")
    }
}
