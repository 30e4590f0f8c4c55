/*
 * Polls the streaming backend on a dedicated handler thread. start first fetches feature flags,
 * which set Stream.enabled and the check-in state; if streaming is enabled a status poll runs at
 * once and then repeats every minute, updating Stream.isLive and posting an event on change.
 * Failed requests retry after a delay that doubles up to 30 minutes, shared by both requests. stop
 * clears pending work, and callbacks drop their results once isRunning is false.
 */
package com.norrevex.genesisapp.streaming

import android.os.Handler
import android.os.HandlerThread
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.api.StreamingApi
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Events
import com.norrevex.genesisapp.models.streaming.FlagResponse
import com.norrevex.genesisapp.models.streaming.StreamStatusResponse
import com.norrevex.genesisapp.net.BaseResponse
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState
import com.norrevex.genesisapp.services.RetrofitInstances
import java.util.concurrent.TimeUnit
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

 object StreamStatusChecker {

    private const val pollIntervalMinutes = 1L
    private const val backoffDelayMultiplier = 2L
    private const val backoffDelayMaxMinutes = 30L

    var isRunning: Boolean = false
        private set

    /**
     * A new API proxy is created on each access.
     */
    private val streamingApi get() = RetrofitInstances.ministryOne.create(StreamingApi::class.java)

    /**
     * Started once when the object is first used; scheduled polls and retries run on it.
     */
    private val handlerThread = HandlerThread("stream-status-handler").apply { start() }
    private var handler: Handler? = Handler(handlerThread.looper)
    private var backoffDelayMinutes = 1L // start at 1 minute.

    /**
     * When streaming is disabled the task does nothing and schedules no further poll.
     */
    private val task = Runnable {
        if(Stream.enabled)
            checkStreamingStatus()
    }

    private val featureStatusCallback = object : Callback<BaseResponse<FlagResponse>> {
        override fun onResponse(
            call: Call<BaseResponse<FlagResponse>>,
            response: Response<BaseResponse<FlagResponse>>
        ) {
            if (!isRunning) {
                return
            }

            if (response.isSuccessful && response.body() != null) {
                // A missing data object or flag counts as false; the Stream setter persists the
                // value.
                Stream.enabled = response.body()?.data?.liveStreaming == true

                if (Stream.enabled) {
                    // Runs the first status poll immediately rather than after the poll interval.
                    handler?.post(task)
                }
                else {
                    StreamingService.StopStreamService(GenesisAppApplication.getInstance(), true)
                    stop()
                }

                CheckinState.getInstance().checkinEnabled = response.body()?.data?.chMSCheckIn == true
                CheckinState.getInstance().persistFlags()

                return
            }

            // Generate generic error for feature status response.
            val error = RuntimeException("Stream feature status response: {status = ${response.isSuccessful}}.")

            // Routing through onFailure reuses its logging and backoff retry.
            onFailure(call, error)
        }

        override fun onFailure(call: Call<BaseResponse<FlagResponse>>, error: Throwable) {
            Logging.logException(error)

            if (!isRunning) {
                return
            }

            // Retry the flag check with the same exponential backoff as status polls.
            backoffDelayMinutes = min(backoffDelayMaxMinutes, backoffDelayMinutes * backoffDelayMultiplier)

            handler?.postDelayed({ checkFeatureFlags() }, TimeUnit.MINUTES.toMillis(backoffDelayMinutes))
        }
    }

    private val statusResponseCallback = object : Callback<BaseResponse<StreamStatusResponse>> {
        override fun onResponse(
            call: Call<BaseResponse<StreamStatusResponse>>,
            response: Response<BaseResponse<StreamStatusResponse>>
        ) {
            if (!isRunning) {
                return
            }

            if (response.isSuccessful && response.body() != null) {
                // The previous value is isLive && enabled, compared with the new isLive alone; for
                // example false before and true now posts one StreamStatusUpdate.
                val currentLiveStatus = Stream.liveAndEnabled

                // Setting isLive to false also stops the player through its setter.
                Stream.isLive = response.body()?.data?.isLive == true

                if (currentLiveStatus != Stream.isLive) {
                    try {
                        EventBus.getDefault().post(Events.StreamStatusUpdate())
                    }
                    catch (e: Exception) {
                        Logging.logException(e)
                    }
                }

                // If the stream is not live, we can stop the streaming service. We're using the status checker background job
                // to clean up the streaming service to reduce some code complexity with updating the ui on whether the stream is live or not
                if (!Stream.isLive) {
                    StreamingService.StopStreamService(GenesisAppApplication.getInstance(), true)
                }

                // Reset backoff.
                handler?.postDelayed(task, TimeUnit.MINUTES.toMillis(pollIntervalMinutes))
                // The backoff is reset only here, so a successful flag check leaves an earlier
                // increased delay in place.
                backoffDelayMinutes = 1 // start at 1 minute.
                return
            }

            // Generate generic error for status response.
            val error = RuntimeException("Stream status response: {status = ${response.isSuccessful}}.")

            onFailure(call, error)
        }

        override fun onFailure(call: Call<BaseResponse<StreamStatusResponse>>, error: Throwable) {
            if (!isRunning) {
                return
            }

            // Exponential backoff.
            Logging.logException(error)
            backoffDelayMinutes = min(backoffDelayMaxMinutes, backoffDelayMinutes * backoffDelayMultiplier)

            // Retries the status poll itself, not the flag check.
            handler?.postDelayed(task, TimeUnit.MINUTES.toMillis(backoffDelayMinutes))
        }
    }

    fun start() {
        // Calls while running are ignored, so start does not begin a second flag check.
        if (!isRunning) {
            isRunning = true

            checkFeatureFlags()
        }
    }

    fun stop() {
        isRunning = false

        // Removes every pending poll and retry; the handler is then replaced with a fresh one on
        // the same thread.
        handler?.removeCallbacksAndMessages(null)
        handler = Handler(handlerThread.looper)
    }

    private fun checkStreamingStatus() {
        val churchId = Stream.churchId

        if (churchId != null) {
            streamingApi.getStreamingState(churchId).enqueue(statusResponseCallback)
        }
        else {
            stop()
        }
    }

    private fun checkFeatureFlags() {
        val churchId = Stream.churchId

        // The flag request is scoped to the church when its id is known.
        if(churchId != null) {
            streamingApi.getFeatureFlagsWithOrgId(churchId).enqueue(featureStatusCallback)
        }
        else {
            streamingApi.getFeatureFlagsWithoutOrgId().enqueue(featureStatusCallback)
        }
    }
}
