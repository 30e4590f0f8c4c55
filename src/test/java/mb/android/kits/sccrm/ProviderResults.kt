package mb.android.kits.sccrm

import android.content.Context
import android.net.ConnectivityManager
import mb.android.kits.sccrm.checkin.net.CallState
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.network.ConnectivityCheckerImpl
import mb.android.kits.sccrm.providers.DataProvider

/** The connectivity check the kit's view models get injected. */
fun connectivity(): ConnectivityChecker =
    ConnectivityCheckerImpl(SccrmTestSupport.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

/** Runs the request and waits for its final state (Error or Success). */
fun <T> DataProvider<T>.awaitResult(): CallState<T> {
    var last: CallState<T>? = null
    requestData { if (it !is CallState.Loading) last = it }
    SccrmTestSupport.awaitUntil("${javaClass.simpleName}'s answer") { last != null }
    return last!!
}

/** Runs the request and gives its data; an Error fails the test. */
fun <T> DataProvider<T>.awaitData(): T = when (val state = awaitResult()) {
    is CallState.Success -> state.data
    is CallState.Error -> throw AssertionError("${javaClass.simpleName}: ${state.error}")
    CallState.Loading -> throw AssertionError("still loading")
}
