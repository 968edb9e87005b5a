/*
 * Starts the real activity on a television-sized landscape configuration with native rendering. It
 * checks that the first channel is recorded as recent and that the controls show it, saves a
 * picture of the window, then zaps right and expects the second channel first among the recents.
 */
package com.weldatra.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent.KEYCODE_DPAD_CENTER
import android.view.KeyEvent.KEYCODE_DPAD_RIGHT
import com.weldatra.app.data.db.AppDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @After
    fun tearDown() = resetDatabase()

    @Test
    fun startPlaysTheFirstShippedChannelAndKeepsEachStartedChannelAsRecent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dao = AppDatabase.getInstance(activity).channelDao()
        val recentIds = { runBlocking { dao.getRecentChannels().first().map { it.id } } }
        // The recent row is written from a coroutine after playback starts, so the test polls
        // instead of reading once.
        waitUntil { recentIds() == listOf(1) }
        activity.press(KEYCODE_DPAD_CENTER)
        assertTrue(activity.texts().toString(), "1  News" in activity.texts())

        val decor = activity.window.decorView!!
        val screen = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(screen))
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

        activity.press(KEYCODE_DPAD_RIGHT)
        // The second channel's later watchedAt puts it ahead of the first.
        waitUntil { recentIds() == listOf(2, 1) }
    }
}
