package com.weldatra.app.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated

/**
 * What Room's processor generates for AppDatabase, written by hand: the processor can't run here, as
 * it would write a second ChannelDao_Impl. The identity hash follows the table definitions.
 */
@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _channelDao: Lazy<ChannelDao> = lazy {
    ChannelDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _identityHash: String = CREATE_QUERIES.joinToString().hashCode().toUInt().toString(16)
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, _identityHash, _identityHash) {
      public override fun createAllTables(connection: SQLiteConnection) {
        CREATE_QUERIES.forEach { connection.execSQL(it) }
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `favorite_channels`")
        connection.execSQL("DROP TABLE IF EXISTS `recent_channels`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult = RoomOpenDelegate.ValidationResult(true, null)
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorite_channels", "recent_channels")
  }

  public override fun clearAllTables() {
    super.performClear(false, "favorite_channels", "recent_channels")
  }

  public override fun channelDao(): ChannelDao = _channelDao.value

  private companion object {
    val CREATE_QUERIES: List<String> = listOf(
      "CREATE TABLE IF NOT EXISTS `favorite_channels` (`id` INTEGER NOT NULL, `channel_number` INTEGER NOT NULL, `name` TEXT NOT NULL, `logo` TEXT, `stream_url` TEXT NOT NULL, `category` TEXT NOT NULL, `added_at` INTEGER NOT NULL, PRIMARY KEY(`id`))",
      "CREATE TABLE IF NOT EXISTS `recent_channels` (`id` INTEGER NOT NULL, `channel_number` INTEGER NOT NULL, `name` TEXT NOT NULL, `logo` TEXT, `stream_url` TEXT NOT NULL, `category` TEXT NOT NULL, `watched_at` INTEGER NOT NULL, PRIMARY KEY(`id`))"
    )
  }
}
