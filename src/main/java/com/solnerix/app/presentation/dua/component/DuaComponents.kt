/*
 * Compose building blocks for the dua screens: colour and emoji helpers, Arabic and translation
 * text, a summary card, a share sheet and a source line. Colours come from the palette read
 * through LocalSalahPalette, so these composables must run where that local is provided.
 * DuaListCard and DuaShareSheet take a DuaViewModel, read its state (today's ids, favourites,
 * language, text sizes) and send user actions back to it. The share sheet calls the caller's
 * onDone after every action, so the host can close the sheet.
 */
package com.solnerix.app.presentation.dua.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.filled.Subject
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.DuaCategory
import com.solnerix.app.data.dua.DuaLanguage
import com.solnerix.app.data.dua.DuaShare
import com.solnerix.app.data.dua.ShareTarget
import com.solnerix.app.data.dua.categoryById
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.LocalSalahPalette

/* ── Shared UI pieces ─────────────────────────── */

fun DuaCategory.tint(): Color = Color(color)
/**
 * Uses the colour of the dua's primary category. When categoryById finds no category, it falls
 * back to a fixed green.
 */
fun Dua.tint(): Color = categoryById(primaryCategory)?.tint() ?: Color(0xFF1B8A55)
/**
 * Uses the same category lookup as tint(), with a folded-hands emoji when no category matches.
 */
fun Dua.icon(): String = categoryById(primaryCategory)?.icon ?: "🤲"
/**
 * Plain-function forms that delegate to the extensions. Both tint overloads share the JVM name
 * tintOf, which the JVM accepts because their parameter types differ.
 */
@JvmName("tintOf") fun tint(c: DuaCategory): Color = c.tint()
@JvmName("tintOf") fun tint(d: Dua): Color = d.tint()
@JvmName("iconOf") fun icon(d: Dua): String = d.icon()

/**
 * Draws an emoji inside a circle filled with the tint at 14% alpha. The emoji's font size scales
 * with the circle: the default 44 gives 19.8sp, and the card's 40 gives 18sp.
 */
@Composable
fun EmojiBubble(emoji: String, tint: Color, size: Int = 44) {
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(tint.copy(alpha = 0.14f)),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = emoji, fontSize = (size * 0.45f).sp)
    }
}

/** Arabic rendered RTL with generous line-height. */
@Composable
fun ArabicText(
    text: String,
    size: Int,
    modifier: Modifier = Modifier,
    color: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    // When color is null, the palette's text colour is used. The line height is 1.75 times the
    // size, so size 24 gives 42sp. Start alignment with an RTL direction places the text against
    // the right edge. fillMaxWidth is chained after the caller's modifier, so it always applies.
    val p = LocalSalahPalette.current
    Text(
        text = text,
        color = color ?: p.text,
        fontSize = size.sp,
        lineHeight = (size * 1.75f).sp,
        textAlign = TextAlign.Start,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
        style = TextStyle(textDirection = TextDirection.Rtl),
        modifier = modifier.fillMaxWidth(),
    )
}

/** Bengali/English translation lines, limited to the reader language. */
@Composable
fun Translations(d: Dua, language: DuaLanguage, size: Int, maxLines: Int = Int.MAX_VALUE) {
    // Only the languages that are ruled out are hidden. ENGLISH shows only English, BANGLA shows
    // only Bengali, and any other value shows both lines.
    val p = LocalSalahPalette.current
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        if (language != DuaLanguage.ENGLISH) {
            Text(text = d.bengali, color = p.text, fontSize = size.sp, lineHeight = (size * 1.5f).sp,
                maxLines = maxLines, overflow = TextOverflow.Ellipsis)
        }
        if (language != DuaLanguage.BANGLA) {
            // English is drawn one size smaller, with a tighter line height. A size of 14 gives
            // 13sp with a 19.6sp line height, while the Bengali line gets 14sp with 21sp.
            Text(text = d.english, color = p.subtext, fontSize = (size - 1).sp,
                lineHeight = (size * 1.4f).sp, maxLines = maxLines, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Summary card. Tap opens detail; ⋮ has the secondary actions. */
@Composable
fun DuaListCard(
    d: Dua,
    vm: DuaViewModel,
    onOpen: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // today comes from membership in vm.todayIds and drives the check mark. menu is local,
    // remembered state that only opens and closes the overflow menu.
    val p = LocalSalahPalette.current
    val today = d.id in vm.todayIds
    var menu by remember { mutableStateOf(false) }
    // clip comes before background, border and clickable, so the fill and the touch ripple stay
    // inside the rounded corners. padding comes last, so the whole card, padding included,
    // responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(p.card)
            .border(1.dp, p.border, RoundedCornerShape(20.dp))
            .clickable { onOpen() }
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            EmojiBubble(d.icon(), d.tint(), size = 40)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(d.title, color = p.text, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(d.titleBn, color = p.subtext, fontSize = 12.sp, maxLines = 1,
                        overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    if (today) {
                        Spacer(Modifier.width(6.dp))
                        Icon(Icons.Filled.CheckCircle, contentDescription = "Read today",
                            tint = p.green, modifier = Modifier.size(14.dp))
                    }
                }
            }
            // Icon and tint are both picked from vm.isFavorite. A filled gold bookmark means the
            // dua is a favourite; an outlined grey one means it is not.
            IconAction(
                icon = if (vm.isFavorite(d.id)) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                tint = if (vm.isFavorite(d.id)) p.gold else p.subtext,
            ) { vm.toggleFavorite(d.id) }
            // The Box anchors the DropdownMenu to the overflow button. Each item sets menu to
            // false, so the menu closes after any choice.
            Box {
                IconAction(Icons.Filled.MoreVert, p.subtext) { menu = true }
                DropdownMenu(menu, { menu = false }) {
                    DropdownMenuItem(
                        text = { Text("Open dua") },
                        leadingIcon = { Icon(Icons.AutoMirrored.Filled.MenuBook, null) },
                        onClick = { menu = false; onOpen() },
                    )
                    DropdownMenuItem(
                        text = { Text("Mark as today's dua") },
                        leadingIcon = { Icon(Icons.Filled.DoneAll, null) },
                        onClick = { vm.markRead(d.id); menu = false },
                    )
                    DropdownMenuItem(
                        text = { Text("Favorite") },
                        leadingIcon = { Icon(Icons.Filled.BookmarkBorder, null) },
                        onClick = { vm.toggleFavorite(d.id); menu = false },
                    )
                    DropdownMenuItem(
                        text = { Text("Share") },
                        leadingIcon = { Icon(Icons.Filled.Share, null) },
                        onClick = { menu = false; onShare() },
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // The preview shrinks the reader's Arabic size by 6, with a floor of 18. An arabicSize of
        // 30 gives 24, and 22 gives 18 because 16 is raised to the floor. Two lines at most are
        // shown.
        ArabicText(d.arabic, (vm.arabicSize - 6).coerceAtLeast(18), maxLines = 2)
        Spacer(Modifier.height(6.dp))
        // Translations use the reader's text size minus 2, with a floor of 12, so a textSize of 16
        // gives 14. Each language is capped at two lines.
        Translations(d, vm.language, (vm.textSize - 2).coerceAtLeast(12), maxLines = 2)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(d.reference, color = d.tint(), fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            // The repeat count appears only above one, so a repeat of 3 shows ×3 and a repeat of 1
            // shows nothing.
            if (d.repeat > 1) {
                Text("×${d.repeat}", color = p.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * A circular tap target whose icon takes 56% of its size: the default 36 gives about 20dp. clip
 * comes before clickable, so the ripple is round. There is no content description.
 */
@Composable
fun IconAction(icon: ImageVector, tint: Color, size: Int = 36, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size((size * 0.56f).dp))
    }
}

/* ── Share sheet ────────── */

@Composable
fun DuaShareSheet(d: Dua, vm: DuaViewModel, onDone: () -> Unit) {
    val p = LocalSalahPalette.current
    // The context comes from the composition and is handed to the view model's share calls.
    val ctx = LocalContext.current

    Column(Modifier.padding(horizontal = 20.dp)) {
        Text("Share dua", color = p.text, fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text(d.title, color = p.subtext, fontSize = 13.sp)
        Spacer(Modifier.height(14.dp))

        // Copy shortcuts — Arabic / translation / full in one tap.
        Text("COPY", color = p.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ShareChip("Arabic", Icons.Filled.Translate, Modifier.weight(1f)) {
                // The first argument names the copied item: Arabic copies the raw Arabic, and the
                // other two build text with DuaShare for the current reader language.
                vm.copy("Arabic", d.arabic); onDone()
            }
            ShareChip("Translation", Icons.AutoMirrored.Filled.Subject, Modifier.weight(1f)) {
                vm.copy("Translation", DuaShare.translation(d, vm.language)); onDone()
            }
            ShareChip("Full dua", Icons.Filled.ContentCopy, Modifier.weight(1f)) {
                vm.copy("Dua", DuaShare.fullText(d, vm.language)); onDone()
            }
        }

        Spacer(Modifier.height(16.dp))
        Text("SHARE AS TEXT", color = p.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        // Text and image sharing use the same target row and differ only in the view-model call,
        // followed by onDone.
        TargetsRow { t -> vm.shareText(ctx, d, t); onDone() }

        Spacer(Modifier.height(16.dp))
        Text("SHARE AS IMAGE CARD", color = p.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp)
        Spacer(Modifier.height(6.dp))
        TargetsRow { t -> vm.shareImage(ctx, d, t); onDone() }

        Spacer(Modifier.height(10.dp))
    }
}

/**
 * Lays out the share targets in a fixed order. Each target is drawn as a coloured circle with a
 * letter and its label underneath.
 */
@Composable
private fun TargetsRow(onPick: (ShareTarget) -> Unit) {
    val p = LocalSalahPalette.current
    // WhatsApp, Telegram, Facebook and Instagram use fixed colours, while SYSTEM follows the
    // palette's green.
    val targets = listOf(
        ShareTarget.WHATSAPP to Color(0xFF25D366),
        ShareTarget.TELEGRAM to Color(0xFF229ED9),
        ShareTarget.FACEBOOK to Color(0xFF1877F2),
        ShareTarget.INSTAGRAM to Color(0xFFE1306C),
        ShareTarget.SYSTEM to p.green,
    )
    // SpaceBetween spreads the five targets across the full width with equal gaps between them.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        for ((t, color) in targets) {
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .clickable { onPick(t) }
                    .padding(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box(
                    Modifier.size(48.dp).clip(CircleShape).background(color),
                    contentAlignment = Alignment.Center,
                ) {
                    // The when has no else branch, so a new ShareTarget value needs its own glyph
                    // here before the code compiles.
                    val ch = when (t) {
                        ShareTarget.WHATSAPP -> "W"
                        ShareTarget.TELEGRAM -> "T"
                        ShareTarget.FACEBOOK -> "f"
                        ShareTarget.INSTAGRAM -> "IG"
                        ShareTarget.SYSTEM -> "⋯"
                    }
                    Text(ch, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(4.dp))
                Text(t.label, color = p.text, fontSize = 11.sp)
            }
        }
    }
}

/**
 * The caller passes a weight modifier, so the three copy chips split the row's width equally.
 */
@Composable
private fun ShareChip(
    label: String, icon: ImageVector, modifier: Modifier, onClick: () -> Unit,
) {
    val p = LocalSalahPalette.current
    // Padding is vertical only, so the chip's width comes entirely from the weight it receives.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(p.mint)
            .clickable { onClick() }
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, tint = p.green, modifier = Modifier.size(20.dp))
        Spacer(Modifier.height(4.dp))
        Text(label, color = p.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Verified source line: reference and source type. */
@Composable
fun SourceLine(d: Dua) {
    // Shows a verified icon before the dua's reference and the label of its source type, separated
    // by a middle dot and set in italics.
    val p = LocalSalahPalette.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Verified, null, tint = p.green, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(5.dp))
        Text(
            "${d.reference} · ${d.sourceType.label}",
            color = p.subtext, fontSize = 12.sp, fontStyle = FontStyle.Italic,
        )
    }
}
