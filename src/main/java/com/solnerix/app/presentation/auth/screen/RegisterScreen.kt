/*
 * Runs sign-up as a sequence of RegisterStep screens, driven by the view model's state.
 * RegisterScreen reads the current step and decides whether back navigation and the top bar (the
 * "chrome") apply. It then passes everything to RegisterBoxContent inside a BoxWithConstraints.
 * registerScreenBody stacks the top bar, the animated step content and, for the five form steps
 * only, the error line, the Continue button and the log-in link. Each form step's fields read
 * viewModel.uiState.value directly and write back through the view model's update methods.
 * Creating the account, choosing among accounts that already match, the photo and the welcome list
 * each have their own full-height content. goBack holds the per-step back rules.
 */
package com.solnerix.app.presentation.auth.screen

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Wc
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.auth.component.AuthBackground
import com.solnerix.app.presentation.auth.component.AuthColors
import com.solnerix.app.presentation.auth.component.AuthTextField
import com.solnerix.app.presentation.auth.viewmodel.RegisterStep
import com.solnerix.app.presentation.auth.viewmodel.RegisterViewModel

/** Whether the auth screens lay out for a short window; RegisterBoxContent provides it. */
val LocalAuthCompact = compositionLocalOf<Boolean>(defaultFactory = LocalAuthCompactDefault)

/**
 * These steps get the shared error line and Continue button; RegisterScreen tests membership to
 * set isFormStep. Their order matches the "Step N of 5" labels in stepInfo.
 */
private val formSteps = listOf(RegisterStep.NAME, RegisterStep.DOB, RegisterStep.GENDER, RegisterStep.MOBILE, RegisterStep.PASSWORD)

/** Sign-up, one step at a time: name, birthday, gender, contact, password, then account creation. */
@Composable
fun RegisterScreen(
    onBackClick: () -> Unit = {},
    onRegisterComplete: () -> Unit = {},
    onLoginToExisting: () -> Unit = {},
    viewModel: RegisterViewModel = hiltViewModel()
) {
    // state is the State holder, not its value. Children get the holder and read .value
    // themselves, while reading currentStep here recomposes the screen on every step change.
    val state = viewModel.uiState
    val step = state.value.currentStep
    val focusManager = LocalFocusManager.current
    // Syncing and the welcome step have no way back.
    val showChrome = step != RegisterStep.SYNCING && step != RegisterStep.CONTACTS
    // When showChrome is false, this handler is disabled, so the system back press passes to
    // whatever handles it outside this screen.
    BackHandler(enabled = showChrome, onBack = BackClickAction(focusManager, step, onBackClick, viewModel))
    AuthBackground {
        // Inset padding keeps the content clear of the status bar, the navigation bar and the
        // keyboard. imePadding keeps the Continue button above the keyboard.
        BoxWithConstraints(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().imePadding()) {
            // RegisterBoxContent returns a function that is called with this BoxWithConstraints
            // scope. The arguments are positional, so their order must match its parameters.
            RegisterBoxContent(
                showChrome, step in formSteps, viewModel, focusManager, step,
                onBackClick, onRegisterComplete, onLoginToExisting, state
            )(this)
        }
    }
}

@Composable
fun registerScreenBody(
    showChrome: Boolean,
    compact: Boolean,
    isFormStep: Boolean,
    viewModel: RegisterViewModel,
    focusManager: FocusManager,
    step: RegisterStep,
    onBackClick: () -> Unit,
    onRegisterComplete: () -> Unit,
    onLoginToExisting: () -> Unit,
    state: State<RegisterUiStateAlias>,
) {
    // In a compact window, vertical padding drops from 16dp to 8dp.
    Column(Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = if (compact) 8.dp else 16.dp)) {
        if (showChrome) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = BackClickAction(focusManager, step, onBackClick, viewModel)) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AuthColors.Text)
                }
                Spacer(Modifier.width(8.dp))
                // Progress counts every RegisterStep entry, not only the five form steps, so it
                // also moves on the other steps. With index 2 out of 8 entries, it shows 3/8 =
                // 0.375.
                LinearProgressIndicator(
                    progress = { (step.index + 1) / RegisterStep.entries.size.toFloat() },
                    modifier = Modifier.weight(1f).height(4.dp).clip(RoundedCornerShape(2.dp)),
                    color = AuthColors.Gold,
                    trackColor = AuthColors.FieldBg,
                )
            }
        }
        // AnimatedContent passes each lambda call its own target step, so the outgoing screen
        // keeps drawing its old step during the transition. weight(1f) gives the step all the
        // height between the top bar and the bottom buttons.
        AnimatedContent(
            targetState = step,
            transitionSpec = { ScreenStepTransition(this) },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            label = "register-step"
        ) { target -> RegisterStepContent(viewModel, onRegisterComplete, onLoginToExisting)(this, target) }
        if (isFormStep) {
            // The error line is shown only on form steps; other steps show their own messages.
            state.value.errorMessage?.let { Text(it, color = AuthColors.Error, fontSize = 13.sp) }
            // Continue needs canProceed() and no load in progress. The spinner replaces the label
            // at the same 52dp height.
            Button(
                onClick = ClearFocusAndNextStep(focusManager, viewModel)::invoke,
                enabled = viewModel.canProceed() && !state.value.isLoading,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = AuthColors.Emerald, contentColor = AuthColors.Text)
            ) {
                if (state.value.isLoading) CircularProgressIndicator(Modifier.size(22.dp), color = AuthColors.Text, strokeWidth = 2.dp)
                else Text("Continue", fontWeight = FontWeight.Bold, fontSize = 16.sp)
            }
            // This link calls the same onBackClick that leaves the flow from the first step.
            TextButton(onClick = onBackClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                Text("Already have an account? Log in", color = AuthColors.SubText)
            }
        }
    }
}

private typealias RegisterUiStateAlias = com.solnerix.app.presentation.auth.viewmodel.RegisterUiState

/**
 * Focus is cleared first so the keyboard closes before the screen changes. NAME leaves the flow,
 * PHOTO has its own backFromPhoto, and every other step goes to previousStep.
 */
fun goBack(focusManager: FocusManager, step: RegisterStep, onBackClick: () -> Unit, viewModel: RegisterViewModel) {
    focusManager.clearFocus()
    when (step) {
        RegisterStep.NAME -> onBackClick()
        RegisterStep.PHOTO -> viewModel.backFromPhoto()
        else -> viewModel.previousStep()
    }
}

/**
 * The eyebrow text is fixed here. The else branch covers PASSWORD and also any other step passed
 * in, so those get the lock icon and "Step 5 of 5".
 */
private fun stepInfo(step: RegisterStep): StepInfo = when (step) {
    RegisterStep.NAME -> StepInfo(Icons.Filled.Person, "Step 1 of 5")
    RegisterStep.DOB -> StepInfo(Icons.Filled.Cake, "Step 2 of 5")
    RegisterStep.GENDER -> StepInfo(Icons.Filled.Wc, "Step 3 of 5")
    RegisterStep.MOBILE -> StepInfo(Icons.Filled.PhoneAndroid, "Step 4 of 5")
    else -> StepInfo(Icons.Filled.Lock, "Step 5 of 5")
}

/** A form step's frame: its icon and eyebrow, title, subtitle, then the fields. */
@Composable
fun FormStep(step: RegisterStep, title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // A compact window cuts the top padding from 24dp to 8dp and the title from 26sp to 22sp. The
    // vertical scroll keeps lower fields reachable in short windows.
    val info = stepInfo(step)
    val compact = LocalAuthCompact.current
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = if (compact) 8.dp else 24.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(info.icon, contentDescription = null, tint = AuthColors.Gold, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(info.eyebrow, color = AuthColors.Gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(8.dp))
        Text(title, color = AuthColors.Text, fontSize = if (compact) 22.sp else 26.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = AuthColors.SubText, fontSize = 14.sp)
        Spacer(Modifier.height(20.dp))
        content()
    }
}

/**
 * Each step's fields come from a step object that is called with the current ColumnScope, so they
 * stack inside FormStep's column.
 */
@Composable fun ColumnScope.nameStepContent(viewModel: RegisterViewModel) = NameFieldsStep(viewModel)(this)
@Composable fun ColumnScope.dobStepContent(viewModel: RegisterViewModel) = DobFieldsStep(viewModel)(this)
@Composable fun ColumnScope.genderStepContent(viewModel: RegisterViewModel) = GenderOptionsStep(viewModel)(this)
@Composable fun ColumnScope.mobileStepContent(viewModel: RegisterViewModel) = ContactFieldStep(viewModel)(this)
@Composable fun ColumnScope.passwordStepContent(viewModel: RegisterViewModel) = PasswordFieldsStep(viewModel)(this)

/**
 * Wraps the view model and the caller's callback into a LoginToAccountAction.
 */
fun accountCheckLoginContent(viewModel: RegisterViewModel, onLoginToExisting: () -> Unit) =
    LoginToAccountAction(viewModel, onLoginToExisting)

/**
 * The dismiss path is a ContinueWithNewAccountAction built on the same view model.
 */
fun accountCheckDismissAction(viewModel: RegisterViewModel) = ContinueWithNewAccountAction(viewModel)

@Composable
fun NameFields(viewModel: RegisterViewModel) {
    // data is read from the current state value on each recomposition, so the fields always show
    // the view model's latest text.
    val data = viewModel.uiState.value.data
    val focusManager = LocalFocusManager.current
    // Next moves focus down to the last-name field. That field keeps the default keyboard options.
    AuthTextField(data.firstName, viewModel::updateFirstName, "First name",
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = MoveFocusDownAction(focusManager)))
    Spacer(Modifier.height(12.dp))
    AuthTextField(data.lastName, viewModel::updateLastName, "Last name")
}

@Composable
fun DobFields(viewModel: RegisterViewModel) {
    val data = viewModel.uiState.value.data
    // One options object is shared by all three fields: number keypad and a Next key. No action is
    // attached to Next here.
    val number = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)
    // Widths split 1 : 1 : 1.4. In a 340dp row, the 20dp of spacing leaves 320dp. Day and month
    // get 320 / 3.4 ≈ 94dp each, and the year gets about 132dp.
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        AuthTextField(data.dobDay, viewModel::updateDobDay, "Day", Modifier.weight(1f), keyboardOptions = number)
        AuthTextField(data.dobMonth, viewModel::updateDobMonth, "Month", Modifier.weight(1f), keyboardOptions = number)
        AuthTextField(data.dobYear, viewModel::updateDobYear, "Year", Modifier.weight(1.4f), keyboardOptions = number)
    }
    // dobError() is asked on every recomposition. A null result shows nothing.
    viewModel.dobError()?.let {
        Spacer(Modifier.height(8.dp))
        Text(it, color = AuthColors.Error, fontSize = 13.sp)
    }
}

@Composable
fun GenderOptions(viewModel: RegisterViewModel) {
    // The selection is stored as the option's own string, and a box is highlighted when that
    // string matches. clip comes before background and clickable so both follow the rounded shape,
    // and clickable before padding makes the whole box tappable.
    val selected = viewModel.uiState.value.data.gender
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        listOf("Male", "Female").forEach { option ->
            val on = selected == option
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(if (on) AuthColors.Emerald else AuthColors.FieldBg)
                    .border(1.dp, if (on) AuthColors.Gold else AuthColors.FieldBorder, RoundedCornerShape(14.dp))
                    .clickable { viewModel.updateGender(option) }
                    .padding(16.dp)
            ) { Text(option, color = AuthColors.Text, fontWeight = FontWeight.SemiBold) }
        }
    }
}

@Composable
fun ContactField(viewModel: RegisterViewModel) {
    val value = viewModel.uiState.value.data.mobileOrEmail
    AuthTextField(value, viewModel::updateMobileOrEmail, "Mobile number or email",
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email))
    // An empty or blank field shows no error; only non-blank text that fails the view model's
    // check does.
    if (value.isNotBlank() && !viewModel.isValidMobileOrEmailInput()) {
        Spacer(Modifier.height(8.dp))
        Text("Enter a valid mobile number or email", color = AuthColors.Error, fontSize = 13.sp)
    }
}

@Composable
fun PasswordFields(viewModel: RegisterViewModel) {
    // The visibility flag comes from the state root, not from data. The hint below is fixed text
    // and is not checked here.
    val state = viewModel.uiState.value
    AuthTextField(state.data.password, viewModel::updatePassword, "Password",
        isPassword = true, passwordVisible = state.isPasswordVisible,
        onTogglePassword = viewModel::togglePasswordVisibility,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password))
    Spacer(Modifier.height(8.dp))
    Text("At least 6 characters.", color = AuthColors.Hint, fontSize = 12.sp)
}

/** Shown while the account is created; moves on to the welcome step once it exists. */
@Composable
fun CreatingAccount(viewModel: RegisterViewModel) {
    val state = viewModel.uiState.value
    // The effect runs once when first shown and again whenever isLoading or generatedUsername
    // changes. finishSyncing decides whether to move on.
    LaunchedEffect(state.isLoading, state.data.generatedUsername) { viewModel.finishSyncing() }
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The arc is drawn by CreatingAccountArcDrawer in the Canvas's draw scope.
        Canvas(Modifier.size(72.dp)) { CreatingAccountArcDrawer(this) }
        Spacer(Modifier.height(20.dp))
        Text("Creating your account…", color = AuthColors.Text, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Accounts that already use this contact: log in to one of them, or go on with a new account. */
@Composable
fun AccountListStepContent(
    viewModel: RegisterViewModel,
    login: (RegisteredUser, String, (Boolean, String?) -> Unit) -> Unit,
    dismissAction: () -> Unit,
) {
    val state = viewModel.uiState.value
    // busyUid holds the uid of the account being logged in, and null means idle. error keeps the
    // last failure message; a success does not clear it.
    var busyUid by remember { mutableStateOf<String?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(top = 24.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Welcome back?", color = AuthColors.Text, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("These accounts already use ${state.data.mobileOrEmail}. Tap yours to log in with the password you typed.",
            color = AuthColors.SubText, fontSize = 14.sp)
        error?.let { Text(it, color = AuthColors.Error, fontSize = 13.sp) }
        state.matchedAccounts.forEach { account ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(AuthColors.FieldBg)
                    .clickable(enabled = busyUid == null) {
                        busyUid = account.uid
                        // The password typed earlier in the form is sent with the chosen account.
                        // The callback frees the rows, and on failure stores the message; a null
                        // message hides the error line.
                        login(account, state.data.password) { ok, message ->
                            busyUid = null
                            if (!ok) error = message
                        }
                    }.padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    // The first and last names are joined and trimmed. If both are blank, " "
                    // trims to empty and the username is shown instead.
                    Text("${account.firstName} ${account.lastName}".trim().ifBlank { account.username }, color = AuthColors.Text, fontWeight = FontWeight.Bold)
                    Text(account.username, color = AuthColors.SubText, fontSize = 12.sp)
                }
                // Only the row whose uid matches busyUid shows the spinner.
                if (busyUid == account.uid) CircularProgressIndicator(Modifier.size(20.dp), color = AuthColors.Gold, strokeWidth = 2.dp)
            }
        }
        TextButton(onClick = dismissAction) { Text("Create a new account instead", color = AuthColors.Gold) }
    }
}

/** Optional profile photo: pick one from the gallery, or skip. */
@Composable
fun PhotoStepContent(viewModel: RegisterViewModel) {
    val photo = viewModel.uiState.value.data.profilePhotoUri
    // GetContent gives null when the user cancels. That result is ignored, so any earlier photo
    // stays; a picked Uri is stored as a string.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.updateProfilePhoto(uri.toString())
    }
    Column(Modifier.fillMaxSize().padding(top = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Add a profile photo", color = AuthColors.Text, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("Help friends recognise you.", color = AuthColors.SubText, fontSize = 14.sp)
        Spacer(Modifier.height(24.dp))
        Box(
            Modifier.size(140.dp).clip(CircleShape).background(AuthColors.FieldBg).clickable { picker.launch("image/*") },
            contentAlignment = Alignment.Center
        ) {
            if (photo == null) Icon(Icons.Filled.Person, contentDescription = "Pick a photo", tint = AuthColors.Hint, modifier = Modifier.size(64.dp))
            else AsyncImage(model = photo, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Spacer(Modifier.height(24.dp))
        // One button does both jobs: it opens the picker while there is no photo, then advances
        // once one is set.
        Button(
            onClick = { if (photo == null) picker.launch("image/*") else viewModel.nextStep() },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AuthColors.Emerald, contentColor = AuthColors.Text)
        ) { Text(if (photo == null) "Choose photo" else "Continue", fontWeight = FontWeight.Bold) }
        // Skipping goes through SkipPhotoStep, not nextStep.
        TextButton(onClick = SkipPhotoStep(viewModel)::invoke) { Text("Skip for now", color = AuthColors.SubText) }
    }
}

/** The last step: the new account's handle, people to follow, and the way into the app. */
@Composable
fun WelcomeStep(viewModel: RegisterViewModel, onRegisterComplete: () -> Unit) {
    // The State holder, not its value, goes to WelcomeItemContent, so each row reads the current
    // follow state when it composes.
    val state = viewModel.uiState
    val contacts = state.value.foundContacts
    Column(Modifier.fillMaxSize().padding(top = 24.dp)) {
        Text("Welcome to SolneRix!", color = AuthColors.Text, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("Your username is ${state.value.data.generatedUsername}", color = AuthColors.Gold, fontSize = 14.sp)
        Spacer(Modifier.height(16.dp))
        LazyColumn(Modifier.weight(1f)) {
            // The key is built from the id selector passed in, and LazyColumn requires keys to be
            // unique among the items. Stable keys keep a row tied to the same contact if the list
            // changes.
            items(
                count = contacts.size,
                key = WelcomeItemsKey({ it.id }, contacts)::invoke,
                contentType = WelcomeItemsContentType(WelcomeItemsNoKey::invoke, contacts)::invoke
            ) { i -> WelcomeItemContent(contacts, state, viewModel)(this, i) }
        }
        // Get started calls onRegisterComplete directly; the view model is not involved here.
        Button(
            onClick = onRegisterComplete,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AuthColors.Emerald, contentColor = AuthColors.Text)
        ) { Text("Get started", fontWeight = FontWeight.Bold, fontSize = 16.sp) }
    }
}
