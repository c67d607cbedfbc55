/*
 * Holds four injected collaborators as public properties, so UI code can reach the session, user
 * repository, notifier and account settings through one ViewModel.
 */
package com.solnerix.app.presentation.search.screen

import androidx.lifecycle.ViewModel

import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.UserSession

import javax.inject.Inject

/**
 * Every dependency arrives through javax.inject constructor injection.
 */
class SessionAccessorViewModel @Inject constructor(
    val userSession: UserSession,
    val userRepository: FirebaseUserRepository,
    val messageNotifier: MessageNotifier,
    val accountSettings: AccountSettingsRepository
) : ViewModel()
