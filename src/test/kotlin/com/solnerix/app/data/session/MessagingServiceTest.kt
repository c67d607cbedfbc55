/*
 * Builds SolneRixMessagingService with Robolectric, hands it a RemoteMessage made from a data
 * bundle, and reads what the shadow NotificationManager posted. The bundle's type key selects the
 * kind of push: campaign or support_reply. Each test grants POST_NOTIFICATIONS before building the
 * service, and each expects exactly one notification per delivered message.
 */
package com.solnerix.app.data.session

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// FCM can't be had: a push is delivered as FCM would, by calling onMessageReceived on the service the
// manifest declares, with its stores injected by the app's Hilt component.
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @Test
    fun aCampaignPushBecomesANotification() {
        // The permission is granted on the application's shadow before delivery, so posting the
        // notification is allowed when onMessageReceived runs.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(SolneRixMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "campaign"); putString("campaignId", "c1")
            putString("title", "Ramadan"); putString("message", "Join the challenge")
        }))
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        // single() throws when zero or several notifications were posted, so this also checks that
        // the campaign push produced exactly one.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Ramadan", shown.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aSupportReplyHidesItsTextWhenPreviewsAreOff() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(SolneRixMessagingService::class.java).create().get()
        // notificationPrefs belongs to the built service. With showPreviews turned off before
        // delivery, the posted text must be the generic "New notification" line rather than the
        // push's message.
        service.notificationPrefs.showPreviews = false
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("type", "support_reply"); putString("ticketId", "t1")
            putString("title", "Support"); putString("message", "We replied to your ticket")
        }))
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New notification", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
