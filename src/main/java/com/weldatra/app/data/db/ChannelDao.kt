/*
 * Declares the Room queries for both channel tables. The suspend functions write or read once,
 * while the Flow-returning ones emit again whenever the queried table changes.
 */
package com.weldatra.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Favourite and recently watched channels. Room's processor would generate ChannelDao_Impl from it.
 */
@Dao
public interface ChannelDao {
    /**
     * REPLACE makes a second insert with the same id overwrite the stored row, keeping one row per
     * channel.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(favorite: FavoriteChannelEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecent(recent: RecentChannelEntity)

    @Query("SELECT * FROM favorite_channels ORDER BY added_at DESC")
    fun getFavoriteChannels(): Flow<List<FavoriteChannelEntity>>

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE id = :channelId)")
    fun isFavorite(channelId: Int): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE id = :channelId)")
    suspend fun isFavoriteOneShot(channelId: Int): Boolean

    /**
     * Only the 50 newest rows are returned; older rows stay in the table until deleted or cleared.
     */
    @Query("SELECT * FROM recent_channels ORDER BY watched_at DESC LIMIT 50")
    fun getRecentChannels(): Flow<List<RecentChannelEntity>>

    @Query("DELETE FROM favorite_channels WHERE id = :channelId")
    suspend fun deleteFavorite(channelId: Int)

    @Query("DELETE FROM recent_channels WHERE id = :channelId")
    suspend fun deleteRecent(channelId: Int)

    @Query("DELETE FROM recent_channels")
    suspend fun clearRecents()
}
