/*
 * Every channel switch ends in playChannel, which resets the screen's error, buffering and retry
 * state, loads and starts the stream, and then notifies the caller. The next and previous helpers
 * pass the current index plus or minus one to playChannelAt. playChannelAt wraps that index,
 * stores it in the shared state and only then calls playChannel, so the log and the screen already
 * see the new index. All the state objects belong to the player screen and are written through
 * here.
 */
package com.weldatra.app.ui.player

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.weldatra.app.data.model.ChannelModel

/**
 * Starts [channel]'s stream from a clean state: no error, buffering, no retries yet. The caller has
 * already moved [currentChannelIndex] to the channel.
 */
internal fun playChannel(
    channel: ChannelModel,
    onChannelChanged: (ChannelModel) -> Unit,
    exoPlayer: ExoPlayer,
    currentChannelIndex: MutableState<Int>,
    playbackError: MutableState<String?>,
    isBuffering: MutableState<Boolean>,
    retryCount: MutableState<Int>
) {
    Log.d("IPTVPlayer", "playChannel: index = ${currentChannelIndex.value}, url = ${channel.streamUrl}")
    playbackError.value = null
    isBuffering.value = true
    // Resetting the count gives the new stream the full number of retries from the screen's error
    // listener.
    retryCount.value = 0
    exoPlayer.setMediaItem(MediaItem.fromUri(channel.streamUrl))
    exoPlayer.prepare()
    exoPlayer.play()
    // The callback runs after playback has been requested, once per call.
    onChannelChanged(channel)
}

/** Plays the channel after the current one, wrapping from the last to the first. */
internal fun playNextChannel(
    channelList: List<ChannelModel>,
    currentChannelIndex: MutableState<Int>,
    onChannelChanged: (ChannelModel) -> Unit,
    exoPlayer: ExoPlayer,
    playbackError: MutableState<String?>,
    isBuffering: MutableState<Boolean>,
    retryCount: MutableState<Int>
) = playChannelAt(currentChannelIndex.value + 1, channelList, currentChannelIndex, onChannelChanged, exoPlayer, playbackError, isBuffering, retryCount)

/** Plays the channel before the current one, wrapping from the first to the last. */
internal fun playPreviousChannel(
    channelList: List<ChannelModel>,
    currentChannelIndex: MutableState<Int>,
    onChannelChanged: (ChannelModel) -> Unit,
    exoPlayer: ExoPlayer,
    playbackError: MutableState<String?>,
    isBuffering: MutableState<Boolean>,
    retryCount: MutableState<Int>
) = playChannelAt(currentChannelIndex.value - 1, channelList, currentChannelIndex, onChannelChanged, exoPlayer, playbackError, isBuffering, retryCount)

private fun playChannelAt(
    index: Int,
    channelList: List<ChannelModel>,
    currentChannelIndex: MutableState<Int>,
    onChannelChanged: (ChannelModel) -> Unit,
    exoPlayer: ExoPlayer,
    playbackError: MutableState<String?>,
    isBuffering: MutableState<Boolean>,
    retryCount: MutableState<Int>
) {
    // With no channels there is nothing to play, and mod by a size of 0 would throw.
    if (channelList.isEmpty()) return
    // mod, unlike %, is never negative: with 3 channels, index -1 becomes 2 and index 3 becomes 0.
    currentChannelIndex.value = index.mod(channelList.size)
    playChannel(
        channel = channelList[currentChannelIndex.value],
        onChannelChanged = onChannelChanged,
        exoPlayer = exoPlayer,
        currentChannelIndex = currentChannelIndex,
        playbackError = playbackError,
        isBuffering = isBuffering,
        retryCount = retryCount
    )
}
