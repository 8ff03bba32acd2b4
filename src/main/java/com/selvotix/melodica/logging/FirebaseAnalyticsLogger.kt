/*
 * Singleton that forwards events to the FirebaseAnalytics instance obtained in init, which must
 * run before any log call. logEventRevenue turns optional ad fields into an ad_impression event
 * that always carries the admob platform.
 */
package com.selvotix.melodica.logging

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder

object FirebaseAnalyticsLogger : AnalyticsLoggerFirebase {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    override fun logEvent(event: String, bundle: Bundle?) {
        // The bundle is passed through unchanged, including null.
        firebaseAnalytics.logEvent(event, bundle)
    }

    override fun logEventRevenue(adUnitName: String?, adSource: String?, adFormat: String?, currency: String?, revenue: Double?) {
        val bundle = ParametersBuilder().apply {
            param(FirebaseAnalytics.Param.AD_PLATFORM, "admob")
            // Each nullable field is added as a parameter only when it is non-null, so omitted
            // fields are absent from the bundle.
            adUnitName?.let { param(FirebaseAnalytics.Param.AD_UNIT_NAME, it) }
            adSource?.let { param(FirebaseAnalytics.Param.AD_SOURCE, it) }
            adFormat?.let { param(FirebaseAnalytics.Param.AD_FORMAT, it) }
            currency?.let { param(FirebaseAnalytics.Param.CURRENCY, it) }
            revenue?.let { param(FirebaseAnalytics.Param.VALUE, it) }
        }.bundle

        firebaseAnalytics.logEvent("ad_impression", bundle)
    }
}
