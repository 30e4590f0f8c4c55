/*
 * Shows a numeric keypad in a bottom sheet and sends each digit or backspace press to a
 * NumpadViewModel shared at activity scope, so other code in the activity can observe the number
 * being typed. onCreateView inflates the layout, applies theme colors and wires the buttons.
 * onViewCreated then watches backspaceEnabled to dim and disable the backspace key. Cancelling the
 * sheet resets the shared input through onDismiss.
 */
package com.norrevex.genesisapp.inputs

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.NumpadBinding
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.LifecycleUtils

class NumpadFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "bottomSheetDigitInput"
    }

    private lateinit var binding: NumpadBinding
    /**
     * Scoped to the activity, so the typed value lives outside this sheet and is shared with any
     * other activity-scoped user of NumpadViewModel.
     */
    private val viewmodel: NumpadViewModel by activityViewModels()

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        binding = NumpadBinding.inflate(inflater, container, false)
        // Colors come from Config.themeColors at runtime, not from the layout.
        binding.root.setBackgroundColor(Config.themeColors.digitInputBackground)

        binding.numpadDragAnchor.apply {
            imageTintList = ColorStateList.valueOf(Config.themeColors.unselectedTextColor)
            // dismiss() does not go through onCancel, so closing by tapping the anchor leaves the
            // input as it is.
            setOnClickListener { dismiss() }
        }

        binding.numpad0.setOnClickListener { viewmodel.digitSelected(0) }
        binding.numpad1.setOnClickListener { viewmodel.digitSelected(1) }
        binding.numpad2.setOnClickListener { viewmodel.digitSelected(2) }
        binding.numpad3.setOnClickListener { viewmodel.digitSelected(3) }
        binding.numpad4.setOnClickListener { viewmodel.digitSelected(4) }
        binding.numpad5.setOnClickListener { viewmodel.digitSelected(5) }
        binding.numpad6.setOnClickListener { viewmodel.digitSelected(6) }
        binding.numpad7.setOnClickListener { viewmodel.digitSelected(7) }
        binding.numpad8.setOnClickListener { viewmodel.digitSelected(8) }
        binding.numpad9.setOnClickListener { viewmodel.digitSelected(9) }
        binding.numpadBackspace.setOnClickListener { viewmodel.backspaceClicked() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes with viewLifecycleOwner, so the collection follows the view's lifecycle rather
        // than the fragment's.
        LifecycleUtils.collectLatestOnCreate(viewmodel.backspaceEnabled, viewLifecycleOwner) { enabled ->
            binding.numpadBackspace.apply {
                // Backspace is shown at 30% opacity and disabled when input is null or 0, because
                // there is nothing left to delete.
                alpha = if (enabled) 1f else 0.3f
                isEnabled = enabled
            }
        }
    }

    /**
     * Only a cancel, such as a back press or a tap outside the sheet, reaches this and clears the
     * shared input.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewmodel.onDismiss()
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetTheme
}
