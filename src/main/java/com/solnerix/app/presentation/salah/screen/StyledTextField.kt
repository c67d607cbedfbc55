/*
 * Wraps OutlinedTextField as a single line with 14dp rounded corners and a placeholder in the
 * palette's subtext colour; the caller owns the text and must feed each onValueChange result back
 * as value.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette

/** A one-line rounded text field in the salah palette, with a grey [placeholder]. */
@Composable
fun StyledTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    leadingIcon: (@Composable () -> Unit)? = null,
) {
    val palette = LocalSalahPalette.current
    // fillMaxWidth is added after the caller's modifier, so a width the caller sets earlier in the
    // chain still limits the field.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = palette.subtext) },
        leadingIcon = leadingIcon,
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
    )
}
