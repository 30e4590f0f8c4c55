/*
 * A LiveData that keeps one observer at a time and delivers each set or posted value to it at most
 * once. Registering wraps the caller's observer and replaces any earlier one. The wrapper checks a
 * shared handled flag, and setValue and postValue reset it. Values set while no observer is
 * attached are dropped.
 */
package mb.android.kits.sccrm.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SingleObserverTransientLiveEvent<T> : MutableLiveData<T>() {

    private var wrappedObserver: Observer<in T>? = null
    private var observerWrapper: Observer<T>? = null
    private var lastEventHandled = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrapObserver(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrapObserver(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Matches the caller's original observer or the internal wrapper.
        if (wrappedObserver == observer || observerWrapper == observer) {
            removeObserver()
        }
    }

    /**
     * Ignores owner and removes the single wrapper, whichever owner registered it.
     */
    override fun removeObservers(owner: LifecycleOwner) {
        removeObserver()
    }

    fun removeObserver() {
        observerWrapper?.let { super.removeObserver(it) }
        observerWrapper = null
        wrappedObserver = null
    }

    private fun wrapObserver(observer: Observer<in T>): Observer<T> {
        // Drops any previous observer first, so only one is registered. The handled flag is left
        // as it is, so a new observer gets the current value only if no observer has consumed it
        // yet.
        removeObserver()
        wrappedObserver = observer
        // Delivers each value at most once to the wrapped observer
        observerWrapper = Observer<T> { t ->
            if (lastEventHandled) {
                return@Observer
            }
            lastEventHandled = true
            observer.onChanged(t)
        }
        return observerWrapper!!
    }

    @MainThread
    override fun setValue(value: T?) {
        if (wrappedObserver != null) {
            lastEventHandled = false
            super.setValue(value)
        }
    }

    @MainThread
    override fun postValue(value: T) {
        if (wrappedObserver != null) {
            lastEventHandled = false
            super.postValue(value)
        }
    }

}
