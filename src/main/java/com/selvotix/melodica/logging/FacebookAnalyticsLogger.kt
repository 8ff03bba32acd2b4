/*
 * Singleton that forwards events to an AppEventsLogger; calling logEvent before init throws on the
 * uninitialized lateinit field.
 */
package com.selvotix.melodica.logging

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsLogger

object FacebookAnalyticsLogger : AnalyticsLogger {
    private lateinit var logger: AppEventsLogger

    fun init(context: Context) {
        logger = AppEventsLogger.newLogger(context)
    }

    override fun logEvent(event: String, value: Double?, bundle: Bundle?) {
        // Null inputs become 0.0 and an empty Bundle.
        logger.logEvent(event, value ?: 0.0, bundle ?: Bundle())
    }
}
