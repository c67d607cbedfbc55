package com.solnerix.app.presentation.creator

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors
import java.text.DateFormat
import java.util.Date

/* ── Shared pieces of the creator and ads screens. ── */

internal val Gold = Color(0xFFC8962E)

/** The symbol shown before an amount in [code] (a currency code or already a symbol). */
internal fun cur(code: String): String = when (code.uppercase()) {
    "INR" -> "₹"
    "USD" -> "$"
    "EUR" -> "€"
    "GBP" -> "£"
    else -> if (code.length == 3) "$code " else code
}

/** Where an ad can show: placement id to label. */
internal val PLACES: List<Pair<String, String>> = listOf(
    "reels" to "Reels feed",
    "home" to "Home feed",
    "stories" to "Between statuses",
    "notification" to "Notification",
)

/** The ID documents accepted in [country]: id to label, the first being the default. */
internal fun idTypes(country: String): List<Pair<String, String>> = if (country == "IN") listOf(
    "aadhaar" to "Aadhaar", "pan" to "PAN card", "voter" to "Voter ID", "driving" to "Driving licence", "passport" to "Passport",
) else listOf("passport" to "Passport", "national" to "National ID card", "driving" to "Driving licence")

/** A day as text; 0 or less shows a dash. */
internal fun dateOf(ms: Long): String = if (ms <= 0L) "—" else DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(ms))

// The add-funds sheet's and the manager's state, as the extracted handlers read and write it.
internal fun getAddFundsCurrency(currency: MutableState<String>): String = currency.value
internal fun getAddFundsPhone(phone: MutableState<String>): String = phone.value
internal fun getAddFundsError(err: MutableState<String?>): String? = err.value
internal fun setAddFundsAmount(amount: MutableState<String>, value: String) { amount.value = value }
internal fun setAddFundsPhone(phone: MutableState<String>, value: String) { phone.value = value }
internal fun setAddFundsError(err: MutableState<String?>, value: String?) { err.value = value }
internal fun setAdsManagerFunds(funds: MutableState<Boolean>, value: Boolean) { funds.value = value }

/** A tinted notice: icon, title and text. */
@Composable
internal fun Banner(icon: ImageVector, title: String, text: String, color: Color, c: LearnColors) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(color.copy(alpha = 0.10f)).padding(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = color)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(text, color = c.sub, fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
}

/** The full-width accent button of these screens. */
@Composable
internal fun PrimaryButton(text: String, icon: ImageVector?, c: LearnColors, onClick: () -> Unit) {
    Button(
        onClick = onClick, modifier = Modifier.fillMaxWidth().height(48.dp),
        colors = ButtonDefaults.buttonColors(containerColor = c.accent),
    ) {
        if (icon != null) { Icon(icon, null, Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)) }
        Text(text, fontWeight = FontWeight.Bold)
    }
}

/** A line chart of [values] over [days]; a tap or drag picks a day and shows its value in [unit]. */
@Composable
internal fun TrendChart(days: List<String>, values: List<Long>, color: Color, unit: String, c: LearnColors) {
    val picked = remember(values) { mutableIntStateOf(values.lastIndex.coerceAtLeast(0)) }
    val i = picked.intValue.coerceIn(0, (values.size - 1).coerceAtLeast(0))
    Column(Modifier.fillMaxWidth()) {
        if (values.isNotEmpty()) {
            Text("%,d".format(values[i]), color = c.text, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
            Text("$unit · ${days.getOrElse(i) { "" }}", color = c.sub, fontSize = 12.sp)
        }
        Spacer(Modifier.height(8.dp))
        Canvas(
            Modifier.fillMaxWidth().height(140.dp)
                .pointerInput(values) { detectTapGestures(onTap = TrendChartPicker(this, values, picked)) }
                .pointerInput(values) { detectDragGestures(onDragEnd = TrendChartNoop, onDrag = TrendChartChangePicker(this, values, picked)) },
        ) {
            if (values.size < 2) return@Canvas
            val max = values.max().coerceAtLeast(1L).toFloat()
            val min = minOf(0L, values.min()).toFloat()
            val span = (max - min).coerceAtLeast(1f)
            val stepX = size.width / (values.size - 1)
            fun y(v: Long) = size.height - (v - min) / span * size.height
            val path = Path()
            values.forEachIndexed { k, v -> if (k == 0) path.moveTo(0f, y(v)) else path.lineTo(k * stepX, y(v)) }
            drawPath(path, color, style = Stroke(width = 3.dp.toPx()))
            drawCircle(color, 5.dp.toPx(), Offset(i * stepX, y(values[i])))
        }
    }
}

