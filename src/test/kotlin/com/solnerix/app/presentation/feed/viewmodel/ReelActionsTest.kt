/*
 * Every test goes through feedWithReel. It writes both users' docs straight into Firestore,
 * creates one reel through this class's ReelStore, signs the viewer in, and starts a view model
 * built by feedFor. That view model has its own ReelStore and ConversationStore, so the reel and
 * any shared messages reach it only through the common Firestore data. This is why the test waits
 * for the reel id to appear in the UI state. Outcomes are then checked by reading Firestore
 * through db, or through this class's stores. The InterestProfileStore is the one instance shared
 * between the test and the feed.
 */
package com.solnerix.app.presentation.feed.viewmodel

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.ai.AiStore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelDownloader
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.ReelUploadManager
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.domain.model.ReelComment
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// What a viewer does with a reel, through the feed view model over the in-process Firestore: a
// watch is recorded and learnt, a reel is shared to a friend's chat and to my story, a download
// starts once at a time (the save itself needs media3's encoder), the creator is followed and a
// collaboration left, and comments are posted, replied to and liked (an empty one is not posted).
// (Its own class: the feed shows every reel the class's tests create.)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReelActionsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val session = UserSession(context)
    private val notifications = NotificationStore()
    private val conversations = ConversationStore(FirebaseUserRepository(notifications), notifications)
    private val reels = ReelStore(context, VpsMediaUploader(), notifications, session)
    private val interests = InterestProfileStore(context)
    /**
     * The default Firestore instance: seeding and checks here go to the same data the stores use.
     */
    private val db = FirebaseFirestore.getInstance()

    /**
     * The class's own interests store is passed in, so what the feed learns from a watch can be
     * read back with snapshot().
     */
    private fun feed() = feedFor(context, session, interests)

    private fun waitFor(check: () -> Boolean) {
        repeat(100) { if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertTrue(check())
    }

    /** Signs in [me] (with a users doc) and opens the feed on one reel of [owner]; returns the feed and the reel's id. */
    private fun feedWithReel(me: String, owner: String, caption: String = "Surah Al-Mulk recitation #quran"): Pair<FeedViewModel, String> {
        // Each users doc has id "u_" plus the name, matching the uid given to the signed-in user
        // below. The set calls are not awaited.
        listOf(me, owner).forEach { db.collection("users").document("u_$it").set(mapOf("uid" to "u_$it", "username" to it, "firstName" to it)) }
        val id = runBlocking { reels.createReel(owner, owner, "", "https://media.test/$owner.mp4", ReelUploadOptions(caption = caption))!! }
        // The viewer follows "bilal", the friend shareToFriend later sends a reel to.
        session.setUser(RegisteredUser(uid = "u_$me", username = me, firstName = me, followingUsernames = listOf("bilal")))
        val vm = feed().apply { start() }
        // Returns only once the feed's own store has loaded the new reel, so every test starts
        // with that reel on screen.
        waitFor { vm.uiState.value.reels.any { it.id == id } }
        return vm to id
    }

    @Test
    fun aWatchIsRecordedAndTeachesTheInterestProfile() {
        val (vm, id) = feedWithReel("watcher", "qari")
        // 9,000 of 10,000 ms watched, one loop, and liked.
        vm.recordView(ViewSession(id, watchedMs = 9_000, durationMs = 10_000, loops = 1, liked = true))
        // The viewer is recorded as a doc named by username, under the reel's "viewers"
        // subcollection.
        waitFor { runBlocking { db.collection("reels").document(id).collection("viewers").document("watcher").get().await().exists() } }
        // Read once, after the viewer doc exists, with no further waiting.
        assertTrue(id in interests.snapshot().seen)
    }

    @Test
    fun aReelIsSharedToAFriendsChatAndToMyStory() {
        val (vm, id) = feedWithReel("sharer", "ustadh")
        val url = vm.uiState.value.reels.first { it.id == id }.videoUrl
        vm.shareToFriend("bilal", url)
        vm.shareToStory(url)
        // The message is looked up by the friend's and the sharer's names, in that order, and must
        // carry the fixed text followed by the reel's URL.
        waitFor { runBlocking { conversations.fetchMessages("bilal", "sharer").any { it.text == "Check out this reel: $url" } } }
        // The story is found by querying stories by ownerUsername and matching the same videoUrl.
        waitFor { runBlocking { db.collection("stories").whereEqualTo("ownerUsername", "sharer").get().await().documents.any { it.getString("videoUrl") == url } } }
    }

    @Test
    fun aDownloadStartsOnceAtATime() {
        val (vm, id) = feedWithReel("saver", "nasheed")
        val reel = vm.uiState.value.reels.first { it.id == id }
        vm.download(context, reel)
        // The first call sets this toast at once.
        assertEquals("Saving reel with SolneRix watermark…", vm.uiState.value.toast)
        vm.download(context, reel)
        // A second call made while the first is still running is turned away with its own toast
        // and does not start another save.
        assertEquals("A download is already in progress", vm.uiState.value.toast)
    }

    @Test
    fun followingTheCreatorIsStoredAndACollaborationCanBeLeft() {
        val (vm, id) = feedWithReel("fan", "hafiz")
        // Makes the viewer "fan" a collaborator directly in the reel doc, so leaveCollab has an
        // entry to remove.
        db.collection("reels").document(id).update("collaborators", listOf("fan"))
        vm.toggleFollow("hafiz")
        // A missing or non-list field reads as an empty list, so polling simply continues until
        // the follow is stored.
        waitFor { runBlocking { (db.collection("users").document("u_fan").get().await().get("followingUsernames") as? List<*>).orEmpty().contains("hafiz") } }
        vm.leaveCollab(id)
        waitFor { vm.uiState.value.toast == "You're no longer a collaborator on this reel" }
        // Leaving keeps the field but empties it: the value is an empty list, not null.
        assertEquals(emptyList<String>(), runBlocking { db.collection("reels").document(id).get().await().get("collaborators") })
    }

    @Test
    fun commentsArePostedRepliedToAndLikedButAnEmptyOneIsNot() {
        val (vm, id) = feedWithReel("listener", "imam")
        var shown = emptyList<ReelComment>()
        // Collected in the view model's scope, so the collection lasts as long as the view model.
        // Each emission replaces the whole list in shown.
        vm.viewModelScope.launch { vm.commentsFor(id).collect { shown = it } }
        // A comment of only spaces. The later check that exactly two comments exist shows it was
        // never stored.
        vm.addComment(id, "   ")
        vm.addComment(id, "MashaAllah")
        waitFor { shown.isNotEmpty() }
        val parent = shown.single { it.text == "MashaAllah" }
        // Passing the parent's id makes this a reply.
        vm.addComment(id, "Ameen", parent.id)
        vm.setCommentLike(id, parent.id, true)
        // Waits for the reply and the like together: two comments, and the parent liked by the
        // viewer alone.
        waitFor { shown.size == 2 && shown.first { it.id == parent.id }.likedByUsernames == listOf("listener") }
        assertEquals(parent.id, shown.single { it.text == "Ameen" }.parentCommentId)
        // The reel's commentCount counts the comment and its reply, 2, and not the blank one.
        assertEquals(2L, runBlocking { db.collection("reels").document(id).get().await().getLong("commentCount") })
    }
}

/** A reels feed over the app's real stores (the in-process Firestore behind them). */
internal fun feedFor(context: Context, session: UserSession, interests: InterestProfileStore = InterestProfileStore(context)): FeedViewModel {
    // Each call builds its own stores. Only the context, the session and the interest store come
    // from the caller, and a fresh interest store is used when none is given.
    val notifications = NotificationStore()
    val users = FirebaseUserRepository(notifications)
    val conversations = ConversationStore(users, notifications)
    val uploader = VpsMediaUploader()
    val reels = ReelStore(context, uploader, notifications, session)
    val stories = StoryStore(context, uploader, notifications, session)
    val notifier = MessageNotifier(context, conversations, SoundPlayer(), notifications, NotificationPrefs(context))
    val settings = AccountSettingsRepository(context, session, conversations, AiStore(context), users, notifier)
    val manager = ReelUploadManager(context, uploader, reels, stories, session, settings)
    return FeedViewModel(reels, session, users, stories, conversations, interests, manager, ReelDownloader(context), ActivityLogStore(context))
}
