/*
 * Calls PlayerKeyEventHandler directly with key-down events on three channels and a real
 * ExoPlayer, without composing the screen. It checks the index, the loaded media URI, the callback
 * order and the controls flag.
 */
package com.weldatra.app.ui.player

import android.view.KeyEvent.ACTION_DOWN
import android.view.KeyEvent.KEYCODE_DPAD_LEFT
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.KeyEvent
import androidx.media3.exoplayer.ExoPlayer
import com.weldatra.app.data.model.ChannelModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.view.KeyEvent as NativeKeyEvent

@RunWith(RobolectricTestRunner::class)
class PlayerKeyEventHandlerTest {
    @Test
    fun leftAndRightZapWrappingAtBothEndsAndPassThroughWhileTheOverlayIsOpen() {
        val channels = (1..3).map { ChannelModel(it, it, "Channel $it", null, "http://127.0.0.1:8080/$it.m3u8", "News") }
        val exoPlayer = ExoPlayer.Builder(RuntimeEnvironment.getApplication()).build()
        val overlay = mutableStateOf(false)
        val index = mutableStateOf(0)
        val controls = mutableStateOf(false)
        val changed = mutableListOf<Int>()
        val handler = PlayerKeyEventHandler(
            overlay, channels, index, { changed += it.id }, exoPlayer, mutableStateOf(null), mutableStateOf(false),
            mutableStateOf(0), controls
        )
        val press = { keyCode: Int -> handler(KeyEvent(NativeKeyEvent(ACTION_DOWN, keyCode))) }
        val playing = { exoPlayer.currentMediaItem?.localConfiguration?.uri.toString() }

        // Left from index 0 wraps to the last channel, index 2, and the key is reported as
        // consumed.
        assertTrue(press(KEYCODE_DPAD_LEFT))
        assertEquals(2, index.value)
        assertEquals(channels[2].streamUrl, playing())
        assertTrue(controls.value)
        assertTrue(press(KEYCODE_DPAD_RIGHT))
        // Two presses of right from index 2 pass through 0 to 1, so the callback has seen ids 3, 1
        // and 2.
        assertTrue(press(KEYCODE_DPAD_RIGHT))
        assertEquals(1, index.value)
        assertEquals(channels[1].streamUrl, playing())
        assertEquals(listOf(3, 1, 2), changed)

        // With the overlay open, both keys return false so that the list can take them; the index
        // and the callbacks stay as before.
        overlay.value = true
        assertFalse(press(KEYCODE_DPAD_LEFT))
        assertFalse(press(KEYCODE_DPAD_RIGHT))
        assertEquals(1, index.value)
        assertEquals(listOf(3, 1, 2), changed)
        // This player belongs to no composition, so the test releases it itself.
        exoPlayer.release()
    }
}
