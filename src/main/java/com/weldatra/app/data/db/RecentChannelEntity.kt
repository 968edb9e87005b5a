package com.weldatra.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Inserts replace any row with the same id; recents are listed newest watchedAt first.
 */
@Entity(tableName = "recent_channels")
public data class RecentChannelEntity(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "channel_number")
    val channelNumber: Int,
    val name: String,
    val logo: String?,
    @ColumnInfo(name = "stream_url")
    val streamUrl: String,
    val category: String,
    @ColumnInfo(name = "watched_at")
    val watchedAt: Long = System.currentTimeMillis()
)
