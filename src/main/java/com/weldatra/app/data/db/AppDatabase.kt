/*
 * Declares the Room database over the favourite and recent channel tables and builds one shared
 * instance of it on first use.
 */
package com.weldatra.app.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The app's one database. Room.databaseBuilder finds AppDatabase_Impl by name.
 */
@Database(entities = [FavoriteChannelEntity::class, RecentChannelEntity::class], version = 1, exportSchema = false)
public abstract class AppDatabase : RoomDatabase() {
    abstract fun channelDao(): ChannelDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // The second check under the lock makes racing callers build only one instance;
                // the application context keeps an activity from being held by the singleton.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "weldatra.db")
                    .build().also { INSTANCE = it }
            }
    }
}
