/*
 * Builds the player screen once on creation. The shipped channel JSON is parsed synchronously into
 * ChannelModel values and the shared database's DAO is fetched. Each channel that PlayerScreen
 * reports as started is then written as a recent row from a coroutine tied to the activity's
 * lifecycle.
 */
package com.weldatra.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.weldatra.app.data.db.AppDatabase
import com.weldatra.app.data.db.RecentChannelEntity
import com.weldatra.app.data.model.ChannelModel
import com.weldatra.app.ui.player.PlayerScreen
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Plays the channel list shipped in assets/channels.json full screen, starting on its first channel,
 * and keeps each channel that starts playing among the recent channels.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val channelList = readChannelList()
        val channelDao = AppDatabase.getInstance(this).channelDao()
        setContent {
            PlayerScreen(channelList = channelList, initialChannelIndex = 0) { channel ->
                lifecycleScope.launch {
                    // watchedAt is left to its default, the current time, and the REPLACE insert
                    // overwrites any row with the same id, so a channel watched again moves to the
                    // top instead of appearing twice.
                    channelDao.insertRecent(
                        RecentChannelEntity(
                            channel.id, channel.channelNumber, channel.name, channel.logo, channel.streamUrl,
                            channel.category
                        )
                    )
                }
            }
        }
    }

    private fun readChannelList(): List<ChannelModel> {
        // A missing asset, malformed JSON or a missing required key throws here, during onCreate.
        val json = JSONArray(assets.open("channels.json").bufferedReader().use { it.readText() })
        return List(json.length()) { i ->
            val channel = json.getJSONObject(i)
            // logo is the only optional field: isNull is true for an absent key or a JSON null,
            // and both become Kotlin null.
            ChannelModel(
                id = channel.getInt("id"),
                channelNumber = channel.getInt("channelNumber"),
                name = channel.getString("name"),
                logo = if (channel.isNull("logo")) null else channel.getString("logo"),
                streamUrl = channel.getString("streamUrl"),
                category = channel.getString("category")
            )
        }
    }
}
