/*
 * Releases the player when the owning Compose disposable effect is disposed.
 */
package com.weldatra.app.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/**
 * ExoPlayer 生命周期效果 - 释放播放器
 */
internal class PlayerReleaseEffect(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {

    override fun dispose() {
        // A released player must not be used again.
        exoPlayer.release()
    }
}
