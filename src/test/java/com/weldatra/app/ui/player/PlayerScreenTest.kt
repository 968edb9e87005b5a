/*
 * Drives the full activity with D-pad key events, reading the on-screen texts and the focused node
 * to check the overlay, controls, back handling, the retry message and the player's release. The
 * overlay counts as open when the fifth shipped channel's row is on screen.
 */
package com.weldatra.app.ui.player

import android.view.KeyEvent.KEYCODE_BACK
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import android.view.KeyEvent.KEYCODE_MENU
import com.weldatra.app.MainActivity
import com.weldatra.app.data.db.AppDatabase
import com.weldatra.app.focusedText
import com.weldatra.app.press
import com.weldatra.app.resetDatabase
import com.weldatra.app.texts
import com.weldatra.app.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The player screen as MainActivity shows it, with the shipped channel list. */
@RunWith(RobolectricTestRunner::class)
class PlayerScreenTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val overlayOpen get() = "5  Kids" in activity.texts()

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun channelListOverlayOpensOnTheWaysInFocusesThePlayingRowAndCloses() {
        // Right zaps to channel 2 first, so the list opened by Down has to focus the playing row
        // rather than the first one.
        activity.press(KEYCODE_DPAD_RIGHT)
        activity.press(KEYCODE_DPAD_DOWN)
        waitUntil { activity.focusedText() == "2  Sports" }
        activity.press(KEYCODE_DPAD_DOWN)
        assertEquals("3  Movies", activity.focusedText())
        // Left closes the list without playing the focused row 3, so the controls still show
        // channel 2.
        activity.press(KEYCODE_DPAD_LEFT)
        assertFalse(overlayOpen)
        assertTrue("2  Sports" in activity.texts())

        activity.press(KEYCODE_MENU)
        waitUntil { activity.focusedText() == "2  Sports" }
        // Down is pressed 3 s into the 5 s timeout and the overlay is checked 3 s after that, at 6
        // s, so it is still open only if the press restarted the timer.
        val moveAt = System.currentTimeMillis() + OVERLAY_TIMEOUT_MS * 3 / 5
        waitUntil { System.currentTimeMillis() > moveAt }
        activity.press(KEYCODE_DPAD_DOWN)
        waitUntil { System.currentTimeMillis() > moveAt + OVERLAY_TIMEOUT_MS * 3 / 5 }
        assertTrue(overlayOpen)
        waitUntil { !overlayOpen }

        // A long press on center also opens the list on the playing row.
        activity.press(KEYCODE_DPAD_CENTER, longPress = true)
        waitUntil { activity.focusedText() == "2  Sports" }
    }

    @Test
    fun centerOnARowPlaysItsChannelAndClosesTheOverlay() {
        activity.press(KEYCODE_DPAD_DOWN)
        waitUntil { activity.focusedText() == "1  News" }
        activity.press(KEYCODE_DPAD_DOWN)
        // Center plays the focused row, channel 2, closes the overlay and records the channel as
        // the newest recent.
        activity.press(KEYCODE_DPAD_CENTER)
        assertFalse(overlayOpen)
        assertTrue("2  Sports" in activity.texts())
        val dao = AppDatabase.getInstance(activity).channelDao()
        waitUntil { runBlocking { dao.getRecentChannels().first().firstOrNull()?.id } == 2 }
    }

    @Test
    fun centerShowsTheControlsAndBackClosesOneLayerAtATimeThenLeaves() {
        activity.press(KEYCODE_DPAD_CENTER)
        assertTrue("1  News" in activity.texts())
        activity.press(KEYCODE_DPAD_DOWN)
        assertTrue(overlayOpen)
        activity.press(KEYCODE_BACK)
        assertFalse(overlayOpen)
        assertTrue("1  News" in activity.texts())
        // The second Back hides the controls, leaving no text, while the activity stays. The third
        // Back, with nothing open, finishes the activity.
        activity.press(KEYCODE_BACK)
        assertEquals(emptyList<String>(), activity.texts())
        assertFalse(activity.isFinishing)
        activity.press(KEYCODE_BACK)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStreamThatCannotLoadIsRetriedThenItsErrorShows() {
        activity.press(KEYCODE_DPAD_CENTER)
        // The shipped stream cannot load in this environment. Buffering shows first, and then,
        // after MAX_RETRIES re-prepares, the error message replaces it.
        assertTrue(activity.texts().toString(), "Buffering…" in activity.texts())
        waitUntil(20_000) { activity.texts().any { it.endsWith("(after $MAX_RETRIES retries)") } }
        assertFalse("Buffering…" in activity.texts())
    }

    @Test
    fun leavingTheScreenReleasesThePlayer() {
        // Counts live ExoPlayer playback threads; destroying the activity has to end exactly one,
        // the screen's player.
        val playbackThreads = { Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive } }
        val before = playbackThreads()
        controller.pause().stop().destroy()
        waitUntil { playbackThreads() == before - 1 }
    }
}
