/*
 * Shows a full-screen dialog for drawing a signature on a SignaturePad. Save takes the pad's
 * bitmap with a transparent background and rotates it by 270 through KitUtils.rotateBitmap. It
 * passes the result to the activity-scoped SignatureViewModel and then closes. The close icon
 * dismisses without sending anything, and the reset icon only clears the pad.
 */
package com.norrevex.fmskit.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

import com.github.gcacace.signaturepad.views.SignaturePad
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.nestedChildren
import com.norrevex.genesisapp.R

class SignatureFragment : DialogFragment() {

    private val viewModel : SignatureViewModel by activityViewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The dialog already exists by this point, so its window can take the slide animation
        // style.
        dialog?.window?.attributes?.windowAnimations = R.style.SlideDialogAnimation
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart after super, once the dialog window is shown, so both dimensions
        // are set to MATCH_PARENT on that window.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fms_signature_draw,
            container,
            false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layout = view.findViewById<ConstraintLayout>(R.id.signatureDrawLayout)
        val underline = view.findViewById<View>(R.id.signatureUnderline)

        val signaturePad = view.findViewById<SignaturePad>(R.id.signaturePad)

        view.findViewById<ImageView>(R.id.closeButton).apply {
            this.setOnClickListener {
                dismiss()
            }
        }

        view.findViewById<ImageView>(R.id.resetButton).apply {
            this.setOnClickListener {
                signaturePad.clear()
            }
        }

        view.findViewById<ImageView>(R.id.saveButton).apply {
            this.setOnClickListener {
                // transparentSignatureBitmap leaves the area around the strokes transparent
                // instead of filling it with a background colour.
                val signatureBitmap = signaturePad.transparentSignatureBitmap
                val rotatedSignature = KitUtils.rotateBitmap(signatureBitmap, 270f)

                viewModel.selectItem(rotatedSignature!!)

                dismiss()
            }
        }

        view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.backgroundColorLight))
        // This tints every ImageView under the layout, including the close, reset and save icons,
        // with the same grey.
        layout.nestedChildren.filterIsInstance<ImageView>().forEach {
            it.setColorFilter(
                ContextCompat.getColor(requireActivity(), R.color.grayImage)
            )
        }

        // The pen colour is set from a colour resource, so strokes follow the app palette rather
        // than the pad's default.
        signaturePad.setPenColor(ContextCompat.getColor(requireActivity(), R.color.textColorLight))

        underline.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.grayImage))
    }

    companion object {
        val TAG = "signatureFragment"
    }
}
