package mb.android.kits.ministryid.providers

import mb.android.kits.ministryid.network.CallState

typealias DataProviderCallback<T> = (CallState<T>) -> Unit

/**
 * One request: requestData reports Loading, then one Error or Success (or only an Error when
 * offline).
 */
interface DataProvider<T> {
    fun requestData(callback: DataProviderCallback<T>)
}
