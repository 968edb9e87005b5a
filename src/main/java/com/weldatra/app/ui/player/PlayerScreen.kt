/*
 * Shows one channel at a time through a single ExoPlayer drawing into a SurfaceView, with the
 * controls bar and the channel list as overlays. All screen state lives in remembered MutableState
 * objects, which playChannel and the key, focus and click handlers change by writing to them. Keys
 * reach the root Box's preview handler before any focused row. Effects release the player, retry
 * failed streams, start the first channel once, move focus as the list opens or closes, and close
 * the list after a pause.
 */
package com.weldatra.app.ui.player

import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.weldatra.app.data.model.ChannelModel
import kotlinx.coroutines.delay

/** How often a failed stream is prepared again before its error is shown. */
internal const val MAX_RETRIES = 3

/** The channel list overlay closes itself after this long without interaction. */
internal const val OVERLAY_TIMEOUT_MS = 5_000L

/**
 * The player screen: the channel's video full screen, D-pad zapping, the controls and the channel
 * list overlay.
 *
 * @param channelList List of all available channels
 * @param initialChannelIndex Index of the channel played first
 * @param onChannelChanged Callback triggered each time a channel starts playing
 */
@Composable
fun PlayerScreen(
    channelList: List<ChannelModel>,
    initialChannelIndex: Int,
    onChannelChanged: (ChannelModel) -> Unit
) {
    val context = LocalContext.current
    // remember keeps the same player across recompositions; the first DisposableEffect, keyed on
    // it, is where leaving the screen releases it.
    val exoPlayer = remember { ExoPlayer.Builder(context).build() }
    val currentChannelIndex = remember { mutableStateOf(initialChannelIndex) }
    val showControls = remember { mutableStateOf(false) }
    val showChannelListOverlay = remember { mutableStateOf(false) }
    // This count is given to the row focus and click handlers. As a key of the auto-close effect,
    // any change to it restarts the timeout.
    val overlayUserInteractionCount = remember { mutableStateOf(0) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    val isBuffering = remember { mutableStateOf(false) }
    // Counts re-prepares of the current stream so far; playChannel sets it back to 0.
    val retryCount = remember { mutableStateOf(0) }
    val rootFocusRequester = remember { FocusRequester() }
    val lazyListState = rememberLazyListState()
    // There is one requester per row, rebuilt only when a different list arrives, so the playing
    // row can be focused by its index.
    val focusRequesters = remember(channelList) { List(channelList.size) { FocusRequester() } }

    DisposableEffect(exoPlayer) { PlayerReleaseEffect(exoPlayer) }
    DisposableEffect(exoPlayer) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any other state, such as ready, idle or ended, clears the flag and hides the
                // buffering line.
                isBuffering.value = playbackState == Player.STATE_BUFFERING
            }

            override fun onPlayerError(error: PlaybackException) {
                // With MAX_RETRIES at 3, the first three errors each re-prepare the same item. The
                // fourth sets a message ending "(after 3 retries)", which takes the buffering
                // line's place in the controls.
                if (retryCount.value < MAX_RETRIES) {
                    retryCount.value++
                    exoPlayer.prepare()
                } else {
                    playbackError.value = "${error.errorCodeName} (after ${retryCount.value} retries)"
                }
            }
        }
        exoPlayer.addListener(listener)
        PlayerListenerEffect(exoPlayer, listener)
    }
    LaunchedEffect(Unit) {
        // This runs once. getOrNull means an empty list or an out-of-range start index plays
        // nothing instead of throwing.
        channelList.getOrNull(currentChannelIndex.value)?.let {
            playChannel(it, onChannelChanged, exoPlayer, currentChannelIndex, playbackError, isBuffering, retryCount)
        }
    }
    // Opening the list scrolls to and focuses the playing row; closing it gives focus back to the
    // root Box so its key handler gets the D-pad again. The flag starts false, so this effect also
    // gives the root its first focus.
    LaunchedEffect(showChannelListOverlay.value) {
        if (showChannelListOverlay.value) {
            scrollToChannelAndFocus(channelList, lazyListState, focusRequesters, showChannelListOverlay, currentChannelIndex)
        } else {
            rootFocusRequester.requestFocus()
        }
    }
    // A change to either key cancels the pending delay and starts a new one. For example, an
    // interaction 3 s after opening moves the close from 5 s to 8 s after opening.
    LaunchedEffect(showChannelListOverlay.value, overlayUserInteractionCount.value) {
        if (showChannelListOverlay.value) {
            delay(OVERLAY_TIMEOUT_MS)
            showChannelListOverlay.value = false
        }
    }

    // The preview handler runs before the focused row sees the key. Its test shows that it returns
    // false for left and right while the list is open, so those keys then reach the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .onPreviewKeyEvent(
                PlayerKeyEventHandler(
                    showChannelListOverlay, channelList, currentChannelIndex, onChannelChanged, exoPlayer,
                    playbackError, isBuffering, retryCount, showControls
                )
            )
            .focusRequester(rootFocusRequester)
            .focusable()
    ) {
        // The factory runs when the view is created and makes the new SurfaceView the player's
        // video output.
        AndroidView(
            factory = { SurfaceView(it).also(exoPlayer::setVideoSurfaceView) },
            modifier = Modifier.fillMaxSize()
        )
        // With no channel at the index, no controls are drawn even when showControls is set.
        val channel = channelList.getOrNull(currentChannelIndex.value)
        if (showControls.value && channel != null) {
            Column(
                Modifier.align(Alignment.BottomStart).fillMaxWidth().background(Color(0xCC000000)).padding(24.dp)
            ) {
                BasicText("${channel.channelNumber}  ${channel.name}", style = TextStyle(Color.White, 28.sp))
                val error = playbackError.value
                // An error takes the place of the buffering line; neither line shows when both are
                // clear.
                if (error != null) {
                    BasicText(error, style = TextStyle(Color(0xFFFF8A80), 18.sp))
                } else if (isBuffering.value) {
                    BasicText("Buffering…", style = TextStyle(Color.LightGray, 18.sp))
                }
            }
        }
        if (showChannelListOverlay.value) {
            LazyColumn(
                state = lazyListState,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxHeight()
                    .width(320.dp)
                    .background(Color(0xE0101010))
                    .onKeyEvent(ChannelOverlayKeyHandler(showChannelListOverlay))
            ) {
                // Each row keeps its own focus flag, which swaps its text and background colours
                // while it is focused.
                itemsIndexed(channelList) { index, ch ->
                    val itemFocused = remember { mutableStateOf(false) }
                    BasicText(
                        "${ch.channelNumber}  ${ch.name}",
                        style = TextStyle(if (itemFocused.value) Color.Black else Color.White, 20.sp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequesters[index])
                            .onFocusChanged(ItemFocusChangeHandler(itemFocused, overlayUserInteractionCount))
                            .clickable(
                                onClick = ChannelItemClickAction(
                                    index, ch, overlayUserInteractionCount, currentChannelIndex, onChannelChanged,
                                    exoPlayer, playbackError, isBuffering, retryCount, showChannelListOverlay
                                )
                            )
                            .background(if (itemFocused.value) Color.White else Color.Transparent)
                            .padding(horizontal = 16.dp, vertical = 12.dp)
                    )
                }
            }
        }
    }
}
