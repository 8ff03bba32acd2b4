/*
 * Contract for logging named events and ad revenue built from nullable ad fields.
 */
package com.selvotix.melodica.logging

import android.os.Bundle

interface AnalyticsLoggerFirebase {
    fun logEvent(event: String, bundle: Bundle? = null)
    fun logEventRevenue(adUnitName: String?, adSource: String?, adFormat: String?, currency: String?, revenue: Double?)
}
