/*
 * Decodes downsampled bitmaps and fills ImageViews with organization logos and person profile
 * photos, falling back to generated round acronym drawables. Bitmap decoding runs in two passes: a
 * bounds-only pass feeds calculateInSampleSize, then a real decode runs at that sample size. The
 * profile loaders share cachedProfileImageTimestamps, which pins one timestamp per user for two
 * minutes, so repeated loads pass the same arguments to the URL builder. clearCachedProfilePhoto
 * drops that entry so the next load uses a fresh timestamp. Before reloading, the person-based
 * loaders cancel any pending Picasso request on the view, so a late result cannot replace the
 * newer image.
 */
package com.norrevex.genesisapp.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.DrawableRes
import androidx.collection.LruCache
import androidx.core.content.res.ResourcesCompat

import com.amulyakhare.textdrawable.TextDrawable
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.utils.ColorUtils
import com.norrevex.genesisapp.utils.acronymize
import com.norrevex.genesisapp.utils.images.CircleTransform
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.directory.entities.Person
import mb.android.kits.sccrm.service.SimpleChurchService

object ImageUtils {
    private val maxProfileImageCacheTime: Long = TimeUnit.MINUTES.toMillis(2)
    /**
     * Keyed by user id, this holds the millisecond timestamp last used for that user's profile
     * URL. It is capped at 1000 entries, and past that the least recently used entry is evicted.
     */
    private val cachedProfileImageTimestamps: LruCache<Int, Long> = LruCache(1000)

    /**
     * Makes the next profile load for this user take the current time as its timestamp instead of
     * reusing a pinned one.
     */
    fun clearCachedProfilePhoto(userId: Int) {
        cachedProfileImageTimestamps.remove(userId)
    }

    fun decodeSampledBitmapFromResource(res: Resources, resId: Int, reqWidth: Int, reqHeight: Int): Bitmap {
        Logging.log("Called: decodeSampledBitmapFromResource")
        val options = BitmapFactory.Options()
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(res, resId, options)
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // This must be reset, otherwise the second decode would again return only bounds and no
        // bitmap.
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeResource(res, resId, options)
        return bitmap
    }

    fun decodeSampledBitmapFromFile(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options().apply {
            // First decode with inJustDecodeBounds=true to check dimensions
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
        }
        return BitmapFactory.decodeFile(filePath, options)
    }

    fun calculateInSampleSize(options: BitmapFactory.Options,
                                      reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Images already within the requested size keep a sample size of 1, which means full
        // resolution.
        if (height > reqHeight || width > reqWidth) {

            val halfHeight = height / 2
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight
                    && halfWidth / inSampleSize >= reqWidth) {
                // For a 1500x2000 image and a 300x400 request, the halves are 750 and 1000. The
                // checks 1000>=400 and 500>=400 pass, raising the size to 2 and then 4, while
                // 250<400 stops the loop. The result is 4, giving 375x500, which is still at least
                // the request.
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun loadOrgLogo(
        imageView: ImageView,
        logoUrl: String?,
        name: String?,
        circleTransform: Boolean = true,
        shadow: Boolean = false
    ) {
        // Cleared first so a previous logo does not linger during the download, or when
        // loadOrgLogoAcronym sets nothing.
        imageView.setImageDrawable(null)
        val safeImageUrl = logoUrl
        if (safeImageUrl == null || safeImageUrl.isEmpty()) {
            loadOrgLogoAcronym(imageView, name)
        } else {
            // Decoded to at most 500x500, and onlyScaleDown leaves smaller images at their own
            // size. The circle crop, with optional shadow, is applied only when circleTransform is
            // true.
            Picasso.with(imageView.context)
                .load(safeImageUrl)
                .resize(500, 500)
                .transform(if (circleTransform) listOf(CircleTransform(shadow)) else listOf())
                .onlyScaleDown()
                .into(imageView)
        }
    }

    // Load the user's profile image into an imageview, otherwise show an error image if they don't have one or there is some error loading
    fun loadProfileImage(
        imageView: ImageView,
        logoUrl: String?,
        @DrawableRes errorRes: Int = R.drawable.user_circle,
        circleTransform: Boolean = true,
        shadow: Boolean = false
    ) {
        // Only a null URL shows errorRes directly; any other value is handed to Picasso.
        if (logoUrl != null) {
            Picasso.with(imageView.context)
                .load(logoUrl)
                .resize(500, 500)
                .transform(if (circleTransform) listOf(CircleTransform(shadow)) else listOf())
                .onlyScaleDown()
                .into(imageView)
        } else {
            imageView.setImageResource(errorRes)
        }
    }

    fun loadFullProfileImage(
        imageView: ImageView,
        name: String,
        userId: Int?,
        hasPicture: Boolean?,
        progressBar: ProgressBar?,
        circleTransform: Boolean = false,
        shadow: Boolean = false
    ) {
        // A null id returns at once and leaves the view and the progress bar untouched.
        userId ?: return

        // Cancelling stops an earlier request on this view from finishing later and overwriting
        // what is set here.
        Picasso.with(imageView.context).cancelRequest(imageView)
        imageView.setImageDrawable(null)
        progressBar?.visibility = View.VISIBLE
        // An id of -1 is treated like a person without a picture, and each branch hides the
        // progress bar again.
        if (hasPicture != true || userId == -1) {
            progressBar?.visibility = View.GONE
            imageView.setImageDrawable(getPersonAcronymDrawable(name, imageView.context, userId))
        } else {
            // Load the profile image into the imageview, add cache busting on the timestamp
            val timestamp = cachedProfileImageTimestamps[userId]
                .takeIf { it != null && System.currentTimeMillis() - it < maxProfileImageCacheTime }
                ?: System.currentTimeMillis()
            cachedProfileImageTimestamps.put(userId, timestamp)

            // Unlike the thumbnail loader, the full image is not resized. The acronym drawable
            // serves as Picasso's error image, and onError also sets it after hiding the progress
            // bar.
            Picasso.with(GenesisAppApplication.getInstance())
                .load(SimpleChurchService.profileImageFullUrl(userId, timestamp))
                .error(getPersonAcronymDrawable(name, imageView.context, userId))
                .transform(if (circleTransform) listOf(CircleTransform(shadow)) else listOf())
                .into(imageView, object : Callback {
                    override fun onSuccess() {
                        progressBar?.visibility = View.GONE
                    }
                    override fun onError() {
                        progressBar?.visibility = View.GONE
                        imageView.setImageDrawable(getPersonAcronymDrawable(name, imageView.context, userId))
                    }
                })
        }
    }

    private fun loadOrgLogoAcronym(imageView: ImageView, name: String?) {
        if (!TextUtils.isNullOrEmpty(name)) {
                imageView.setImageDrawable(
                        getOrgAcronymDrawable(
                                name,
                                imageView.context
                        )
                )
        }
    }

    fun getOrgAcronymDrawable(name: String?, context: Context): Drawable {
        val text = name?.acronymize(4) ?: ""
        // Four-letter acronyms shrink to 80%, so 48 * 0.8 = 38.4 rounds to 38, while shorter text
        // stays at 48.
        val textFontSize = (48 * if (text.length == 4) .80 else 1.0).roundToInt()
        return TextDrawable
                .builder()
                .beginConfig()
                .width(150)
                .height(150)
                .textColor(Color.BLACK)
                .fontSize(textFontSize)
                .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium) ?: Typeface.DEFAULT).endConfig()
                .buildRound(text, Color.WHITE)
    }

    //Helper to load the profile image for a family member
    fun loadProfileImage(familyMember: GetPersonResult.FamilyMember, imageView: ImageView) = loadProfileImage(familyMember.hasPicture, familyMember.uid, familyMember.fullDisplayName(), imageView)

    //Helper to load the profile image for a person
    fun loadProfileImage(person: Person, imageView: ImageView) = loadProfileImage(person.hasPicture, person.userId, person.fullDisplayName(), imageView)

    // Load the user's profile image into an imageview, otherwise show an error image if they don't have one or there is some error loading
    fun loadProfileImage(hasPicture: Boolean, userId: Int?, name: String, imageView: ImageView) {
        // Same cancel-and-clear as loadFullProfileImage, but it loads the thumbnail URL, caps
        // decoding at 500x500 and always crops to a circle without shadow.
        Picasso.with(imageView.context).cancelRequest(imageView)
        imageView.setImageDrawable(null)
        if (!hasPicture || userId == null) {
            imageView.setImageDrawable(getPersonAcronymDrawable(name, imageView.context, userId))
        } else {
            // Load the profile image into the imageview, add cache busting on the timestamp
            val timestamp = cachedProfileImageTimestamps[userId]
                .takeIf { it != null && System.currentTimeMillis() - it < maxProfileImageCacheTime }
                ?: System.currentTimeMillis()
            cachedProfileImageTimestamps.put(userId, timestamp)

            Picasso.with(GenesisAppApplication.getInstance())
                .load(SimpleChurchService.profileImageThumbFullUrl(userId, timestamp))
                .resize(500, 500)
                .onlyScaleDown()
                .error(getPersonAcronymDrawable(name, imageView.context, userId))
                .transform(CircleTransform())
                .into(imageView)
        }
    }

    // Get the generated acronym drawable for a person, using up to two letters from the name and a pastel color based on their userId
    private fun getPersonAcronymDrawable(name: String?, context: Context, userId: Int?): Drawable {
        // Uses up to two letters, and a null name yields an empty label.
        val text = name?.acronymize(2) ?: ""
        val finalText = if (text.length < 2) text else text.substring(0, 1) + text.substring(1, text.length)
        val textFontSize = 64
        // A null userId seeds the pastel color with 99, so every person without an id gets the
        // same color.
        return TextDrawable
            .builder()
            .beginConfig()
            .width(150)
            .height(150)
            .textColor(Color.WHITE)
            .fontSize(textFontSize)
            .useFont(ResourcesCompat.getFont(context, R.font.montserrat_medium) ?: Typeface.DEFAULT).endConfig()
            .buildRound(finalText, ColorUtils.pastelFromId(userId ?: 99))
    }
}
