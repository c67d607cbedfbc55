/*
 * Lays out the login form as one scrolling column and links its fields and buttons to
 * LoginViewModel through small callable objects built from the view model. Most of what is shown
 * comes from the LoginUiState snapshot passed in. The keyboard's Done action and the appeal link
 * are given viewModel.uiState itself instead. The help dialog's open flag is a MutableState owned
 * by the caller, and the screen only hands it to ShowHelpAction. The one-line composables after
 * the form supply the label, icon, title and body for the help dialog, and the label, icon and
 * title for an account chooser. The screen that shows those dialogs composes them.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.VolunteerActivism
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.R
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.auth.component.AuthColors
import com.solnerix.app.presentation.auth.component.AuthTextField
import com.solnerix.app.presentation.auth.viewmodel.LoginUiState
import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel

/** The login form: logo, features, identifier and password, and the links under them. */
@Composable
fun LoginContent(
    viewModel: LoginViewModel,
    state: LoginUiState,
    onLoginClick: () -> Unit,
    onSignUpClick: () -> Unit,
    focusManager: FocusManager,
    showHelp: MutableState<Boolean>
) {
    // Padding comes after verticalScroll, so it applies inside the scrolled content and scrolls
    // away with it instead of framing the viewport.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 24.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is decorative, so it has no content description; the app name follows as text.
        Image(painterResource(R.drawable.solnerix_logo), contentDescription = null, modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(12.dp))
        Text("SolneRix", color = AuthColors.Text, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text("Your deen, your people", color = AuthColors.SubText, fontSize = 14.sp)
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // One pill per feature, in state order. The id picks the icon, and any id not listed
            // falls back to the groups icon, so an unknown feature still shows. For example,
            // "salah" gets the clock icon and "events" would get groups.
            state.features.forEach { feature ->
                FeaturePill(
                    icon = when (feature.id) {
                        "quran" -> Icons.AutoMirrored.Filled.MenuBook
                        "dua" -> Icons.Filled.VolunteerActivism
                        "salah" -> Icons.Filled.AccessTime
                        else -> Icons.Filled.Groups
                    },
                    label = feature.label
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        // The Next key action moves focus down, which lands on the password field below.
        AuthTextField(
            value = state.emailOrUsername,
            onValueChange = EmailChangeReference(viewModel),
            label = "Username, mobile number or email",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = MoveFocusDownAction(focusManager))
        )
        Spacer(Modifier.height(12.dp))
        // The Done key goes through SubmitIfNotLoading. That object gets the view model's uiState
        // holder instead of the snapshot state passed to this composable.
        AuthTextField(
            value = state.password,
            onValueChange = PasswordChangeReference(viewModel),
            label = "Password",
            isPassword = true,
            passwordVisible = state.isPasswordVisible,
            onTogglePassword = TogglePasswordVisibilityReference(viewModel),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = SubmitIfNotLoading(onLoginClick, viewModel.uiState))
        )
        // The spacer sits inside let, so no gap is left when there is no error.
        state.errorMessage?.let {
            Spacer(Modifier.height(10.dp))
            Text(it, color = AuthColors.Error, fontSize = 13.sp)
        }
        Spacer(Modifier.height(18.dp))
        // The button is disabled while loading, so it can't start a second login. Its fixed 52dp
        // height keeps it the same size when the spinner replaces the label.
        Button(
            onClick = onLoginClick,
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AuthColors.Emerald, contentColor = AuthColors.Text)
        ) {
            if (state.isLoading) CircularProgressIndicator(Modifier.size(22.dp), color = AuthColors.Text, strokeWidth = 2.dp)
            else Text("Log in", fontWeight = FontWeight.Bold, fontSize = 16.sp)
        }
        // Only sets the caller-owned flag through ShowHelpAction; the dialog itself is drawn
        // elsewhere.
        TextButton(onClick = ShowHelpAction(showHelp)) { Text("Trouble logging in?", color = AuthColors.Gold) }
        Spacer(Modifier.height(8.dp))
        // Sign-up goes straight to the caller's callback, without going through the view model.
        TextButton(onClick = onSignUpClick) { Text("Create new account", color = AuthColors.Text, fontWeight = FontWeight.SemiBold) }
        // The appeal action gets the uiState holder, not a callback from the caller.
        TextButton(onClick = AppealBanDraftAction(viewModel.uiState)) { Text("Account suspended? Appeal", color = AuthColors.Hint, fontSize = 12.sp) }
    }
}

/**
 * Slot contents for the help dialog: its confirm label, icon, title and body.
 */
@Composable
fun helpDialogConfirmLabel() = Text("Got it")

@Composable
fun helpDialogIcon() = Icon(Icons.Filled.HelpOutline, contentDescription = null)

@Composable
fun helpDialogTitle() = Text("Trouble logging in?")

/**
 * Three numbered tips spaced 10dp apart. HelpLine gets the number as a string next to the tip
 * text.
 */
@Composable
fun helpDialogText() {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        HelpLine("1", "Log in with your @username, or the mobile number or email you registered with.")
        HelpLine("2", "Passwords are case-sensitive: check Caps Lock.")
        HelpLine("3", "No account yet? Tap Create new account.")
    }
}

/**
 * Slot contents for the account-chooser dialog: its cancel label, icon and title.
 */
@Composable
fun accountChooserCancelLabel() = Text("Cancel")

@Composable
fun accountChooserIcon() = Icon(Icons.Filled.People, contentDescription = null)

@Composable
fun accountChooserTitle() = Text("Choose your account")
