package com.solnerix.app.presentation.chat.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Tiny ViewModel whose only job is to host the "presence heartbeat":
 * each call marks the signed-in user as active now.
 */
@HiltViewModel
class HeartbeatViewModel @Inject constructor(
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
) : ViewModel() {

    fun pingActive() {
        // Silently does nothing when no user is signed in or the user lacks a uid.
        val me = userSession.currentUser.value ?: return
        val uid = me.uid ?: return
        // Returns before the write completes; clearing the ViewModel cancels it.
        viewModelScope.launch { userRepository.markMeActiveNow(uid) }
    }
}
