/*
 * Shows a list of instrument sounds and changes the keyboard's active sound when one is tapped. A
 * sound already in the owned list in PreferencesDataSource is selected at once. Any other sound
 * needs a rewarded ad: it is loaded, then shown, and dismissing it adds the sound to the owned
 * list, selects it and pops back to the keyboard screen. loadRewardedAds suspends until a load
 * callback fires, so showRewardedAd runs only after it in the same coroutine. The isClickSound
 * flag, the loaded ad and the paid-event fields are shared between these callbacks.
 */
package com.selvotix.melodica.ui.sound

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Sound
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.databinding.FragmentSoundBinding
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger
import com.selvotix.melodica.piano.sound.SoundPlayUtils
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class SoundFragment : Fragment(R.layout.fragment_sound) {

    private val binding by viewBinding(FragmentSoundBinding::bind)
    private var currentMediaPlayer: MediaPlayer? = null

    /**
     * The adapter's positions index straight into this list, so its order is the order shown and
     * the order used by every click handler.
     */
    private val sounds = mutableListOf(
        Sound("piano", "Piano", R.drawable.img_piano),
        Sound("musicbox", "Music Box", R.drawable.img_music_box),
        Sound("steelstring", "Steel String", R.drawable.img_steel_string),
        Sound("xylophone", "Xylophone", R.drawable.img_xylophone),
        Sound("saxophone", "Saxophone", R.drawable.img_saxophone),
        Sound("organ", "Organ", R.drawable.img_organ),
    )

    private lateinit var soundAdapter: SoundAdapter

    var isClickSound = false
    /**
     * Filled by the ad's paid-event listener and read when the ad is dismissed. They stay null, or
     * keep values from an earlier ad, if no paid event arrives first.
     */
    var revenue: Double? = null
    var currency: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        FacebookAnalyticsLogger.logEvent("sound_screen")
        FirebaseAnalyticsLogger.logEvent("sound_screen")
    }

    private fun setupView() {
        soundAdapter = SoundAdapter(sounds)
        soundAdapter.setOnItemClickListener(object : SoundAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val eventParams = Bundle().apply {
                    // Builds a per-sound key, for example "sound_piano" for position 0.
                    putString("sound_" + sounds[position].id, "value")
                }
                FacebookAnalyticsLogger.logEvent("sound", null, eventParams)
                FirebaseAnalyticsLogger.logEvent("sound", eventParams)
                val isPurchased = PreferencesDataSource.sounds.contains(sounds[position].id)
                // Tapping the sound that is already selected only logs the event and refreshes the
                // list.
                if (PreferencesDataSource.sound != sounds[position].id){
                    if (isPurchased){
                        PreferencesDataSource.sound = sounds[position].id
                        // Runs after the new id is stored, so init sees the chosen sound before
                        // the fragment pops back to the keyboard.
                        SoundPlayUtils.init(requireContext())
                        findNavController().popBackStack(R.id.navigation_keyboard, false)
                    }else{
                        // Blocks further taps from starting a second load and show while one is
                        // pending. It is cleared when the ad fails to load or to show.
                        if (!isClickSound){
                            isClickSound = true
                            viewLifecycleOwner.lifecycleScope.launch{
                                loadRewardedAds()
                                showRewardedAd(position)
                            }
                        }
                    }
                }
                // Refreshes every row on each tap, whichever branch ran above.
                soundAdapter.notifyDataSetChanged()
            }
        })
        binding.listSound.adapter = soundAdapter

        binding.buttonBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private var rewardedAd: RewardedAd? = null

    private var adFormat: String? = null
    private var adSourceName: String? = null

    /**
     * The continuation resumes from the failure callback and from the loaded path. On failure,
     * rewardedAd keeps its previous value, and the safe calls in showRewardedAd do nothing while
     * it is null.
     */
    private suspend fun loadRewardedAds() = suspendCoroutine { continuation ->
        val adRequest = AdManagerAdRequest.Builder().build()
        RewardedAd.load(
            requireContext(),
            getString(R.string.reward_ad_id),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    continuation.resume(Unit)
                    isClickSound = false
                }
                override fun onAdLoaded(ad: RewardedAd) {
                    if (isAdded  && activity != null) {
                    rewardedAd = ad
                    // Hides the system bars and sets the root to black before the full-screen ad
                    // appears.
                    WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).hide(WindowInsetsCompat.Type.systemBars())
                    binding.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
                    rewardedAd?.onPaidEventListener = object : OnPaidEventListener {
                        override fun onPaidEvent(adValue: AdValue) {
                            currency = adValue.currencyCode
                            revenue = String.format(Locale.US, "%.6f", adValue.valueMicros.toDouble() / 1_000_000).toDouble()
                            adSourceName = rewardedAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                            // Takes the mediation group name from the response extras. It is
                            // logged later as the ad format.
                            adFormat = rewardedAd?.responseInfo?.responseExtras?.getString("mediation_group_name")
                        }
                    }
                    continuation.resume(Unit)
                }
                }
            }
        )
    }

    private fun showRewardedAd(position: Int) {
        // Skips setup and show if the fragment has been detached while the load was pending.
        if (isAdded  && activity != null) {
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Uses the position captured at tap time to find which sound the ad unlocks.
                val id = sounds[position].id
                val newSounds = PreferencesDataSource.sounds.toMutableList()
                PreferencesDataSource.sound = id
                // Adds the id only if it is missing, so repeated unlocks never duplicate entries
                // in the stored list.
                if (!newSounds.contains(id)) {
                    newSounds.add(id)
                    PreferencesDataSource.sounds = newSounds
                }
                SoundPlayUtils.init(requireContext())
                findNavController().popBackStack(R.id.navigation_keyboard, false)

                // Logs revenue with whatever the paid-event listener recorded; any of these values
                // may be null.
                FirebaseAnalyticsLogger.logEventRevenue(
                    "Rewarded",
                    adSourceName,
                    adFormat,
                    currency,
                    revenue
                )
                FacebookAnalyticsLogger.logEvent("sound_successful_reward_ads")
                FirebaseAnalyticsLogger.logEvent("sound_successful_reward_ads")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Clears the flag so a later tap can start a new load.
                isClickSound = false
                FacebookAnalyticsLogger.logEvent("sound_failed_reward_ads")
                FirebaseAnalyticsLogger.logEvent("sound_failed_reward_ads")
            }
        }
        // The reward callback is left empty; the sound is granted in
        // onAdDismissedFullScreenContent instead.
        rewardedAd?.show(requireActivity()) { rewardItem ->

        }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the status and navigation bar colours to transparent when the view is torn down.
        requireActivity().window?.apply {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
        currentMediaPlayer?.pause()
        currentMediaPlayer?.release()
    }
}
