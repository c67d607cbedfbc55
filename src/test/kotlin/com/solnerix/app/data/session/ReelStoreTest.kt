/*
 * Seeds a reel document with nine existing likes directly in Firestore. It then drives ReelStore's
 * like and save toggles and reads back both the reel and the notifications addressed to its owner.
 * Usernames passed with spaces or mixed case are expected to be trimmed and lowercased, so
 * repeated calls for one user count once.
 */
package com.solnerix.app.data.session

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.util.VpsMediaUploader
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** ReelStore through the in-process Firestore replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReelStoreTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = FirebaseFirestore.getInstance()

    /**
     * Returns a type and message pair for each notification whose targetUsername matches.
     * Assertions can then test membership without relying on document order.
     */
    private suspend fun notificationTypes(to: String) =
        db.collection("notifications").whereEqualTo("targetUsername", to).get().await()
            .documents.map { it.getString("type") to it.getString("message") }

    @Test
    fun likesAndSavesCountEachUserOnceAndNotifyTheOwner() = runBlocking {
        val reels = ReelStore(context, VpsMediaUploader(), NotificationStore(), UserSession(context))
        val id = reels.newReelId()
        db.collection("reels").document(id).set(
            mapOf("ownerUsername" to "rowner", "videoUrl" to "https://x/v.mp4", "likedByUsernames" to (1..9).map { "fan$it" }),
        ).await()

        // This like takes the list from 9 entries to 10, the count the reel_milestone notification
        // below reports.
        assertTrue(reels.setLike(id, " Ali ", true))
        assertTrue(reels.setSave(id, "ALI", true))
        // A second save by the same user, in another case, must not add a duplicate:
        // savedByUsernames stays a single "ali".
        reels.setSave(id, "ali", true)
        var reel = reels.getReel(id)!!
        assertEquals(10, reel.likedByUsernames.size)
        assertEquals(listOf("ali"), reel.savedByUsernames)

        reels.setLike(id, "ali", false)
        reels.setSave(id, "ali", false)
        reel = reels.getReel(id)!!
        assertEquals(9, reel.likedByUsernames.size)
        assertEquals(emptyList<String>(), reel.savedByUsernames)

        val sent = notificationTypes("rowner")
        assertTrue(("reel_like" to "liked your reel") in sent)
        assertTrue(("reel_milestone" to "your reel reached 10 likes") in sent)
        assertTrue(sent.any { it.first == "reel_save" })
    }
}
