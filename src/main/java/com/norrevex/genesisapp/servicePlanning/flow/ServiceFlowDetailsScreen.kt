/*
 * Shows the details of one service-flow item: song facts, keys, song map, attached files and who
 * leads it, plus buttons that open the song on YouTube, Spotify, a purchase link or the activity's
 * music player. It must be created through newInstance, which stores the parcelable details in the
 * arguments. onViewCreated passes those details to the activity-scoped view model, asks it to load
 * the full details, and then subscribes to four flows. Each flow emission redraws part of the
 * screen, and every click handler reads the current flow value at the moment of the click. The
 * binding exists only between onCreateView and onDestroyView, so every UI helper goes through
 * binding?.
 */
package com.norrevex.genesisapp.servicePlanning.flow

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.norrevex.fmskit.network.CallState
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentServiceFlowDetailsScreenBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.servicePlanning.LedByUserListItem
import com.norrevex.genesisapp.servicePlanning.eventPager.ServicePlanningEventActivity
import com.norrevex.genesisapp.servicePlanning.files.ServicePlanningFileHandler
import com.norrevex.genesisapp.shared.GenesisBaseFragment
import com.norrevex.genesisapp.utils.LifecycleUtils.collectLatestOnCreate
import com.norrevex.genesisapp.utils.OutlineRoundedColorDrawable
import com.norrevex.genesisapp.utils.hslToRgb
import com.norrevex.genesisapp.utils.rgbToHsl
import com.norrevex.genesisapp.utils.toPx
import mb.android.kits.kmm.shared.config.model.BaseColorTheme

class ServiceFlowDetailsScreen : GenesisBaseFragment() {

    /**
     * Non-null only while the view exists. Collectors and helpers use safe calls, so work that
     * arrives after onDestroyView does nothing.
     */
    private var binding: FragmentServiceFlowDetailsScreenBinding? = null
    /**
     * Scoped to the host activity, so the details, music list and current event set here outlive
     * this fragment's view and are shared with whatever else the activity hosts.
     */
    private val viewModel by activityViewModels<ServiceFlowViewModel>()
    private val fileHandler = ServicePlanningFileHandler()
    /**
     * Does nothing if the fragment is detached or no details have been loaded yet. Otherwise it
     * passes the activity, the current details and the tapped file to the file handler.
     */
    val fileClickListener: (ServiceFlowItem.File) -> Unit = { item ->
        activity?.let { activityContext ->
            viewModel.selectedServiceFlowDetails.value?.let { details ->
                fileHandler.openFile(activityContext, details, item)
            }
        }
    }
    /**
     * Created lazily once per fragment instance and reused when the view is recreated.
     * onDestroyView detaches it from the RecyclerView.
     */
    private val adapter by lazy { ServiceFlowFileDetailsAdapter(fileClickListener) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentServiceFlowDetailsScreenBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Detaching the adapter first stops the adapter, which the fragment keeps, from holding on
        // to the destroyed RecyclerView.
        binding?.rvFileList?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, the arguments step is skipped and loading runs on whatever
        // the view model already holds. If there are arguments without the parcelable, the
        // fragment throws.
        arguments?.let { bundle ->
            val serviceFlowDetails: ServiceFlowListItem.ServiceFlowDetails? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(SERVICE_PLANNING_DETAILS, ServiceFlowListItem.ServiceFlowDetails::class.java)
            } else {
                bundle.getParcelable(SERVICE_PLANNING_DETAILS) as? ServiceFlowListItem.ServiceFlowDetails
            }
            serviceFlowDetails?.let {
                viewModel.setServiceDetails(it)
            } ?: throw RuntimeException("Use ServiceFlowDetailsScreen.newInstance function to instantiate fragment.")
        }
        // Runs after the argument details are handed to the view model, and before the observers
        // are attached.
        viewModel.getServiceFlowDetails()
        setObservers()

        binding?.run {
            // Casts the host to ServicePlanningEventActivity, so any other host throws
            // ClassCastException on click. If no current event exists, an empty date is passed.
            txtViewMore.setOnClickListener {
                (activity as ServicePlanningEventActivity).setServiceFlowLedByDetailsSubFragment(viewModel.currentEvent?.dateWithYear ?: "")
            }
            // musicList is filled by the songs-list collector in setObservers. Each entry is
            // converted to a player track when the button is tapped.
            llPlayAttachment.setOnClickListener {
                (activity as ServicePlanningEventActivity).setServiceFlowMusicPlayerFragment(
                    viewModel.currentEvent?.dateWithYear ?: "",
                    viewModel.musicList.map { it.toMusicPlayerTrack() }
                )
            }

            // Pull-to-refresh reloads the details. The spinner follows the view model's refreshing
            // flow, not this listener.
            swipeToRefresh.setOnRefreshListener { viewModel.getServiceFlowDetails() }

            // Builds a vnd.youtube intent from the video id. If no app can handle it, the original
            // stream URL opens in the browser. Nothing happens when there is no song or no stream
            // URL.
            llPlayYoutube.setOnClickListener {
                viewModel.selectedServiceFlowDetails.value?.song?.let { song ->
                    song.streamURL?.let { streamURL ->
                        val videoId = extractYouTubeVideoId(streamURL)
                        val youtubeIntent = Intent(
                            Intent.ACTION_VIEW,
                            "$YOUTUBE_VIDEO_PREFIX$videoId".toUri()
                        ).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        try {
                            startActivity(youtubeIntent)
                        } catch (_: ActivityNotFoundException) {
                            openUrlInBrowser(streamURL)
                        }
                    }
                }
            }

            llPlayAmazon.setOnClickListener {
                // The button is visible only when purchaseURL is non-empty (see setViewDetails).
                openUrlInBrowser(viewModel.selectedServiceFlowDetails.value?.song?.purchaseURL)
            }
            llPlaySpotify.setOnClickListener {
                openSpotify()
            }
        }
    }

    private fun extractYouTubeVideoId(url: String): String? {
        val pattern = YOUTUBE_REGEX.toRegex()
        return pattern.find(url)?.groupValues?.get(1)
    }

    private fun openSpotify() {
        val spotifyDeepLinkIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(viewModel.selectedServiceFlowDetails.value?.song?.spotify_uri)
            putExtra(Intent.EXTRA_REFERRER, "android-app://${requireContext().packageName}".toUri())
        }
        try {
            startActivity(spotifyDeepLinkIntent)
        } catch (_: ActivityNotFoundException) {
            // app not installed, fallback to web
            val fallbackUrl = SPOTIFY_DEEP_LINKING_URL +
                    viewModel.selectedServiceFlowDetails.value?.song?.spotify_uri?.split(":")?.last()
            openUrlInBrowser(fallbackUrl)
        }
    }

    /**
     * Plain ACTION_VIEW for the parsed URL. It is used directly by the Amazon button and as the
     * fallback for the YouTube and Spotify buttons.
     */
    private fun openUrlInBrowser(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    private fun setObservers() {
        // Collection is tied to viewLifecycleOwner. Null emissions are ignored, so the last drawn
        // details stay on screen.
        viewModel.selectedServiceFlowDetails.collectLatestOnCreate(viewLifecycleOwner) { flowDetails ->
            binding?.let {
                flowDetails?.let { details ->
                    setViewDetails(details)
                }
            }
        }

        // Each emission is a pair of the details call state and the led-by profile list. The main
        // view is shown as soon as the state is anything other than Loading, including errors.
        viewModel.serviceDetailsAndLedPeopleProfileInfo.collectLatestOnCreate(viewLifecycleOwner) { (flowDetails, profileDataList) ->
            val data = (flowDetails as? CallState.Success)?.data
            displayViewInfo(flowDetails != CallState.Loading)
            binding?.let {
                if (profileDataList != null) {
                    // With a responsible name, "view more" shows when any profile exists. Without
                    // one: zero profiles hide it, one profile shows it only if that profile's note
                    // is non-empty, and two or more show it. Example: no responsible, one profile
                    // with an empty note gives hidden.
                    var value = profileDataList.isNotEmpty()

                    if (data?.responsible == null) {
                        value = if (profileDataList.size == 1) {
                            profileDataList.first().userNote?.isNotEmpty() ?: false
                        } else {
                            profileDataList.size > 1
                        }
                    }
                    it.txtViewMore.isVisible = value
                }
                // The empty view and the data layout are exact complements. The empty view appears
                // only when both the responsible name and the profile list are null or empty.
                it.txtEmptyView.isVisible = data?.responsible.isNullOrEmpty() && profileDataList.isNullOrEmpty()
                it.displayDataLayout.isVisible = !(data?.responsible.isNullOrEmpty() && profileDataList.isNullOrEmpty())
            }
            // Runs even when the binding is null, because displayLedBySection checks the binding
            // itself.
            displayLedBySection(profileDataList)
        }

        viewModel.selectedServiceFlowSongsList.collectLatestOnCreate(viewLifecycleOwner) { songsList ->
            if (!songsList.isNullOrEmpty()) {
                // The first song becomes the current track, and the whole list is stored for the
                // music player button.
                viewModel.setCurrentMusicDetails(songsList.first())
                viewModel.setMusicList(songsList as ArrayList<ServiceFlowPlaylistItem.ServiceFlowPlaylistDetails>)
            }
            // The player button stays hidden for a null or empty list. In that case the view
            // model's earlier music list is left as it was.
            binding?.llPlayAttachment?.isVisible = songsList.isNullOrEmpty().not()
        }

        viewModel.refreshing.collectLatestOnCreate(viewLifecycleOwner) {
            binding?.swipeToRefresh?.isRefreshing = it
        }
    }

    private fun displayViewInfo(isShow: Boolean) {
        binding?.let {
            it.llMainView.isVisible = isShow
        }
    }

    /**
     * Each streaming button appears only when its link is non-empty. The song title, author and
     * icon appear only when a song object is present, even if its fields are empty.
     */
    private fun setViewDetails(flowDetails: ServiceFlowItem) {
        binding?.let { binding ->
            binding.txtEventDate.text = flowDetails.activity?.activityName ?: ""
            binding.txtEventDate.isVisible = flowDetails.activity?.activityName?.isNotEmpty() ?: false
            binding.llPlaySpotify.isVisible = flowDetails.song?.spotify_uri?.isNotEmpty() ?: false
            binding.llPlayAmazon.isVisible = flowDetails.song?.purchaseURL?.isNotEmpty() ?: false
            binding.llPlayYoutube.isVisible = flowDetails.song?.streamURL?.isNotEmpty() ?: false
            binding.imgPlayAttachment.setImageResource(
                when (Config.themeColors.themeStyle) {
                    BaseColorTheme.Light -> R.drawable.ic_player_play_light
                    BaseColorTheme.Dark -> R.drawable.ic_player_play_dark
                }
            )
            val isSongAvailable = flowDetails.song != null
            binding.imgMusicIcon.isVisible = isSongAvailable
            binding.txtEventSongsFileTitle.isVisible = isSongAvailable
            binding.txtSongAuthorName.isVisible = isSongAvailable
            setServiceFlowDetails(flowDetails)
        }
    }

    private fun setServiceFlowDetails(songDetails: ServiceFlowItem) {
        binding?.let { binding ->
            setSongKeys(songDetails.songKey, songDetails.endingKey)
            binding.txtEventSongsFileTitle.text = songDetails.song?.songName ?: ""
            binding.txtSongAuthorName.text = songDetails.song?.songAuthor ?: ""
            // Each labelled row is hidden when its value is empty, but its text is still set. An
            // empty value is rendered as the bold label with nothing after the line break.
            binding.txtNote.isVisible = !songDetails.activityNote.isNullOrEmpty()
            binding.txtHymnNo.isVisible = songDetails.song?.hymnNumber?.isNotEmpty() ?: false
            binding.txtTempoBpm.isVisible = songDetails.song?.songTempo?.isNotEmpty() ?: false
            binding.txtMeter.isVisible = songDetails.song?.meter?.isNotEmpty() ?: false
            binding.txtCapo.isVisible = songDetails.song?.songCapo?.isNotEmpty() ?: false
            binding.txtSongNote.isVisible = songDetails.song?.songNotes?.isNotEmpty() ?: false
            binding.txtNote.text =
                getSpannableString(
                    getString(R.string.note),
                    songDetails.activityNote ?: ""
                )
            binding.txtHymnNo.text =
                getSpannableString(
                    getString(R.string.hynm_no),
                    songDetails.song?.hymnNumber ?: ""
                )
            binding.txtTempoBpm.text =
                getSpannableString(
                    getString(R.string.tempo_bpm),
                    songDetails.song?.songTempo ?: ""
                )
            binding.txtMeter.text =
                getSpannableString(
                    getString(R.string.meter),
                    songDetails.song?.meter ?: ""
                )
            binding.txtCapo.text =
                getSpannableString(
                    getString(R.string.capo),
                    songDetails.song?.songCapo ?: ""
                )
            binding.txtSongNote.text =
                getSpannableString(
                    getString(R.string.song_note_colon),
                    songDetails.song?.songNotes ?: ""
                )

            // Short names are joined in song-map order, e.g. ["V1", "C", "V2"] gives "V1/C/V2".
            // The chip is hidden when no part has a short name.
            val songVerse = getSongMapShortName(songDetails).joinToString("/")
            binding.txtSongVerse.isVisible = songVerse.isNotEmpty()
            binding.txtSongVerse.text = songVerse

            val songMap = getSongMap(songDetails)
            binding.llSongMap.isVisible = songMap.isNotEmpty()

            binding.txtSongMapNote.text = songMap
            // Lets the song-map text scroll inside its own view.
            binding.txtSongMapNote.movementMethod = ScrollingMovementMethod()

            val files = songDetails.song?.files
            binding.rvFileList.isVisible = files.isNullOrEmpty().not()
            binding.txtFiles.isVisible = files.isNullOrEmpty().not()
            // The adapter is attached and filled only when files exist. When the list is hidden,
            // the adapter keeps whatever items it had before.
            if (!files.isNullOrEmpty()) {
                binding.rvFileList.adapter = adapter
                adapter.setFlowFileItemList(files)
            }

            // Tapping the verse chip behaves exactly like tapping the song-map header.
            binding.txtSongVerse.setOnClickListener { binding.llSongMapHeader.performClick() }

            binding.vwSongMapLine.setBackgroundColor(Config.themeColors.backgroundColorForSecondaryButton)

            // The divider and the note flip together, and the chevron follows the divider's new
            // visibility. These listeners are set again on every emission, replacing the previous
            // ones.
            binding.llSongMapHeader.setOnClickListener {
                binding.vwSongMapLine.isVisible = !binding.vwSongMapLine.isVisible
                binding.llSongMapNote.isVisible = !binding.llSongMapNote.isVisible
                binding.serviceFlowDetailsSongMapDropdown.setImageResource(
                    if (binding.vwSongMapLine.isVisible) {
                        R.drawable.chevron_up
                    } else {
                        R.drawable.chevron_down
                    }
                )
            }
            binding.llSongMap.background = applyBackgroundColor()
            binding.txtSongVerse.background = getSongVerseDrawable()
        }
    }

    /**
     * A rounded rectangle filled with the secondary button colour, a 1dp stroke in the tint
     * colour, and a corner radius from the grid4 dimension.
     */
    private fun getSongVerseDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(Config.themeColors.backgroundColorForSecondaryButton)
            shape = GradientDrawable.RECTANGLE
            setStroke(1.toPx(), Config.themeColors.tintColor)
            cornerRadius =
                resources.getDimensionPixelSize(R.dimen.grid4).toFloat()
        }
    }

    /**
     * Red, green and blue are taken out of the packed toolbar colour by shifting and masking. The
     * pressed shade moves the HSL lightness 15 toward the middle, e.g. lightness 10 becomes 25 and
     * lightness 60 becomes 45.
     */
    private fun applyBackgroundColor(): StateListDrawable {
        val states = StateListDrawable().apply {
            setExitFadeDuration(100)
        }
        val toolbarBackgroundColor = Config.themeColors.toolbarBackgroundColor
        val redColor = (toolbarBackgroundColor shr 16) and 0xFF
        val greenColor = (toolbarBackgroundColor shr 8) and 0xFF
        val blueColor = toolbarBackgroundColor and 0xFF
        val hslArray = rgbToHsl(redColor, greenColor, blueColor)
        val colorValue = if (hslArray.lightness < 25) {
            hslArray.lightness + 15
        } else {
            hslArray.lightness - 15
        }
        val colorString = hslToRgb(hslArray.hue, hslArray.saturation, colorValue)
        val rgbColorValue = Color.rgb(colorString.red, colorString.green, colorString.blue)
        states.addState(
            intArrayOf(android.R.attr.state_pressed),
            OutlineRoundedColorDrawable(
                color = rgbColorValue
            ).apply {
                setCornerColor(Config.themeColors.backgroundColor)
                setOutlineColor(Config.themeColors.primaryTextColor)
            }
        )
        // An empty state set matches every state. It is added after the pressed entry because
        // StateListDrawable uses the first entry that matches.
        states.addState(
            intArrayOf(),
            OutlineRoundedColorDrawable(
                color = toolbarBackgroundColor
            ).apply {
                setCornerColor(Config.themeColors.backgroundColor)
                setOutlineColor(Config.themeColors.primaryTextColor)
            }
        )

        return states
    }

    private fun getSongMapShortName(
        songDetails: ServiceFlowItem,
    ): MutableList<String> {
        // Keeps only parts whose short_name is non-null and non-empty, in their original order. A
        // null song_map gives an empty list.
        return songDetails.song_map.orEmpty()
            .filter { !it.short_name.isNullOrEmpty() }
            .mapNotNull { it.short_name }
            .toMutableList()
    }

    /**
     * For each part, this appends a bold name in the primary colour wrapped in line breaks, then
     * the lyrics in the secondary colour with "<br />" turned into newlines. Example: part "Verse
     * 1" with lyrics "a<br />b" adds "\nVerse 1\n\n" followed by "a\nb". A part without lyrics
     * adds only its heading.
     */
    private fun getSongMap(songDetails: ServiceFlowItem): SpannableStringBuilder {
        val songMap = SpannableStringBuilder()
        songDetails.song_map.orEmpty().forEach { item ->
            val primaryTextColor = Config.themeColors.primaryTextColor
            val secondaryTextColor = Config.themeColors.secondaryTextColor
            val partNameWithLineBreak = "\n${item.part_name}\n\n"
            val partNamePart = SpannableString(partNameWithLineBreak)
            partNamePart.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                partNameWithLineBreak.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            partNamePart.setSpan(
                ForegroundColorSpan(primaryTextColor),
                0,
                partNameWithLineBreak.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            songMap.append(partNamePart)

            val lyricsWithLineBreak = item.lyrics?.replace("<br />", "\n") ?: ""
            val lyricsPart = SpannableString(lyricsWithLineBreak)
            lyricsPart.setSpan(
                ForegroundColorSpan(secondaryTextColor),
                0,
                lyricsWithLineBreak.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            songMap.append(lyricsPart)
        }
        return songMap
    }

    /**
     * A null or empty URL shows the placeholder avatar. Otherwise the image loads with that avatar
     * as the placeholder.
     */
    private fun loadLedByProfileImageUrl(profileUrl: String?) {
        binding?.let {
            if (profileUrl.isNullOrEmpty().not()) {
                ImageUtils.loadProfileImage(it.userImage, profileUrl, R.drawable.ic_service_flow_details_avatar)
            } else {
                it.userImage.setImageResource(R.drawable.ic_service_flow_details_avatar)
            }
        }
    }

    /**
     * Does nothing for a null list. The led-by row shows when there is any profile or a
     * responsible name. When a responsible name is present, the text is the bare name with no
     * profiles, or the led_by_and_others plural otherwise. Without a name, it comes from
     * setLedByUserInformation, or is empty when there are no profiles.
     */
    private fun displayLedBySection(ledByUsers: List<LedByUserListItem.LedByUserDetails>?) {
        ledByUsers?.run {
            val isDetailsAvailable = isNotEmpty() || !viewModel.selectedServiceFlowDetails.value?.responsible.isNullOrEmpty()
            binding?.run {
                txtLedBy.isVisible = isDetailsAvailable
                userImage.isVisible = isDetailsAvailable
                txtLedByUserName.isVisible = isDetailsAvailable

                txtLedBy.text = getString(R.string.led_by_colon)
                val userName = if (viewModel.selectedServiceFlowDetails.value?.responsible.isNullOrEmpty().not()) {
                    val name = viewModel.selectedServiceFlowDetails.value?.responsible
                    val imageUrl = viewModel.selectedServiceFlowDetails.value?.ledBy?.image
                    if (name.isNullOrEmpty().not() && isEmpty()) {
                        loadLedByProfileImageUrl(imageUrl)
                        name
                    } else if (name.isNullOrEmpty().not() && size == 1) {
                        loadLedByProfileImageUrl(imageUrl)
                        // The quantity is size + 1, which counts the responsible person plus the
                        // one profile. The name is the format argument.
                        resources.getQuantityString(R.plurals.led_by_and_others, size + 1, name)
                    } else if (name.isNullOrEmpty().not() && size > 1) {
                        loadLedByProfileImageUrl(imageUrl)
                        // Here the quantity is the profile count alone, not incremented as in the
                        // single-profile branch.
                        resources.getQuantityString(R.plurals.led_by_and_others, size, name)
                    } else if (name.isNullOrEmpty() && isNotEmpty()) {
                        setLedByUserInformation(ledByUsers)
                    } else {
                        ""
                    }
                } else if (isNotEmpty()) {
                    setLedByUserInformation(ledByUsers)
                } else {
                    ""
                }
                txtLedByUserName.text = userName
            }
        }
    }

    /**
     * Switches the label to the people string and loads the first profile's image. It returns the
     * plural formatted with the first user's name, with the quantity set to the list size. Both
     * callers pass it only non-empty lists, so first() has an element.
     */
    private fun setLedByUserInformation(ledByUsers: List<LedByUserListItem.LedByUserDetails>?): String {
        binding?.let {
            it.txtLedBy.text = getString(R.string.people_colon)
            ImageUtils.loadProfileImage(it.userImage, ledByUsers?.first()?.userProfileUrl, R.drawable.ic_service_flow_details_avatar)
        }
        return resources.getQuantityString(
            R.plurals.led_by_and_others,
            ledByUsers?.size ?: 0,
            ledByUsers?.first()?.userName
        )
    }

    /**
     * The label is bolded and the value goes on the next line. For a six-character label, the bold
     * span covers indices 0 to 5, and the newline and value follow without styling.
     */
    private fun getSpannableString(staticNotedText: String, dynamicText: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        spannableStringBuilder.append(staticNotedText)
        spannableStringBuilder.append("\n$dynamicText")

        spannableStringBuilder.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            staticNotedText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableStringBuilder
    }

    /**
     * The row shows when the start key is not blank or the end key is not empty. The arrow and end
     * key show only when the end key is not blank. A present end key with an empty start key shows
     * the not_applicable string as the start.
     */
    private fun setSongKeys(startSongKey: String? = null, endSongKey: String? = null) {
        binding?.let {
            if (!startSongKey.isNullOrBlank() || !endSongKey.isNullOrEmpty()) {
                var endingKeyAvailable = true
                it.llSongKey.isVisible = true
                it.llSongKey.backgroundTintList = ColorStateList.valueOf(Config.themeColors.backgroundColor)
                if (endSongKey.isNullOrBlank()) {
                    endingKeyAvailable = false
                }
                it.txtStartSongKey.text = if (startSongKey.isNullOrEmpty()) getString(R.string.not_applicable) else startSongKey
                it.txtEndSongKey.text = endSongKey
                it.imgArrow.isVisible = endingKeyAvailable
                it.txtEndSongKey.isVisible = endingKeyAvailable
            } else {
                it.llSongKey.isVisible = false
            }
        }
    }

    companion object {
        /**
         * Bundle key used by both newInstance and onViewCreated.
         */
        const val SERVICE_PLANNING_DETAILS = "ServiceFlowDetails"
        /**
         * URI scheme put in front of the extracted video id for the in-app YouTube intent.
         */
        const val YOUTUBE_VIDEO_PREFIX = "vnd.youtube:"
        /**
         * Group 1 captures the id characters (letters, digits, underscore, hyphen) after /v/, /e/,
         * /embed/, or any path with a ?v= or &v= parameter.
         */
        const val YOUTUBE_REGEX =
            "https?://(?:www\\.)?youtube\\.com/(?:[^/]+/.*\\?v=|(?:v|e(?:mbed)?)?/|.*[?&]v=)([a-zA-Z0-9_-]+)"
        const val SPOTIFY_DEEP_LINKING_URL = "https://open.spotify.com/track/"

        /**
         * The expected way to create this screen. onViewCreated throws when arguments exist but do
         * not carry these details.
         */
        fun newInstance(serviceFlowDetails: ServiceFlowListItem.ServiceFlowDetails): ServiceFlowDetailsScreen {
            val fragment = ServiceFlowDetailsScreen()
            val args = Bundle()
            args.putParcelable(SERVICE_PLANNING_DETAILS, serviceFlowDetails)
            fragment.arguments = args
            return fragment
        }
    }
}
