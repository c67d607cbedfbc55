/*
 * Shared building blocks for the auth screens: a full-screen backdrop, the outline of an
 * eight-pointed star, a styled single-line text field and a row for one suggested contact. The
 * backdrop paints the deep emerald colour and hands further drawing to AuthBackgroundCacheDraw
 * through drawWithCache. Compose rebuilds that cache when the size changes, not on every frame.
 * The text field and the contact row hold no state of their own. Their values come from the
 * caller, and every change or tap goes back out through a callback. Password visibility, for
 * example, stays with the caller, who flips it when onTogglePassword fires.
 */
package com.solnerix.app.presentation.auth.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.domain.model.ContactSuggestion
import com.solnerix.app.i18n.Text
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** The dark emerald backdrop of the login and register screens, with its star pattern. */
@Composable
fun AuthBackground(content: @Composable BoxScope.() -> Unit) {
    // The content lambda goes straight to the Box, so children get BoxScope and can align
    // themselves against the whole screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AuthColors.EmeraldDeep)
            .drawWithCache(AuthBackgroundCacheDraw),
        content = content
    )
}

/** An eight-pointed star fitting a square of [size], outer points on the square's inscribed circle. */
fun starPath(size: Float): Path = Path().apply {
    // c is both the centre and the outer radius, so the outer points touch the middle of each side
    // of the square.
    val c = size / 2f
    // Sixteen vertices alternate between outer points (even i) and inner notches (odd i), which
    // gives eight points.
    for (i in 0 until 16) {
        // The inner notches sit at 0.62 of the outer radius. For size 100, c is 50, outer points
        // are 50 from the centre and notches are 31.
        val r = if (i % 2 == 0) c else c * 0.62f
        // Each step turns 22.5 degrees (PI/8). Subtracting PI/2 puts vertex 0 straight up, because
        // screen y grows downward. For size 100, i = 0 gives (50, 0) and i = 4 gives angle 0, so
        // (100, 50).
        val a = i * PI / 8 - PI / 2
        val x = c + (r * cos(a)).toFloat()
        val y = c + (r * sin(a)).toFloat()
        // Only the first vertex starts the subpath, and every later vertex draws a line from the
        // one before it.
        if (i == 0) moveTo(x, y) else lineTo(x, y)
    }
    // Closing joins vertex 15 back to vertex 0, which seals the last notch.
    close()
}

/** A text field in the auth screens' style; a password field gets the show/hide toggle. */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    onTogglePassword: () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // fillMaxWidth is added after the caller's modifier. A caller's weight, as in the
    // date-of-birth row, still sets the width, and the field then fills it. The field is masked
    // only when isPassword is true and passwordVisible is false, so passwordVisible has no effect
    // on other fields. Non-password fields get a null trailing icon, which leaves no toggle slot.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else VisualTransformation.None,
        trailingIcon = if (isPassword) {
            { IconButton(onClick = onTogglePassword) { AuthTextFieldPasswordIcon(passwordVisible) } }
        } else null,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = AuthColors.Text,
            unfocusedTextColor = AuthColors.Text,
            focusedContainerColor = AuthColors.FieldBg,
            unfocusedContainerColor = AuthColors.FieldBg,
            focusedBorderColor = AuthColors.EmeraldBright,
            unfocusedBorderColor = AuthColors.FieldBorder,
            focusedLabelColor = AuthColors.Gold,
            unfocusedLabelColor = AuthColors.Hint,
            focusedTrailingIconColor = AuthColors.SubText,
            unfocusedTrailingIconColor = AuthColors.Hint,
            cursorColor = AuthColors.Gold,
        )
    )
}

/** One suggested contact on the welcome step, with its follow toggle. */
@Composable
fun ContactSuggestionRow(contact: ContactSuggestion, isFollowing: Boolean, onToggleFollow: () -> Unit) {
    // Laid out left to right: avatar with initial, name and mutual info, then the follow button.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(42.dp).clip(CircleShape).background(AuthColors.Emerald.copy(alpha = 0.3f)),
            contentAlignment = Alignment.Center
        ) {
            // take(1) on an empty name returns an empty string instead of throwing, so the circle
            // is left blank.
            Text(contact.name.take(1).uppercase(), color = AuthColors.Text, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column all leftover width, which pushes the button to the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(contact.name, color = AuthColors.Text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(contact.mutualInfo, color = AuthColors.SubText, fontSize = 12.sp)
        }
        // Both the border colour and the label follow isFollowing. The row never changes that flag
        // itself; the caller must update it after onToggleFollow.
        TextButton(
            onClick = onToggleFollow,
            modifier = Modifier.border(1.dp, if (isFollowing) AuthColors.FieldBorder else AuthColors.Gold, RoundedCornerShape(20.dp))
        ) {
            Text(if (isFollowing) "Following" else "Follow", color = if (isFollowing) AuthColors.SubText else AuthColors.Gold)
        }
    }
}

