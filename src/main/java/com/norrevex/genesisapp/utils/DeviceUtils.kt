/*
 * Looks up a user-visible device name through the application's ContentResolver. It tries the
 * global device-name setting on API 25 and later, then system and secure settings keys, and
 * returns the first non-null value, or null if none is set.
 */
package com.norrevex.genesisapp.utils

import android.os.Build
import android.provider.Settings
import com.norrevex.genesisapp.GenesisAppApplication

fun getDeviceName(): String? {
    val contentResolver = GenesisAppApplication.getInstance().contentResolver
    var deviceName: String? = null

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
        deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
    }
    if (deviceName == null) {
        deviceName = Settings.System.getString(contentResolver, "device_name")
    }
    if (deviceName == null) {
        deviceName = Settings.System.getString(contentResolver, "bluetooth_name")
    }
    if (deviceName == null) {
        deviceName = Settings.Secure.getString(contentResolver, "bluetooth_name")
    }

    return deviceName
}
