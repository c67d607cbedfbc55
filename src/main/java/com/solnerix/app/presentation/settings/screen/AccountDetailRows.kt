/*
 * Shows three read-only rows for a possibly null user: contact, birthday and join date. Each row
 * has no chevron and an empty click handler, and shows a placeholder when its value is missing or
 * blank.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Email
import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.RegisteredUser

/** Section body: email/phone + birthday + joined, display only. */
@Composable
internal fun ColumnScope.AccountDetailRows(user: RegisteredUser?) {
    val emailOrPhone = user?.mobileOrEmail.orEmpty()
    SetRow(Icons.Filled.Email, "Email or phone", emailOrPhone.ifBlank { "Not added" }, chevron = false, onClick = {})
    // Blank parts are dropped before joining, so day "4", a blank month and year "1990" give "4
    // 1990". If all parts are blank the result is "", and the row shows "Not added".
    val dob = listOfNotNull(
        user?.dobDay?.takeIf { it.isNotBlank() },
        user?.dobMonth?.takeIf { it.isNotBlank() },
        user?.dobYear?.takeIf { it.isNotBlank() },
    ).joinToString(" ")
    SetRow(Icons.Filled.Cake, "Birthday", dob.ifBlank { "Not added" }, chevron = false, onClick = {})
    // The join date falls back to a dash rather than "Not added".
    SetRow(Icons.Filled.CalendarMonth, "Joined", user?.joinDate.orEmpty().ifBlank { "—" }, chevron = false, onClick = {})
}
