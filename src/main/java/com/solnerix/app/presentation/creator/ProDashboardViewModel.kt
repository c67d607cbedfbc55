/*
 * Holds the creator dashboard screen's state for the signed-in user as Compose snapshot state that
 * only this class can write. Building the view model starts refresh(), which reads the current
 * user from UserSession. It then loads the dashboard, partner settings and referral status in a
 * coroutine, and updates the loading and failed flags as it goes.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.creator.PartnerProgram
import com.solnerix.app.data.creator.PartnerSettings
import com.solnerix.app.data.creator.PartnerStatus
import com.solnerix.app.data.session.CreatorDashboard
import com.solnerix.app.data.session.CreatorData
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class ProDashboardViewModel @Inject constructor(
    private val userSession: UserSession,
) : ViewModel() {

    var data by mutableStateOf<CreatorData?>(null)
        private set
    var loading by mutableStateOf(true)
        private set
    var failed by mutableStateOf(false)
        private set
    // Referral-partner status (defaults until loaded)
    var partner by mutableStateOf(PartnerStatus())
        private set
    var partnerSettings by mutableStateOf(PartnerSettings())
        private set

    init { refresh() }

    val user: RegisteredUser? get() = userSession.currentUser.value

    fun refresh() {
        val me = userSession.currentUser.value
        // With no signed-in user nothing is loaded, and the screen goes straight to the failed
        // state.
        if (me == null) { loading = false; failed = true; return }
        loading = true
        viewModelScope.launch {
            // runCatching turns any exception from the dashboard load into null, so the flags
            // below record the failure.
            val loaded = runCatching { CreatorDashboard.load(me) }.getOrNull()
            // Partner settings + this creator's referral status.
            partnerSettings = PartnerProgram.settings()
            partner = PartnerProgram.status(me.uid)
            if (loaded != null) { data = loaded }
            // If a reload fails after an earlier success, the old data stays and failed remains
            // false; failed is true only when there is nothing to show.
            failed = loaded == null && data == null
            loading = false
        }
    }
}
