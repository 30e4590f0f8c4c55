/*
 * Shows a person's full-size profile picture in a full-screen, zoomable view. A caller launches it
 * through start, which packs the photo flag, person id and display name into the intent along with
 * transition options. onCreate enters full-screen mode, inflates the layout, reads the name for
 * the toolbar title and then hands the view, id, name, photo flag and progress bar to ImageUtils
 * for loading.
 */
package com.norrevex.genesisapp.people

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.norrevex.genesisapp.databinding.ActivityImageViewerBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity

class ImageViewerActivity : GenesisBaseActivity() {
    companion object {

        const val EXTRA_IMAGE_HAS_PICTURE = "extra_has_picture"
        const val EXTRA_IMAGE_USER_ID = "extra_image_user_id"
        const val EXTRA_IMAGE_USER_NAME = "extra_image_user_name"

        /**
         * The options bundle is passed to startActivity, so the caller's transition animation runs
         * when the viewer opens.
         */
        fun start(
            context: Context,
            hasProfile: Boolean?,
            userId: Int?,
            userName: String?,
            options: ActivityOptions
        ) {
            val intent = Intent(context, ImageViewerActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_HAS_PICTURE, hasProfile)
            intent.putExtra(EXTRA_IMAGE_USER_ID, userId)
            intent.putExtra(EXTRA_IMAGE_USER_NAME, userName)
            context.startActivity(intent, options.toBundle())
        }
    }

    private lateinit var binding: ActivityImageViewerBinding
    private lateinit var name: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Window insets are configured before setContentView so the layout is laid out edge to
        // edge from the first pass.
        setupFullScreenMode()

        binding = ActivityImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // name must be set here before setupImageView, which reads it; a missing extra yields an
        // empty title and name.
        name = intent.getStringExtra(EXTRA_IMAGE_USER_NAME) ?: ""

        setupToolbarWithTitle(name, true)

        setupImageView()
    }

    /**
     * Content draws behind the system bars, which are hidden; a swipe shows them temporarily, and
     * they hide again afterwards.
     */
    private fun setupFullScreenMode() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    private fun setupImageView() {
        // A missing or null extra falls back to false for the photo flag and -1 for the id.
        val hasProfilePhoto = intent.getBooleanExtra(EXTRA_IMAGE_HAS_PICTURE, false)
        val personId = intent.getIntExtra(EXTRA_IMAGE_USER_ID, -1)

        // Tints the loading spinner with the configured theme color.
        binding.progressBar.indeterminateTintList =
            ColorStateList.valueOf(Config.themeColors.tintColor)

        ImageUtils.loadFullProfileImage(
            binding.zoomableImageView,
            name,
            personId,
            hasProfilePhoto,
            binding.progressBar
        )

        // Routes the on-screen back button through the dispatcher, so it behaves the same as the
        // system back action.
        binding.imgBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
