/*
 * Edit form for the signed-in user's first name, last name, bio, bio link and link title. Each
 * field starts from helper.userSession's current user and lives in local state keyed on that
 * user's uid. Save trims all five values, hands them to ProfileViewModel.updateProfileInfo and
 * then calls onBack right away, without waiting for any result.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel
import com.solnerix.app.util.AppTheme

/** Name, bio and bio link of the signed-in user; Save hands them to the profile view model. */
@Composable
fun EditProfileScreen(
    onBack: () -> Unit,
    helper: EditProfileHelperViewModel = hiltViewModel(),
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // With no signed-in user, every field starts empty and Save stays disabled.
    val me = helper.userSession.currentUser.value
    // Reuses the profile screen's palettes, picked by AppTheme.isDarkMode on each composition.
    val palette = if (AppTheme.isDarkMode.value) darkPalette else lightPalette
    // Keyed on uid rather than on the user object, so an update to the same user does not
    // overwrite what has been typed, while a different user resets the fields.
    val firstName = remember(me?.uid) { mutableStateOf(me?.firstName.orEmpty()) }
    val lastName = remember(me?.uid) { mutableStateOf(me?.lastName.orEmpty()) }
    val bio = remember(me?.uid) { mutableStateOf(me?.bio.orEmpty()) }
    val bioLink = remember(me?.uid) { mutableStateOf(me?.bioLink.orEmpty()) }
    val bioLinkTitle = remember(me?.uid) { mutableStateOf(me?.bioLinkTitle.orEmpty()) }
    Column(Modifier.fillMaxSize().background(palette.background).statusBarsPadding()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = palette.text) }
            Text("Edit profile", Modifier.weight(1f), color = palette.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Save needs a user and a non-blank first name; the last name, bio and link may all be
            // empty.
            TextButton(enabled = me != null && firstName.value.isNotBlank(), onClick = {
                viewModel.updateProfileInfo(firstName.value.trim(), lastName.value.trim(), bio.value.trim(),
                    bioLink.value.trim(), bioLinkTitle.value.trim())
                onBack()
            }) { Text("Save", color = deenGreen, fontWeight = FontWeight.Bold) }
        }
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            // Each label is paired with its state holder. Only Bio is multi-line, and that is
            // decided by comparing the label text, so renaming that label would make the field
            // single-line.
            listOf("First name" to firstName, "Last name" to lastName, "Bio" to bio, "Link" to bioLink, "Link title" to bioLinkTitle)
                .forEach { (label, field) ->
                    OutlinedTextField(value = field.value, onValueChange = { field.value = it }, label = { Text(label) },
                        singleLine = label != "Bio", modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp))
                }
        }
    }
}
