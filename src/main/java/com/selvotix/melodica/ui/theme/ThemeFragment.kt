/*
 * Lists a fixed set of six themes and applies a tapped theme at once if its id is already among
 * the unlocked ids in PreferencesDataSource, then returns to the keyboard destination. A locked
 * theme starts a rewarded ad instead. A coroutine suspends until the ad's load callback fires,
 * then shows the ad, and dismissing it unlocks and applies the theme. While the ad plays, its
 * paid-event values are captured and then logged as revenue on dismissal. The isClickTheme flag
 * blocks overlapping attempts and is cleared only when loading or showing fails.
 */
package com.selvotix.melodica.ui.theme

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Theme
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.databinding.FragmentThemeBinding
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ThemeFragment : Fragment(R.layout.fragment_theme) {

    private val binding by viewBinding(FragmentThemeBinding::bind)

    private lateinit var themeAdapter: ThemeAdapter
    private var rewardedAd: RewardedAd? = null
    private var isClickTheme = false
    /**
     * These four fields are written by the paid-event listener and read when the ad is dismissed;
     * each stays null if no paid event arrived before then.
     */
    private var adFormat: String? = null
    private var currency: String? = null
    private var revenue: Double? = null
    private var adSourceName: String? = null

    /**
     * Adapter positions index this list, and each id is the key stored in
     * PreferencesDataSource.theme and in the unlocked themes list.
     */
    private val themes = mutableListOf(
        Theme(
            id = "theme1",
            name = "Default",
            image = R.drawable.screen_theme_default,
        ),
        Theme(
            id = "theme2",
            name = "Theme 2",
            image = R.drawable.screen_theme2,
        ),
        Theme(
            id = "theme3",
            name = "Theme 3",
            image = R.drawable.screen_theme3,
        ),
        Theme(
            id = "theme4",
            name = "Theme 4",
            image = R.drawable.screen_theme4,
        ),
        Theme(
            id = "theme5",
            name = "Theme 5",
            image = R.drawable.screen_theme5,
        ),
        Theme(
            id = "theme6",
            name = "Theme 6",
            image = R.drawable.screen_theme6,
        ),
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()

        FacebookAnalyticsLogger.logEvent("themes_screen")
        FirebaseAnalyticsLogger.logEvent("themes_screen")
    }

    private fun setupView() {
        themeAdapter = ThemeAdapter(themes)
        themeAdapter.setOnItemClickListener(object : ThemeAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {

                val themeBundle = Bundle().apply {
                    // The parameter key carries the tapped position, so a tap on position 2 logs
                    // the key "theme_2" with a constant value.
                    putString("theme_$position", "value")
                }

                FacebookAnalyticsLogger.logEvent("theme", null, themeBundle)
                FirebaseAnalyticsLogger.logEvent("theme", themeBundle)

                // A tap on the theme already in use skips both branches and only logs the event
                // and refreshes the list.
                val isAvailable = PreferencesDataSource.themes.contains(themes[position].id)
                if (PreferencesDataSource.theme != themes[position].id) {
                    if (isAvailable) {
                        PreferencesDataSource.theme = themes[position].id
                        // Pops back to navigation_keyboard without removing that destination, so
                        // the keyboard screen stays on the stack.
                        findNavController().popBackStack(R.id.navigation_keyboard, false)
                    } else {
                        // Set before loading so repeated taps cannot start parallel ad loads. A
                        // failed load or show clears it.
                        if (!isClickTheme) {
                            isClickTheme = true
                            // The coroutine is tied to the view lifecycle, and showRewardedAd runs
                            // only after loadRewardedAds resumes.
                            viewLifecycleOwner.lifecycleScope.launch {
                                loadRewardedAds()
                                showRewardedAd(position)
                            }
                        }
                    }
                }
                // Redraws every row after any tap, including taps that only start an ad load.
                themeAdapter.notifyDataSetChanged()
            }
        })
        binding.listTheme.adapter = themeAdapter
        binding.buttonBack.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * Wraps the callback-based RewardedAd.load in a suspend function. The continuation is resumed
     * from whichever load callback runs, so the caller waits until the load ends.
     */
    private suspend fun loadRewardedAds() = suspendCoroutine { continuation ->
        val adRequest = AdManagerAdRequest.Builder().build()
        RewardedAd.load(requireContext(), getString(R.string.reward_ad_id), adRequest, object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Clearing the flag after a failed load lets the user tap again to retry.
                continuation.resume(Unit)
                isClickTheme = false
            }

            override fun onAdLoaded(ad: RewardedAd) {
                // A loaded ad is ignored if the fragment is no longer attached, because
                // requireActivity, requireContext and binding need an attached fragment.
                if (isAdded && activity != null) {
                    rewardedAd = ad
                    // Hides the system bars and turns the root background black before the
                    // full-screen ad appears.
                    WindowInsetsControllerCompat(
                        requireActivity().window,
                        requireActivity().window.decorView,
                    ).hide(
                        WindowInsetsCompat.Type.systemBars(),
                    )
                    binding.root.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black,
                        ),
                    )

                    rewardedAd?.let {
                        it.onPaidEventListener = OnPaidEventListener { adValue ->
                            currency = adValue.currencyCode
                            // Revenue in currency units, rounded to six decimals
                            revenue = String.format(Locale.US, "%.6f", adValue.valueMicros / 1000000.0).toDouble()
                            // These values are read from the ad's response info when the paid
                            // event fires, not when the ad loads.
                            adSourceName = rewardedAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                            adFormat = rewardedAd?.responseInfo?.responseExtras?.getString("mediation_group_name")
                        }
                    }

                    continuation.resume(Unit)
                }
            }
        })
    }

    private fun showRewardedAd(position: Int) {
        if (isAdded && activity != null) {
            // The callback is set before show so that dismissal and show failures reach this
            // object.
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Dismissal unlocks the theme: it becomes the current theme, and its id is
                    // added to the stored list only if it is absent, so ids never repeat.
                    val theme = themes[position].id
                    val newThemes = PreferencesDataSource.themes.toMutableList()
                    PreferencesDataSource.theme = theme
                    if (newThemes.contains(theme).not()) {
                        newThemes.add(theme)
                        PreferencesDataSource.themes = newThemes
                    }
                    findNavController().popBackStack(R.id.navigation_keyboard, false)

                    // Revenue is logged here using whatever the paid-event listener stored, which
                    // may be null.
                    FirebaseAnalyticsLogger.logEventRevenue("Rewarded", adSourceName, adFormat, currency, revenue)
                    FacebookAnalyticsLogger.logEvent("theme_successful_reward_ads")
                    FirebaseAnalyticsLogger.logEvent("theme_successful_reward_ads")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Clearing the flag allows another attempt, because a dismissal never happens
                    // after a failed show.
                    isClickTheme = false
                    FacebookAnalyticsLogger.logEvent("theme_failed_reward_ads")
                    FirebaseAnalyticsLogger.logEvent("theme_failed_reward_ads")
                }
            }

            // The reward callback is empty, so unlocking depends only on
            // onAdDismissedFullScreenContent.
            rewardedAd?.show(requireActivity()) {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // When the view is destroyed, the status bar and navigation bar colors are set to
        // transparent.
        requireActivity().window?.apply {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
    }
}
