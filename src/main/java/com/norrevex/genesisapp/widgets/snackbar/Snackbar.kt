package com.norrevex.genesisapp.widgets.snackbar

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.norrevex.genesisapp.utils.removeFromParent
import com.norrevex.genesisapp.utils.toPx
import java.lang.ref.WeakReference

/**
 * One bar at the bottom of the current screen with a view of the caller's (the stream player
 * bar): with(activity, anchor), contentView(view, heightDp), duration(…), show(); dismiss()
 * removes it. With an anchor (a bottom navigation) the bar sits just above it.
 */
object Snackbar {
    private var activity: WeakReference<Activity>? = null
    private var anchor: WeakReference<View>? = null
    private var content: View? = null
    private var heightDp = 0
    private var duration = Duration.INFINITE

    @JvmStatic
    fun with(activity: Activity, anchor: View?) {
        dismiss()
        this.activity = WeakReference(activity)
        this.anchor = anchor?.let { WeakReference(it) }
    }

    @JvmStatic
    fun contentView(view: View, heightDp: Int) {
        content = view
        this.heightDp = heightDp
    }

    @JvmStatic
    fun duration(duration: Duration) {
        this.duration = duration
    }

    @JvmStatic
    fun show() {
        val activity = activity?.get() ?: return
        val view = content ?: return
        val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        view.removeFromParent()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDp.toPx(), Gravity.BOTTOM)
        params.bottomMargin = anchor?.get()?.height ?: 0
        root.addView(view, params)
    }

    @JvmStatic
    fun dismiss() {
        content?.removeFromParent()
        content = null
    }
}
