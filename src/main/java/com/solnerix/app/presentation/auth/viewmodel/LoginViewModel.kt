/*
 * Holds the sign-in screen's state as a Compose State and turns the user's input into a sign-in
 * through FirebaseUserRepository. attemptLogin normalizes the identifier, checks for blank fields
 * and connectivity, then either signs in directly or fills accountChoices when a contact matches
 * several accounts. chooseAccount completes the sign-in for the account the user picked. Both
 * paths end in finish, which on success sets up the session, message notifier and saved login, and
 * on failure writes an error into the state. Every update replaces the whole LoginUiState through
 * copy, so observers see a new value each time.
 */
package com.solnerix.app.presentation.auth.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.LoginPrefill
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val userRepository: FirebaseUserRepository,
    private val userSession: UserSession,
    private val messageNotifier: MessageNotifier,
    private val accountSettings: AccountSettingsRepository
) : ViewModel() {

    /**
     * This initializer runs before the init block because it is declared first, so the prefill is
     * read before it is set to null.
     */
    private val _uiState: MutableState<LoginUiState> = mutableStateOf(
        LoginUiState(emailOrUsername = LoginPrefill.identifier.orEmpty())
    )
    val uiState: State<LoginUiState> = _uiState

    init {
        // The prefill is used once, then cleared.
        LoginPrefill.identifier = null
    }

    fun onEmailChange(value: String) {
        // Typing clears any shown error, so a stale message does not outlive the input it was
        // about.
        _uiState.value = _uiState.value.copy(emailOrUsername = value, errorMessage = null)
    }

    fun onPasswordChange(value: String) {
        _uiState.value = _uiState.value.copy(password = value, errorMessage = null)
    }

    fun togglePasswordVisibility() {
        _uiState.value = _uiState.value.copy(isPasswordVisible = !_uiState.value.isPasswordVisible)
    }

    /**
     * Signs in with the given identifier (username, email, or phone). When the identifier matches
     * several accounts, the account chooser is shown instead. [onResult] receives true on success.
     */
    fun attemptLogin(onResult: (Boolean) -> Unit) {
        // Normalizing first means an identifier made only of spaces trims to empty and is reported
        // as blank.
        val login = normalizeIdentifier(_uiState.value.emailOrUsername)
        val password = _uiState.value.password

        if (login.isBlank() || password.isBlank()) {
            _uiState.value = _uiState.value.copy(
                errorMessage = if (login.isBlank()) "Enter your username, mobile number or email."
                else "Enter your password."
            )
            onResult(false)
            return
        }

        // Checked before isLoading is set, so no request starts and no spinner shows while
        // offline.
        if (!accountSettings.isOnline()) {
            _uiState.value = _uiState.value.copy(
                errorMessage = OFFLINE
            )
            onResult(false)
            return
        }

        // Clears the chooser and its error left over from an earlier attempt.
        _uiState.value = _uiState.value.copy(
            isLoading = true, errorMessage = null, accountChoices = emptyList(), choiceError = null
        )

        viewModelScope.launch {
            // Phone / email may point to multiple accounts; let the user choose one.
            if (!login.startsWith("@")) {
                // After normalization only emails and digit-style phone strings lack the leading
                // "@", so plain usernames skip this lookup.
                val matches = userRepository.findAccountsByContact(login)
                if (matches.size > 1) {
                    _uiState.value = _uiState.value.copy(isLoading = false, accountChoices = matches)
                    onResult(false)
                    return@launch
                }
                if (matches.size == 1) {
                    finish(
                        userRepository.loginToSpecificAccount(matches[0], password),
                        password, onResult
                    )
                    return@launch
                }
            }
            // Reached for usernames and for contacts that matched no account.
            finish(userRepository.login(login, password), password, onResult)
        }
    }

    /** Signs into the account the user picked from the chooser. */
    fun chooseAccount(account: RegisteredUser, onResult: (Boolean) -> Unit) {
        // Uses the password already typed before attemptLogin opened the chooser.
        val password = _uiState.value.password
        _uiState.value = _uiState.value.copy(choosingUid = account.uid, choiceError = null)
        viewModelScope.launch {
            val result = userRepository.loginToSpecificAccount(account, password)
            // A failure keeps the chooser open and puts the message in choiceError, not
            // error.
            if (result is FirebaseAuthResult.Failure) {
                _uiState.value = _uiState.value.copy(
                    choosingUid = null, choiceError = failureMessage(result)
                )
                onResult(false)
            } else {
                // isLoading stays true from here, since finish does not reset it on success.
                _uiState.value = _uiState.value.copy(
                    isLoading = true, accountChoices = emptyList(), choosingUid = null
                )
                finish(result, password, onResult)
            }
        }
    }

    fun closeAccountChoices() {
        _uiState.value = _uiState.value.copy(
            accountChoices = emptyList(), choosingUid = null, choiceError = null
        )
    }

    /**
     * Success sets the user in the session before anything reads currentUser, so the username and
     * uid taken below come from the new user. A failure ends loading and reports through
     * failureMessage.
     */
    private suspend fun finish(
        result: FirebaseAuthResult,
        password: String,
        onResult: (Boolean) -> Unit
    ) {
        when (result) {
            is FirebaseAuthResult.Success -> {
                userSession.setUser(result.user)
                userSession.startLiveSync(userRepository)
                userSession.appWentForeground(userRepository)
                messageNotifier.start(userSession.currentUser.value?.username.orEmpty())
                userSession.currentUser.value?.uid?.let { userRepository.registerFcmToken(it) }

                // Remember this account and its login, and record this device.
                accountSettings.rememberCurrentAccount()
                accountSettings.storeLogin(result.user.username, password)
                accountSettings.touchThisDevice()
                onResult(true)
            }
            is FirebaseAuthResult.Failure -> {
                _uiState.value = _uiState.value.copy(isLoading = false, errorMessage = failureMessage(result))
                onResult(false)
            }
        }
    }

    /**
     * Reports a failed sign-in as a lost connection when the device is offline; otherwise uses
     * the failure's own message.
     */
    private fun failureMessage(result: FirebaseAuthResult.Failure): String =
        if (!accountSettings.isOnline(true)) {
            OFFLINE
        } else {
            result.message
        }

    private fun normalizeIdentifier(raw: String): String {
        val cleaned = raw.trim()
        return when {
            cleaned.startsWith("@") -> cleaned.lowercase()
            cleaned.isEmpty() || cleaned.contains("@") -> cleaned
            cleaned.all { it.isDigit() || it == '+' || it == ' ' || it == '-' } -> cleaned
            else -> "@" + cleaned.lowercase()
        }
    }

    private companion object {
        /**
         * Shared by the pre-check in attemptLogin and by failureMessage, so both offline cases
         * show the same text.
         */
        const val OFFLINE = "No internet connection. Check your connection and try again."
    }
}
