/*
 * The toggle keeps its state in selected and repaints both segments through select, which runs
 * from init, from a tap and from setAmPm. The labels come from the default locale's AM/PM strings,
 * picked by the option's ordinal. Only a tap calls the listener.
 */
package com.norrevex.genesisapp.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.RoundedColorDrawable2
import com.norrevex.genesisapp.utils.toPx
import java.text.DateFormatSymbols

/**
 * Two segments, AM and PM (in the device's language); the chosen one is filled with the action
 * colour. A tap chooses a segment and tells the listener; setAmPm only shows a choice.
 */
class ThemedAmPmToggle @JvmOverloads constructor(context: Context, attributes: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attributes, defStyleAttr) {

    /**
     * The order must stay AM then PM, since the ordinal picks the label: 0 is AM and 1 is PM.
     */
    enum class Option { AM, PM }

    var selected = Option.AM
        private set

    private var listener: ((Option) -> Unit)? = null
    private val labels = DateFormatSymbols.getInstance().amPmStrings
    /**
     * associateWith keeps the enum's order, so init adds AM to the left of PM.
     */
    private val segments = Option.values().associateWith { option ->
        TextView(context).apply {
            text = labels[option.ordinal]
            gravity = Gravity.CENTER
            val padding = 8.toPx()
            setPadding(2 * padding, padding, 2 * padding, padding)
            setOnClickListener {
                // The segment is selected before the listener runs, so the listener already sees
                // the new value in selected.
                select(option)
                listener?.invoke(option)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        segments.values.forEach { addView(it) }
        // This paints the starting state; without it both segments would stay unstyled until the
        // first tap.
        select(Option.AM)
    }

    fun setToggleListener(listener: (Option) -> Unit) {
        this.listener = listener
    }

    fun setAmPm(isAm: Boolean) = select(if (isAm) Option.AM else Option.PM)

    private fun select(option: Option) {
        selected = option
        val colors = Config.themeColors
        segments.forEach { (segment, view) ->
            val chosen = segment == option
            // A segment that is not chosen gets a transparent fill, so the layout's own background
            // shows through.
            view.background = RoundedColorDrawable2(if (chosen) colors.actionColor else Color.TRANSPARENT)
            view.setTextColor(if (chosen) colors.mainButtonTextColor else colors.secondaryTextColor)
        }
    }
}
