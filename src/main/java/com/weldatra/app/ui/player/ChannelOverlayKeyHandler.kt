/*
 * Hides the channel list overlay when Left or Right is pressed, and reports those key-downs as
 * handled by returning true. Other keys, and any event that is not a key-down, return false and
 * are left unhandled.
 */
package com.weldatra.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Handles D-pad keys while channel list overlay is open to close it.
 *
 * @param showChannelListOverlay State for overlay visibility
 */
internal class ChannelOverlayKeyHandler(
    private val showChannelListOverlay: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Acting only on KeyDown means one press closes the overlay once, and the matching key-up
        // returns false.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            // Left and Right do the same thing.
            Key.DirectionLeft -> {
                showChannelListOverlay.value = false
                true
            }
            Key.DirectionRight -> {
                showChannelListOverlay.value = false
                true
            }
            else -> false
        }
    }
}
