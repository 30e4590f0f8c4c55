/*
 * Shows a logo in an ImageView. A round acronym drawable built from the name is set at once, then
 * replaced by the downloaded image with a blurred outer halo when a URL is given. Without a URL,
 * Picasso gets the same acronym as both placeholder and error drawable.
 */
package mb.android.kits.ministryid.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat

import com.amulyakhare.textdrawable.TextDrawable
import com.norrevex.genesisapp.R
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.util.Locale

object ImageLoaderUtil {

    /**
     * The acronym is set before any download so the view is not left blank. Because onBitmapFailed
     * is empty, a failed download leaves that acronym showing.
     */
    fun loadImageIntoView(url: String?, imageView: ImageView, name: String?) {
        imageView.elevation = 20f
        loadNameAsLogo(imageView, name)
        if (!url.isNullOrEmpty()) {
            Picasso.with(imageView.context)
                .load(url)
                .into(object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        loadBitmapIntoImageView(addShadowToBitmap(bitmap), imageView)
                    }

                    override fun onBitmapFailed(errorDrawable: Drawable?) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                })
        } else if (!name.isNullOrEmpty()) {
            val context = imageView.context
            val placeholder = getLogoTextDrawable(name, context)

            // Placeholder and error drawable are the same acronym, so the view shows it while this
            // request runs and also if the request fails.
            Picasso.with(imageView.context).load("nothing")
                .error(placeholder)
                .placeholder(placeholder)
                .into(imageView)
        }
    }

    /**
     * Returns a copy of the bitmap with a blurred outer shadow drawn around it.
     */
    fun addShadowToBitmap(logoBitmap: Bitmap): Bitmap {
        // The OUTER blur draws only the halo outside the logo's opaque pixels. extractAlpha writes
        // into offsetXY how far that halo reaches past the top-left corner, so the returned bitmap
        // is larger than the logo.
        val radius = 35f
        val offsetXY = intArrayOf(0, 0)
        val blurFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER)

        val paint = Paint()
        paint.maskFilter = blurFilter
        val shadowOnly = logoBitmap.extractAlpha(paint, offsetXY)

        // extractAlpha gives an alpha-only bitmap, so it is copied to a mutable ARGB_8888 bitmap
        // before the logo is drawn onto it. Drawing at minus the offset puts the logo back in the
        // centre of its halo.
        val resultBitmap = shadowOnly.copy(Bitmap.Config.ARGB_8888, true)
        val cs = Canvas(resultBitmap)
        cs.drawBitmap(logoBitmap, -offsetXY[0].toFloat(), -offsetXY[1].toFloat(), null)

        return resultBitmap
    }

    private fun loadNameAsLogo(imageView: ImageView, name: String?) {
        if (!name.isNullOrEmpty()) {
            val context = imageView.context
            val placeholder = getLogoTextDrawable(name, context)
            imageView.setImageDrawable(placeholder)
        }
    }

    fun loadBitmapIntoImageView(bitmap: Bitmap?, imageView: ImageView, borderWidthHalf: Int = 10) {
        // A null bitmap leaves whatever the view already shows, such as the acronym.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap)
        }
    }

    fun getLogoTextDrawable(name: String?, context: Context): Drawable {
        val drawableBuilder = TextDrawable.builder()
            .beginConfig()
            .width(150)
            .height(150)
            .textColor(Color.BLACK)
            .fontSize(48)
            .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium) ?: Typeface.DEFAULT)
            .endConfig()

        val acronymFromName = getAcronym(name, 4)

        return drawableBuilder.buildRound(acronymFromName, Color.WHITE)
    }

    /**
     * The regex deletes every character that does not start a word and every non-letter. The rest
     * is lower-cased and cut to acronymLength, so "Grace Community Church" gives "gcc" and, with
     * length 4, "a b c d e" gives "abcd". A null source gives an empty string.
     */
    fun getAcronym(source: String?, acronymLength: Int): String {
        // keeps only the first letter of each word
        return source?.replace(Regex("\\B.|\\P{L}"), "")?.lowercase(Locale.ROOT)
            ?.let {
                // This return leaves getAcronym itself, not just the let block.
                return if (it.count() > acronymLength) {
                    it.substring(0, acronymLength)
                } else it
            } ?: ""
    }
}
