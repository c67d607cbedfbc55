/*
 * Hilt-created ViewModel whose only member is the injected UserSession, exposed as a public
 * property.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.lifecycle.ViewModel
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EditProfileHelperViewModel @Inject constructor(
    val userSession: UserSession,
) : ViewModel()
