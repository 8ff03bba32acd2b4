/*
 * Checks that opening screens and clicking the banner reach both analytics loggers, by reading
 * back the Firebase and Facebook events collected in the log. The first test walks from the
 * keyboard into each of four screens and back. It idles the main looper after every click and back
 * press, so navigation and its logging finish before the next step.
 */
package com.selvotix.melodica

import android.os.Looper
import android.view.View
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ScreenAnalyticsTest {
    /**
     * Shadow of the main looper; idle() runs every task queued on it so far.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun eachScreenLogsItsEventToBothLoggers() {
        // Must run before launch, or the keyboard_screen event logged at start never reaches the
        // Facebook log.
        recordFacebookEvents()
        val activity = launch()
        for (button in listOf(R.id.button_setting, R.id.button_theme, R.id.button_sound, R.id.button_type)) {
            activity.findViewById<View>(button).performClick()
            looper.idle()
            activity.onBackPressedDispatcher.onBackPressed()
            looper.idle()
        }
        val screens = listOf("keyboard_screen", "settings_screen", "themes_screen", "sound_screen", "types_screen")
        // distinct keeps first occurrences in order, so the keyboard_screen events from each
        // return collapse into one and the list reads keyboard, settings, themes, sound, types.
        assertEquals(screens, firebaseEvents().map { it.first }.filter { it.endsWith("_screen") }.distinct())
        assertEquals(screens, facebookEventNames().filter { it.endsWith("_screen") }.distinct())
    }

    @Test
    fun bannerClickLogsBannerRevenue() {
        val banner = launch().findViewById<AdView>(R.id.ad_view)
        // No ad_impression exists before the click, so the event checked below comes from the
        // click itself.
        assertTrue(firebaseEvents().none { it.first == "ad_impression" })
        banner.performClick()
        assertEquals(listOf("ad_impression" to mapOf("ad_platform" to "admob", "ad_unit_name" to "Banner")),
            firebaseEvents().filter { it.first == "ad_impression" })
    }
}
