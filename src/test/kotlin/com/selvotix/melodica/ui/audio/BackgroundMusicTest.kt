/*
 * Covers background music: songs in the MediaStore, the permission request and its denial, and the
 * audio screen's list and search. It also covers playback through MediaPlayer and the ViewModel's
 * filter. The main test opens the audio screen through an ad and finds a song by search. It then
 * plays the song and checks the captured player's state, its volume and the time shown.
 */
package com.selvotix.melodica.ui.audio

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.provider.MediaStore.Audio.Media
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.MainActivity
import com.selvotix.melodica.R
import com.selvotix.melodica.common.Audio
import com.selvotix.melodica.common.MelodicaAudioManager
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.ByteArrayInputStream
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class BackgroundMusicTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Inserts a non-pending music row with the given name and duration in milliseconds, and
     * registers 3000 zero bytes as the content behind its URI so the song can be opened.
     */
    private fun song(name: String, duration: Long) = app.contentResolver.insert(
        Media.EXTERNAL_CONTENT_URI,
        ContentValues().apply {
            put(Media.DISPLAY_NAME, name); put(Media.DURATION, duration); put(Media.IS_MUSIC, 1); put(Media.IS_PENDING, 0)
        })!!.also { shadowOf(app.contentResolver).registerInputStreamSupplier(it) { ByteArrayInputStream(ByteArray(3000)) } }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Runs before each test so a player left over by an earlier test is released.
     */
    @Before
    fun stopLeftoverMusic() = MelodicaAudioManager.release()

    @Test
    fun picksSongFromAudioScreenAndPlaysIt() {
        // Beep.mp3 lasts 999 ms, under a second, so the list shows only the other two.
        song("Rock Anthem.mp3", 125_000); song("Blue Moon.mp3", 61_000); song("Beep.mp3", 999)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        PreferencesDataSource.backgroundAudioVolume = 0.4f
        var player: MediaPlayer? = null
        // Every MediaPlayer reports a 60 s duration, and the create listener keeps the last player
        // made so its shadow can be checked.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        ShadowMediaPlayer.setCreateListener { p, _ -> player = p }
        val activity = launch()
        activity.click(R.id.cardTitle)
        // The audio screen opens only after the ad is dismissed.
        closeAd()
        assertEquals(R.id.navigation_audio, activity.screen)
        val list = activity.findViewById<RecyclerView>(R.id.list_audio)
        // Reads the rows currently attached and sorts their names, since row order is not under
        // test.
        fun names() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.text_name).text.toString() }.sorted()
        assertEquals(listOf("Blue Moon.mp3", "Rock Anthem.mp3"), names())
        activity.findViewById<EditText>(R.id.editText_search).setText("rock")
        // The search ignores case and its result arrives asynchronously, so the test waits for it.
        until { names() == listOf("Rock Anthem.mp3") }
        // 125 000 ms is 125 s, shown as 2 minutes 5 seconds.
        assertEquals("02:05", list.getChildAt(0).findViewById<TextView>(R.id.text_duration).text.toString())
        list.clickItem(0)
        assertEquals(R.id.navigation_keyboard, activity.screen)
        assertEquals("Rock Anthem.mp3", activity.text(R.id.textView_audioTitle))
        // 2600 ms of looper time shows as 00:02, since only whole seconds count.
        activity.findViewById<View>(R.id.button_play).performClick(); idle(2600)
        assertTrue(shadowOf(player).isReallyPlaying)
        assertEquals(0.4f, shadowOf(player).leftVolume)
        assertEquals("00:02", activity.text(R.id.textView_backgroundTime))
        activity.click(R.id.button_play)
        // A second press on play stops the music and releases the player, leaving it in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun deniedPermissionLeadsToAppSettings() {
        val activity = launch()
        activity.click(R.id.cardTitle)
        val request = shadowOf(activity).lastRequestedPermission
        // Answers the pending request as denied; the positive button of the dialog that follows
        // opens this app's system settings page.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)); idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + app.packageName, intent.dataString)
        assertEquals(R.id.navigation_keyboard, activity.screen)
    }

    @Test
    fun playWithoutSongAsksForOne() {
        launch().click(R.id.button_play)
        assertEquals("Please select song first", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun filterKeepsSongsOfASecondOrMoreMatchingTheSearch() = runBlocking {
        val a = Audio("Sunrise", 1000, Uri.parse("content://media/1"))
        val b = Audio("Night", 5000, Uri.parse("content://media/2"))
        val model = AudioViewModel().apply { setAudioList(listOf(a, b, Audio("Sun", 999, a.uri))) }
        // A blank query keeps every song of at least 1000 ms, so a at exactly 1000 stays and the
        // 999 ms "Sun" is dropped.
        model.onSearchTextChanged("  ")
        assertEquals(listOf(a, b), model.audioList.first())
        // "SUN" matches "Sunrise" whatever the case; "Sun" would match too but is too short.
        model.onSearchTextChanged("SUN")
        assertEquals(listOf(a), model.audioList.first())
    }

    @Test
    fun audioSurvivesBundleRoundTrip() {
        val audio = Audio("Song, with comma", 61_000, Uri.parse("content://media/external/audio/media/7"))
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelable("audio", audio) })
        // The parcel must be rewound before reading, and Audio's class loader lets the bundle
        // rebuild the Parcelable.
        parcel.setDataPosition(0)
        val back = parcel.readBundle(Audio::class.java.classLoader)!!
        assertEquals(audio, BundleCompat.getParcelable(back, "audio", Audio::class.java))
    }
}
