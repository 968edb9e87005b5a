/*
 * Maps one favorite channel to a row of favorite_channels; inserting again with the same id
 * replaces the row, since the DAO inserts with INSERT OR REPLACE.
 */
package com.weldatra.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When addedAt is left out, it becomes the creation time in milliseconds, so the newest entity
 * lists first under ORDER BY added_at DESC.
 */
@Entity(tableName = "favorite_channels")
public data class FavoriteChannelEntity(
    @PrimaryKey
    val id: Int,
    @ColumnInfo(name = "channel_number")
    val channelNumber: Int,
    val name: String,
    val logo: String?,
    @ColumnInfo(name = "stream_url")
    val streamUrl: String,
    val category: String,
    @ColumnInfo(name = "added_at")
    val addedAt: Long = System.currentTimeMillis()
)
