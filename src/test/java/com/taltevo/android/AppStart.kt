/*
 * Launches whatever activity the manifest marks as launcher, with the app pointed at the
 * RestServerStub, then prints the screen's title and texts and saves a PNG of it. NATIVE graphics
 * mode lets view.draw produce real pixels. The qualifiers fix a 411 by 891 dp screen at xxhdpi.
 */
package com.taltevo.android

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app as Android would, in Robolectric: run with -Dtest=AppStart (see README.md). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        println("Server stand-in at " + useServer().url)
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class name comes from the launcher intent, so the test follows a change of launcher
        // without edits.
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Advances the main looper half a second so delayed main-thread work runs before the
        // screen is read.
        idle(500)
        println("Screen: " + activity.title)
        texts(activity).forEach { println("  $it") }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; use closes the stream even when compress
        // throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png")
    }
}
