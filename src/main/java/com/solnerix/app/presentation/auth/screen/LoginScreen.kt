/*
 * Renders the login screen and the dialogs layered over it. LoginScreen reads UI state from the
 * injected LoginViewModel and places LoginContent inside AuthBackground, padded for the status
 * bar, navigation bar and keyboard. Submitting a login closes the keyboard and clears focus, then
 * asks the view model to attempt the login. The view model receives a LoginScreenOnLoginResult
 * built from onLoginClick. When the state carries more than zero account choices,
 * AccountChooserDialog lists them and routes a pick back to chooseAccount with a fresh result
 * wrapper. A remembered help flag is shared with LoginContent and drives a help AlertDialog.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.auth.component.AuthBackground
import com.solnerix.app.presentation.auth.component.AuthColors
import com.solnerix.app.presentation.auth.viewmodel.LoginViewModel
import com.solnerix.app.util.avatarModel

/**
 * All three navigation callbacks default to no-ops, so the screen can be composed without wiring
 * them, and the view model comes from Hilt scoped to the current ViewModelStoreOwner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoginScreen(
    onLoginClick: () -> Unit = {},
    onSignUpClick: () -> Unit = {},
    onSkipClick: () -> Unit = {},
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Delegating through the view model's uiState State means every read here subscribes this
    // composable, so any change to the state recomposes the form and both dialog conditions.
    val state by viewModel.uiState
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Held as a MutableState rather than a delegated var so the same object can be passed to
    // LoginContent and mutated there, and it is reset on configuration change because remember is
    // not saveable.
    val showHelp = remember { mutableStateOf(false) }

    // Hiding the keyboard and clearing focus come before attemptLogin so no text field stays
    // active while the attempt runs, and a missing keyboard controller simply skips the hide step.
    val doLogin: () -> Unit = {
        keyboardController?.hide()
        focusManager.clearFocus()
        viewModel.attemptLogin(LoginScreenOnLoginResult(onLoginClick))
    }

    AuthBackground {
        // imePadding sits after the bar paddings, so when the keyboard opens the content area
        // shrinks by the remaining keyboard height instead of being covered by it.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .imePadding()
        ) {
            LoginContent(
                viewModel = viewModel,
                state = state,
                onLoginClick = doLogin,
                onSignUpClick = onSignUpClick,
                focusManager = focusManager,
                showHelp = showHelp
            )
        }
    }

    // Several accounts share this identifier — let the user pick theirs
    // before continuing.
    if (state.accountChoices.isNotEmpty()) {
        // The dialog stays on screen as long as accountChoices is non-empty, so it closes only
        // when the view model clears that list, for example through closeAccountChoices.
        AccountChooserDialog(
            accounts = state.accountChoices,
            choosingUid = state.choosingUid,
            error = state.choiceError,
            onChoose = { user -> viewModel.chooseAccount(user, LoginScreenOnLoginResult(onLoginClick)) },
            onDismiss = { viewModel.closeAccountChoices() }
        )
    }

    if (showHelp.value) {
        // Both the outside-tap dismissal and the confirm button set the shared flag back to false,
        // which is the only way this dialog closes.
        AlertDialog(
            onDismissRequest = { showHelp.value = false },
            confirmButton = {
                TextButton(onClick = { showHelp.value = false }) { helpDialogConfirmLabel() }
            },
            icon = { helpDialogIcon() },
            title = { helpDialogTitle() },
            text = { helpDialogText() }
        )
    }
}

/**
 * Draws a 46dp translucent circle with a thin white ring and a 20dp gold icon, with the label 6dp
 * below; the icon has no content description, so the label text is what accessibility services
 * read.
 */
@Composable
fun FeaturePill(icon: ImageVector, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(46.dp)
                .clip(CircleShape)
                .background(Color.White.copy(alpha = 0.07f))
                .border(1.dp, Color.White.copy(alpha = 0.12f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AuthColors.Gold
            )
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = label,
            color = AuthColors.SubText,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Top alignment keeps the 22dp numbered badge level with the first line when the help text wraps
 * onto several lines.
 */
@Composable
fun HelpLine(number: String, text: String) {
    Row(verticalAlignment = Alignment.Top) {
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(AuthColors.Emerald.copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = number,
                color = AuthColors.Emerald,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = text,
            fontSize = 13.sp,
            lineHeight = 18.sp
        )
    }
}

/**
 * Holds no state of its own: a non-null choosingUid means the password is being checked for that
 * account, and while it is set every row and the cancel button are disabled.
 */
@Composable
fun AccountChooserDialog(
    accounts: List<RegisteredUser>,
    choosingUid: String?,
    error: String?,
    onChoose: (RegisteredUser) -> Unit,
    onDismiss: () -> Unit
) {
    AlertDialog(
        // Dismissal is blocked while an account is being checked.
        onDismissRequest = { if (choosingUid == null) onDismiss() },
        confirmButton = {
            TextButton(
                onClick = onDismiss,
                enabled = choosingUid == null
            ) { accountChooserCancelLabel() }
        },
        icon = { accountChooserIcon() },
        title = { accountChooserTitle() },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The count comes straight from the list size, so three choices read as "3
                // accounts use this number or email."
                Text(
                    text = "${accounts.size} accounts use this number or email. " +
                        "Tap yours — we'll check the password you typed for that account only.",
                    color = Color.Gray,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
                // The error row is shown only while error is non-null, above the list, so a failed
                // check stays visible next to the accounts the user can try again.
                if (error != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.Filled.ErrorOutline,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color(0xFFE0435D)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = error,
                            color = Color(0xFFE0435D),
                            fontSize = 12.5.sp,
                            lineHeight = 17.sp
                        )
                    }
                }
                // The list grows with its rows up to 360dp and scrolls past that, which keeps the
                // dialog's buttons reachable when many accounts share the identifier.
                Column(
                    modifier = Modifier
                        .heightIn(max = 360.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // busy is true for at most the one row whose uid equals choosingUid; with
                    // choosingUid "u2", that row gets the emerald border and the spinner while
                    // every row ignores taps.
                    accounts.forEach { account ->
                        val busy = choosingUid == account.uid
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .border(
                                    1.dp,
                                    if (busy) AuthColors.Emerald else Color.Gray.copy(alpha = 0.25f),
                                    RoundedCornerShape(14.dp)
                                )
                                .clickable(enabled = choosingUid == null) { onChoose(account) }
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(42.dp)
                                    .clip(CircleShape)
                                    .background(AuthColors.Emerald.copy(alpha = 0.15f)),
                                contentAlignment = Alignment.Center
                            ) {
                                // A null or blank photo URI falls back to a text initial, and any
                                // other value is loaded as an image.
                                if (account.profilePhotoUri.isNullOrBlank()) {
                                    // The initial uses firstName, or the username without a
                                    // leading "@" when firstName is blank; for example "" and
                                    // "@kite" give "K", and if both are empty the badge is left
                                    // blank.
                                    val initial = account.firstName.ifBlank {
                                        account.username.removePrefix("@")
                                    }.take(1).uppercase()
                                    Text(
                                        text = initial,
                                        color = AuthColors.Emerald,
                                        fontWeight = FontWeight.Bold
                                    )
                                } else {
                                    // Crop scaling fills the whole 42dp box, and the parent's
                                    // CircleShape clip turns the picture into a round avatar.
                                    AsyncImage(
                                        model = avatarModel(account.profilePhotoUri),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.width(12.dp))
                            // Weight 1f lets the name column take all width left after the avatar,
                            // so the spinner stays at the row's end edge.
                            Column(modifier = Modifier.weight(1f)) {
                                // Joining and trimming drops the gap when one part is empty, so
                                // "Ana" and "" show "Ana", and when both are blank the username is
                                // shown instead.
                                Text(
                                    text = "${account.firstName} ${account.lastName}"
                                        .trim()
                                        .ifBlank { account.username },
                                    fontSize = 14.5.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                                Text(
                                    text = account.username,
                                    color = Color.Gray,
                                    fontSize = 12.5.sp,
                                    maxLines = 1
                                )
                            }
                            // The spinner appears only in the busy row, beside the account whose
                            // password is being checked.
                            if (busy) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(20.dp),
                                    color = AuthColors.Emerald,
                                    strokeWidth = 2.dp
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
