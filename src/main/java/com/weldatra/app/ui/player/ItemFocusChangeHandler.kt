package com.weldatra.app.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * Tracks focus changes of a channel list item and counts focus gains as user interaction.
 *
 * @param itemFocused State for whether the item is focused
 * @param overlayUserInteractionCount Counter of user interactions with the overlay
 */
internal class ItemFocusChangeHandler(
    private val itemFocused: MutableState<Boolean>,
    private val overlayUserInteractionCount: MutableState<Int>
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // Mirrors both focus gains and losses.
        itemFocused.value = focusState.isFocused
        if (focusState.isFocused) {
            // Only gains count, and focus given programmatically, e.g. by scrollToChannelAndFocus,
            // counts too.
            overlayUserInteractionCount.value++
        }
    }
}
