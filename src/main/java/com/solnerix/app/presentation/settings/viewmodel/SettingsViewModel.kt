/*
 * Backs the account settings screens by holding Compose state that the UI reads and by launching
 * coroutines in viewModelScope that call the account, session, activity and reel stores and then
 * report the outcome through a self-clearing toast. Most actions follow the same path: set busy or
 * other progress state, await one repository call, update the cached lists locally, then show a
 * toast and maybe run a caller callback. The busy flag is shared by name and password changes,
 * account deletion and account switching, and switchTo refuses to start while it is set. Switching
 * and logout hand control back through callbacks and leave a login identifier in LoginPrefill for
 * the next sign-in screen.
 */
package com.solnerix.app.presentation.settings.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.NotificationPrefs
import javax.inject.Inject
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val account: AccountSettingsRepository,
    private val activityLog: ActivityLogStore,
    private val reelStore: ReelStore,
    private val messageNotifier: MessageNotifier,
    val notificationPrefs: NotificationPrefs
) : ViewModel() {

    /**
     * Read from the session on every access rather than cached, so a value read after
     * userSession.logout() reflects the signed-out session.
     */
    val user get() = userSession.currentUser.value
    fun daysUntilNameChange(): Int = account.daysUntilNameChange()

    /** One-time toast/message shown to the UI. */
    var toast by mutableStateOf<String?>(null)
        private set
    var busy by mutableStateOf(false)
        private set
    /** null = not loaded yet; list = loaded (possibly empty). */
    var blocked by mutableStateOf<List<String>?>(null)
        private set

    /**
     * The delayed clear only removes the toast if it is still this message. For example, "A" shown
     * at 0 ms and "B" at 1000 ms: A's timer fires at 2600 ms, sees "B" and leaves it, and B is
     * cleared at 3600 ms.
     */
    fun showToast(message: String) {
        toast = message
        viewModelScope.launch {
            kotlinx.coroutines.delay(2600)
            if (toast == message) toast = null
        }
    }

    /**
     * busy is raised before the launch so the UI sees it immediately; a non-null err is shown as
     * the toast, and onDone runs only when err is null.
     */
    fun changeName(first: String, last: String, onDone: () -> Unit) {
        busy = true
        viewModelScope.launch {
            val err = account.changeName(first, last)
            busy = false
            if (err != null) showToast(err) else { showToast("Name updated"); onDone() }
        }
    }

    /**
     * Same pattern as changeName: the repository returns an error message, or null on success, and
     * onDone runs only on success.
     */
    fun changePassword(current: String, new: String, onDone: () -> Unit) {
        busy = true
        viewModelScope.launch {
            val err = account.changePassword(current, new)
            busy = false
            if (err != null) showToast(err) else { showToast("Password changed"); onDone() }
        }
    }

    /**
     * The toast checks the failure first, and only when the call succeeded does value pick between
     * the private and public wording.
     */
    fun setPrivate(value: Boolean) {
        viewModelScope.launch {
            val ok = account.setPrivateAccount(value)
            showToast(
                if (!ok) "Couldn't update. Check your internet."
                else if (value) "Your account is now private" else "Your account is now public"
            )
        }
    }

    /**
     * Success is silent; only a failed update produces a toast.
     */
    fun setStoryAudience(value: String) {
        viewModelScope.launch {
            val ok = account.setStoryAudience(value)
            if (!ok) showToast("Couldn't update. Check your internet.")
        }
    }

    /**
     * Moves blocked from null to a list; each name is kept only if its Moderation.nameKey is not
     * in the current Blocks.iBlocked value.
     */
    fun loadBlocked() {
        viewModelScope.launch {
            // Leave out names that are already in the Blocks list.
            val admin = com.solnerix.app.data.session.Blocks.iBlocked.value
            blocked = account.blockedUsernames().filter {
                com.solnerix.app.data.session.Moderation.nameKey(it) !in admin
            }
        }
    }

    /** Lift the Blocks entry for this account. */
    fun unblockAccount(key: String) {
        viewModelScope.launch {
            // The key is sent with a leading "@", and the blocked list held here is left
            // unchanged.
            val ok = com.solnerix.app.data.session.Blocks.setBlocked("@$key", false)
            if (ok) showToast("Unblocked @$key")
            else showToast("Couldn't unblock right now. Check your internet and try again.")
        }
    }

    /**
     * The result of account.unblock is not checked: the name is always removed locally and the
     * toast always shown. If blocked was never loaded it stays null.
     */
    fun unblock(username: String) {
        viewModelScope.launch {
            account.unblock(username)
            blocked = blocked?.filterNot { it == username }
            // removePrefix makes "@ann" and "ann" both display as "@ann".
            showToast("Unblocked @${username.removePrefix("@")}")
        }
    }

    // devices
    var devices by mutableStateOf<List<com.solnerix.app.data.session.DeviceSession>?>(null)
        private set
    fun loadDevices() {
        viewModelScope.launch {
            // Awaited before devices() so the listing is fetched only after this device has been
            // touched.
            account.touchThisDevice()
            devices = account.devices()
        }
    }
    fun signOutDevice(id: String) {
        viewModelScope.launch {
            val ok = account.signOutDevice(id)
            if (ok) {
                // The device is dropped from the local list only when the sign-out call succeeded.
                devices = devices?.filterNot { it.id == id }
                showToast("That device will be logged out")
            } else showToast("Couldn't sign it out. Try again.")
        }
    }

    // activity
    var activity by mutableStateOf<List<com.solnerix.app.data.session.ActivityEntry>>(emptyList())
        private set
    /**
     * Synchronous reload; clearActivity calls it right after clearing so the list reflects the
     * removal.
     */
    fun loadActivity() { activity = activityLog.all() }
    fun clearActivity(type: String) {
        activityLog.clear(type)
        loadActivity()
        showToast("Activity cleared")
    }
    /**
     * When the reel exists, it is put into the shared SelectedReelsHolder as a one-item list
     * starting at index 0 before onOpen runs. A missing reel shows a toast and skips onOpen.
     */
    fun openReel(reelId: String, onOpen: () -> Unit) {
        viewModelScope.launch {
            val reel = reelStore.getReel(reelId)
            if (reel == null) { showToast("This reel is no longer available"); return@launch }
            com.solnerix.app.util.SelectedReelsHolder.reels = listOf(reel)
            com.solnerix.app.util.SelectedReelsHolder.source = "other"
            com.solnerix.app.util.SelectedReelsHolder.startIndex = 0
            onOpen()
        }
    }

    // multi-account
    var savedAccounts by mutableStateOf<List<com.solnerix.app.data.session.SavedAccount>>(emptyList())
        private set

    /** While a quick switch runs, the account being switched to; null otherwise. */
    var switchingTo by mutableStateOf<com.solnerix.app.data.session.SavedAccount?>(null)
        private set

    /** True during the short pause after a successful switch, before onSwitched runs. */
    var switchDone by mutableStateOf(false)
        private set

    /**
     * rememberCurrentAccount runs first so the saved list read next includes whatever it records.
     */
    fun loadAccounts() {
        account.rememberCurrentAccount()
        savedAccounts = account.savedAccounts()
    }

    fun hasQuickLogin(username: String): Boolean = account.hasQuickLogin(username)

    fun forgetAccount(username: String) {
        account.forgetAccount(username)
        savedAccounts = account.savedAccounts()
    }

    /** Quick-switch to a saved account. If it needs a password, hand off to the
     * login screen with the login id prefilled. */
    fun switchTo(
        target: com.solnerix.app.data.session.SavedAccount,
        onSwitched: () -> Unit,
        onNeedsLogin: () -> Unit
    ) {
        // Guards against a second switch, or a switch while another busy action is running.
        if (busy) return
        busy = true
        switchDone = false
        switchingTo = target
        viewModelScope.launch {
            // Keep the switch state up for at least 700 ms.
            val started = System.currentTimeMillis()
            val result = account.quickSwitch(target)
            // Keeps the switching state visible for at least 700 ms. If quickSwitch takes 200 ms,
            // remaining is 500 and the delay is 500 ms; if it takes 900 ms, remaining is -200 and
            // there is no delay.
            val remaining = 700 - (System.currentTimeMillis() - started)
            if (remaining > 0) kotlinx.coroutines.delay(remaining)
            when (result) {
                com.solnerix.app.data.session.SwitchOutcome.SWITCHED -> {
                    // Short pause with switchDone set, then hand off to the caller.
                    switchDone = true
                    // The pause gives switchDone time to be seen. onSwitched runs before
                    // switchingTo and switchDone are reset.
                    kotlinx.coroutines.delay(450)
                    busy = false
                    onSwitched()
                    switchingTo = null
                    switchDone = false
                }
                com.solnerix.app.data.session.SwitchOutcome.OFFLINE -> {
                    busy = false; switchingTo = null
                    showToast("No internet. Connect and try again.")
                }
                com.solnerix.app.data.session.SwitchOutcome.NEEDS_PASSWORD_STAYED -> {
                    // Ask for the password and refresh the saved accounts.
                    busy = false; switchingTo = null
                    showToast("Please log in to @${target.username.removePrefix("@")} with the password once more.")
                    loadAccounts()
                }
                com.solnerix.app.data.session.SwitchOutcome.NEEDS_PASSWORD -> {
                    // Prefill the login screen for this exact account. If an account
                    // is still active, sign it out first.
                    busy = false; switchingTo = null
                    // When someone is still signed in, logout with forget = false keeps their
                    // saved login, stores target.loginId as the prefill and calls onNeedsLogin
                    // when done. Otherwise the prefill is set directly.
                    if (userSession.currentUser.value != null) logout(target.loginId, forget = false, onDone = onNeedsLogin)
                    else {
                        com.solnerix.app.data.session.LoginPrefill.identifier = target.loginId
                        onNeedsLogin()
                    }
                }
                else -> {}
            }
        }
    }

    /** Sign out and remember a login identifier for the next sign-in screen. */
    fun logout(prefillLogin: String? = null, forget: Boolean = true, onDone: () -> Unit) {
        // rememberCurrentAccount runs while user is still set. The offline mark and the Firebase
        // sign-out are wrapped in runCatching so a failure does not stop the local logout.
        // userSession.logout comes after every step that reads user.
        viewModelScope.launch {
            account.rememberCurrentAccount()
            user?.username?.let { if (forget) account.forgetLogin(it) }
            user?.uid?.let { runCatching { userRepository.markMeOffline(it) } }
            if (forget) account.forgetThisDevice()
            messageNotifier.stop()
            runCatching { com.google.firebase.auth.FirebaseAuth.getInstance().signOut() }
            userSession.logout()
            // Set after the session is cleared; the default null leaves no prefill.
            com.solnerix.app.data.session.LoginPrefill.identifier = prefillLogin
            onDone()
        }
    }

    /** Delete the logged-in account and sign out. */
    fun deleteAccount(onDone: () -> Unit) {
        // Returns with no effect when nobody is signed in.
        val uid = user?.uid ?: return
        busy = true
        viewModelScope.launch {
            // Local sign-out goes ahead only if the remote delete completes.
            if (runCatching { userRepository.deleteAccount(uid) }.isFailure) {
                busy = false
                showToast("Couldn't delete your account. Check your internet and try again.")
                return@launch
            }
            // Read before userSession.logout, while user still holds the deleted account, so its
            // saved entry is removed.
            user?.username?.let { account.forgetAccount(it) }
            messageNotifier.stop()
            runCatching { com.google.firebase.auth.FirebaseAuth.getInstance().signOut() }
            userSession.logout()
            busy = false
            onDone()
        }
    }
}
