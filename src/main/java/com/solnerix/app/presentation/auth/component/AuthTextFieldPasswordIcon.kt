/*
 * Draws the password visibility icon from a single Boolean and keeps no state of its own.
 */
package com.solnerix.app.presentation.auth.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Composable
fun AuthTextFieldPasswordIcon(passwordVisible: Boolean) {
    // The icon shows the current state, while the description names the opposite action, so true
    // gives Visibility with "Hide password".
    Icon(
        imageVector = if (passwordVisible) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
        contentDescription = if (passwordVisible) "Hide password" else "Show password"
    )
}
