/*
 * Holds Compose state for a reel owner's screens and sends owner actions to ReelStore inside
 * viewModelScope. Insights and the owner's reel list load into observable fields, while save,
 * delete, boost and stop-boost report their Boolean result through a callback. The reel list is
 * looked up by the session's username, so it loads nothing while that username is blank.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.session.ReelInsights
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.BoostConfig
import com.solnerix.app.domain.model.ReelBoost
import com.solnerix.app.domain.model.ReelItem
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Feed-side owner view-model: insights, my-reels picker, edit/delete/boost actions. */
class ReelOwnerViewModel @Inject constructor(
    private val reelStore: ReelStore,
    private val userSession: UserSession,
) : ViewModel() {

    var insights by mutableStateOf<ReelInsights?>(null); private set
    var loading by mutableStateOf(false); private set
    var myReels by mutableStateOf<List<ReelItem>>(emptyList()); private set
    var toast by mutableStateOf<String?>(null)
    var boostConfig by mutableStateOf(BoostConfig()); private set

    val myUsername: String
        get() = userSession.currentUser.value?.username.orEmpty()

    private var insightsJob: Job? = null

    fun loadInsights(id: String) {
        loading = true
        insightsJob?.cancel()
        // ensureActive throws if a newer call cancelled this job while insights was pending, so a
        // slow reply for an older id never overwrites the newer result or clears loading early.
        insightsJob = viewModelScope.launch { val r = reelStore.insights(id); ensureActive(); insights = r; loading = false }
    }

    fun loadMyReels() {
        val username = myUsername
        if (username.isBlank()) return
        viewModelScope.launch {
            // Only the first emission of the flow is taken, so later changes are not tracked, and
            // any failure leaves an empty list.
            myReels = runCatching { reelStore.listenToReelsForUser(username).first() }
                .getOrDefault(emptyList())
        }
    }

    /**
     * onDone runs inside viewModelScope, so it is skipped if the view-model is cleared before the
     * store call returns.
     */
    fun save(reelId: String, fields: Map<String, Any>, onDone: (Boolean) -> Unit) {
        viewModelScope.launch { onDone(reelStore.updateReel(reelId, fields)) }
    }

    fun delete(reelId: String, onDone: (Boolean) -> Unit) {
        viewModelScope.launch { onDone(reelStore.deleteReel(reelId)) }
    }

    fun loadBoostConfig() {
        viewModelScope.launch { boostConfig = reelStore.boostConfig() }
    }

    fun boost(reelId: String, boost: ReelBoost, newRequest: Boolean, onDone: (Boolean) -> Unit) {
        viewModelScope.launch { onDone(reelStore.boostReel(reelId, boost, newRequest)) }
    }

    fun stopBoost(reelId: String, onDone: (Boolean) -> Unit) {
        viewModelScope.launch { onDone(reelStore.stopBoost(reelId)) }
    }
}
