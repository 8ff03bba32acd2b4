package com.selvotix.android.ads.sdk

/**
 * Logger available in Selvotix Ads SDK to manage analytics.
 */
class SelvotixGoogleAdsAnalyticsLogger {

    /**
     * Parameterless event handler to execute on recording of an ad impression.
     */
    fun logAdImpression() {

    }

}
