/*
 * Runs the piano keyboard screen. It themes two keyboard views from saved preferences, lets a seek
 * bar slide the visible key window, and plays a background track the user picks. Data arrives from
 * PreferencesDataSource flows, KeyboardViewModel and MelodicaAudioManager, and these are collected
 * only while the view is started. Choosing a song may first show an interstitial ad, then opens an
 * audio screen whose "audio" fragment result is kept in the view model; playBackgroundMusic later
 * copies that track into cache and plays it. A picked background image is stored in preferences as
 * a Base64 string and decoded back by loadBackgroundImage, while ad revenue values sit in shared
 * fields that are logged on banner clicks and interstitial dismissal.
 */
package com.selvotix.melodica.ui.keyboard

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Audio
import com.selvotix.melodica.common.MelodicaAudioManager
import com.selvotix.melodica.common.convertBase64StringToImage
import com.selvotix.melodica.common.convertImageUriToBase64String
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.databinding.FragmentKeyboardBinding
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger
import java.io.File
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class KeyboardFragment : Fragment(R.layout.fragment_keyboard) {
    private val binding by viewBinding(FragmentKeyboardBinding::bind)
    /**
     * Holds the loaded interstitial. It is null until onAdLoaded runs and after a load failure,
     * and pickBackgroundMusic shows it only when it is set.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private val soundMap = HashMap<Button, Int>()
    private val viewModel by viewModels<KeyboardViewModel>()
    /**
     * Cached copy of the saved Base64 image string, read when the fragment is constructed. The
     * background button checks it to choose between picking and clearing, so it must be re-read
     * after every store or clear.
     */
    private var backgroundImage: String? = PreferencesDataSource.backgroundImage
    /**
     * The banner and interstitial paid-event listeners share these four values, so the next click
     * or dismissal logs whatever was written last. The interstitial listener sets only currency
     * and revenue.
     */
    private var currency: String? = null
    private var adSourceName: String? = null
    private var revenue: Double? = null
    private var adFormat: String? = null
    // The one seek bar collector: each progress change replaces it. It is stored before it starts,
    // since the clamp below changes the progress again from inside it.
    private var seekBarJob: Job? = null
    // Android 13 reads shared audio with READ_MEDIA_AUDIO and never grants READ_EXTERNAL_STORAGE.
    private val audioPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * A grant continues to the song picker flow. A denial shows a dialog whose button opens this
     * app's details page in system settings, addressed by a package URI, where the permission can
     * be turned on.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                pickBackgroundMusic()
            } else {
                AlertDialog.Builder(requireContext()).setTitle(R.string.text_permission_required)
                    .setMessage(R.string.text_required_permission_description)
                    .setPositiveButton(R.string.text_ok) { _, _ ->
                        val intent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data =
                                    Uri.fromParts("package", requireContext().packageName, null)
                            }
                        startActivity(intent)
                    }.create().show()
            }
        }
    /**
     * Receives the document picker result. Any other result code, or a result with no URI, leaves
     * the stored image untouched.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.let { imageUri: Uri ->
                    val takeFlags = result.data?.flags?.and(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val context = requireContext()
                    val contentResolver = context.contentResolver
                    if (takeFlags != null && takeFlags != 0) {
                        contentResolver.takePersistableUriPermission(
                            imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                    // The image is stored as a Base64 string rather than as the URI.
                    // loadBackgroundImage then reads it back from preferences, which refreshes
                    // both the field and the view.
                    PreferencesDataSource.setBackgroundImage(
                        imageUri.convertImageUriToBase64String(
                            contentResolver
                        )
                    )
                    loadBackgroundImage()
                }
            }
        }
    /**
     * Unlike the audio permission request, a denial here does nothing.
     */
    private val requestImagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                openImagePicker()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FacebookAnalyticsLogger.logEvent("keyboard_screen")
        FirebaseAnalyticsLogger.logEvent("keyboard_screen")
        // Listeners are set up here, but the flow collectors in observeData start only once the
        // view reaches STARTED, which is after this method returns.
        setupButtonClickListener()
        loadAds()
        loadBackgroundImage()
        observeData()

        setupSeekBarListener()

        // The audio screen returns its pick under the request key "audio", with the Audio under
        // the same key in the bundle. If the parcel is missing, nothing happens. Otherwise the
        // title shows, the open hint hides, a time collector starts, and the same object goes to
        // the view model for playBackgroundMusic.
        setFragmentResultListener("audio") { _, bundle ->
            BundleCompat.getParcelable(bundle, "audio", Audio::class.java)?.apply {
                binding.textViewAudioTitle.text = name
                binding.textViewOpenMp3.isVisible = false
                viewLifecycleOwner.lifecycleScope.launch {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        observeAudioTime()
                    }
                }
            }?.also { viewModel.setBackgroundMusic(it) }
        }

        val adRequest: AdRequest = AdRequest.Builder().build()
        // When the banner is clicked, the last stored revenue values are logged. Each impression
        // installs a paid-event listener that refreshes those values from the ad's response info
        // before it logs them.
        binding.adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                FirebaseAnalyticsLogger.logEventRevenue("Banner", adSourceName, adFormat, currency, revenue)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                binding.adView.setOnPaidEventListener { adValue ->
                    currency = adValue.currencyCode
                    revenue = String.format(Locale.US, "%.6f", adValue.valueMicros.toDouble() / 1_000_000).toDouble()
                    adSourceName = binding.adView.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                    // The mediation group name extra is logged in the format slot. Either value is
                    // null when the response info or the key is missing.
                    adFormat = binding.adView.responseInfo?.responseExtras?.getString("mediation_group_name")
                    FirebaseAnalyticsLogger.logEventRevenue("Banner", adSourceName, adFormat, currency, revenue)
                }
            }
        }
        binding.adView.loadAd(adRequest)
        loadThemeKey()
    }

    /**
     * Each progress change, whether from the user or from code, restarts a collector of keyType.
     * That collector moves the main keyboard to the progress minus an offset and clamps the thumb.
     */
    private fun setupSeekBarListener() {
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekBar?.let { sk ->
                    seekBarJob?.cancel()
                    seekBarJob = viewLifecycleOwner.lifecycleScope.launch(start = CoroutineStart.LAZY) {
                        // Keeps the visible window of keys inside the keyboard for the current key type
                        PreferencesDataSource.keyType.collect {
                            // With keyType 1 the keyboard shows 15 keys, so the offset is 7 and
                            // progress 7..44 maps to positions 0..37, where 37 + 15 = 52, the
                            // count given to pianoKeyBoard1. Other types show 19 keys with offset
                            // 9, so progress 9..42 maps to positions 0..33, and 33 + 19 = 52.
                            if (it == 1) {
                                binding.pianoKeyBoard.moveToPosition(progress - 7)
                                // An out-of-range value moves first and is clamped after. Progress
                                // 3 moves to -4, then setting 7 re-enters onProgressChanged, which
                                // cancels this collector and starts one that moves to 0.
                                if (progress < 7)
                                    sk.progress = 7
                                if (progress > 44)
                                    sk.progress = 44
                            } else {
                                binding.pianoKeyBoard.moveToPosition(progress - 9)
                                if (progress < 9)
                                    sk.progress = 9
                                if (progress > 42)
                                    sk.progress = 42
                            }
                        }
                    }
                    seekBarJob?.start()
                }
            }

            // Dragging needs nothing beyond onProgressChanged.
            override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
        })
    }

    /**
     * pianoKeyBoard1 always gets the same colors and 52 keys, whatever the theme. Only
     * pianoKeyBoard, the keyboard strip and the piano background follow
     * PreferencesDataSource.theme.
     */
    private fun loadThemeKey(){

        binding.pianoKeyBoard1.colorWhite = Color.parseColor("#F2F0F4")
        binding.pianoKeyBoard1.colorBlack = Color.parseColor("#000000")
        binding.pianoKeyBoard1.setKeyCount(52)

        // theme2 to theme6 also load key bitmaps. Any other value keeps the current key images and
        // only sets colors and backgrounds.
        when (PreferencesDataSource.theme) {
            "theme2" -> {
                binding.pianoKeyBoard.setImageWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.white_key_2)
                )
                binding.pianoKeyBoard.setImageBlack(
                    BitmapFactory.decodeResource(resources, R.drawable.black_key_2)
                )
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#FFE5FD")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#592A24")
                binding.keyboard.setBackgroundColor(Color.parseColor("#861C74"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full_2)
            }
            "theme3" -> {
                binding.pianoKeyBoard.setImageWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.white_key_3)
                )
                binding.pianoKeyBoard.setImageBlack(
                    BitmapFactory.decodeResource(resources, R.drawable.black_key_3)
                )
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#FEE7CF")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#221E1B")
                binding.keyboard.setBackgroundColor(Color.parseColor("#726B6E"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full_3)
            }
            "theme4" -> {
                binding.pianoKeyBoard.setImageWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.white_key_4)
                )
                binding.pianoKeyBoard.setImageBlack(
                    BitmapFactory.decodeResource(resources, R.drawable.black_key_4)
                )
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#C8E493")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#000000")
                binding.keyboard.setBackgroundColor(Color.parseColor("#4F5F2B"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full_4)
            }
            "theme5" -> {
                binding.pianoKeyBoard.setImageWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.white_key_5)
                )
                binding.pianoKeyBoard.setImageBlack(
                    BitmapFactory.decodeResource(resources, R.drawable.black_key_5)
                )
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#FEE7CF")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#000000")
                binding.keyboard.setBackgroundColor(Color.parseColor("#B19175"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full_5)
            }
            "theme6" -> {
                binding.pianoKeyBoard.setImageWhite(
                    BitmapFactory.decodeResource(resources, R.drawable.white_key_6)
                )
                binding.pianoKeyBoard.setImageBlack(
                    BitmapFactory.decodeResource(resources, R.drawable.black_key_6)
                )
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#D9F2FA")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#5475B6")
                binding.keyboard.setBackgroundColor(Color.parseColor("#16385C"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full_6)
            }
            else -> {
                binding.pianoKeyBoard.colorWhite = Color.parseColor("#F2F0F4")
                binding.pianoKeyBoard.colorBlack = Color.parseColor("#000000")
                binding.keyboard.setBackgroundColor(Color.parseColor("#202637"))
                binding.constraintLayoutPiano.setBackgroundResource(R.drawable.background_piano_full)
            }
        }
    }
    /**
     * Requests one interstitial each time the view is created, using the ad unit id from
     * resources.
     */
    private fun loadAds() {
        val adRequest: AdRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(),
            getString(R.string.interstitial_ad_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    // This paid listener stores only currency and revenue, in the same fields the
                    // banner uses. The interstitial dismissal callback then logs them.
                    mInterstitialAd?.onPaidEventListener = OnPaidEventListener { adValue ->
                        currency = adValue.currencyCode
                        revenue = String.format(Locale.US, "%.6f",
                            adValue.valueMicros.toDouble() / 1_000_000
                        ).toDouble()
                    }
                }
            })
    }

    /**
     * ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE returns a content URI that can be opened as a
     * stream. That URI may carry a persistable grant, which pickImageLauncher takes.
     */
    private fun openImagePicker() {
        pickImageLauncher.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        })
    }

    /**
     * The collectors run under repeatOnLifecycle, so they are cancelled when the view stops and
     * relaunched on each start, which re-applies the current values.
     */
    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeAudioState()
                observeNoteTitleMode()

                launch {
                    PreferencesDataSource.keyType.collect {
                        // Each keyType emission sets the window size, swaps the thumb drawable to
                        // match, and resets progress to 26 without animation. When that changes
                        // the progress, the seek bar listener moves type 1 to position 19 and
                        // other types to 17.
                        binding.pianoKeyBoard.setKeyCount(if (it == 1) 15 else 19)
                        binding.seekBar.setThumb(
                            if (it == 1) ContextCompat.getDrawable(requireContext(), R.drawable.seekbar_thumb)
                            else ContextCompat.getDrawable(requireContext(), R.drawable.seekbar_thumb_19)
                        )
                        binding.seekBar.setProgress(26, false)
                    }
                }
            }
        }
    }

    /**
     * Mirrors the view model's note title mode on both the button label and the key labels.
     */
    private fun CoroutineScope.observeNoteTitleMode() {
        launch {
            viewModel.noteTitleMode.collect { mode ->
                binding.buttonChangeNoteTitle.text = mode.text
                binding.pianoKeyBoard.setKeyTextMode(mode)
            }
        }
    }


    /**
     * Formats playback time in milliseconds as mm:ss. For example, 125000 gives 125 seconds, split
     * into 2 minutes and 5 seconds, and shows 02:05. Minutes do not wrap at an hour, so 3700000
     * shows 61:40.
     */
    private fun CoroutineScope.observeAudioTime() {
        launch {
            MelodicaAudioManager.currentTime.collect { currentTime ->
                val totalSeconds = currentTime / 1000
                val minutes = totalSeconds / 60
                val seconds = totalSeconds % 60
                val formattedTime = String.format("%02d:%02d", minutes, seconds)
                binding.textViewBackgroundTime.text = formattedTime
            }
        }
    }

    /**
     * While audio plays, the song card is disabled so the track cannot be changed, and the play
     * button shows a pause icon.
     */
    private fun CoroutineScope.observeAudioState() = launch {
        MelodicaAudioManager.isPlay.collect { isPlay ->
            binding.cardTitle.isEnabled = !isPlay
            binding.buttonPlay.icon = ContextCompat.getDrawable(
                requireContext(),
                if (isPlay) R.drawable.round_pause_24 else R.drawable.round_play_arrow_24
            )
        }
    }

    /**
     * Only a non-empty stored string updates the view. An empty or null string leaves the current
     * bitmap and icon as they are, so the background button does its own clearing.
     */
    private fun loadBackgroundImage() {
        backgroundImage = PreferencesDataSource.backgroundImage
        if (backgroundImage.isNullOrEmpty().not()) {
            binding.backgroundImageView.setImageBitmap(backgroundImage!!.convertBase64StringToImage())
            binding.buttonBackground.setIconResource(R.drawable.img_background_remove)
        }
    }

    private fun setupButtonClickListener() {
        binding.buttonSetting.setOnClickListener {
            findNavController().navigate(KeyboardFragmentDirections.actionNavigationKeyboardToNavigationSettings())
        }

        binding.buttonTheme.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_keyboard_to_navigation_theme)
        }

        binding.buttonSound.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_keyboard_to_navigation_sound)
        }

        binding.buttonBackground.setOnClickListener {
            // The button toggles on the cached string. If it is empty, a new image is picked.
            // Otherwise the stored image is cleared, the view is emptied, and the field is re-read
            // so that the next click picks again.
            if (backgroundImage.isNullOrEmpty()) {
                FacebookAnalyticsLogger.logEvent("settings_background_selected")
                FirebaseAnalyticsLogger.logEvent("settings_background_selected")
                pickBackgroundImage()
            } else {
                FacebookAnalyticsLogger.logEvent("settings_background_clear")
                FirebaseAnalyticsLogger.logEvent("settings_background_clear")
                PreferencesDataSource.clearBackgroundImage()
                binding.backgroundImageView.setImageBitmap(null)
                backgroundImage = PreferencesDataSource.backgroundImage
                binding.buttonBackground.setIconResource(R.drawable.img_background)
            }
        }
        binding.buttonPlay.setOnClickListener {
            FacebookAnalyticsLogger.logEvent("play_song")
            FirebaseAnalyticsLogger.logEvent("play_song")
            // isPlayValue is read at click time to choose stop or play, so one button toggles
            // playback.
            if (MelodicaAudioManager.isPlayValue) stopBackgroundMusic() else playBackgroundMusic()
        }

        for (btn in soundMap.keys) {
            btn.isClickable = false
        }

        binding.buttonChangeNoteTitle.setOnClickListener {
            FacebookAnalyticsLogger.logEvent("changed_note_title")
            FirebaseAnalyticsLogger.logEvent("changed_note_title")
            viewModel.switchTitleMode()
        }

        binding.cardTitle.setOnClickListener {
            FacebookAnalyticsLogger.logEvent("selected_song")
            FirebaseAnalyticsLogger.logEvent("selected_song")
            // The song card needs audio read access before the picker flow. If access is missing,
            // requestPermissionLauncher asks for it and continues to pickBackgroundMusic on grant.
            if (ContextCompat.checkSelfPermission(requireContext(), audioPermission) == PackageManager.PERMISSION_GRANTED) {
                pickBackgroundMusic()
            } else requestPermissionLauncher.launch(audioPermission)
        }

        binding.buttonType.setOnClickListener {
            findNavController().navigate(R.id.action_navigation_keyboard_to_navigation_type)
        }
    }

    /**
     * Shows the interstitial if one is loaded, then navigates to the audio screen straight away,
     * so navigation does not wait for the ad.
     */
    private fun pickBackgroundMusic() {

        mInterstitialAd?.show(requireActivity())

        // The callback is attached only while the fragment is attached to an activity, because its
        // dismissal handler calls requireActivity.
        if (isAdded && activity != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // Hides the system bars again once the full-screen ad closes, then logs
                    // interstitial revenue with whatever values the paid listeners stored last.
                    WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView)
                        .hide(WindowInsetsCompat.Type.systemBars())
                    FirebaseAnalyticsLogger.logEventRevenue("Interstitial", adSourceName, adFormat, currency, revenue)
                    FacebookAnalyticsLogger.logEvent("view_successful_interstitial_ads")
                    FirebaseAnalyticsLogger.logEvent("view_successful_interstitial_ads")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    FacebookAnalyticsLogger.logEvent("view_failed_interstitial_ads")
                    FirebaseAnalyticsLogger.logEvent("view_failed_interstitial_ads")
                }
            }
        }

        findNavController().navigate(KeyboardFragmentDirections.actionNavigationKeyboardToNavigationAudio())
    }

    private fun stopBackgroundMusic() {
        // release is the only stop path here, and the same call also runs in onPause and
        // onDestroy.
        MelodicaAudioManager.release()
    }

    private fun playBackgroundMusic() {
        try {
            val context = requireContext()
            // backgroundMusic is set from the "audio" fragment result handled in onViewCreated.
            viewModel.backgroundMusic?.apply {
                // The content URI is copied into a temp file because playAudio takes a File. Each
                // play overwrites the one copy in cacheDir. If openInputStream returns null, nothing
                // plays and no toast appears. The toast appears only when no background music has
                // been chosen.
                context.contentResolver.openInputStream(uri)?.use { stream ->
                    val temp = createTempFile(context)
                    writeInputStreamToFile(stream, temp)
                    MelodicaAudioManager.playAudio(temp)
                }
            } ?: Toast.makeText(context, "Please select song first", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // All failures from opening, copying or starting playback end here and are printed
            // and shown.
            println("Play background music exception: $e")
            Toast.makeText(requireContext(), "Cannot play this song", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Below Android 13 the storage permission is requested first, and
     * requestImagePermissionLauncher opens the picker on grant.
     */
    private fun pickBackgroundImage() {
        // The document picker needs no permission, and Android 13 never grants this one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestImagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            openImagePicker()
        }
    }

    /**
     * Returns only the path. file.outputStream in writeInputStreamToFile creates or truncates the
     * file.
     */
    private fun createTempFile(context: Context): File =
        File(context.cacheDir, "temp_audio.mp3")

    /**
     * Copies in 1024-byte chunks until read returns -1. The use block closes the output, and the
     * input is closed here as well as by the caller's use block.
     */
    private fun writeInputStreamToFile(inputStream: InputStream, file: File) {
        file.outputStream().use { outputStream ->
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // The also block assigns the count before the comparison, so a partial last chunk
            // writes only bytesRead bytes.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
        }
        inputStream.close()
    }

    /**
     * Destroy also releases the shared player, the same as onPause.
     */
    override fun onDestroy() {
        super.onDestroy()
        MelodicaAudioManager.release()
    }

    /**
     * Releasing on pause stops background music whenever this screen leaves the foreground,
     * including when navigation moves to another screen.
     */
    override fun onPause() {
        super.onPause()
        MelodicaAudioManager.release()
    }
}
