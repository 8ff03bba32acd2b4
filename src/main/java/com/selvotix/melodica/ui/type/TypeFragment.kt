/*
 * Lets the user switch the keyboard between 25 keys and 32 keys, with an interstitial ad shown
 * before the change is saved. The current type is read once from PreferencesDataSource.keyType
 * when the view is set up. Only the button for the type that is not current gets a click listener.
 * A tap first suspends until the ad load finishes, then shows the ad. Once the ad is dismissed,
 * fails to show, or never loaded, the new type is stored and the screen is popped. The ad revenue
 * fields are filled by the paid-event listener and read when the ad is dismissed.
 */
package com.selvotix.melodica.ui.type

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.selvotix.melodica.R
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.databinding.FragmentTypeBinding
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class TypeFragment : Fragment(R.layout.fragment_type) {

    private val binding by viewBinding(FragmentTypeBinding::bind)
    /**
     * Read only through .value in setupView, so a later change to the flow does not redraw the
     * buttons or ticks.
     */
    private val keyType: StateFlow<Int> = PreferencesDataSource.keyType

    // AdMob
    private var interstitialAd: InterstitialAd? = null
    /**
     * These four fields are set only inside the OnPaidEventListener. If no paid event arrives
     * before dismissal, they stay null and are passed to revenue logging as null.
     */
    private var currency: String? = null
    private var revenue: Double? = null
    private var adSourceName: String? = null
    private var adFormat: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    private fun setupView() {
        FacebookAnalyticsLogger.logEvent("types_screen")
        FirebaseAnalyticsLogger.logEvent("types_screen")

        binding.imageBack.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.imgType25.setImageResource(R.drawable.screen_25key)
        binding.imgType32.setImageResource(R.drawable.screen_32key)
        when {
            // Any value other than 2, including 1 or an unexpected number, marks the 25-key layout
            // as current. The current button gets no listener, so tapping it does nothing.
            keyType.value != 2 -> {
                binding.btn25key.setBackgroundResource(R.drawable.background_button_theme_selected)
                binding.btn32key.setBackgroundResource(R.drawable.background_button_theme)
                binding.tick25.isVisible = true
                binding.tick32.isVisible = false
                binding.btn32key.setOnClickListener {
                    // The button is disabled so a second tap cannot start another load and show
                    // while the first is still pending. It is not re-enabled here, because every
                    // path ends by popping the screen or doing nothing.
                    it.isEnabled = false
                    // The coroutine is tied to the view lifecycle, so it is cancelled if the view
                    // is destroyed while the ad load is suspended.
                    viewLifecycleOwner.lifecycleScope.launch {
                        loadInterstitialAds()
                        showInterstitialAd(2)
                    }
                    // Logged right at tap time, before any ad result. It therefore counts taps
                    // toward a type, not saved changes.
                    val bundle = Bundle()
                    bundle.putString("type_32", "value")
                    FacebookAnalyticsLogger.logEvent("type", null, bundle)
                    FirebaseAnalyticsLogger.logEvent("type", bundle)
                }
            }
            else -> {
                binding.btn25key.setBackgroundResource(R.drawable.background_button_theme)
                binding.btn32key.setBackgroundResource(R.drawable.background_button_theme_selected)
                binding.tick32.isVisible = true
                binding.tick25.isVisible = false
                binding.btn25key.setOnClickListener {
                    it.isEnabled = false
                    viewLifecycleOwner.lifecycleScope.launch {
                        loadInterstitialAds()
                        showInterstitialAd(1)
                    }
                    // Mirrors the 32-key branch above, but passes 1 so the 25-key type is saved.
                    val bundle = Bundle()
                    bundle.putString("type_25", "value")
                    FacebookAnalyticsLogger.logEvent("type", null, bundle)
                    FirebaseAnalyticsLogger.logEvent("type", bundle)
                }
            }
        }
    }

    private suspend fun loadInterstitialAds() {
        // Resumes on both load success and failure, so showInterstitialAd always runs next. After
        // a failed load, interstitialAd may still be null and the type is saved without an ad.
        suspendCoroutine { continuation ->
            InterstitialAd.load(requireContext(),
                getString(R.string.interstitial_ad_id),
                AdManagerAdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        continuation.resume(Unit)
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        // Resumes before touching the UI. Each callback calls resume once, since a
                        // second resume would throw. Nothing is touched once the screen is left.
                        continuation.resume(Unit)
                        if (view == null) return
                        WindowInsetsControllerCompat(requireActivity().window,
                            requireActivity().window.decorView).hide(WindowInsetsCompat.Type.systemBars())
                        binding.root.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.black))
                        interstitialAd?.onPaidEventListener =
                            OnPaidEventListener { adValue ->
                                currency = adValue.currencyCode
                                revenue =
                                    String.format(Locale.US, "%.6f", adValue.valueMicros.toDouble() / 1000000)
                                        .toDouble()
                                // Read from the stored ad at paid-event time. Either value may be
                                // null if the response carries no such info.
                                adSourceName = interstitialAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                                adFormat = interstitialAd?.responseInfo?.responseExtras?.getString("mediation_group_name")

                            }
                    }
                })
        }
    }


    private fun showInterstitialAd(type: Int) {
        // If the fragment is no longer added, nothing is shown or saved, and the screen stays as
        // it is.
        if (isAdded && activity != null) {
            // The callback is attached before show is called, so both dismissal and show failure
            // route to saving the type and leaving.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // The new key type is saved after the ad is dismissed, or without the ad when
                    // none loads or shows.
                    PreferencesDataSource.setKeyType(type)
                    // Leaves the screen before re-hiding the bars and logging. findNavController
                    // and requireActivity rely on the fragment still being attached at dismissal
                    // time.
                    findNavController().popBackStack()
                    WindowInsetsControllerCompat(requireActivity().window,
                        requireActivity().window.decorView).hide(WindowInsetsCompat.Type.systemBars())
                    // Sends whatever the paid-event listener captured. These values may be null if
                    // no paid event fired before dismissal.
                    FirebaseAnalyticsLogger.logEventRevenue("Interstitial",
                        adSourceName,
                        adFormat,
                        currency,
                        revenue)
                    FacebookAnalyticsLogger.logEvent("type_keyboard_successful_interstitial_ads")
                    FirebaseAnalyticsLogger.logEvent("type_keyboard_successful_interstitial_ads")
                }

                // The type is saved and the screen popped just as on dismissal, but no revenue is
                // logged and the system bars are not hidden here.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    PreferencesDataSource.setKeyType(type)
                    findNavController().popBackStack()
                    FacebookAnalyticsLogger.logEvent("type_keyboard_failed_interstitial_ads")
                    FirebaseAnalyticsLogger.logEvent("type_keyboard_failed_interstitial_ads")
                }
            }
            // interstitialAd is null when the load failed. In that case the type is saved and the
            // screen popped at once, with no ad events logged.
            if (interstitialAd != null) {
                interstitialAd?.show(requireActivity())
            } else {
                PreferencesDataSource.setKeyType(type)
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view teardown, whether or not an ad was shown.
        requireActivity().window?.apply {
            // Sets both system bars to transparent when this view goes away.
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
        }
    }
}
