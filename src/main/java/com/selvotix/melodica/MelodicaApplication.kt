package com.selvotix.melodica

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.FacebookSdk
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.firebase.FirebaseApp
import com.selvotix.melodica.common.MelodicaAudioManager
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Application class that initializes, loads and show ads when activities change states. */
class MelodicaApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleEventObserver {
    /**
     * Assigned in onCreate after the process observer is added. This works because
     * ProcessLifecycleOwner sends ON_START, and activities start, only after onCreate returns.
     */
    private lateinit var appOpenAdManager: AppOpenAdManager
    private var currentActivity: Activity? = null
    /**
     * Filled by the latest paid event and never cleared, so the revenue log on dismissal reports
     * the values from the last paid event seen.
     */
    var currency: String? = null
    var revenue: Double? = null
    var adSourceName: String? = null
    var adFormat: String? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
        MelodicaAudioManager.init(this)
        PreferencesDataSource.init(this)
        // PreferencesDataSource must be initialised before this, since onStateChanged reads it on
        // every ON_START.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        MobileAds.initialize(this) {}


        appOpenAdManager = AppOpenAdManager()

        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        FacebookAnalyticsLogger.init(this)

        FirebaseApp.initializeApp(this)
        FirebaseAnalyticsLogger.init(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Process-level ON_START fires each time the app comes to the foreground, not for each
        // activity.
        if (event == Lifecycle.Event.ON_START) {
            // No app open ad on the very first launch.
            if (PreferencesDataSource.firstTimeUsingApp) {
                // Clearing the flag here means the first foreground entry never shows an ad, and
                // every later one tries to.
                PreferencesDataSource.firstTimeUsingApp = false
            }
            else{
                // Show waits for the load to finish or fail. If no activity has started yet,
                // nothing is shown.
                CoroutineScope(Dispatchers.Main).launch {
                    appOpenAdManager.loadAdSuspend(this@MelodicaApplication)
                    currentActivity?.let{
                        showAdIfAvailable(it)
                    }
                }
            }
        }
    }

    /** Inner class that loads and shows app open ads. */
    private inner class AppOpenAdManager {

        /** Keep track of whether an app open ad is being loaded to prevent loading two at once. */
        var isLoadingAd = false

        /** Keep track of whether an app open ad is showing to prevent showing two app open ads. */
        var isShowingAd = false

        /** Keeps track of the time an app open ad is loaded to ensure you don't show an expired ad. */
        private var loadTime: Long = 0

        /** Keeps the app open ad. */
        var appOpenAd: AppOpenAd? = null

        /** Load an ad. */
        fun loadAd(context: Context) {
            // Check if ad is already loading or is already loaded and ad is not expired.
            if (!isLoadingAd && !isAdAvailable()) {
                // Set before the request so a second call during the load does nothing.
                isLoadingAd = true
                val request = AdRequest.Builder().build()
                AppOpenAd.load(
                    context,
                    getString(R.string.app_open_ad_id),
                    request, object : AppOpenAd.AppOpenAdLoadCallback() {
                        override fun onAdLoaded(ad: AppOpenAd) {
                            ad.setImmersiveMode(true)
                            appOpenAd = ad
                            appOpenAd?.setOnPaidEventListener {
                                currency = it.currencyCode
                                // Micros to currency units, kept to six decimals, e.g. 1234567
                                // micros gives 1.234567.
                                revenue = "%.6f".format(Locale.US, it.valueMicros.toDouble() / 1_000_000).toDouble()
                                adSourceName = appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                                adFormat = appOpenAd?.responseInfo?.responseExtras?.getString("mediation_group_name")
                            }
                            isLoadingAd = false
                            // Reference point for the four-hour expiry in isAdAvailable.
                            loadTime = Date().time
                        }

                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            // No ad is stored on failure, so the next call tries to load again.
                            isLoadingAd = false
                        }
                    })
            }
        }

        /**
         * Resumes exactly once on every path. If another load is already running, it returns at
         * once without waiting for that load.
         */
        suspend fun loadAdSuspend(context: Context) = suspendCancellableCoroutine<Unit> { continuation ->
            // Check if ad is already loading or is already loaded and ad is not expired.
            if (isLoadingAd || isAdAvailable()) {
                continuation.resume(Unit)
                return@suspendCancellableCoroutine
            }
            isLoadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                getString(R.string.app_open_ad_id),
                request, object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        ad.setImmersiveMode(true)
                        appOpenAd = ad
                        appOpenAd?.setOnPaidEventListener(object : OnPaidEventListener{
                            override fun onPaidEvent(adValue: AdValue){
                                currency = adValue.currencyCode
                                revenue = "%.6f".format(Locale.US, adValue.valueMicros.toDouble() / 1_000_000).toDouble()
                                adSourceName = appOpenAd?.responseInfo?.loadedAdapterResponseInfo?.adSourceName
                                adFormat = appOpenAd?.responseInfo?.responseExtras?.getString("mediation_group_name")
                            }
                        })
                        isLoadingAd = false
                        loadTime = Date().time
                        continuation.resume(Unit)
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                        // Resumed on failure too, so the caller goes on and the show call falls
                        // back to loading.
                        continuation.resume(Unit)
                    }
                })
        }

        /** Check if ad exists and can be shown. */
        private fun isAdAvailable(): Boolean {
            // Four hours is 14,400,000 ms. loadTime starts at 0, but the null check covers the
            // case where nothing has loaded yet.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
        }

        /**
         * Show the ad if one isn't already showing.
         * @param activity the activity that shows the app open ad
         * @param onShowAdCompleteListener the listener for when the app open ad closes or fails to open
         */
        fun showAdIfAvailable(
            activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener
        ) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                return
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // Called even when no ad is shown, so the system bars are still hidden.
                onShowAdCompleteListener.onShowAdComplete()
                // Does nothing if a load is already in progress.
                loadAd(activity)
                return
            }
            appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when full screen content is dismissed.
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null
                    isShowingAd = false

                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)

                    // Uses the values stored by the paid-event listener; any of them may be null
                    // if no paid event arrived.
                    FirebaseAnalyticsLogger.logEventRevenue(
                        adUnitName = "Open",
                        adSource = adSourceName,
                        adFormat = adFormat,
                        currency = currency,
                        revenue = revenue
                    )

                    FacebookAnalyticsLogger.logEvent("view_successful_open_ads")
                    FirebaseAnalyticsLogger.logEvent("view_successful_open_ads")

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    // Set the reference to null so isAdAvailable() returns false.
                    appOpenAd = null
                    isShowingAd = false

                    onShowAdCompleteListener.onShowAdComplete()
                    loadAd(activity)

                    FacebookAnalyticsLogger.logEvent("view_failed_open_ads")
                    FirebaseAnalyticsLogger.logEvent("view_failed_open_ads")
                }

            }
            // Set before show so onActivityStarted ignores the ad's own activity and
            // currentActivity keeps pointing at the app's activity.
            isShowingAd = true
            appOpenAd?.show(activity)
        }

        /** Check if ad was loaded less than n hours ago. */
        private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
            val dateDifference: Long = Date().time - loadTime
            // 60 * 60 * 1000 ms.
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * numHours
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     *
     * @param activity The current activity from which the ad is being shown.
     */
    fun showAdIfAvailable(activity: Activity) {
        appOpenAdManager.showAdIfAvailable(
            activity,
        object : OnShowAdCompleteListener {
            override fun onShowAdComplete() {
                // Runs when the ad closes or fails, and also when no ad was available. It hides
                // the system bars, and a swipe shows them only for a moment.
                val windowInsetsController =
                    WindowInsetsControllerCompat(activity.window, activity.window.decorView)
                windowInsetsController.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            }
        })
    }

    /**
     * Interface definition for a callback to be invoked when an app open ad is complete.
     */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    override fun onActivityStarted(activity: Activity) {
        // Updates the currentActivity only when an Ad is not showing.
        if (!appOpenAdManager.isShowingAd) {
            // The ad's activity is skipped, so after dismissal the next ad is shown on an app
            // activity.
            currentActivity = activity
        }
    }

    /** ActivityLifecycleCallback methods. */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
