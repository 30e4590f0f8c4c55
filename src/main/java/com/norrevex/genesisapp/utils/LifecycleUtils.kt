package com.norrevex.genesisapp.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

object LifecycleUtils {
    /**
     * Collects the flow while owner is at least CREATED (again after each re-creation), handing
     * each value to action; a newer value cancels an action still running for the previous one.
     */
    @JvmName("collectLatestOnCreateOf")
    fun <T> Flow<T>.collectLatestOnCreate(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectLatest(action)
            }
        }

    fun <T> collectLatestOnCreate(flow: Flow<T>, owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
        flow.collectLatestOnCreate(owner, action)

    fun <T> collectLatestOnCreate(owner: LifecycleOwner, flow: Flow<T>, action: suspend (T) -> Unit): Job =
        flow.collectLatestOnCreate(owner, action)

    @JvmName("collectLatestOnCreateIn")
    fun <T> LifecycleOwner.collectLatestOnCreate(flow: Flow<T>, action: suspend (T) -> Unit): Job =
        flow.collectLatestOnCreate(this, action)
}
