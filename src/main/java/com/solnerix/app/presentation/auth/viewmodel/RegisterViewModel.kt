/*
 * Runs a multi-step sign-up flow whose whole state lives in one Compose-observed RegisterUiState.
 * Field setters and step moves replace that state with edited copies, and canProceed decides
 * whether the current step may advance. Leaving PASSWORD first looks up accounts that share the
 * contact; any match detours to ACCOUNT_CHECK, where the user logs into one or continues. Reaching
 * SYNCING, through nextStep or skipPhotoStep, calls finalizeAccountCreation, which registers,
 * optionally uploads the photo, starts the session and records the generated username.
 * finishSyncing moves on to CONTACTS only after that, and a registration failure sends the flow
 * back to PASSWORD.
 */
package com.solnerix.app.presentation.auth.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseAuthResult
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.Guidelines
import com.solnerix.app.data.session.MessageNotifier
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.VpsMediaUploader
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.time.Period
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class RegisterViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val userRepository: FirebaseUserRepository,
    private val userSession: UserSession,
    private val messageNotifier: MessageNotifier,
    private val mediaUploader: VpsMediaUploader,
    private val accountSettings: AccountSettingsRepository
) : ViewModel() {

    /**
     * Each change assigns a fresh copy of the whole state instead of mutating it, so Compose sees
     * a new value; outside code reads it through the read-only uiState.
     */
    private val _uiState = mutableStateOf(RegisterUiState())
    val uiState: State<RegisterUiState> = _uiState

    fun updateFirstName(v: String) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(firstName = v)) }
    fun updateLastName(v: String) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(lastName = v)) }

    fun updateDobDay(v: String) {
        // Non-digits are dropped before truncating, so typing "1a23" stores "12".
        val clean = v.filter { it.isDigit() }
        _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(dobDay = clean.take(2)))
    }
    fun updateDobMonth(v: String) {
        val clean = v.filter { it.isDigit() }
        _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(dobMonth = clean.take(2)))
    }
    fun updateDobYear(v: String) {
        val clean = v.filter { it.isDigit() }
        // The year keeps up to four digits, which ageFromDob and dobError require exactly.
        _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(dobYear = clean.take(4)))
    }

    fun updateGender(v: String) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(gender = v)) }
    fun updateMobileOrEmail(v: String) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(mobileOrEmail = v)) }
    /**
     * Editing the password also clears errorMessage, which finalizeAccountCreation sets when it
     * sends the user back to this step.
     */
    fun updatePassword(v: String) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(password = v), errorMessage = null) }
    fun togglePasswordVisibility() { _uiState.value = _uiState.value.copy(isPasswordVisible = !_uiState.value.isPasswordVisible) }
    fun updateProfilePhoto(uri: String?) { _uiState.value = _uiState.value.copy(data = _uiState.value.data.copy(profilePhotoUri = uri)) }

    /**
     * The id is removed if present and added otherwise, so a second tap undoes the first.
     */
    fun toggleFollowContact(id: String) {
        val followed = _uiState.value.followedContactIds
        _uiState.value = _uiState.value.copy(
            followedContactIds = if (id in followed) followed - id else followed + id
        )
    }

    /**
     * Any step not listed, such as PHOTO or CONTACTS, can always proceed.
     */
    fun canProceed(): Boolean = when (_uiState.value.currentStep) {
        RegisterStep.NAME -> _uiState.value.data.firstName.trim().length >= 2 &&
                _uiState.value.data.lastName.isNotBlank()
        RegisterStep.DOB -> dobError() == null && ageFromDob() != null
        RegisterStep.GENDER -> _uiState.value.data.gender.isNotBlank()
        RegisterStep.MOBILE -> isValidMobileOrEmail(_uiState.value.data.mobileOrEmail)
        RegisterStep.PASSWORD -> _uiState.value.data.password.length >= 6
        else -> true
    }

    /**
     * Returns null for a non-numeric part, a year not exactly four digits long, an impossible date
     * (LocalDate.of throws for day 31 of month 2) or a future date; otherwise it returns completed
     * years from Period.
     */
    fun ageFromDob(): Int? {
        val day = _uiState.value.data.dobDay.toIntOrNull() ?: return null
        val month = _uiState.value.data.dobMonth.toIntOrNull() ?: return null
        val year = _uiState.value.data.dobYear.toIntOrNull() ?: return null
        if (_uiState.value.data.dobYear.length != 4) return null
        return try {
            val dob = LocalDate.of(year, month, day)
            val now = LocalDate.now()
            if (dob.isAfter(now)) null
            else Period.between(dob, now).years
        } catch (e: Exception) { null }
    }

    /** Inline DOB validation message, null when OK or not yet enough input. */
    fun dobError(): String? {
        val d = _uiState.value.data
        // No message is shown while any part is still incomplete; canProceed still blocks, because
        // ageFromDob is null then.
        if (d.dobDay.isBlank() || d.dobMonth.isBlank() || d.dobYear.length < 4) return null
        // Reaching this means all parts are filled but the date is impossible or lies in the
        // future.
        val age = ageFromDob() ?: return "That date doesn't look right"
        return when {
            age < 13 -> "You need to be at least 13 to join"
            age > 120 -> "Please check the year"
            else -> null
        }
    }

    fun isValidMobileOrEmailInput(): Boolean = isValidMobileOrEmail(_uiState.value.data.mobileOrEmail)

    private fun isValidMobileOrEmail(input: String): Boolean {
        val trimmed = input.trim()
        // The email branch only checks for an '@' and a '.'; the phone branch needs at least 8
        // characters that are digits, '+', spaces or '-', so "12345678" passes and "1234567"
        // fails.
        return (trimmed.contains("@") && trimmed.contains(".")) ||
                (trimmed.length >= 8 && trimmed.all { it.isDigit() || it == '+' || it == ' ' || it == '-' })
    }

    fun nextStep() {
        val data = _uiState.value.data
        // After password comes the returning-user check (runs while on the PASSWORD step).
        if (_uiState.value.currentStep == RegisterStep.PASSWORD) {
            // isLoading stays true until the contact lookup finishes.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
            viewModelScope.launch {
                // data was captured before launch, so the lookup uses the contact as it was when
                // the user tapped.
                val matches = userRepository.findAccountsByContact(data.mobileOrEmail)
                _uiState.value = _uiState.value.copy(isLoading = false)
                if (matches.isNotEmpty()) {
                    _uiState.value = _uiState.value.copy(
                        currentStep = RegisterStep.ACCOUNT_CHECK,
                        matchedAccounts = matches
                    )
                } else {
                    _uiState.value = _uiState.value.copy(currentStep = RegisterStep.PHOTO)
                }
            }
            // Returning here keeps the index-based advance below from also running while the
            // lookup is still pending.
            return
        }
        val nextIndex = _uiState.value.currentStep.index + 1
        // On the last step getOrNull yields null and nothing changes.
        val nextStep = RegisterStep.entries.getOrNull(nextIndex) ?: return
        _uiState.value = _uiState.value.copy(currentStep = nextStep)
        // Entering SYNCING by normal advance is what starts account creation.
        if (nextStep == RegisterStep.SYNCING) {
            finalizeAccountCreation()
        }
    }

    /** Returning user chose to create a new account — continue onboarding. */
    fun continueWithNewAccount() {
        // Clearing matchedAccounts drops the lookup results once the user declines them.
        _uiState.value = _uiState.value.copy(currentStep = RegisterStep.PHOTO, matchedAccounts = emptyList())
    }

    /** Returning user tapped one of their accounts — log in as that one. */
    fun loginToAccount(user: RegisteredUser, password: String,
                       onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            // Result kinds other than Success and Failure never call onResult.
            when (val result = userRepository.loginToSpecificAccount(user, password)) {
                is FirebaseAuthResult.Success -> {
                    userSession.setUser(result.user)
                    userSession.startLiveSync(userRepository)
                    userSession.appWentForeground(userRepository)
                    // The notifier gets an empty username if the session has no current user.
                    messageNotifier.start(userSession.currentUser.value?.username ?: "")
                    userSession.currentUser.value?.uid?.let { userRepository.registerFcmToken(it) }
                    onResult(true, null)
                }
                is FirebaseAuthResult.Failure -> onResult(false, result.message)
                else -> Unit
            }
        }
    }

    /** Skip the photo step and finalize the account. */
    fun skipPhotoStep() {
        _uiState.value = _uiState.value.copy(currentStep = RegisterStep.SYNCING)
        // This jumps straight to SYNCING without nextStep; profilePhotoUri is not cleared, so a
        // photo picked earlier is still uploaded.
        finalizeAccountCreation()
    }

    /** Called when SYNCING step starts — create the account, then upload the
     * photo (if picked) and fold its URL into the user doc. */
    private fun finalizeAccountCreation() {
        // The data snapshot taken here is written back on success, so edits made while registering
        // are overwritten.
        val data = _uiState.value.data
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = userRepository.register(
                firstName = data.firstName,
                lastName = data.lastName,
                dobDay = data.dobDay,
                dobMonth = data.dobMonth,
                dobYear = data.dobYear,
                gender = data.gender,
                mobileOrEmail = data.mobileOrEmail,
                password = data.password,
                profilePhotoUri = data.profilePhotoUri
            )) {
                is FirebaseAuthResult.Success -> {
                    // New accounts start with Guidelines already accepted.
                    var registeredUser = result.user
                    Guidelines.adoptSignup(appContext, result.user.uid)
                    // Upload the picked photo and update the user doc with its URL.
                    if (!data.profilePhotoUri.isNullOrBlank()) {
                        // The upload is named from the new uid, so each account gets its own
                        // profile file.
                        val photoUrl = mediaUploader.uploadPhoto(
                            appContext,
                            data.profilePhotoUri,
                            "profile_${result.user.uid}.jpg",
                            720
                        )
                        // If the upload returns no URL, the user returned by register is kept and
                        // the flow continues without failing.
                        if (photoUrl != null) {
                            registeredUser = result.user.copy(profilePhotoUri = photoUrl)
                            userRepository.updateUser(registeredUser)
                        }
                    }

                    // This start-up sequence matches loginToAccount, so a new account enters the
                    // same session state as a login.
                    userSession.setUser(registeredUser)
                    userSession.startLiveSync(userRepository)
                    userSession.appWentForeground(userRepository)
                    messageNotifier.start(userSession.currentUser.value?.username ?: "")
                    userSession.currentUser.value?.uid?.let { userRepository.registerFcmToken(it) }
                    // runCatching lets storing the login and device details fail without stopping
                    // the state update below.
                    runCatching {
                        accountSettings.rememberCurrentAccount()
                        accountSettings.storeLogin(registeredUser.username, data.password)
                        accountSettings.touchThisDevice()
                    }
                    // isLoading false together with a non-blank generatedUsername is exactly what
                    // finishSyncing waits for.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        data = data.copy(generatedUsername = registeredUser.username)
                    )
                }
                is FirebaseAuthResult.Failure -> {
                    // The failure message is shown on PASSWORD, where updatePassword clears it.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = result.message,
                        currentStep = RegisterStep.PASSWORD
                    )
                }
            }
        }
    }

    fun previousStep() {
        // Moves back by one index position; on the first step getOrNull returns null and the step
        // is unchanged.
        val prevIndex = _uiState.value.currentStep.index - 1
        val prevStep = RegisterStep.entries.getOrNull(prevIndex) ?: return
        _uiState.value = _uiState.value.copy(currentStep = prevStep)
    }

    fun finishSyncing() {
        // Only move forward if syncing actually produced a user.
        val current = _uiState.value
        // Calls made on any other step are ignored.
        if (current.currentStep != RegisterStep.SYNCING) return
        // A call while registration is still running, or after it failed, does nothing, so
        // CONTACTS is never reached without a user.
        if (current.isLoading || current.data.generatedUsername.isBlank()) return
        _uiState.value = current.copy(currentStep = RegisterStep.CONTACTS)
    }

    fun backFromPhoto() {
        // Going back from the photo step skips ACCOUNT_CHECK and lands directly on PASSWORD,
        // instead of using the index order.
        _uiState.value = _uiState.value.copy(currentStep = RegisterStep.PASSWORD)
    }
}
