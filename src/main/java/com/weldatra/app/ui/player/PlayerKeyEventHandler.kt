package com.weldatra.app.ui.player

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer
import com.weldatra.app.data.model.ChannelModel
import android.view.KeyEvent as NativeKeyEvent

/**
 * Handles preview key events for the player screen.
 * Key events are seen here before the focused children receive them.
 *
 * @param showChannelListOverlay State controlling if the channel list overlay is visible
 * @param channelList List of all available channels
 * @param currentChannelIndex State holding the current playing channel index
 * @param onChannelChanged Callback triggered when channel switches
 * @param exoPlayer The active player reference
 * @param playbackError State for current error message
 * @param isBuffering State for buffering status
 * @param retryCount Counter for active retry attempts
 * @param showControls State controlling if control bar is visible
 */
internal class PlayerKeyEventHandler(
    private val showChannelListOverlay: MutableState<Boolean>,
    private val channelList: List<ChannelModel>,
    private val currentChannelIndex: MutableState<Int>,
    private val onChannelChanged: (ChannelModel) -> Unit,
    private val exoPlayer: ExoPlayer,
    private val playbackError: MutableState<String?>,
    private val isBuffering: MutableState<Boolean>,
    private val retryCount: MutableState<Int>,
    private val showControls: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Returning true consumes the event so focused children never receive it. Returning false lets
     * it continue down to them.
     */
    override fun invoke(event: KeyEvent): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // Only KeyDown is acted on, so each press triggers once. KeyUp and other types always pass
        // through.
        if (event.type != KeyEventType.KeyDown) return false
        
        val keyCode = nativeEvent.keyCode
        Log.d("IPTVPlayer", "onPreviewKeyEvent captured KeyDown: keyCode = $keyCode")
        
        return when (keyCode) {
            // Channel browsing overlays
            NativeKeyEvent.KEYCODE_DPAD_UP, NativeKeyEvent.KEYCODE_DPAD_DOWN -> {
                // With the overlay already open, Up/Down pass through so the list itself can move
                // focus between items.
                if (!showChannelListOverlay.value) {
                    showControls.value = true
                    showChannelListOverlay.value = true
                    true
                } else false
            }
            
            // Long press toggles the channel list, short press shows controls
            NativeKeyEvent.KEYCODE_DPAD_CENTER, NativeKeyEvent.KEYCODE_ENTER -> {
                // isLongPress is only set on the repeated KeyDown of a held key. The first KeyDown
                // of that press still takes the short-press path below before the toggle happens.
                if (nativeEvent.isLongPress) {
                    showChannelListOverlay.value = !showChannelListOverlay.value
                    showControls.value = true
                    true
                } else if (!showControls.value) {
                    // Show controls if not showing them
                    showControls.value = true
                    // Once controls are visible, a short press is not consumed, so the focused
                    // control can handle it.
                    true
                } else false
            }
            
            NativeKeyEvent.KEYCODE_DPAD_LEFT -> {
                // While the overlay is open, Left/Right pass through instead of switching
                // channels.
                if (!showChannelListOverlay.value) {
                    playPreviousChannel(
                        channelList = channelList,
                        currentChannelIndex = currentChannelIndex,
                        onChannelChanged = onChannelChanged,
                        exoPlayer = exoPlayer,
                        playbackError = playbackError,
                        isBuffering = isBuffering,
                        retryCount = retryCount
                    )
                    showControls.value = true
                    true
                } else false
            }
            
            NativeKeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (!showChannelListOverlay.value) {
                    playNextChannel(
                        channelList = channelList,
                        currentChannelIndex = currentChannelIndex,
                        onChannelChanged = onChannelChanged,
                        exoPlayer = exoPlayer,
                        playbackError = playbackError,
                        isBuffering = isBuffering,
                        retryCount = retryCount
                    )
                    showControls.value = true
                    true
                } else false
            }
            
            // Menu button toggles the channel list overlay
            NativeKeyEvent.KEYCODE_MENU -> {
                // Menu is always consumed, whether or not controls are showing.
                showChannelListOverlay.value = !showChannelListOverlay.value
                showControls.value = true
                true
            }
            
            // Back/Escape button to dismiss overlay or hide controls
            NativeKeyEvent.KEYCODE_BACK, NativeKeyEvent.KEYCODE_ESCAPE -> {
                // Each Back press closes one layer, the overlay first and then the controls. With
                // neither shown, false lets Back propagate.
                when {
                    showChannelListOverlay.value -> {
                        showChannelListOverlay.value = false
                        true
                    }
                    showControls.value -> {
                        showControls.value = false
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }
}
