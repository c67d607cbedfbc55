/*
 * Shows a bottom sheet of accounts saved on the device and lets the user switch to one or add
 * another, with every action going through SettingsViewModel. On first composition it asks the
 * view model to load accounts, then draws one row per saved account. Tapping a row that is not the
 * current account calls switchTo, which ends in either onSwitched or onLoggedOut, each preceded by
 * onDismiss. While the view model reports a switch target, SwitchingOverlay replaces the whole
 * sheet. Add account logs out without forgetting the account and then hands off to onLoggedOut.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.avatarModel

@Composable
fun AccountSwitcherSheet(
    onDismiss: () -> Unit,
    onLoggedOut: () -> Unit,
    onSwitched: () -> Unit,
    vm: SettingsViewModel = hiltViewModel()
) {
    // Every color below is picked from this dark-mode flag, so both themes share one layout.
    val dark = AppTheme.isDarkMode.value
    val sheetBg  = if (dark) Color(0xFF151B18) else Color.White
    val textMain = if (dark) Color(0xFFF1F5F3) else Color(0xFF111827)
    val textSoft = if (dark) Color(0xFF94A09A) else Color(0xFF6B7280)
    val divider  = if (dark) Color(0xFF1C2521) else Color(0xFFF1F4F2)
    val currentColor = if (dark) Color(0xFF2ECC71) else Color(0xFF1B7A4D)

    // Keyed on Unit, so the load runs once when the sheet enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.loadAccounts() }
    // Username of the signed-in user, compared without regard to case below to decide which row is
    // current.
    val current = (vm.user?.username ?: "")
    // Remembered only inside this sheet and never reset here, so after one tap on Add account,
    // every row and the Add row stay disabled for the rest of the sheet's life.
    var addingNew by remember { mutableStateOf(false) }

    // While a switch is in progress, show the switching overlay instead of the sheet.
    val switching = vm.switchingTo
    // The early return means no ModalBottomSheet is composed during a switch, so onDismissRequest
    // cannot fire then. The overlay receives the target and the done flag from the view model.
    if (switching != null) {
        SwitchingOverlay(switching, vm.switchDone)
        return
    }

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = sheetBg) {
        Column(modifier = Modifier.padding(bottom = 28.dp)) {
            Text("Switch account", color = textMain, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp))

            vm.savedAccounts.forEach { acct ->
                val isCurrent = acct.username.equals(current, ignoreCase = true)
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable(enabled = !isCurrent && !addingNew && !vm.busy) {
                            // Both outcomes close the sheet before notifying the caller. A switch
                            // that needs a login routes to the same onLoggedOut callback that
                            // logout uses.
                            vm.switchTo(acct,
                                onSwitched = { onDismiss(); onSwitched() },
                                onNeedsLogin = { onDismiss(); onLoggedOut() })
                        }
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.size(48.dp).clip(CircleShape).background(divider),
                        contentAlignment = Alignment.Center
                    ) {
                        // A null or blank photo falls back to the Person icon. The 48dp circle
                        // clip and the background apply in both cases.
                        if (!acct.photo.isNullOrBlank())
                            AsyncImage(model = avatarModel(acct.photo), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        else
                            Icon(Icons.Filled.Person, contentDescription = null, tint = textSoft)
                    }
                    Spacer(modifier = Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        // Falls back to the username when the name is blank: name "" with username
                        // "sam" shows "sam".
                        Text(acct.name.ifBlank { acct.username }, color = textMain, fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // removePrefix strips one leading @, so "@sam" and "sam" both render as
                        // "@sam".
                        Text("@${acct.username.removePrefix("@")}", color = textSoft, fontSize = 12.sp)
                    }
                    // The current row gets a check mark. Other rows show the "Password" hint only
                    // when hasQuickLogin is false; otherwise nothing trails the name.
                    if (isCurrent) {
                        Icon(Icons.Filled.CheckCircle, contentDescription = "Current account", tint = currentColor)
                    } else if (!vm.hasQuickLogin(acct.username)) {
                        // No quick-login saved for this account → tapping will ask for its password
                        Text("Password", color = textSoft, fontSize = 11.sp)
                    }
                }
            }

            HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp), color = divider)

            // Add account — signs out of the current session, then hands off via onLoggedOut
            Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(enabled = !addingNew) {
                        // Set before the logout starts, so a double tap cannot begin a second
                        // logout and the progress bar appears at once.
                        addingNew = true
                        // forget = false and no prefill are passed. When logout completes, the
                        // callback closes the sheet, then calls onLoggedOut.
                        vm.logout(prefillLogin = null, forget = false) {
                            onDismiss(); onLoggedOut()
                        }
                    }
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The circle uses the accent color at 12% alpha, with the full-strength accent for
                // the icon.
                Box(Modifier.size(48.dp).clip(CircleShape).background(currentColor.copy(alpha = 0.12f)), contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.Add, contentDescription = null, tint = currentColor)
                }
                Spacer(modifier = Modifier.width(14.dp))
                Text("Add account", color = currentColor, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }

            // Shown while the logout is in flight
            if (addingNew) {
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    color = currentColor
                )
            }

            // A fixed note that shows in every state of the sheet.
            Text(
                "Accounts you've logged into here open instantly. Their login is saved encrypted on this phone only.",
                color = textSoft, fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)
            )
        }
    }
}
