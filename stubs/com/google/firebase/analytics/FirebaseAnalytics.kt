// Stand-in for Firebase Analytics' FirebaseAnalytics: writes each event to the log instead of sending it.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /** Logs e.g. `ad_impression {ad_platform=admob, value=0.1}`. */
    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "$name ${params?.run { keySet().associateWith { get(it) } }.orEmpty()}")
    }

    object Param {
        const val AD_PLATFORM = "ad_platform"
        const val AD_UNIT_NAME = "ad_unit_name"
        const val AD_SOURCE = "ad_source"
        const val AD_FORMAT = "ad_format"
        const val CURRENCY = "currency"
        const val VALUE = "value"
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
