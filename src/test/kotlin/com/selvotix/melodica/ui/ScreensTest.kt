/*
 * Drives the launched app through the theme, sound, key-type and settings screens. It checks what
 * each choice stores in PreferencesDataSource and how the keyboard then looks and sounds. Locked
 * items go through an ad that the tests dismiss with closeAd. After that, each test checks that
 * the choice took effect and was added to the unlocked list. Other tests cover an offline device,
 * leaving a screen before the ad loads, and a double tap on a list row.
 */
package com.selvotix.melodica.ui

import com.selvotix.melodica.*

import android.graphics.Color
import android.net.ConnectivityManager
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.MainActivity
import com.selvotix.melodica.R
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.piano.keyboard.PianoKeyBoard
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(AppTestRunner::class)
class ScreensTest {
    /**
     * Fails unless the click lands on [screen]; passing the current screen checks that the click
     * stays put.
     */
    private fun MainActivity.open(button: Int, screen: Int) {
        click(button)
        assertEquals(screen, this.screen)
    }

    private fun MainActivity.list(id: Int) = findViewById<RecyclerView>(id)

    private fun MainActivity.assertKeyboard(background: String, whiteKeys: String) {
        assertEquals(R.id.navigation_keyboard, screen)
        // The keyboard's background colour and white-key colour identify the theme; the pairs used
        // here match the theme3 and theme6 rows in KeyboardTest.
        assertEquals(Color.parseColor(background), (findViewById<View>(R.id.keyboard).background as ColorDrawable).color)
        assertEquals(Color.parseColor(whiteKeys), keys.colorWhite)
    }

    /** Presses a white key; gives the volumes of the sounds played from the raw files named [prefix]01..88. */
    private fun MainActivity.pressKey(prefix: String): List<Float> =
        keys.play(keys.width / 2f, keys.height * 0.9f).filter { it.matches(Regex("$prefix\\d\\d")) }
            .flatMap { soundPool().getResourcePlaybacks(resources.getIdentifier(it, "raw", packageName)) }.map { it.leftVolume }

    @Test
    fun unlockedThemeAppliesAtOnce() {
        PreferencesDataSource.themes = listOf("theme1", "theme3")
        val activity = launch()
        activity.open(R.id.button_theme, R.id.navigation_theme)
        // Six themes; position 2 is theme3, unlocked here, so it applies with no ad dialog and the
        // keyboard shows theme3's colours.
        assertEquals(6, activity.list(R.id.list_theme).adapter!!.itemCount)
        activity.list(R.id.list_theme).clickItem(2, R.id.btn_theme)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("theme3", PreferencesDataSource.theme)
        activity.assertKeyboard("#726B6E", "#FEE7CF")
    }

    @Test
    fun lockedThemeAppliesAndStaysUnlockedAfterRewardedAd() {
        val activity = launch()
        activity.open(R.id.button_theme, R.id.navigation_theme)
        // Position 5 is theme6, locked by default, so the theme stays theme1 until the ad is
        // closed.
        activity.list(R.id.list_theme).clickItem(5, R.id.btn_theme)
        assertEquals("theme1", PreferencesDataSource.theme)
        closeAd()
        assertEquals("theme6", PreferencesDataSource.theme)
        // theme6 is appended after theme1, so choosing it again needs no ad.
        assertEquals(listOf("theme1", "theme6"), PreferencesDataSource.themes)
        activity.assertKeyboard("#16385C", "#D9F2FA")
    }

    @Test
    fun tappingCurrentThemeChangesNothing() {
        val activity = launch()
        activity.open(R.id.button_theme, R.id.navigation_theme)
        // Position 0 is the current theme1: no dialog, the theme screen stays open and nothing is
        // unlocked.
        activity.list(R.id.list_theme).clickItem(0, R.id.btn_theme)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(R.id.navigation_theme, activity.screen)
        assertEquals(listOf("theme1"), PreferencesDataSource.themes)
    }

    @Test
    fun unlockedSoundAppliesAtOnceAndKeysPlayIt() {
        val activity = launch()
        // The default sound plays exactly one raw file with the "p" prefix.
        assertEquals(1, activity.pressKey("p").size)
        activity.open(R.id.button_sound, R.id.navigation_sound)
        assertEquals(6, activity.list(R.id.list_sound).adapter!!.itemCount)
        // Position 1 is musicbox, unlocked by default, so it applies at once and returns to the
        // keyboard.
        activity.list(R.id.list_sound).clickItem(1, R.id.btn_sound)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(R.id.navigation_keyboard, activity.screen)
        assertEquals(1, activity.pressKey("musicbox_").size)
    }

    @Test
    fun lockedSoundAppliesAndStaysUnlockedAfterRewardedAd() {
        val activity = launch()
        activity.open(R.id.button_sound, R.id.navigation_sound)
        // Position 4 is saxophone, whose raw files start with "xacxo_"; it stays unapplied until
        // the ad is closed.
        activity.list(R.id.list_sound).clickItem(4, R.id.btn_sound)
        assertEquals("piano", PreferencesDataSource.sound)
        closeAd()
        assertEquals(listOf("piano", "musicbox", "saxophone"), PreferencesDataSource.sounds)
        assertEquals(R.id.navigation_keyboard, activity.screen)
        assertEquals(1, activity.pressKey("xacxo_").size)
    }

    @Test
    fun typeScreenSwitchesTo32KeysAfterAd() {
        val activity = launch()
        activity.open(R.id.button_type, R.id.navigation_type)
        // The click stays on the type screen while the ad shows.
        activity.open(R.id.btn_32key, R.id.navigation_type)
        closeAd()
        until { PreferencesDataSource.keyType.value == 2 }
        assertEquals(R.id.navigation_keyboard, activity.screen)
        // keyCount is private, so it is read by reflection; key type 2 gives 19 keys.
        assertEquals(19, PianoKeyBoard::class.java.getDeclaredField("keyCount").apply { isAccessible = true }.getInt(activity.keys))
    }

    @Test
    fun typeScreenSwitchesWithoutAdWhenOffline() {
        val activity = launch()
        // With no active network the ad load answers with a failure, so the type switches at once
        // with no ad dialog.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        activity.open(R.id.button_type, R.id.navigation_type)
        activity.click(R.id.btn_32key)
        until { PreferencesDataSource.keyType.value == 2 }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(R.id.navigation_keyboard, activity.screen)
    }

    @Test
    fun typeScreenLeftBeforeTheAdLoadsKeepsTheType() {
        val activity = launch()
        activity.open(R.id.button_type, R.id.navigation_type)
        // Both clicks run before the looper is idled, so the ad load posted to the main thread has
        // not answered when the screen is left.
        activity.view<View>(R.id.btn_32key).performClick()
        activity.view<View>(R.id.image_back).performClick()
        activity.navHost.childFragmentManager.executePendingTransactions()
        idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(R.id.navigation_keyboard, activity.screen)
        // Once the late answer arrives after the screen is gone, no dialog shows and the key type
        // is still 1.
        assertEquals(1, PreferencesDataSource.keyType.value)
    }

    @Test
    fun tapOnARowBeforeTheListIsLaidOutAgainIsDropped() {
        val activity = launch()
        // Each four-element list destructures into button, screen, list and item ids.
        for ((button, screen, list, item) in listOf(
                listOf(R.id.button_theme, R.id.navigation_theme, R.id.list_theme, R.id.btn_theme),
                listOf(R.id.button_sound, R.id.navigation_sound, R.id.list_sound, R.id.btn_sound))) {
            activity.open(button, screen)
            // The current item: a tap changes nothing but refreshes the whole list.
            val row = activity.list(list).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(item)
            row.performClick()
            // The second tap hits the same row view before the refreshed list is laid out again,
            // and must select nothing.
            row.performClick()
            idle()
            activity.open(R.id.buttonBack, R.id.navigation_keyboard)
        }
        // Both choices are still the defaults after the double taps.
        assertEquals(listOf("theme1", "piano"), listOf(PreferencesDataSource.theme, PreferencesDataSource.sound))
    }

    @Test
    fun settingsShowAndStoreVolumesThatPlayersUse() {
        PreferencesDataSource.audioVolume = 0.5f
        PreferencesDataSource.backgroundAudioVolume = 0.25f
        val activity = launch()
        activity.open(R.id.button_setting, R.id.navigation_settings)
        val audio = activity.findViewById<Slider>(R.id.slider_audioVolume)
        val background = activity.findViewById<Slider>(R.id.slider_backgroundAudioVolume)
        assertEquals(0.5f, audio.value)
        assertEquals(0.25f, background.value)
        // Setting a slider's value writes through to PreferencesDataSource at once.
        audio.value = 0.75f
        background.value = 0.5f
        assertEquals(0.75f, PreferencesDataSource.audioVolume)
        assertEquals(0.5f, PreferencesDataSource.backgroundAudioVolume)
        activity.open(R.id.image_back, R.id.navigation_keyboard)
        // The key plays at the new 0.75, not the 0.5 stored at launch.
        assertEquals(listOf(0.75f), activity.pressKey("p"))
    }
}
