/*
 * Exercises ChannelDao against the shared AppDatabase under Robolectric. Resetting the singleton
 * after each test makes every test start on an empty database.
 */
package com.weldatra.app.data.db

import com.weldatra.app.resetDatabase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelDaoTest {
    private val dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).channelDao()

    @After
    fun tearDown() = resetDatabase()

    @Test
    fun favouritesReplaceBySameIdComeNewestFirstAndAreTold() = runBlocking {
        val seen = mutableListOf<Boolean>()
        // A child coroutine collects isFavorite, so each value the Flow emits after a table change
        // is added to seen.
        val watcher = launch { dao.isFavorite(1).collect { seen += it } }
        // Emissions arrive asynchronously, so this polls every 10 ms, for up to 5 s, until the
        // latest one matches.
        suspend fun awaitIsFavorite(expected: Boolean) = withTimeout(5_000) { while (seen.lastOrNull() != expected) delay(10) }
        awaitIsFavorite(false)

        val news = FavoriteChannelEntity(1, 1, "News", null, "http://127.0.0.1:8080/news.m3u8", "News", 100)
        val sports = FavoriteChannelEntity(2, 2, "Sports", "sports.png", "http://127.0.0.1:8080/sports.m3u8", "Sports", 200)
        dao.insertFavorite(news)
        dao.insertFavorite(sports)
        // Reusing id 1 replaces the first News row, and with addedAt 300 it now sorts ahead of
        // Sports at 200.
        dao.insertFavorite(news.copy(name = "News HD", addedAt = 300))
        assertEquals(listOf(news.copy(name = "News HD", addedAt = 300), sports), dao.getFavoriteChannels().first())
        awaitIsFavorite(true)
        assertTrue(dao.isFavoriteOneShot(1))

        // Deleting an id with no row leaves both rows in place.
        dao.deleteFavorite(99)
        assertEquals(2, dao.getFavoriteChannels().first().size)
        dao.deleteFavorite(1)
        awaitIsFavorite(false)
        assertFalse(dao.isFavoriteOneShot(1))
        assertEquals(listOf(sports), dao.getFavoriteChannels().first())
        // runBlocking waits for its active children, so the collector has to be cancelled for the
        // test to return.
        watcher.cancel()
    }

    @Test
    fun recentsComeNewestFirstAtMostFiftyAndCanBeDeletedOrCleared() = runBlocking {
        for (id in 1..55) dao.insertRecent(RecentChannelEntity(id, id, "Channel $id", null, "http://127.0.0.1:8080/$id.m3u8", "News", id * 1000L))
        // The 55 rows have watchedAt equal to id times 1000. Newest first and capped at 50, that
        // gives ids 55 down to 6.
        assertEquals((55 downTo 6).toList(), dao.getRecentChannels().first().map { it.id })

        dao.deleteRecent(55)
        // Removing 55 lets id 5 into the window of 50.
        assertEquals((54 downTo 5).toList(), dao.getRecentChannels().first().map { it.id })
        dao.clearRecents()
        assertEquals(emptyList<RecentChannelEntity>(), dao.getRecentChannels().first())
    }
}
