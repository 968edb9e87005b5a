package com.weldatra.app.data.model

/**
 * A channel of the channel list, with the fields that the favourite and recent entities store.
 */
public data class ChannelModel(
    val id: Int,
    val channelNumber: Int,
    val name: String,
    val logo: String?,
    val streamUrl: String,
    val category: String
)
