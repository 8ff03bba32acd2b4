/*
 * Robolectric tests for the ad shown when the app returns to the foreground. leaveAndReturn pauses
 * and stops the activity and idles long enough for the delayed process stop, then restarts and
 * resumes it. adDialogs counts shown dialogs titled "Ad". The tests check four things: no ad on
 * first start, and each return shows one ad whose close logs impression and success events.
 * Revenue is written with a dot under a comma-decimal locale, and a return while an ad is still
 * open shows no second one.
 */
package com.selvotix.melodica

import android.os.Looper
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(AppTestRunner::class)
class AppOpenAdTest {
    /**
     * Main-looper shadow used to run queued and delayed tasks.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    /** Sends the app to the background until the delayed process ON_STOP, then brings it back as Android does (restart). */
    private fun ActivityController<MainActivity>.leaveAndReturn() {
        pause().stop()
        // ProcessLifecycleOwner sends its stop after a short delay; idling one second lets it
        // arrive, so the return counts as coming from the background.
        looper.idleFor(Duration.ofSeconds(1))
        restart().resume()
        looper.idle()
    }

    private fun adDialogs() = ShadowDialog.getShownDialogs().filter { shadowOf(it).title == "Ad" }

    @Test
    fun eachReturnToForegroundShowsAnAppOpenAdAndItsCloseIsLogged() {
        recordFacebookEvents()
        val activity = start()
        looper.idle()
        assertEquals("no ad on the first start", 0, adDialogs().size)
        for (returns in 1..2) {
            activity.leaveAndReturn()
            assertEquals(returns, adDialogs().size)
            // Dismissing closes the ad, which must emit the close events checked next.
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
            looper.idle()
            assertEquals(returns, firebaseEvents().count { it == "ad_impression" to mapOf("ad_platform" to "admob", "ad_unit_name" to "Open") })
            assertEquals(returns, firebaseEvents().count { it.first == "view_successful_open_ads" })
            assertEquals(returns, facebookEventNames().count { it == "view_successful_open_ads" })
        }
    }

    @Test
    fun paidEventInACommaDecimalLocaleGivesTheRevenue() {
        val activity = start()
        looper.idle()
        val locale = Locale.getDefault()
        // German formatting uses a comma decimal separator, so locale-dependent formatting would
        // give 1,234567.
        Locale.setDefault(Locale.GERMANY)
        try {
            // The first ad is loaded on the return, the second one when the first closes.
            repeat(2) {
                activity.leaveAndReturn()
                // Reads a private field by reflection and fails if it is null.
                fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)!!
                val ad = RuntimeEnvironment.getApplication().field("appOpenAdManager").field("appOpenAd")
                (ad.field("onPaidEventListener") as OnPaidEventListener).onPaidEvent(AdValue("EUR", 1_234_567))
                ShadowAlertDialog.getLatestAlertDialog().dismiss()
                looper.idle()
            }
        } finally {
            // Restored in finally so tests that follow in the same JVM keep the original locale.
            Locale.setDefault(locale)
        }
        // 1 234 567 micros divided by a million is 1.234567; both ads must log it with a dot.
        assertEquals(2, firebaseEvents().count { it.first == "ad_impression" && it.second["value"] == "1.234567" })
    }

    @Test
    fun returnWhileTheAdIsShowingShowsNoSecondAd() {
        val activity = start()
        looper.idle()
        activity.leaveAndReturn()
        // The first ad is never dismissed, so this return happens while it is still showing.
        activity.leaveAndReturn()
        assertEquals(1, adDialogs().size)
    }
}
