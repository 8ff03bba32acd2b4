/*
 * Contract for logging a named event with an optional numeric value and bundle.
 */
package com.selvotix.melodica.logging

import android.os.Bundle

interface AnalyticsLogger {
    fun logEvent(event: String, value: Double? = null, bundle: Bundle? = null)
}
