/*
 * Runs the app in a landscape 760 by 360 dp configuration with native graphics, so the printed
 * texts and the screenshot reflect a real layout pass.
 */
package com.selvotix.melodica

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts the app as Android would (MelodicaApplication, then MainActivity), prints the
 * texts that the keyboard screen shows and writes its screenshot to target/keyboard.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w760dp-h360dp-land")
class StartApp {
    @Test
    fun start() {
        // setup() drives create, start, resume and visible, so the views are attached and laid
        // out.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs tasks posted to the main looper during startup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Depth-first walk in child order: a hidden view drops its whole subtree, blank texts are
        // skipped, and an AdView, being a TextView, adds "Ad".
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        println("Keyboard screen: " + texts(root).joinToString(" | "))
        // createBitmap throws on a zero width or height, so this depends on the decor view having
        // been laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The target directory must already exist or opening the stream fails; quality 100 has no
        // effect on lossless PNG.
        File("target/keyboard.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/keyboard.png")
    }
}
