package com.solnerix.app.presentation.games.archery.online

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/** Shows the countdown number, or GO! once it reaches zero, in a gradient. */
@Composable
fun CountdownText(count: Int) {
    // Any count of zero or below shows GO!, so -1 after an overshoot does too. Only positive
    // counts show digits.
    Text(
        text = if (count > 0) "$count" else "GO!",
        style = TextStyle(
            brush = Brush.verticalGradient(listOf(Color.White, Cyan)),
            fontSize = 60.sp,
            fontWeight = FontWeight.Black,
        ),
    )
}
