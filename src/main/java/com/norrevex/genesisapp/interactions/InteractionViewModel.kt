/*
 * Drives a screen for one interaction. It loads the interaction by id through SimpleChurchService,
 * flattens the API model with Interaction.fromApi, and publishes display-ready pieces as LiveData.
 * Edits made through completeToggled, setCompletedDate and setSummary replace the held Interaction
 * with modified copies, and nothing reaches the server until save sends the summary, completion
 * flag and completed date. activeRequestId is shared by refresh and its callbacks to drop
 * duplicate loads and stale responses. Callbacks assign LiveData with .value, relying on
 * Retrofit's Android executor to run them on the main thread.
 */
package com.norrevex.genesisapp.interactions

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.utils.apiToMonthShortName
import com.norrevex.genesisapp.utils.apiToSlashFormat
import com.norrevex.genesisapp.utils.getString
import com.norrevex.genesisapp.utils.slashFormat
import com.norrevex.genesisapp.utils.slashToApiFormat
import java.io.Serializable
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import mb.android.kits.sccrm.interactions.InteractionResponse
import mb.android.kits.sccrm.network.BaseResponseIgnoreData
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InteractionViewModel(): ViewModel() {

	/**
	 * Flat view model of an interaction: dates are kept as already-formatted strings, and
	 * permission checks are reduced to placeholder and clickable flags.
	 */
	data class Interaction(val id: Long,
	                       val type: String,
	                       val typeId: Long,
	                       val overdue: Boolean,
	                       val instructions: String,
	                       val completeByDate: String,
	                       val summary: String,
	                       val completed: Boolean,
	                       val completedDate: String,
	                       val targetName: String,
	                       val targetUserId: Long,
	                       val targetShowPlaceholderImage: Boolean,
	                       val targetClickable: Boolean,
	                       val assignedName: String,
	                       val assignedUserId: Long,
	                       val assignedShowPlaceholderImage: Boolean,
                           val assignedUserClickable: Boolean,
	                       val creatorName: String,
	                       val creatorUserId: Long,
	                       val creatorClickable: Boolean,
	                       val canEdit: Boolean,
						   val notifyOnComplete: Boolean
	
	) : Serializable {
		companion object {
			/**
			 * Null text fields become empty strings. A missing creator yields an empty name, uid 0
			 * and not clickable. A placeholder image is shown when the person has no picture or
			 * the viewer cannot view them, so hasPicture true with canView false gives placeholder
			 * true and clickable false.
			 */
			fun fromApi(apiModel: InteractionResponse.Interaction): Interaction {
				return Interaction(
						id = apiModel.id,
						type = apiModel.type.name,
						typeId = apiModel.aid,
						overdue = apiModel.overdue,
						instructions = apiModel.instructions ?: "",
						completeByDate = apiToMonthShortName(apiModel.dateCompleteBy ?: "") ?: "",
						summary = apiModel.summary ?: "",
						completed = apiModel.completed,
						completedDate = apiToSlashFormat(apiModel.dateCompleted ?: ""),
						targetName = apiModel.person.fullName,
						targetUserId = apiModel.person.uid,
						targetShowPlaceholderImage = !apiModel.person.hasPicture || !apiModel.person.canView,
						targetClickable = apiModel.person.canView,
						assignedName = apiModel.assignee.fullName,
						assignedUserId = apiModel.assignee.uid,
						assignedShowPlaceholderImage = !apiModel.assignee.hasPicture || !apiModel.assignee.canView,
                        assignedUserClickable = apiModel.assignee.canView,
						creatorName = apiModel.creator?.fullName ?: "",
						creatorUserId = apiModel.creator?.uid ?: 0L,
						creatorClickable = apiModel.creator?.canView ?: false,
						canEdit = apiModel.canEdit,
						notifyOnComplete = apiModel.notifyOnComplete
				)
			}
		}
	}

	private val job = SupervisorJob()
	private val uiScope = CoroutineScope(Dispatchers.Main + job)
	/**
	 * Id of the load currently in flight, or null when idle; cleared on both success and failure
	 * so the same id can be reloaded later.
	 */
	private var activeRequestId: Long? = null

	val refreshing = MutableLiveData<Boolean>()

	private val _interaction = MutableLiveData<Interaction>()
	val interaction: LiveData<Interaction> = _interaction

	private val _errorMessage = MutableLiveData<String>()
	val errorMessage: LiveData<String> = _errorMessage

	val saveSuccessMessage = MutableLiveData<String>()

	private val _overdueVisibility = MutableLiveData(View.GONE)
	val overdueVisibility: LiveData<Int> = _overdueVisibility

	private val _completeByText = MutableLiveData<String>()
	val completeByText: LiveData<String> = _completeByText

	val summaryText = MutableLiveData<String>()

	val completeToggled = MutableLiveData<Boolean>()

	val completedDateVisibility = MutableLiveData(View.GONE)

	val completedDate = MutableLiveData<String?>()

	val createdByText = MutableLiveData<String>()

	var refreshOnResume = false

	fun refresh(interactionId: Long) {

		//don't reload the interaction if it is already loading
		activeRequestId?.let {
			// A repeat call for the same id is ignored, but a different id replaces the active
			// one, which makes the older request's callbacks discard their results.
			if (it == interactionId) return
		}

		activeRequestId = interactionId

		refreshing.value = true

		SimpleChurchService.getInteraction(interactionId).enqueue(object: Callback<InteractionResponse>{
			// Captured at enqueue time so each callback can tell whether it still belongs to the
			// latest refresh.
			val requestId = interactionId

			override fun onResponse(call: Call<InteractionResponse>, response: Response<InteractionResponse>) {
				// Example: refresh(5) then refresh(7) sets activeRequestId to 7, so the response
				// for 5 returns here and refreshing stays true until 7 finishes.
				if (requestId != activeRequestId) return

				// An HTTP success whose body reports success false or carries no data is routed to
				// onFailure, so every failure clears state and shows the same error.
				if (!(response.isSuccessful && response.body()?.success == true && response.body()?.data != null)) {
					onFailure(call, RuntimeException("Error with interactions/id GET response: ${response.code()}}."))
				} else {
					activeRequestId = null
					refreshing.value = false

					val apiModel = response.body()?.data
					apiModel?.apply {

						val interaction = Interaction.fromApi(apiModel)
						_interaction.value = interaction

						_overdueVisibility.value = if (interaction.overdue) View.VISIBLE else View.GONE

						_completeByText.value = getString(R.string.completeByDate, interaction.completeByDate)

						summaryText.value = interaction.summary

						completeToggled.value = interaction.completed

						completedDateVisibility.value = if (interaction.completed) View.VISIBLE else View.GONE
						completedDate.value = interaction.completedDate



						// Left empty rather than a "created by" line with a blank name when the
						// interaction has no creator.
						createdByText.value = if (interaction.creatorName.isNotBlank()) getString(R.string.createdBy, interaction.creatorName) else ""

					}
				}
			}

			override fun onFailure(call: Call<InteractionResponse>, error: Throwable) {
				// Also reached from onResponse for a bad body, where the ids already match, so
				// state is reset exactly once.
				if (requestId != activeRequestId) return

				refreshing.value = false
				activeRequestId = null
				_errorMessage.value = getString(R.string.errorViewInteraction)
				Logging.logException(error)
			}
		})
	}

	fun completeToggled(toggled: Boolean) {
		// Turning completion on stamps today's date in slash format; turning it off clears the
		// date. Only local state changes until save.
		val newDate = if(toggled) slashFormat().format(Calendar.getInstance().time) else ""
		// If nothing has been loaded yet, the interaction stays null and completedDate is set to
		// null below.
		_interaction.value = interaction.value?.copy(completed = toggled, completedDate = newDate)

		completedDate.value = interaction.value?.completedDate
		completedDateVisibility.value = if(toggled) View.VISIBLE else View.GONE
	}

	fun setCompletedDate(completedDate: String) {
		// The date should be in slash format, because save converts it with slashToApiFormat.
		_interaction.value = interaction.value?.copy(completedDate = completedDate)
		this.completedDate.value = completedDate
	}

	fun setSummary(summary: String) {
		_interaction.value = interaction.value?.copy(summary = summary)
	}

	/**
	 * Does nothing if no interaction is loaded; sends the locally edited fields, converting the
	 * completed date from slash format back to the API format.
	 */
	fun save() {
		interaction.value?.apply {
			SimpleChurchService.updateInteraction(id, summary, completed, slashToApiFormat(completedDate)).enqueue(object: Callback<BaseResponseIgnoreData>{
				override fun onResponse(call: Call<BaseResponseIgnoreData>, response: Response<BaseResponseIgnoreData>) {
					if (response.isSuccessful && response.body()?.success == true) {
						saveSuccessMessage.value = getString(R.string.success)
					} else {
						// Non-2xx responses and bodies reporting failure share the failure path,
						// which shows the save error message.
						onFailure(call, RuntimeException("Update interaction response was unsuccessful."))
					}
				}

				override fun onFailure(call: Call<BaseResponseIgnoreData>, error: Throwable) {
					_errorMessage.value = getString(R.string.errorSaveInteraction)
					Logging.logException(error)
				}
			})
		}
	}
}
