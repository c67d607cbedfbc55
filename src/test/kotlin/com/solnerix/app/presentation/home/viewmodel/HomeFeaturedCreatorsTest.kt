/*
 * Seeds two users and a curation/home document that lists "@hzaid" as featured. It then signs in
 * as the other user, starts a HomeViewModel and waits until featuredCreators fills. The seeding
 * runs in runBlocking with await, so all writes finish before the session or view model exist. The
 * check goes by firstName, so the listed username must resolve to the full user record.
 */
package com.solnerix.app.presentation.home.viewmodel

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.salah.SalahStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.util.VpsMediaUploader
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The creators curated in curation/home reach the home screen's featured row.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeFeaturedCreatorsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun curatedCreatorsShowOnHome() {
        val session = UserSession(context)
        val notifications = NotificationStore()
        val users = FirebaseUserRepository(notifications)
        val uploader = VpsMediaUploader()
        val salah = SalahStore(context)
        val me = RegisteredUser(uid = "h-me", username = "@hmina", firstName = "Mina")
        runBlocking {
            // Both accounts are stored, so the featured username has a user behind it.
            users.updateUser(me)
            users.updateUser(RegisteredUser(uid = "h-zaid", username = "@hzaid", firstName = "Zaid"))
            FirebaseFirestore.getInstance().collection("curation").document("home")
                .set(mapOf("featuredCreators" to listOf("@hzaid"))).await()
        }
        // The session gets the signed-in user and starts live sync from the repository before the
        // view model is built and started.
        session.setUser(me)
        session.startLiveSync(users)
        val vm = HomeViewModel(
            session, users, StoryStore(context, uploader, notifications, session),
            ReelStore(context, uploader, notifications, session), notifications, DailyDeenStore(context, salah),
            InterestProfileStore(context), PrayerSetup(context, salah),
        )
        vm.start()
        // The apply notifications are what Compose sends on a device when a state changes.
        repeat(100) { if (vm.featuredCreators.value.isEmpty()) { Snapshot.sendApplyNotifications(); shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        // Only Zaid is expected, not the signed-in Mina.
        assertEquals(listOf("Zaid"), vm.featuredCreators.value.map { it.firstName })
    }
}
