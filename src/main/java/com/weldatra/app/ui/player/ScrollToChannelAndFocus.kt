package com.weldatra.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.weldatra.app.data.model.ChannelModel

/**
 * Suspended function to automatically scroll the channel list LazyColumn and transfer focus
 * to the currently playing channel entry.
 *
 * @param channelList List of all available channels
 * @param lazyListState The scroll state of the overlay list
 * @param focusRequesters Collection of dynamic focus requesters
 * @param showChannelListOverlay State for whether overlay is visible
 * @param currentChannelIndex State for the currently watching channel index
 */
internal suspend fun scrollToChannelAndFocus(
    channelList: List<ChannelModel>,
    lazyListState: androidx.compose.foundation.lazy.LazyListState,
    focusRequesters: List<FocusRequester>,
    showChannelListOverlay: MutableState<Boolean>,
    currentChannelIndex: MutableState<Int>
) {
    // Nothing to do when the overlay is hidden or there are no channels.
    if (!showChannelListOverlay.value || channelList.isEmpty()) return
    
    // Scroll first so the item is rendered in the viewport
    try {
        // Leaves two rows above the current channel, e.g. index 10 scrolls to 8, while index 1
        // clamps to 0.
        val scrollToIndex = kotlin.math.max(0, currentChannelIndex.value - 2)
        lazyListState.scrollToItem(scrollToIndex)
    } catch (e: Exception) {}

    // Wait for the overlay composables and focus changes to propagate (LazyColumn rendering)
    kotlinx.coroutines.delay(150)
    
    // Request focus after LazyColumn has rendered the item
    try {
        // getOrNull skips focusing when no requester exists for the index. Any failure from
        // requestFocus is ignored.
        focusRequesters.getOrNull(currentChannelIndex.value)?.requestFocus()
    } catch (e: Exception) {}
}
