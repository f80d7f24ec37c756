/*
 * Helpers for Robolectric tests. They point the app at the RestServerStub, drive the paused main
 * looper, and find and tap Compose semantics nodes or plain views by their text.
 */
package com.taltevo.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.taltevo.android.app.TaltevoApp
import com.taltevo.stubs.RestServerStub
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The server stand-in, started once on a free port; the app's server setting points at it. */
val server: RestServerStub by lazy { RestServerStub() }

fun useServer(): RestServerStub {
    // Call it before a screen starts requests: RestRequestBase reads the address as each call
    // starts.
    TaltevoApp.getBaseConfig().serverUrl = server.url
    return server
}

fun idle(millis: Long = 100) {
    // Advances the main looper's clock, running the tasks due in that span; it does not wait for
    // Volley's own threads.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Lets the main looper take Volley's answers until the condition holds, for 5 s at most. */
fun waitUntil(condition: () -> Boolean) {
    // Uses wall-clock time, since Volley answers come from real threads, not from the looper
    // clock.
    val end = System.currentTimeMillis() + 5000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    // Checks once more, so a timeout fails the test instead of returning quietly.
    assertTrue(condition())
}

/** Lets the main looper take any answers for half a second. */
fun settle() {
    // Fifty passes with 10 ms sleeps, about half a second, with no condition to stop early.
    repeat(50) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

fun <T : Activity> launch(type: Class<T>): T = Robolectric.buildActivity(type).setup().get().also { idle() }

/**
 * Searches the views depth-first for the first Compose root.
 */
private fun composeRoot(v: View): ViewRootForTest? {
    if (v is ViewRootForTest) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) composeRoot(v.getChildAt(i))?.let { return it }
    return null
}

/**
 * Pre-order, so nodes come out in semantics tree order. Unmerged, so each text is its own node.
 */
private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

fun nodes(activity: Activity) = all(composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)

fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

fun texts(activity: Activity) = nodes(activity).flatMap { it.texts() }

/** Taps the clickable node that holds the text, or the first clickable image for null. */
fun click(activity: Activity, text: String?) {
    // first throws when nothing matches. With null, the first node that has a content description
    // is taken.
    var node = nodes(activity).first {
        if (text == null) SemanticsProperties.ContentDescription in it.config else text in it.texts()
    }
    // Climbs to the nearest ancestor with a click action; reaching the root without one makes
    // parent!! throw.
    while (SemanticsActions.OnClick !in node.config) node = node.parent!!
    // Runs the click action directly, with no touch events.
    node.config[SemanticsActions.OnClick].action!!.invoke()
}

fun View.findText(text: String): View? = when {
    // Matches the whole text exactly; the first match in child order wins.
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
    else -> null
}
