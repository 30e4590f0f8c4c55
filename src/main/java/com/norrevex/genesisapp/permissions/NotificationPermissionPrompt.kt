/*
 * Shows a full-screen dialog asking the user to allow notifications, only on Android 13 and above,
 * when POST_NOTIFICATIONS is not yet granted and PermissionsData says the prompt has never been
 * shown. Creating the dialog records it as shown, so later showIfNeeded calls return without
 * showing it. The allow button closes the dialog and then asks the system for the permission
 * through EasyPermissions, while the other button only closes it.
 */
package com.norrevex.genesisapp.permissions

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.NotificationPermissionPromptBinding
import pub.devrel.easypermissions.EasyPermissions

class NotificationPermissionPrompt : DialogFragment() {
    companion object {
        const val TAG = "NotificationsPermissionPrompt"

        fun showIfNeeded(activity : FragmentActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionsData.notificationPermissionPromptShown()) {
                if (!EasyPermissions.hasPermissions(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                    NotificationPermissionPrompt().show(activity.supportFragmentManager, TAG)
                }
            }
        }
    }

    /**
     * Set in onCreateView from the inflated layout, and read through safe calls so a missing
     * binding leaves the buttons without listeners.
     */
    var binding: NotificationPermissionPromptBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
        // Saving the flag here, not on a button press, counts the prompt as shown even when the
        // user leaves it without choosing either option.
        PermissionsData.setNotificationPermissionPromptShown()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val binding = NotificationPermissionPromptBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.notificationPermissionDontAllow?.setOnClickListener { dismiss() }

        binding?.notificationPermissionAllow?.setOnClickListener {
            dismiss()
            // The string is the rationale text EasyPermissions can show, and 200 is the request
            // code that comes back with the permission result.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.allowNotificationsSubtext),
                200,
                Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
