/*
 * Builds and wires the digital-signature field of a form, both as an editable input and as a
 * read-only view of a past submission. In edit mode the user types a full name and then either
 * renders it as text in a chosen script font or draws a signature in a dialog. Either way a bitmap
 * is uploaded through the builder's signatureViewModel. The upload URL that view model needs is
 * fetched when the field is added. The returned file URL is kept in a hidden fileUrl TextView. The
 * field's views are found again later by the layout tag set from fieldObject.tagLookupId, and
 * every change to the name, font or radio choice empties that URL so the signature has to be made
 * again.
 */
package com.norrevex.fmskit.details

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textfield.TextInputEditText
import com.norrevex.FmsApplication
import com.norrevex.fmskit.interfaces.IUserDetailsProvider
import com.norrevex.fmskit.list.BottomSheetSelectorFragment
import com.norrevex.fmskit.list.BottomSheetSelectorItem
import com.norrevex.fmskit.list.SignatureFontItem
import com.norrevex.fmskit.list.SignatureFragment
import com.norrevex.fmskit.models.FieldObject
import com.norrevex.fmskit.models.FormObject
import com.norrevex.fmskit.models.SubmissionValueObject
import com.norrevex.fmskit.network.CallState
import com.norrevex.fmskit.services.Environment
import com.norrevex.fmskit.services.FMSKitServices
import com.norrevex.fmskit.utils.CustomTextInputLayout
import com.norrevex.fmskit.utils.KitUtils
import com.norrevex.fmskit.utils.TextWatcherAdapter
import com.norrevex.genesisapp.R
import com.squareup.picasso.Picasso

import java.util.Locale

class DigitalSignature {
    companion object {
        /**
         * Adds a read-only signature row for one field of a stored submission, or nothing when no
         * answer for that field carries a file URL.
         */
        fun addDigitalSignatureForFieldSubmission(
            submissionElementsBuilder: FormSubmissionElementsBuilder,
            fieldObject: FieldObject,
            submissionValueObjects: List<SubmissionValueObject>,
        ) {
            // The layout is inflated without a parent and only attached to mContentLayout when a
            // matching answer is found, so a field without an uploaded signature leaves no empty
            // row.
            val layout = submissionElementsBuilder.mLayoutInflater.inflate(R.layout.fms_submission_signature_layout, null)
            val signatureImageView = layout.findViewById<ImageView>(R.id.signatureImageView)

            setupStyledText(
                layout,
                R.id.fieldTitle,
                FmsApplication.appearance().primaryTextColor,
                fieldObject.name
            )

            // render the first uploaded signature file belonging to this field
            submissionValueObjects.forEach { fieldAnswer ->
                if (fieldAnswer.fieldId != fieldObject.id) return@forEach
                // An answer counts as the signature file when its key ends with ":fileUrl",
                // compared case-insensitively, and it passes the builder's fieldset check; its
                // value is loaded as an image URL by Picasso.
                if (fieldAnswer.key.lowercase(Locale.US).endsWith(":fileUrl".lowercase(Locale.US))
                    && submissionElementsBuilder.checkFieldsetMatchIfApplicable(fieldObject, fieldAnswer)
                ) {
                    Picasso.with(submissionElementsBuilder.mContext)
                        .load(fieldAnswer.value)
                        .into(signatureImageView)
                    submissionElementsBuilder.mContentLayout.addView(layout, submissionElementsBuilder.mDefaultParams)
                    // Returning here stops the loop, so later matching answers for the same field
                    // are not shown.
                    return
                }
            }
        }

        /**
         * Builds the editable signature field and hooks up all listeners; the views are captured
         * in the closures, so each field instance keeps its own state.
         */
        fun addDigitalSignatureField(
            elementsBuilder: BaseElementsBuilder,
            fieldObject: FieldObject,
        ) {
            // Initializes signatureViewModel with a freshly requested upload URL before any bitmap
            // can be uploaded.
            setupViewModel(elementsBuilder)

            val layout = setupLayout(elementsBuilder, fieldObject)
            val fileUrl = layout.findViewById<TextView>(R.id.fileUrl)
            val selectedFontStyleName = layout.findViewById<TextView>(R.id.selectedFontStyleName)
            val fullNameTextInputLayout = layout.findViewById<CustomTextInputLayout>(R.id.fullNameTextInputLayout)
            val fullNameEditText = layout.findViewById<TextInputEditText>(R.id.fullName)
            val errorTextView = setupStyledText(layout, R.id.errorTextView, ContextCompat.getColor(elementsBuilder.mContext, android.R.color.holo_red_light))
            setupStyledText(layout, R.id.fieldTitle, FmsApplication.appearance().primaryTextColor, fieldObject.name)
            val fieldDescription = setupStyledText(layout, R.id.fieldDescription, FmsApplication.appearance().secondaryTextColor, fieldObject.helpText)
            val optionalText = setupStyledText(layout, R.id.optionalText, FmsApplication.appearance().primaryTextColor, elementsBuilder.mContext.getString(R.string.optional))
            // A required field hides its help text, and only optional fields show the "optional"
            // label.
            if (fieldObject.isRequired) fieldDescription.visibility = View.GONE
            if (!fieldObject.isRequired) optionalText.visibility = View.VISIBLE
            val fontChooserLayout = layout.findViewById<CustomTextInputLayout>(R.id.signatureFontChooserTextInputLayout)
            val fontChooserEditText = layout.findViewById<TextInputEditText>(R.id.signatureFontChooser)
            // The font chooser is a read-only selector: focus or a tap opens a bottom sheet
            // instead of the soft keyboard.
            fontChooserEditText.showSoftInputOnFocus = false
            val font = ResourcesCompat.getFont(elementsBuilder.mContext, R.font.dancing_script)
            fontChooserEditText.typeface = font
            // The chooser starts in the dancing_script face, and the first entry of the available
            // fonts is shown as the selected style name.
            selectedFontStyleName.text = SignatureFontItem.availableFonts(elementsBuilder.mContext)[0].name
            fontChooserEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
            val signatureRBGroup = layout.findViewById<RadioGroup>(R.id.signatureRBGroup)
            val selectStyleRB = layout.findViewById<RadioButton>(R.id.selectStyleRB)
            val drawRB = layout.findViewById<RadioButton>(R.id.drawRB)
            selectStyleRB.setTextColor(FmsApplication.appearance().secondaryTextColor)
            selectStyleRB.buttonTintList = ColorStateList.valueOf(FmsApplication.appearance().actionColor)
            drawRB.setTextColor(FmsApplication.appearance().secondaryTextColor)
            drawRB.buttonTintList = ColorStateList.valueOf(FmsApplication.appearance().actionColor)
            val signatureConstraintLayout = layout.findViewById<ConstraintLayout>(R.id.signatureConstraintLayout)
            val signatureHolderPlaceholderTextView = setupStyledText(layout, R.id.signatureHolderPlaceholderTextView, ContextCompat.getColor(elementsBuilder.mContext, R.color.darkGrayText), elementsBuilder.mContext.getString(R.string.tap_here_to_sign))
            setupStyledText(layout, R.id.signatureDisclaimer, FmsApplication.appearance().secondaryTextColor, elementsBuilder.mContext.getString(R.string.signature_disclaimer))
            val signatureImageView = layout.findViewById<ImageView>(R.id.signatureImageView)
            val signatureImageViewClear = layout.findViewById<ImageView>(R.id.signatureImageViewClear)
            signatureImageViewClear.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(elementsBuilder.mContext, R.color.grayImage))
            (signatureConstraintLayout.background as GradientDrawable).apply {
                setColor(ContextCompat.getColor(elementsBuilder.mContext, R.color.backgroundColorLight))
                setStroke(4, FmsApplication.appearance().secondaryTextColor)
            }
            // Clipping to the outline keeps the signature image inside the rounded background.
            signatureConstraintLayout.clipToOutline = true
            styleInputTextLayout(elementsBuilder, fullNameTextInputLayout, fullNameEditText, fieldObject)
            styleInputTextLayout(elementsBuilder, fontChooserLayout, fontChooserEditText, fieldObject)

            // Switching between typed style and drawing clears any existing signature and URL and
            // re-decides whether the font chooser is shown.
            drawRB.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    validateName(fullNameEditText.text, fileUrl, errorTextView, fontChooserLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, true)
                }
            }
            selectStyleRB.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    validateName(fullNameEditText.text, fileUrl, errorTextView, fontChooserLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, true)
                }
            }

            // Tapping the signature area does nothing while a signature image is displayed, so the
            // clear button has to be used first.
            signatureConstraintLayout.setOnClickListener {
                if (signatureImageView.visibility == View.VISIBLE && signatureImageView.drawable != null) return@setOnClickListener
                // Without a name of at least two words no signature is produced; validateName
                // shows the error instead.
                if (!validateName(fullNameEditText.text, fileUrl, errorTextView, fontChooserLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, false)) return@setOnClickListener
                if (signatureRBGroup.checkedRadioButtonId == R.id.selectStyleRB) {
                    // The trimmed name is drawn at 86 px in the chooser's current typeface, so the
                    // chosen font ends up in the uploaded image.
                    val bitmap = textAsBitmap(fullNameEditText.text.toString().trim { it <= ' ' }, 86f, fontChooserEditText, elementsBuilder) ?: return@setOnClickListener
                    uploadSignatureBitmap(fieldObject, bitmap, elementsBuilder)
                    return@setOnClickListener
                }
                // Any other radio state, including drawRB, opens the drawing dialog.
                showSignatureDialog(fieldObject, elementsBuilder)
            }

            // Clearing resets the display to the placeholder and empties fileUrl, which removes
            // the uploaded file URL from the field's answer.
            signatureImageViewClear.setOnClickListener {
                signatureHolderPlaceholderTextView.visibility = View.VISIBLE
                signatureImageViewClear.visibility = View.GONE
                signatureImageView.visibility = View.GONE
                fileUrl.text = ""
            }

            // Both focus and click open the selector, so keyboard navigation and taps behave the
            // same.
            fontChooserEditText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                elementsBuilder.handleFocusStyling(view)
                if (hasFocus) showBottomSheetSelectorForSignature(fieldObject, fontChooserEditText, signatureHolderPlaceholderTextView, signatureImageView, signatureImageViewClear, selectedFontStyleName, elementsBuilder)
            }

            fontChooserEditText.setOnClickListener {
                showBottomSheetSelectorForSignature(fieldObject, fontChooserEditText, signatureHolderPlaceholderTextView, signatureImageView, signatureImageViewClear, selectedFontStyleName, elementsBuilder)
            }

            // Every edit of the name hides the current signature and revalidates, which also
            // empties fileUrl. It then mirrors the trimmed name into the font chooser so the
            // chooser previews it in the selected font.
            fullNameEditText.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    signatureImageViewClear.visibility = View.GONE
                    signatureImageView.visibility = View.GONE
                    validateName(s, fileUrl, errorTextView, fontChooserLayout, signatureHolderPlaceholderTextView, signatureImageViewClear, signatureImageView, signatureRBGroup, false)
                    val firstName = s.toString()
                    fontChooserEditText.setText(firstName.trim { it <= ' ' })
                }
            })
            // The builder's add method receives the field as well as the view, unlike the
            // submission path which adds straight to mContentLayout.
            elementsBuilder.contentLayoutAddView(fieldObject, layout, elementsBuilder.mDefaultParams)
        }

        /**
         * Requests an upload URL for this form from FMSKitServices using the current environment
         * and the user's token, passing null for the two remaining arguments; mContext is not
         * read.
         */
        private fun initSignatureViewModel(mContext: Context, mUserDetailsProvider: IUserDetailsProvider, mFormObject: FormObject): String {
            return FMSKitServices.getInstance()
                .getUploadURL(Environment.current(), mUserDetailsProvider.userToken, mFormObject.id, null, null)
        }

        /**
         * Renders one line of text into a bitmap just large enough to hold it. For example, with
         * ascent -60, descent 16 and a measured width of 312.3, the baseline is 60, the height is
         * (60 + 16 + 0.5).toInt() = 76 and the width is 312, with the text drawn starting at x =
         * 0.
         */
        private fun textAsBitmap(text: String, textSize: Float, editText: TextInputEditText, elementsBuilder: BaseElementsBuilder): Bitmap {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = textSize
            paint.typeface = editText.typeface
            paint.color = ContextCompat.getColor(elementsBuilder.mContext, R.color.textColorLight)
            paint.textAlign = Paint.Align.LEFT
            // Drawing at y = baseline places the tallest glyphs at the top edge of the bitmap.
            val baseline = -paint.ascent() // ascent() is negative
            // Adding 0.5 before toInt rounds to the nearest pixel instead of truncating.
            val width = (paint.measureText(text) + 0.5f).toInt() // round
            val height = (baseline + paint.descent() + 0.5f).toInt()
            val image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(image)
            canvas.drawText(text, 0f, baseline, paint)
            return image
        }

        /**
         * Finds a TextView inside layout, colors it and optionally sets its text; a null text
         * keeps whatever the layout already holds.
         */
        private fun setupStyledText(layout: View, textViewId: Int, color: Int, text: String? = null): TextView {
            return layout.findViewById<TextView>(textViewId).apply {
                setTextColor(color)
                if (text != null) this.text = text
            }
        }

        /**
         * Applies the builder's shared default and focused colors and edit-text style, so the name
         * input and the font chooser look like the form's other inputs.
         */
        private fun styleInputTextLayout(
            elementsBuilder: BaseElementsBuilder,
            fullNameTextInputLayout: CustomTextInputLayout,
            fullNameEditText: TextInputEditText,
            fieldObject: FieldObject,
        ) {
            elementsBuilder.setInputTextLayoutDefaultColor(FmsApplication.appearance().accentColor, fullNameTextInputLayout)
            elementsBuilder.setInputTextLayoutFocusedColor(FmsApplication.appearance().secondaryTextColor, fullNameTextInputLayout)
            elementsBuilder.setEditTextStyle(fullNameEditText, fieldObject)
        }

        /**
         * The tag is what uploadSignatureBitmap later uses with findViewWithTag to find this
         * field's views, so it must match fieldObject.tagLookupId. The generated id keeps several
         * signature fields from clashing.
         */
        private fun setupLayout(elementsBuilder: BaseElementsBuilder, fieldObject: FieldObject): View {
            return elementsBuilder.mLayoutInflater.inflate(R.layout.fms_signature_layout, null).apply {
                elementsBuilder.setViewBackground(this, fieldObject)
                tag = fieldObject.tagLookupId
                id = View.generateViewId()
            }
        }

        /**
         * Called once per added field, so each field re-initializes the shared signatureViewModel
         * with a new upload URL.
         */
        private fun setupViewModel(elementsBuilder: BaseElementsBuilder) {
            elementsBuilder.signatureViewModel.initialize(
                initSignatureViewModel(elementsBuilder.mContext, elementsBuilder.mUserDetailsProvider, elementsBuilder.mFormObject)
            )
        }

        /**
         * Resets the displayed signature and fileUrl, then accepts the name only if its trimmed
         * text still contains a space. For example, "Ann Lee" passes, while "Ann" and "  Ann  "
         * fail, show the error and hide the font chooser.
         */
        internal fun validateName(
            nameToValidate: Editable?,
            fileUrl: TextView,
            errorTextView: TextView,
            signatureFontChooserTextInputLayout: CustomTextInputLayout,
            signatureHolderPlaceholderTextView: TextView,
            signatureImageViewClear: ImageView,
            signatureImageView: ImageView,
            signatureRBGroup: RadioGroup,
            checkboxChanged: Boolean,
        ): Boolean {
            signatureImageViewClear.visibility = View.GONE
            signatureImageView.visibility = View.GONE
            signatureHolderPlaceholderTextView.visibility = View.VISIBLE
            fileUrl.text = ""
            // A null Editable becomes the string "null", which has no space and is rejected.
            if (!nameToValidate.toString().trim { it <= ' ' }.contains(" ")) {
                errorTextView.visibility = View.VISIBLE
                signatureFontChooserTextInputLayout.visibility = View.GONE
                return false
            }
            errorTextView.visibility = View.GONE
            // For calls from the radio listeners (checkboxChanged true) the test is inverted: the
            // chooser shows when the group reports drawRB. For all other calls it shows when the
            // group reports selectStyleRB.
            if ((checkboxChanged && signatureRBGroup.checkedRadioButtonId == R.id.drawRB) || (!checkboxChanged && signatureRBGroup.checkedRadioButtonId == R.id.selectStyleRB)) {
                signatureFontChooserTextInputLayout.visibility = View.VISIBLE
            } else {
                signatureFontChooserTextInputLayout.visibility = View.GONE
            }
            return true
        }

        /**
         * Opens the font bottom sheet for signature fields only. Each entry previews the typed
         * name in its own typeface, and the entry at answerIndices[0] is marked selected.
         */
        private fun showBottomSheetSelectorForSignature(
            fieldObject: FieldObject,
            editText: TextInputEditText,
            placeholder: TextView,
            signature: ImageView,
            clearSignature: ImageView,
            selectedFontStyleName: TextView,
            elementsBuilder: BaseElementsBuilder,
        ) {
            if (fieldObject.type != KitUtils.FormFieldType.DigitalSignature) return
            elementsBuilder.bottomSheetSelectorViewModel.initialize(
                SignatureFontItem.availableFonts(elementsBuilder.mContext).mapIndexed { index, data ->
                    val selected = fieldObject.answerIndices.isNotEmpty() && fieldObject.answerIndices[0] != null && index == fieldObject.answerIndices[0]
                    BottomSheetSelectorItem(editText.text.toString(), selected, data, data.typeface)
                }, fieldObject.combinedNamePlaceholder, false
            )
            // A chosen font clears any shown signature and applies the new typeface, so a
            // signature must be made again after a font change.
            elementsBuilder.bottomSheetSelectorViewModel.itemSelectedEvent.observe(elementsBuilder.fragmentActivity) {
                signature.visibility = View.GONE
                clearSignature.visibility = View.GONE
                placeholder.visibility = View.VISIBLE
                selectSignatureItem(editText, fieldObject, it.value as SignatureFontItem, elementsBuilder)
                selectedFontStyleName.text = it.value.name
            }
            // The sheet is shown under the fixed tag "bottomSheetSelector".
            BottomSheetSelectorFragment<SignatureFontItem>().show(elementsBuilder.fragmentActivity.supportFragmentManager, "bottomSheetSelector")
        }

        /**
         * Stores the font choice on the field. The answer and answer name are the typeface's
         * toString, and the index is looked up in a fresh availableFonts list, so indexOf gives -1
         * if no entry there equals item.
         */
        private fun selectSignatureItem(
            editText: TextInputEditText,
            fieldObject: FieldObject,
            item: SignatureFontItem,
            elementsBuilder: BaseElementsBuilder,
        ) {
            editText.typeface = item.typeface
            fieldObject.answer = item.typeface.toString()
            fieldObject.answerName = item.typeface.toString()
            fieldObject.answerIndices = arrayOf(SignatureFontItem.availableFonts(elementsBuilder.mContext).indexOf(item))
        }

        /**
         * Listens for the bitmap produced by the drawing dialog and uploads it, then shows that
         * dialog.
         */
        private fun showSignatureDialog(
            fieldObject: FieldObject,
            elementsBuilder: BaseElementsBuilder,
        ) {
            elementsBuilder.signatureViewModel.itemSelectedEvent.observe(elementsBuilder.fragmentActivity) { renderedSignature ->
                uploadSignatureBitmap(fieldObject, renderedSignature, elementsBuilder)
            }
            SignatureFragment().show(elementsBuilder.fragmentActivity.supportFragmentManager, SignatureFragment.TAG)
        }

        /**
         * Starts the upload and reflects its progress in the field and in the form's submit
         * button. The field's views are re-found by tag under mContentLayout, so they must already
         * be attached there.
         */
        private fun uploadSignatureBitmap(
            fieldObject: FieldObject,
            renderedSignature: Bitmap,
            elementsBuilder: BaseElementsBuilder,
        ) {
            elementsBuilder.signatureViewModel.uploadBitmap(renderedSignature)
            val signatureImageView = elementsBuilder.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId).findViewById<ImageView>(R.id.signatureImageView)
            val signatureImageViewClear = elementsBuilder.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId).findViewById<ImageView>(R.id.signatureImageViewClear)
            val signatureHolderPlaceholderTextView = elementsBuilder.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId).findViewById<TextView>(R.id.signatureHolderPlaceholderTextView)
            val submitFormButton = elementsBuilder.mFormContentWrapper.findViewById<TextView>(R.id.submitFormButton)
            // Loading greys out and disables submit. Success stores the returned URL in fileUrl,
            // shows the bitmap and re-enables submit. Error clears the URL and image and restores
            // the placeholder.
            elementsBuilder.signatureViewModel.uploadEvent.observe(elementsBuilder.fragmentActivity) {
                val fileUrl = elementsBuilder.mContentLayout.findViewWithTag<LinearLayout>(fieldObject.tagLookupId).findViewById<TextView>(R.id.fileUrl)
                when (it) {
                    is CallState.Success -> {
                        fileUrl.text = it.data
                        submitFormButton.isEnabled = true
                        submitFormButton.setBackgroundColor(FmsApplication.appearance().actionColor)
                        signatureImageView.setImageBitmap(renderedSignature)
                        signatureImageView.visibility = View.VISIBLE
                        signatureImageViewClear.visibility = View.VISIBLE
                        signatureHolderPlaceholderTextView.visibility = View.GONE
                    }
                    is CallState.Loading -> {
                        submitFormButton.setBackgroundColor(Color.GRAY)
                        submitFormButton.isEnabled = false
                    }
                    is CallState.Error -> {
                        fileUrl.text = ""
                        submitFormButton.isEnabled = true
                        submitFormButton.setBackgroundColor(FmsApplication.appearance().actionColor)
                        signatureImageView.setImageDrawable(null)
                        signatureImageView.visibility = View.GONE
                        signatureImageViewClear.visibility = View.GONE
                        signatureHolderPlaceholderTextView.visibility = View.VISIBLE
                    }
                }
                // onDismiss runs after every state, Loading included.
                elementsBuilder.signatureViewModel.onDismiss()
            }
        }
    }
}
