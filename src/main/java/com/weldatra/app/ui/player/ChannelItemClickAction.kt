package com.weldatra.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.weldatra.app.data.model.ChannelModel

/**
 * Action triggered when clicking a channel in the channel list overlay.
 * Plays the selected channel and closes the overlay.
 *
 * @param index List position of the channel
 * @param ch Channel object to play
 * @param overlayUserInteractionCount Counter of user interactions with the overlay
 * @param currentChannelIndex Currently playing channel index
 * @param onChannelChanged Callback triggered when channel changes
 * @param exoPlayer The active player reference
 * @param playbackError State for current error message
 * @param isBuffering State for buffering status
 * @param retryCount Counter for active retry attempts
 * @param showChannelListOverlay State for overlay visibility
 */
internal class ChannelItemClickAction(
    private val index: Int,
    private val ch: ChannelModel,
    private val overlayUserInteractionCount: MutableState<Int>,
    private val currentChannelIndex: MutableState<Int>,
    private val onChannelChanged: (ChannelModel) -> Unit,
    private val exoPlayer: ExoPlayer,
    private val playbackError: MutableState<String?>,
    private val isBuffering: MutableState<Boolean>,
    private val retryCount: MutableState<Int>,
    private val showChannelListOverlay: MutableState<Boolean>
) : () -> Unit {
    /**
     * Selecting the channel that is already playing still runs the full playChannel path, since
     * nothing here skips it.
     */
    override fun invoke() {
        overlayUserInteractionCount.value++ // Count this click as user interaction
        currentChannelIndex.value = index
        // currentChannelIndex is updated before playChannel runs, and playChannel receives that
        // same state.
        playChannel(
            channel = ch,
            onChannelChanged = onChannelChanged,
            exoPlayer = exoPlayer,
            currentChannelIndex = currentChannelIndex,
            playbackError = playbackError,
            isBuffering = isBuffering,
            retryCount = retryCount
        )
        // The overlay closes only after playback has been started for the chosen channel.
        showChannelListOverlay.value = false
    }
}
