/*
 * Turns each incoming intent into a pending navigation route for the Compose UI. onCreate and
 * onNewIntent both hand their intent to handleRoute, which writes AppNavigator.pendingRoute. For
 * notification taps it first fills ChatContactHolder or SelectedUserHolder, so the target screen
 * can find its user.
 */
package com.solnerix.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.solnerix.app.data.session.RemoteConfig
import com.solnerix.app.data.session.WordFilter
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.DisplayRefresh
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opt in to the display's highest refresh rate.
        DisplayRefresh.preferHighest(this)
        // Routing runs before setContent, so any route from the launch intent is already pending
        // when the content is set.
        handleRoute(intent)
        // Start watching the remote config and the word filter.
        RemoteConfig.watch()
        WordFilter.watch()
        setContent(content = ComposableSingletonsMainActivityKt.lambda4)
    }

    // Handles new intents while the activity is already running.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent); handleRoute(intent)
    }

    private fun handleRoute(intent: Intent?) {
        if (intent == null) return
        // Notification tap: open the chat, the sender's profile, or the
        // notifications list, passing the sender through the holders.
        val open = intent.getStringExtra("notif_open")
        if (open != null) {
            val uname = intent.getStringExtra("notif_username").orEmpty()
            val name = intent.getStringExtra("notif_name").orEmpty()
            val photo = intent.getStringExtra("notif_photo")
            // Removing the extra means a later handleRoute call on this same Intent object does
            // not route a second time.
            intent.removeExtra("notif_open")
            // For example, open="chat", uname="amy" and name="" give "chat_conversation", with the
            // display name falling back to "amy". A blank username, or any other value of open,
            // gives "notifications".
            AppNavigator.pendingRoute.value = when {
                open == "chat" && uname.isNotBlank() -> {
                    ChatContactHolder.username = uname
                    ChatContactHolder.name = name.ifBlank { uname }
                    ChatContactHolder.photoUri = photo
                    "chat_conversation"
                }
                open == "profile" && uname.isNotBlank() -> {
                    SelectedUserHolder.selectedUsername = uname
                    "user_profile"
                }
                else -> "notifications"
            }
            // The early return means a notification intent never also applies open_route.
            return
        }
        val route = intent.getStringExtra("open_route") ?: return
        AppNavigator.pendingRoute.value = route
        intent.removeExtra("open_route")
    }
}
