/*
 * Sets up the floating add button on the people tabs page. It hides the button when neither
 * buildFamilyEnabled nor SessionMetadata.canAddNewMembers() allows adding; otherwise it tints it
 * and, on click, either opens the add-person screen or expands an options card. The binding exists
 * only between onViewCreated and onDestroyView, so every view access is null-safe. Pausing or
 * hiding collapses an open menu and slides the button off screen, and resuming slides it back.
 */
package com.norrevex.genesisapp.people

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentPeopleTabsBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.hslToRgb
import com.norrevex.genesisapp.utils.rgbToHsl

import mb.android.kits.sccrm.session.entities.SessionMetadata

class PeopleTabsFragmentKt : PeopleTabsFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_people_tabs
    private var binding: FragmentPeopleTabsBinding? = null
    /**
     * True while the options card and dimming overlay are open; only toggleFab changes it.
     */
    private var fabExpanded = false
    private var buildFamilyEnabled = false

    override fun onPausedOrHidden() {
        super.onPausedOrHidden()

        // Collapse first so the options card, overlay and button rotation are not left expanded
        // when the page comes back.
        if (fabExpanded) toggleFab()
        // Animates the button sideways by the dimension's offset; onResumedAndNotHidden animates
        // it back to 0.
        binding?.peopleTabsFab?.animate()?.translationX(resources.getDimensionPixelSize(R.dimen.fabOffScreenTranslation).toFloat())
    }

    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()

        binding?.peopleTabsFab?.animate()?.translationX(0f)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so later null-safe calls on binding do
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPeopleTabsBinding.bind(view)

        binding?.peopleTabsFab?.apply {
            // The button shows when either the build-family menu is on or the session allows
            // adding members.
            val hideFab = !buildFamilyEnabled && !SessionMetadata.canAddNewMembers()
            visibility = if (hideFab) View.GONE else View.VISIBLE

            // nothing else to set up when the FAB is hidden
            if (hideFab) return

            backgroundTintList = ColorStateList.valueOf(Config.themeColors.accentColor)
            setOnClickListener {
                // With the menu enabled a click opens or closes the options; otherwise it goes
                // straight to adding a person.
                if (buildFamilyEnabled) toggleFab()
                else AddEditPersonActivity.start(context, AddEditPersonActivity.Type.add)
            }

            show()
        }

        binding?.peopleTabsFabOptions?.setCardBackgroundColor(Config.themeColors.backgroundColor)

        binding?.peopleTabsCreateIndividual?.apply {
            styleFabOption(this)
            setOnClickListener { AddEditPersonActivity.start(context, AddEditPersonActivity.Type.add) }
        }

        binding?.peopleTabsBuildFamily?.apply {
            styleFabOption(this)
            setOnClickListener { }
        }
    }

    /**
     * Gives an option row the theme background and text colour, plus a shifted shade of the
     * background while pressed.
     */
    private fun styleFabOption(view: AppCompatTextView) {
        val pressedColor = Config.themeColors.backgroundColor

        val drawable = StateListDrawable()
        // Matches only the pressed state.
        val pressedOrFocusedState = intArrayOf(android.R.attr.state_pressed)

        // pressed state: lighten dark backgrounds and darken light ones
        val hsl = rgbToHsl(pressedColor shr 16 and 0xff, pressedColor shr 8 and 0xff, pressedColor and 0xff)
        // Shifts lightness by 15 on rgbToHsl's scale: for example 20 becomes 35 and 60 becomes 45,
        // so the pressed shade always differs from the resting one.
        val lightness = if (hsl.lightness < 25) hsl.lightness + 15 else hsl.lightness - 15
        val rgb = hslToRgb(hsl.hue, hsl.saturation, lightness)
        drawable.addState(pressedOrFocusedState, ColorDrawable(Color.rgb(rgb.red, rgb.green, rgb.blue)))
        // The empty state set matches every state, so it must come after the pressed entry,
        // because StateListDrawable uses the first entry that matches.
        drawable.addState(intArrayOf(), ColorDrawable(pressedColor))

        view.setBackgroundDrawable(drawable)
        view.setTextColor(Config.themeColors.textColor)
    }

    private fun toggleFab() {
        fabExpanded = !fabExpanded

        // The button turns ±135 degrees, so two toggles bring it back to its starting angle.
        binding?.peopleTabsFab?.animate()?.rotationBy(if (fabExpanded) -135f else 135f)
        // A scaleY of 0 collapses the options card without removing it from the layout.
        binding?.peopleTabsFabOptions?.animate()?.scaleY(if (fabExpanded) 1f else 0f)
        binding?.peopleTabsDimmingOverlay?.visibility = if (fabExpanded) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Stores pageId in the fragment arguments under the "pageId" key.
         */
        fun newInstance(pageId: String): PeopleTabsFragmentKt {
            return PeopleTabsFragmentKt().apply {
                arguments = Bundle().apply {
                    putString("pageId", pageId)
                }
            }
        }
    }
}
