/*
 * Tests the piano keyboard view: which raw sound a touch plays and how loud, and how the seek bar
 * moves the window of keys and where it stops. It also covers note labels, the 19-key type and
 * theme colours and images. Touches go through the keys' play method, which returns the names of
 * the raw files played. SoundPool playbacks are then read back to check the volume.
 */
package com.selvotix.melodica.ui.keyboard

import com.selvotix.melodica.*

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.R
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.piano.Const
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class KeyboardTest {
    @Test fun keyPlaysItsNoteInStoredInstrumentAndVolume() {
        PreferencesDataSource.audioVolume = 0.4f
        // The 15-key window opens at F3, so its fifth key is middle C, key 40.
        for ((sound, raw) in listOf(null to "p40", "organ" to "organ_40", "saxophone" to "xacxo_40")) {
            PreferencesDataSource.sound = sound
            val k = launch().keys
            // 4.5/15 of the width is the middle of the fifth of 15 white keys, and 5 px above the
            // bottom lies below the black keys.
            assertEquals(listOf(raw), k.play(k.width * 4.5f / 15, k.height - 5f))
            val played = soundPool().getResourcePlaybacks(k.resources.getIdentifier(raw, "raw", k.context.packageName))
            // Left and right volumes both equal the stored 0.4.
            assertEquals(listOf(0.4f to 0.4f), played.map { it.leftVolume to it.rightVolume })
        }
    }

    @Test fun seekBarMovesWindowAndStopsAtEnds() {
        val a = launch()
        val seek = a.view<SeekBar>(R.id.seekBar)
        val k = a.keys
        tap(seek, 0f, 5f)
        // The bounds fit progress naming the window's middle white key. 15 keys need 7 on each
        // side, so of the 52 white keys it runs from 7 to 51 − 7 = 44. At those ends the outer
        // keys are 1 and 88.
        assertEquals(7, seek.progress)
        assertEquals(listOf("p01"), k.play(1f, k.height - 5f))
        tap(seek, seek.width.toFloat(), 5f)
        assertEquals(44, seek.progress)
        assertEquals(listOf("p88"), k.play(k.width - 1f, k.height - 5f))
    }

    @Test fun noteTitleButtonCyclesKeyLabels() {
        val a = launch()
        val button = a.view<Button>(R.id.button_changeNoteTitle)
        assertEquals("None", button.text)
        // White key 0 is A0.
        for ((mode, labels) in listOf("ABC" to "A B C D E F G", "123" to "6 7 1 2 3 4 5",
                "Do" to "La Si Do Re Mi Fa Sol", "None" to "")) {
            button.performClick()
            idle()
            assertEquals(mode, button.text)
            // White keys 0 to 6 are A0 to G1: numbered notation gives A as 6 and C as 1, solfège
            // starts at La; None draws no labels, so the joined text is empty.
            assertEquals(labels, Screen(a.keys).texts.take(7).joinToString(" "))
        }
    }

    @Test fun storedKeyTypeGives19Keys() {
        val a = launch(2)
        val k = a.keys
        val seek = a.view<SeekBar>(R.id.seekBar)
        // 19 keys from progress 26 - 9 = 17 (D3, 30) to 35 (A5, 61)
        assertEquals(listOf("p30"), k.play(1f, k.height - 5f))
        assertEquals(listOf("p61"), k.play(k.width - 1f, k.height - 5f))
        // The seek bar thumb image follows the key type.
        assertEquals(R.drawable.seekbar_thumb_19, shadowOf(seek.thumb).createdFromResId)
        tap(seek, 0f, 5f)
        // With 9 keys on each side the ends are 9 and 51 − 9 = 42, and at 42 the last key is again
        // 88.
        assertEquals(9, seek.progress)
        tap(seek, seek.width.toFloat(), 5f)
        assertEquals(42, seek.progress)
        assertEquals(listOf("p88"), k.play(k.width - 1f, k.height - 5f))
    }

    @Test fun keyTypeChangeRecentresTheWindowMovedBefore() {
        val a = launch()
        val seek = a.view<SeekBar>(R.id.seekBar)
        tap(seek, seek.width.toFloat(), 5f)
        PreferencesDataSource.setKeyType(2)
        until { PreferencesDataSource.keyType.value == 2 }
        idle()
        // After a key-type change the window is back at 26, not at the right end where it was
        // moved; the first of 19 keys is then D3, key 30.
        assertEquals(26, seek.progress)
        assertEquals(listOf("p30"), a.keys.play(1f, a.keys.height - 5f))
    }

    @Test fun storedThemeColoursKeyboard() {
        for ((theme, colours) in listOf(null to "F2F0F4 000000 202637", "theme2" to "FFE5FD 592A24 861C74",
                "theme3" to "FEE7CF 221E1B 726B6E", "theme4" to "C8E493 000000 4F5F2B",
                "theme5" to "FEE7CF 000000 B19175", "theme6" to "D9F2FA 5475B6 16385C")) {
            PreferencesDataSource.theme = theme
            val a = launch()
            val k = a.keys
            // Each entry lists white key, black key and background colours in that order.
            val (white, black, back) = colours.split(" ").map { Color.parseColor("#$it") }
            assertEquals(listOf(white, black), listOf(k.colorWhite, k.colorBlack))
            assertEquals(back, (a.view<View>(R.id.keyboard).background as ColorDrawable).color)
            // "theme2" gives the suffix "_2" for drawable names; the default theme gives none.
            val n = theme?.replace("theme", "_") ?: ""
            fun drawable(name: String) = a.resources.getIdentifier(name, "drawable", a.packageName)
            assertEquals(drawable("background_piano_full$n"),
                shadowOf(a.view<View>(R.id.constraintLayoutPiano).background).createdFromResId)
            // A pressed key shows the theme's key image; the default theme has none.
            for ((y, image) in listOf(k.height - 5f to "white_key$n", 5f to "black_key$n")) {
                // width/15 is the border of the first two white keys, with F#3 over its top: the
                // low touch presses a white key and the high one the black key. Each press is
                // released before the next.
                k.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, k.width / 15f, y, 0))
                assertEquals(if (theme == null) listOf() else listOf(drawable(image)), Screen(k).images)
                k.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, k.width / 15f, y, 0))
            }
        }
    }

    @Test fun blackKeyLiesOverWhiteKeys() {
        val k = launch().keys
        // F#3 (34) sits on the border of F3 (33) and G3 (35), the first two keys of the window.
        assertEquals(listOf("p34"), k.play(k.width / 15f, 5f))
        // Exactly on the border, a touch below the black key goes to the second white key, G3.
        assertEquals(listOf("p35"), k.play(k.width / 15f, k.height - 5f))
    }

    @Test fun moveToPositionKeepsWindowOnKeyboard() {
        val k = launch().keys
        // Positions past either end are clamped, so the window stays on the keyboard.
        k.moveToPosition(100)
        assertEquals(listOf("p88"), k.play(k.width - 1f, k.height - 5f))
        k.moveToPosition(-5)
        assertEquals(listOf("p01"), k.play(1f, k.height - 5f))
    }

    @Test fun keyTablesHoldThe88KeysOnce() {
        // Sorted together the two tables equal 1..88, so no key is missing or repeated.
        assertEquals((1..88).toList(), (Const.WHITE + Const.BLACK).sorted())
        Const.BLACK.forEachIndexed { i, code ->
            assertEquals(listOf(code - 1, code + 1), listOf(Const.WHITE[Const.GAP[i]], Const.WHITE[Const.GAP[i] + 1]))
        }
    }
}
