package com.norrevex.fmskit.list

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.norrevex.genesisapp.R

/** A font a typed signature can be drawn in. */
data class SignatureFontItem(val name: String, val typeface: Typeface) {
    companion object {
        private var fonts: List<SignatureFontItem>? = null

        /** The same list (same instances) on every call. */
        fun availableFonts(context: Context): List<SignatureFontItem> =
            fonts ?: listOf(
                SignatureFontItem("Dancing Script", ResourcesCompat.getFont(context, R.font.dancing_script) ?: Typeface.DEFAULT),
                SignatureFontItem("Serif Italic", Typeface.create(Typeface.SERIF, Typeface.ITALIC)),
                SignatureFontItem("Sans Bold Italic", Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)),
            ).also { fonts = it }
    }
}
