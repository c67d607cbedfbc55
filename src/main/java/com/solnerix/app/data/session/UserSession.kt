/*
 * Holds the signed-in account for the app process: it is restored from SharedPreferences at
 * construction and exposed as Compose state. setUser and logout keep that state, the JSON cache
 * and several process-wide holders in step. startLiveSync, once a user exists, starts the watchers
 * and one coroutine that runs the per-uid account index upgrade and then merges every fresh remote
 * snapshot. appWentForeground and appWentBackground start and stop a heartbeat loop, and all
 * background work runs in one supervisor scope that logs failures.
 */
package com.solnerix.app.data.session

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.solnerix.app.data.content.ContentOverrides
import com.solnerix.app.data.firebase.AccountIndex
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.presentation.games.livequiz.CustomQuiz
import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository
import com.solnerix.app.util.AccountScope
import com.google.gson.Gson

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Singleton
class UserSession @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("solnerix_session", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Must stay above the init block and currentUser, which both read it, because initializers run
     * top to bottom.
     */
    private val initialUser: RegisteredUser? = loadCachedUser()
    init {
        AccountScope.set(initialUser?.username)
        RemoteConfig.me.value = initialUser?.username ?: ""
        Blocks.setMe(initialUser)
    }
    val currentUser: MutableState<RegisteredUser?> = mutableStateOf(initialUser)

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the handler logs
     * uncaught failures instead of letting them crash the process.
     */
    private val sessionScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default +
            CoroutineExceptionHandler { _, e -> Log.w("UserSession", "background task failed", e) }
    )
    private var liveSyncJob: Job? = null
    private var heartbeatJob: Job? = null

    /**
     * Returns null when nothing is cached or the JSON cannot be parsed, so a corrupt cache reads
     * as signed out.
     */
    private fun loadCachedUser(): RegisteredUser? {
        val json = prefs.getString("cached_user", null) ?: return null
        return try { gson.fromJson(json, RegisteredUser::class.java) } catch (e: Exception) { null }
    }

    /**
     * The account is also written as JSON with apply, so loadCachedUser restores it after a
     * restart.
     */
    fun setUser(user: RegisteredUser) {
        AccountScope.set(user.username)
        Blocks.setMe(user)
        currentUser.value = user
        RemoteConfig.me.value = user.username
        prefs.edit().putString("cached_user", gson.toJson(user)).apply()
    }

    fun updateCachedUser(user: RegisteredUser) = setUser(user)

    /**
     * Undoes what setUser and startLiveSync set up; liveSyncJob is nulled so the next login starts
     * a fresh listener.
     */
    fun logout() {
        ChatMessageCache.clear()
        AccountScope.set(null)
        Blocks.setMe(null)
        currentUser.value = null
        RemoteConfig.me.value = ""
        prefs.edit().remove("cached_user").apply()
        liveSyncJob?.cancel()
        liveSyncJob = null
        stopHeartbeat()
        Moderation.stop()
        Announcements.stop()
        Curation.stop()
        ContentOverrides.stop()
        CustomQuiz.stop()
        QuizTournamentRepository.current?.stopWatching()
    }

    fun startLiveSync(userRepository: FirebaseUserRepository) {
        // Does nothing without a signed-in uid; the old job is cancelled so two listeners never
        // both write currentUser.
        val uid = currentUser.value?.uid ?: return
        liveSyncJob?.cancel()
        Moderation.watchMe(uid, prefs)
        Announcements.watch(prefs)
        Curation.watch()
        ContentOverrides.watch()
        CustomQuiz.watch()

        liveSyncJob = sessionScope.launch {
            // Runs once per uid. If save throws, the flag stays unset and the upgrade retries on
            // the next sync; the listener still starts.
            if (!prefs.getBoolean("account_index_$uid", false)) {
                currentUser.value?.let { snapshot ->
                    val upgraded = AccountIndex.withPrivate(snapshot)
                    if (runCatching { AccountIndex.save(upgraded) }.isFailure) return@let
                    // Merges only if the same uid is still signed in after the save; once the save
                    // succeeds, the flag is written either way.
                    currentUser.value?.takeIf { it.uid == upgraded.uid }
                        ?.let { setUser(AccountIndex.keepPrivate(it, upgraded)) }
                    prefs.edit().putBoolean("account_index_$uid", true).apply()
                }
            }
            userRepository.listenToAccountByUid(uid).collect { fresh ->
                // Merge the locally held private fields into the fresh account snapshot.
                fresh?.let { setUser(AccountIndex.keepPrivate(it, currentUser.value)) }
            }
        }
    }

    fun appWentForeground(userRepository: FirebaseUserRepository) {
        // Cancelled first so repeated foreground calls never stack loops; this happens even when
        // no user is signed in.
        heartbeatJob?.cancel()
        val uid = currentUser.value?.uid ?: return
        val username = currentUser.value?.username.orEmpty()
        UsageTracker.start()
        Wellbeing.start()
        // The first tick and active mark run at once, then every 10 seconds until the job is
        // cancelled.
        heartbeatJob = sessionScope.launch {
            while (true) {
                UsageTracker.tick(uid, username)
                Wellbeing.tick()
                userRepository.markMeActiveNow(uid)
                delay(10_000)
            }
        }
    }

    fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    fun appWentBackground(userRepository: FirebaseUserRepository) {
        // The heartbeat stops even without a user; the offline write runs in sessionScope, so the
        // caller is not blocked.
        heartbeatJob?.cancel()
        heartbeatJob = null
        val uid = currentUser.value?.uid ?: return
        UsageTracker.stop(uid, currentUser.value?.username.orEmpty())
        Wellbeing.stop()
        sessionScope.launch { userRepository.markMeOffline(uid) }
    }
}
