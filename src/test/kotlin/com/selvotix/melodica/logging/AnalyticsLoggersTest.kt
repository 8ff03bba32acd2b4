/*
 * Calls the two analytics loggers directly and checks what reaches Firebase and Facebook, read
 * back from the log.
 */
package com.selvotix.melodica.logging

import android.os.Bundle
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.facebookEvents
import com.selvotix.melodica.firebaseEvents
import com.selvotix.melodica.recordFacebookEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class AnalyticsLoggersTest {
    @Test
    fun revenueEventLeavesNullArgumentsOut() {
        // Arguments map by position to ad_unit_name, ad_source, ad_format, currency and value;
        // ad_platform admob is always added, and each null is left out.
        FirebaseAnalyticsLogger.logEventRevenue(null, "AdMob Network", null, "USD", null)
        FirebaseAnalyticsLogger.logEventRevenue("Open", null, "Mediation", null, 0.25)
        assertEquals(listOf(
            "ad_impression" to mapOf("ad_platform" to "admob", "ad_source" to "AdMob Network", "currency" to "USD"),
            "ad_impression" to mapOf("ad_platform" to "admob", "ad_unit_name" to "Open", "ad_format" to "Mediation", "value" to "0.25")),
            firebaseEvents())
    }

    @Test
    fun facebookEventCarriesItsParameters() {
        // Without this the SDK writes no app events to the log and facebookEvents() stays empty.
        recordFacebookEvents()
        FacebookAnalyticsLogger.logEvent("sound", null, Bundle().apply { putString("sound_piano", "value") })
        assertTrue(facebookEvents().any { it.contains("\"_eventName\":\"sound\"") && it.contains("\"sound_piano\":\"value\"") })
    }
}
