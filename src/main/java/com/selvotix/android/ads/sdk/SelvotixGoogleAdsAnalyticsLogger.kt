package com.selvotix.android.ads.sdk

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logger available in Selvotix Ads SDK to manage analytics.
 */
class SelvotixGoogleAdsAnalyticsLogger {

    /**
     * Parameterless event handler to execute on recording of an ad impression.
     */
    fun logAdImpression() {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
            .logEvent(SelvotixGoogleAndroidAdsSdk.AD_IMPRESSION, null)
    }

}
