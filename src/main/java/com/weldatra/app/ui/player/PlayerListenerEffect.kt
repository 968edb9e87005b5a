/*
 * Detaches one listener from the player when the owning Compose disposable effect is disposed.
 */
package com.weldatra.app.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * ExoPlayer 监听器效果 - 移除播放器监听器
 */
internal class PlayerListenerEffect(
    private val exoPlayer: ExoPlayer,
    private val listener: Player.Listener
) : DisposableEffectResult {

    override fun dispose() {
        // This does not release the player; releasing is handled by PlayerReleaseEffect.
        exoPlayer.removeListener(listener)
    }
}
