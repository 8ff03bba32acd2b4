/*
 * Tests the keyboard's background image: picking one through the document picker, keeping it
 * across launches, and clearing it with the same button. It also covers the permission path before
 * Android 13. Results of started activities are fed back with receiveResult, then the main looper
 * is idled so the activity handles them.
 */
package com.selvotix.melodica.ui.keyboard

import com.selvotix.melodica.*

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.MainActivity
import com.selvotix.melodica.R
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(AppTestRunner::class)
class BackgroundImageTest {
    /**
     * Prefix of the extras in Android's permission request intent: _NAMES holds the requested
     * permissions and _RESULTS the grant results.
     */
    private val EXTRA = "android.content.pm.extra.REQUEST_PERMISSIONS"

    private fun MainActivity.backgroundButton() = view<MaterialButton>(R.id.button_background)
    /**
     * Null when the image view has no drawable; a drawable of another type would fail the cast.
     */
    private fun MainActivity.background() = (view<ImageView>(R.id.backgroundImageView).drawable as BitmapDrawable?)?.bitmap

    /** Clicks the background button and denies the permission in the system's dialog. */
    private fun MainActivity.clickAndDeny() {
        backgroundButton().performClick()
        val dialog = shadowOf(this).nextStartedActivityForResult.intent
        assertEquals(listOf(READ_EXTERNAL_STORAGE), dialog.getStringArrayExtra("${EXTRA}_NAMES")?.toList())
        // Answers the request intent as the system would, with the permission denied.
        shadowOf(this).receiveResult(dialog, Activity.RESULT_OK, Intent(dialog).putExtra("${EXTRA}_RESULTS",
            intArrayOf(PackageManager.PERMISSION_DENIED)))
        idle()
    }

    @Test fun pickedImageShowsBehindKeysUntilCleared() {
        val png = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        // A 3 by 2 PNG in the cache dir is the picked image; its bytes are later compared with
        // what the bitmap was decoded from.
        ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png)
        var a = launch()
        // Android 13 and later ask for no permission.
        a.backgroundButton().performClick()
        val picker = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT to "image/*", picker.action to picker.type)
        // The persistable read grant lets the app reopen the URI in later launches.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
        idle()
        // The list holds the current activity, then a fresh launch that also becomes a. The image
        // and remove icon are thus checked after a restart, and later steps act on the new
        // activity.
        for (started in listOf(a, launch().also { a = it })) {
            assertArrayEquals(png.readBytes(), shadowOf(started.background()).createdFromBytes)
            assertEquals(R.drawable.img_background_remove, shadowOf(started.backgroundButton().icon).createdFromResId)
        }
        // With an image set, the button clears it instead of opening the picker.
        a.backgroundButton().performClick()
        idle()
        assertNull(a.background())
        assertEquals(R.drawable.img_background, shadowOf(a.backgroundButton().icon).createdFromResId)
        // A new launch shows no image either, so the clearing is stored.
        assertNull(launch().background())
        // Cleared, the button picks again.
        a.backgroundButton().performClick()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(a).nextStartedActivityForResult.intent.action)
    }

    @Test fun deniedPermissionOpensNoPickerBeforeAndroid13() {
        // SDK_INT 32 takes the path that asks for READ_EXTERNAL_STORAGE before picking.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        val a = launch()
        shadowOf(a.application).denyPermissions(READ_EXTERNAL_STORAGE)
        a.clickAndDeny()
        // A denied permission leaves the picker unopened and the background empty.
        assertNull(shadowOf(a).nextStartedActivityForResult)
        assertNull(a.background())
    }
}
