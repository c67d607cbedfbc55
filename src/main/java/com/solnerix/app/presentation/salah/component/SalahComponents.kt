/*
 * Shared Compose pieces for the salah screens: a card, a green pill button, a top bar, a toast,
 * section headings and icon bubbles, plus colour and icon lookups and two Android helpers. Each
 * composable reads its colours from LocalSalahPalette.current while it composes, so the palette in
 * scope decides how it looks. The lookups match a status or a prayer name and fall back to a
 * default. shareText and copyToClipboard take a Context and call the platform directly.
 */
package com.solnerix.app.presentation.salah.component

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.WbCloudy
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.i18n.Text

object DCSpacing {
    val xs = 4.dp
    val sm = 8.dp
}

object DCRadius {
    /**
     * RoundedCornerShape limits each corner to half the shorter side, so 50 dp gives fully round
     * ends to anything up to 100 dp tall.
     */
    val pill = 50.dp
}

/**
 * A rounded card in the palette's card colour. The colour parameters after [background] and
 * the [contentPadding] and [cornerDp] names are the other names screens pass them under.
 */
@Composable
fun SalahCard(
    modifier: Modifier = Modifier,
    padding: Dp = 16.dp,
    radius: Dp = 18.dp,
    background: Color? = null,
    borderColor: Color? = null,
    onClick: (() -> Unit)? = null,
    containerColor: Color? = null,
    bgColor: Color? = null,
    tint: Color? = null,
    accent: Color? = null,
    contentPadding: Dp? = null,
    cornerDp: Dp? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val palette = LocalSalahPalette.current
    // A non-null cornerDp overrides radius.
    val shape = RoundedCornerShape(cornerDp ?: radius)
    // Order matters here: clip comes before background so the fill stays inside the rounded shape.
    // Clickable comes before padding, so the padded area is tappable and the ripple is clipped.
    // The fill is the first non-null of background, containerColor, bgColor, tint and accent,
    // otherwise palette.card. For example, containerColor red with tint blue gives red.
    Column(
        modifier
            .clip(shape)
            .background(background ?: containerColor ?: bgColor ?: tint ?: accent ?: palette.card)
            .border(1.dp, borderColor ?: palette.border, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(contentPadding ?: padding),
        content = content,
    )
}

/** A green rounded button with an optional leading icon; [label] and [leadingIcon] are other names for [text] and [icon]. */
@Composable
fun GreenPill(
    text: String = "",
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    onClick: () -> Unit,
    label: String? = null,
    leadingIcon: ImageVector? = null,
) {
    val palette = LocalSalahPalette.current
    // Clickable comes after clip so the ripple is rounded, and before padding so the whole pill
    // takes taps.
    Row(
        modifier
            .clip(RoundedCornerShape(DCRadius.pill))
            .background(palette.green)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        (icon ?: leadingIcon)?.let {
            // icon wins over leadingIcon. If both are null, neither the icon nor its spacer is
            // drawn. The null description marks the icon as decorative.
            Icon(it, null, tint = Color.White, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
        }
        // label wins whenever it is non-null, even if it is empty. With neither label nor text
        // given, the pill shows an empty string.
        Text(label ?: text, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/** The screen header: back arrow, title over subtitle, and [actions] at the end. */
@Composable
fun SalahTopBar(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val palette = LocalSalahPalette.current
    // statusBarsPadding pushes the bar below the system status bar.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The auto-mirrored arrow flips in right-to-left layouts.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text) }
        // weight(1f) gives the titles all remaining width, so the actions stay at the end and long
        // titles ellipsize rather than push them off.
        Column(Modifier.weight(1f)) {
            Text(title, color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // An empty subtitle is left out entirely, so the title sits alone in the column.
            if (subtitle.isNotEmpty()) Text(subtitle, color = palette.subtext, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        actions()
    }
}

/** A short message in a dark pill while [message] is not null. */
@Composable
fun SalahToast(message: String?, modifier: Modifier = Modifier) {
    // A null message emits nothing. An empty string still draws an empty pill.
    if (message == null) return
    Box(
        modifier
            .clip(RoundedCornerShape(DCRadius.pill))
            .background(Color(0xE6222A26))
            .padding(horizontal = 18.dp, vertical = 10.dp),
    ) { Text(message, color = Color.White, fontSize = 13.sp) }
}

/** A section heading with an icon and, when given, a tappable [action] label at the end. */
@Composable
fun SectionTitle(title: String, icon: ImageVector, action: String? = null, onAction: (() -> Unit)? = null) {
    val palette = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = palette.green, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(title, Modifier.weight(1f), color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // The label is drawn whenever action is non-null. Without onAction it is shown but does
        // not respond to taps.
        if (action != null) {
            Text(
                action,
                Modifier.clip(RoundedCornerShape(8.dp))
                    .then(if (onAction != null) Modifier.clickable(onClick = onAction) else Modifier)
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                color = palette.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** An icon on a faint circle of its own [color]. */
@Composable
fun IconBubble(icon: ImageVector, color: Color, size: Dp = 40.dp, iconSize: Dp = 20.dp) {
    // The circle is the icon colour at 14% alpha, so the bubble always matches its icon.
    Box(Modifier.size(size).clip(CircleShape).background(color.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
        Icon(icon, null, tint = color, modifier = Modifier.size(iconSize))
    }
}

/**
 * PrayerStatus values not listed here fall to the grey default.
 */
fun statusColor(status: PrayerStatus): Color = when (status) {
    PrayerStatus.ON_TIME -> Color(0xFF1FA463)
    PrayerStatus.LATE -> Color(0xFFE3902B)
    PrayerStatus.MISSED -> Color(0xFFE05D5D)
    PrayerStatus.NOW -> Color(0xFF4A90D9)
    else -> Color(0xFF9AA5A0)
}

/**
 * Matching is exact and case-sensitive. Any other name, including a differently cased one, gets
 * the last colour.
 */
fun prayerColor(prayer: String): Color = when (prayer) {
    "Fajr" -> Color(0xFF5B6FD6)
    "Sunrise" -> Color(0xFFF2A93B)
    "Dhuhr" -> Color(0xFFE8B84B)
    "Asr" -> Color(0xFFE3902B)
    "Maghrib" -> Color(0xFFD9645B)
    else -> Color(0xFF3F4C8C)
}

/**
 * Fajr and Maghrib share the twilight icon, so only prayerColor tells them apart.
 */
fun prayerIcon(prayer: String): ImageVector = when (prayer) {
    "Fajr" -> Icons.Filled.WbTwilight
    "Sunrise" -> Icons.Filled.WbSunny
    "Dhuhr" -> Icons.Filled.LightMode
    "Asr" -> Icons.Filled.WbCloudy
    "Maghrib" -> Icons.Filled.WbTwilight
    else -> Icons.Filled.NightsStay
}

/** Opens the share sheet with [text]. */
fun shareText(context: Context, text: String) {
    // The MIME type "text/plain" limits the sheet to apps that accept plain text.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // NEW_TASK lets this start from a Context that is not an Activity. The null chooser title
    // leaves the system default heading.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** Puts [text] on the clipboard under [label]. */
fun copyToClipboard(context: Context, label: String, text: String) {
    // The system service is cast straight to ClipboardManager.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // setPrimaryClip replaces whatever clip is currently held.
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
