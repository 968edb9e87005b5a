package com.weldatra.app

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.weldatra.app.data.db.AppDatabase
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper and Compose frames until [condition] holds, giving the player's threads real time. */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

fun idle(millis: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** A D-pad press: KeyDown (with the long-press flag when asked), KeyUp, then a few frames. */
fun Activity.press(keyCode: Int, longPress: Boolean = false) {
    val flags = if (longPress) KeyEvent.FLAG_LONG_PRESS else 0
    dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, if (longPress) 1 else 0, 0, 0, 0, flags))
    dispatchKeyEvent(KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0))
    idle()
}

private fun View.composeRoot(): ViewRootForTest? =
    this as? ViewRootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).composeRoot() } }

private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

private fun Activity.nodes() = window.decorView!!.composeRoot()!!.semanticsOwner.rootSemanticsNode.withDescendants()

private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

/** The texts on screen, one a text node or merged row. */
fun Activity.texts(): List<String> = nodes().mapNotNull { it.text() }

/** The text of the focused row, if a row holds the focus. */
fun Activity.focusedText(): String? = nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }?.text()

/** Closes the app's database and forgets it, as a new process would, so that each test starts on an empty one. */
fun resetDatabase() = AppDatabase::class.java.getDeclaredField("INSTANCE").run {
    isAccessible = true
    (get(null) as AppDatabase?)?.close()
    set(null, null)
}
