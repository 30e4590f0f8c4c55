package com.norrevex.genesisapp.utils

import android.app.Activity
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/**
 * Starts an activity and requests a result. It can forward the activity result to a Fragment
 * instead of being forwarded to the parent Activity. (By default, if an activity is started from
 * a Fragment, the result will be forwarded to the parent Activity)
 *
 * @param activityFallback If the fragment is null, an activity to start the request from.
 */
fun Fragment?.startActivityWithResult(
	activityFallback: Activity? = null,
	intent: Intent,
	requestCode: Int
) {
	// If both the receiver and the fallback are null, nothing starts and no error is raised.
	when {
		this != null -> startActivityForResult(intent, requestCode)
		activityFallback != null -> activityFallback.startActivityForResult(intent, requestCode)
	}
}

/**
 * Adds a fragment to a backstack only if that fragment's tag is not already on the top of the backstack.
 */
fun FragmentTransaction.addToBackstackNoDupe(
	manager: FragmentManager,
	@IdRes containerViewId: Int,
	fragment: Fragment,
	tag: String
): FragmentTransaction {
	// Do not proceed if the backstack top fragment is this fragment type.
	if (manager.backstackTopHasTag(tag)) {
		return this
	}
	// The fragment is added without a tag. Only the back stack entry carries the tag, so
	// findFragmentByTag will not find it.
	add(containerViewId, fragment)
	addToBackStack(tag)
	return this
}

fun FragmentManager.backstackTopHasTag(tag: String): Boolean {
	// Only the top entry is compared. The same tag deeper in the stack still allows another add.
	if (backStackEntryCount == 0) {
		return false
	}
	val entry = getBackStackEntryAt(backStackEntryCount - 1)
	return entry.name == tag
}
