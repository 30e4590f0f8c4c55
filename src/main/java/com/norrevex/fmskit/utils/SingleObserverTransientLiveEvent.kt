package com.norrevex.fmskit.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/*
A class for sending live event messages (or anything else that can be manifested as a message) from one actor to
another. Similar to a LiveEvent class except that an instance of the class serves a single observer at a time:
registering a new observer replaces the previous one. Each value set or posted is delivered to the observer at most
once, and values set while no observer is registered are dropped.
 */
class SingleObserverTransientLiveEvent<T> : MutableLiveData<T>() {

    private var observerWrapper: Observer<T>? = null
    private var wrappedObserver: Observer<in T>? = null

    /**
     * Registering here replaces any earlier observer, because wrapObserver first removes the
     * current wrapper.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrapObserver(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrapObserver(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // An observer that is neither the currently wrapped one nor its wrapper is ignored, so a
        // stale reference cannot detach the live observer.
        if (wrappedObserver == observer || observerWrapper == observer) {
            removeObserver()
        }
    }

    /**
     * The owner is not checked; the single registered observer is removed whatever lifecycle it
     * was bound to.
     */
    override fun removeObservers(owner: LifecycleOwner) {
        removeObserver()
    }

    fun removeObserver() {
        observerWrapper?.let {
            super.removeObserver(it)
        }
        observerWrapper = null
        wrappedObserver = null
    }

    @MainThread
    private fun wrapObserver(observer: Observer<in T>): Observer<T> {
        removeObserver()
        wrappedObserver = observer
        observerWrapper = Observer {
            // LiveData re-delivers its current value when an observer becomes active again, so
            // this flag stops a value from reaching the observer twice.
            if (lastEventHandled) {
                return@Observer
            }
            lastEventHandled = true
            observer.onChanged(it)
        }
        return observerWrapper!!
    }

    private var lastEventHandled = false

    @MainThread
    override fun setValue(value: T) {
        // With no observer the value is dropped rather than stored for later.
        if (wrappedObserver == null) {
            // We haven't yet registered an observer, we can ignore this event
            return
        }
        lastEventHandled = false
        super.setValue(value)
    }

    override fun postValue(value: T) {
        if (wrappedObserver == null) {
            // We haven't yet registered an observer, we can ignore this event
            return
        }
        // The flag is cleared on the calling thread, before the value is dispatched on the main
        // thread.
        lastEventHandled = false
        super.postValue(value)
    }

}
