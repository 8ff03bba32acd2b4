package com.selvotix.melodica

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.media.SoundPool
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.piano.keyboard.PianoKeyBoard
import com.selvotix.melodica.piano.sound.SoundPlayUtils
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** Runs the main looper's due tasks, and those of the next [ms] milliseconds. */
fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Waits up to 30 s for [done], which background threads (DataStore, list diffs) bring about on the main looper. */
fun until(done: () -> Boolean) {
    repeat(3000) { if (done()) return; Thread.sleep(10); idle() }
    assertTrue(done())
}

/**
 * Starts the app with key type [type] stored, and waits until the keyboard has it. The DataStore outlives a test
 * and Robolectric drops the main looper's leftovers when a test ends, so no test may end with its read pending.
 */
fun start(type: Int = 1): ActivityController<MainActivity> {
    PreferencesDataSource.setKeyType(type)
    return Robolectric.buildActivity(MainActivity::class.java).setup().also { until { PreferencesDataSource.keyType.value == type } }
}

fun launch(type: Int = 1): MainActivity = start(type).get()

val MainActivity.navHost get() = findViewById<FragmentContainerView>(R.id.fragmentContainerView).getFragment<NavHostFragment>()

val MainActivity.screen get() = navHost.navController.currentDestination?.id

val MainActivity.keys: PianoKeyBoard get() = findViewById(R.id.pianoKeyBoard)

fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

fun MainActivity.click(id: Int) { view<View>(id).performClick(); idle() }

/** Clicks [id] inside the list item at [pos], as a finger would. */
fun RecyclerView.clickItem(pos: Int, id: Int = View.NO_ID) {
    scrollToPosition(pos); idle()
    findViewHolderForAdapterPosition(pos)!!.itemView.run { if (id == View.NO_ID) this else findViewById<View>(id) }.performClick()
    idle()
}

/** Closes the ad stand-in that is showing. */
fun closeAd() {
    val ad = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    assertEquals("Ad", shadowOf(ad).title)
    ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
}

/** Touches [v] at (x, y) and lifts. */
fun tap(v: View, x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
    .forEach { v.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }

fun soundPool() = shadowOf(SoundPlayUtils::class.java.getDeclaredField("soundPool")
    .apply { isAccessible = true }.get(null) as SoundPool)

/** Taps the keyboard and returns the names of the raw sounds that played. */
fun PianoKeyBoard.play(x: Float, y: Float): List<String> {
    val pool = soundPool().apply { clearPlayed() }
    tap(this, x, y)
    return R.raw::class.java.fields.map { it.getInt(null) }.filter { pool.wasResourcePlayed(it) }
        .map { resources.getResourceEntryName(it) }
}

/** What a draw of the view puts on screen: texts and the resource ids of the bitmaps. */
class Screen(v: View) : Canvas() {
    val texts = mutableListOf<String>()
    val images = mutableListOf<Int>()
    override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
    override fun drawBitmap(b: Bitmap, src: Rect?, dst: RectF, paint: Paint?) { images += shadowOf(b).createdFromResId }
    init { v.draw(this) }
}
