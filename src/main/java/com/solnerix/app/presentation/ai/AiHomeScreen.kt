/*
 * Builds the assistant's home screen in Jetpack Compose and turns each tap on it into a navigation
 * route passed to onOpen. Chat entry points first write a mode, an optional prompt or an image Uri
 * into the shared AiLaunch and AiPendingAttachment objects, then open "ai_chat/new", so those
 * writes come before the navigation call. The greeting name, online status, plan progress,
 * conversations, wisdom and toast are read from AiHomeViewModel, which is refreshed on entry and
 * again from the wisdom card. Voice input goes through launchVoice and an activity-result
 * launcher, and the prompt chips are placed by FlowRowCompat, a small custom wrapping layout.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.R
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import java.util.Calendar

/** AI Assistant home — mosque hero card, message pill, AI-tools grid, popular prompts,
 *  recent chats and a daily-wisdom card. */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiHomeScreen(onOpen: (String) -> Unit, vm: AiHomeViewModel = hiltViewModel()) {
    // Keyed on Unit, so refresh runs once when the screen enters composition, not on every
    // recomposition; the "New Wisdom" button below calls the same method.
    LaunchedEffect(Unit) { vm.refresh() }
    val ctx = LocalContext.current
    // Local to this composable: true shows the reminders bottom sheet at the end of SalahTheme,
    // and dismissing the sheet sets it back to false.
    var remindersSheet by remember { mutableStateOf(false) }

    // Voice → open a general chat seeded with what was spoken.
    val voiceLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        if (r.resultCode == android.app.Activity.RESULT_OK) {
            // The recognizer returns a list of candidate transcriptions and only the first is
            // used; a missing extra or an empty list yields null here.
            val text = r.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            // A cancelled recognizer (result code not RESULT_OK) or null or blank text opens
            // nothing; otherwise the spoken text becomes the seed prompt of a GENERAL chat.
            if (!text.isNullOrBlank()) { AiLaunch.prompt = text; AiLaunch.mode = AiMode.GENERAL; onOpen("ai_chat/new") }
        }
    }
    // Image → open a general chat with the picked image attached.
    val imageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // GetContent gives null when the picker is cancelled, so nothing happens then; the
            // prompt is set to null so one left in AiLaunch by an earlier launch is not carried
            // along with the image.
            AiPendingAttachment.uri = uri; AiLaunch.mode = AiMode.GENERAL; AiLaunch.prompt = null
            onOpen("ai_chat/new")
        }
    }
    // Shared by the search icon, message pill, tool cards, prompt chips and wisdom card: it writes
    // mode and prompt (null by default, replacing any earlier value) to AiLaunch and only then
    // calls onOpen.
    fun startChat(mode: AiMode, prompt: String? = null) { AiLaunch.mode = mode; AiLaunch.prompt = prompt; onOpen("ai_chat/new") }

    // Each ToolCard carries a title, subtitle, emoji, an ARGB Long turned into a Color for its
    // tint, and a click action; the grid below renders them two per row in list order, so these
    // eight entries give four rows.
    val tools = listOf(
        ToolCard("Quran Explorer", "Read, understand & ask", "📖", 0xFF1B8A55) { onOpen("ai_quran") },
        ToolCard("Hadith Explorer", "Authentic hadith with explanation", "📚", 0xFF6A4FC0) { onOpen("ai_hadith") },
        ToolCard("Islamic Q&A", "Ask any Islamic question", "💬", 0xFF2B7FD9) { startChat(AiMode.QA) },
        ToolCard("Dua Assistant", "Find dua for every moment", "🤲", 0xFFCB8A1E) { startChat(AiMode.DUA) },
        ToolCard("Fiqh Guide", "Daily life rulings", "⚖️", 0xFFD9455F) { startChat(AiMode.FIQH) },
        ToolCard("Islamic Stories", "Learn from Prophets & Sahabah", "🕌", 0xFF1FA6A6) { startChat(AiMode.STORIES) },
        ToolCard("Daily Reminders", "Get personalised reminders", "🔔", 0xFF2E9C5C) { remindersSheet = true },
        ToolCard("Islamic Planner", "Build a better you", "📅", 0xFF6A4FC0) { onOpen("ai_planner") },
    )

    SalahTheme {
        val p = LocalSalahPalette.current
        val scroll = rememberScrollState()

        // The outer Box lets the toast, added after the scrolling column, draw over it at the
        // bottom instead of scrolling away with the content.
        Box(Modifier.fillMaxSize().background(p.background)) {
        Column(Modifier.fillMaxSize().verticalScroll(scroll).padding(bottom = 24.dp)) {

            // Brand row
            Row(Modifier.fillMaxWidth().statusBarsPadding()
                .padding(start = 16.dp, top = 10.dp, end = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                BotAvatar(size = 50)
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the title column all width left after the avatar and the three
                // header icons, so a long title is ellipsized instead of pushing the icons off
                // screen.
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Also weighted, so the "Beta" badge keeps its full size and only the
                        // title gets cut.
                        Text("AI Deen Assistant", color = p.text, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f))
                        Spacer(Modifier.width(6.dp))
                        Text("Beta", color = p.green, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(p.mint)
                                .padding(horizontal = 8.dp, vertical = 2.dp))
                    }
                    Text("Ask • Learn • Practice • Grow", color = p.subtext, fontSize = 12.sp)
                }
                // The search icon opens a new GENERAL chat with no prompt, the same action as
                // tapping the message pill.
                HeaderIcon(Icons.Filled.Search) { startChat(AiMode.GENERAL) }
                HeaderIcon(Icons.Filled.History) { onOpen("ai_chat/history") }
                HeaderIcon(Icons.Filled.Settings) { onOpen("ai_settings") }
            }

            // ── Mosque hero ─────────────────────────────────────────────────────
            Box(
                Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .fillMaxWidth()
                    .aspectRatio(16f / 7f)
                    .shadow(10.dp, RoundedCornerShape(22.dp), ambientColor = p.shadow, spotColor = p.shadow)
                    .clip(RoundedCornerShape(22.dp)),
            ) {
                // The image and the gradient both use matchParentSize, so they take the size the
                // 16:7 aspect ratio gave the Box without changing it; the gradient is drawn over
                // the image and the text column over both.
                Image(
                    painterResource(R.drawable.bg_home_mosque), null,
                    Modifier.matchParentSize(), contentScale = ContentScale.Crop,
                )
                Box(Modifier.matchParentSize().background(
                    Brush.horizontalGradient(listOf(Color(0xF20B3D26), Color(0xCC0E5C39), Color(0x330E5C39)))))
                // fillMaxHeight with SpaceBetween pins the status row to the top of the hero and
                // the greeting block to its bottom.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 18.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Status
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Any non-null value counts as online; null selects the other dot colour
                        // and the "Offline · verified library" label.
                        val online = vm.online
                        Box(Modifier.size(8.dp).clip(CircleShape).background(
                            if (online != null) Color(0xFF5BE39A) else Color(0xFFFFC04D)))
                        Spacer(Modifier.width(6.dp))
                        Text(if (online != null) "Online · answers with sources" else "Offline · verified library",
                            color = Color.White.copy(alpha = 0.9f), fontSize = 11.sp, fontWeight = FontWeight.Medium)
                    }
                    Column {
                        // The name is appended after a comma only when firstName is not blank, so
                        // an empty name leaves just the greeting and the wave emoji.
                        Text("${greeting()}${if (vm.firstName.isNotBlank()) ", ${vm.firstName}" else ""} 👋",
                            color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                        Text("How can I help you today?", color = Color.White, fontSize = 22.sp,
                            fontWeight = FontWeight.Bold, lineHeight = 26.sp)
                        Text("Qur'an · Hadith · Fiqh · Dua · Salah",
                            color = Color(0xFFF3D68A), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }

            // ── Message pill (opens the full chat) ──────────────────────────────
            Row(
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .shadow(6.dp, RoundedCornerShape(28.dp), ambientColor = p.shadow, spotColor = p.shadow)
                    .clip(RoundedCornerShape(28.dp)).background(p.card)
                    .border(1.dp, p.border, RoundedCornerShape(28.dp))
                    .clickable { startChat(AiMode.GENERAL) }
                    .padding(start = 16.dp, top = 6.dp, end = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.AutoAwesome, null, Modifier.size(20.dp), p.green)
                Spacer(Modifier.width(10.dp))
                Text("Message Deen AI…", color = p.subtext, fontSize = 15.sp, modifier = Modifier.weight(1f))
                IconButton(onClick = { imageLauncher.launch("image/*") }) {
                    Icon(Icons.Filled.AddPhotoAlternate, "Attach image", tint = p.subtext)
                }
                // launchVoice wraps the launch in a try, so a phone without a speech recognizer
                // shows a toast instead of crashing.
                IconButton(onClick = { launchVoice(ctx, voiceLauncher::launch) }) {
                    Icon(Icons.Filled.Mic, "Voice", tint = p.subtext)
                }
                Box(
                    Modifier.size(44.dp).clip(CircleShape)
                        .background(Brush.linearGradient(listOf(p.green, p.greenDeep)))
                        .clickable { startChat(AiMode.GENERAL) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.ArrowUpward, "Open chat", Modifier.size(20.dp), Color.White)
                }
            }

            // ── Speed-dial row ──────────────────────────────────────────────────
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each SPEED_DIAL entry is destructured into a label and a route; tapping a chip
                // passes the route straight to onOpen.
                items(SPEED_DIAL) { (label, route) ->
                    Text(label, color = p.text, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(p.card)
                            .border(1.dp, p.border, RoundedCornerShape(50)).clickable { onOpen(route) }
                            .padding(horizontal = 12.dp, vertical = 8.dp))
                }
            }

            // ── Ramadan row ─────────────────────────────────────────────────────
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Same pattern as the speed-dial row, but with mint-filled chips and no border.
                items(RAMADAN_ROW) { (label, route) ->
                    Text(label, color = p.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(p.mint)
                            .clickable { onOpen(route) }
                            .padding(horizontal = 12.dp, vertical = 8.dp))
                }
            }

            // ── AI tools bento ──────────────────────────────────────────────────
            Row(Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp),
                verticalAlignment = Alignment.CenterVertically) {
                Text("AI Tools", color = p.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // Rendered as "first/second" from the view model's pair, so a pair of 2 and 5
                // shows "Today's plan 2/5"; tapping it opens the planner, like the Islamic Planner
                // card.
                Text("Today's plan ${vm.planProgress.first}/${vm.planProgress.second}",
                    color = p.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable { onOpen("ai_planner") })
            }
            // chunked(2) splits the tools into rows of two; each card has weight(1f), so the cards
            // in a row share its width equally, and Alignment.Top lines up cards of different
            // heights at their tops.
            tools.chunked(2).forEach { row ->
                Row(Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    row.forEach { tool ->
                        val t = Color(tool.color)
                        // The card gradient fades from a stronger tint at the top (0.22 alpha on
                        // dark palettes, 0.12 on light) to 0.04 at the bottom, while the border
                        // and icon circle use fixed alphas of the same colour.
                        Column(
                            Modifier.weight(1f).clip(RoundedCornerShape(20.dp))
                                .background(Brush.verticalGradient(
                                    listOf(t.copy(alpha = if (p.isDark) 0.22f else 0.12f), t.copy(alpha = 0.04f))))
                                .border(1.dp, t.copy(alpha = 0.25f), RoundedCornerShape(20.dp))
                                .clickable { tool.action() }.padding(14.dp),
                        ) {
                            Box(Modifier.size(46.dp).clip(CircleShape).background(t.copy(alpha = 0.18f)),
                                contentAlignment = Alignment.Center) { Text(tool.emoji, fontSize = 22.sp) }
                            Spacer(Modifier.height(10.dp))
                            Text(tool.title, color = p.text, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Row(verticalAlignment = Alignment.Bottom) {
                                // weight(1f) on the subtitle leaves room for the arrow, and Bottom
                                // alignment keeps the arrow level with the last subtitle line when
                                // it wraps to two lines.
                                Text(tool.subtitle, color = t, fontSize = 12.sp, lineHeight = 15.sp,
                                    maxLines = 2, modifier = Modifier.weight(1f))
                                Icon(Icons.AutoMirrored.Filled.ArrowForward, null, Modifier.size(18.dp), t)
                            }
                        }
                    }
                }
            }

            // ── Popular questions ───────────────────────────────────────────────
            Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Popular Prompts", color = p.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("History", color = p.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable { onOpen("ai_chat/history") })
            }
            Spacer(Modifier.height(8.dp))
            FlowRowCompat(Modifier.padding(horizontal = 16.dp)) {
                // Each chip starts a GENERAL chat with its own text as the prompt.
                POPULAR_PROMPTS.forEach { q ->
                    Text(q, color = p.text, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(p.card)
                            .border(1.dp, p.border, RoundedCornerShape(50)).clickable { startChat(AiMode.GENERAL, q) }
                            .padding(horizontal = 12.dp, vertical = 8.dp))
                }
            }

            // ── Recent chats ────────────────────────────────────────────────────
            val recent = vm.conversations.filter { !it.archived }.take(3)
            // The list holds conversations in view-model order with archived ones removed and at
            // most the first three kept; when none remain the whole card is left out instead of
            // shown empty.
            if (recent.isNotEmpty()) {
                SalahCard(Modifier.padding(16.dp)) {
                    // Each row opens its conversation by id through the "ai_chat/{id}" route.
                    recent.forEach { c ->
                        Text(c.title, color = p.text, fontSize = 14.sp,
                            modifier = Modifier.fillMaxWidth().clickable { onOpen("ai_chat/${c.id}") }
                                .padding(vertical = 8.dp))
                    }
                }
            }

            // ── Daily wisdom ────────────────────────────────────────────────────
            val w = vm.wisdom
            Box(
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp)).background(p.card)
                    .border(1.dp, p.border, RoundedCornerShape(22.dp)),
            ) {
                // Same mosque image as the hero, faded more on dark palettes (0.2) than light
                // (0.3), then covered by a gradient from the opaque card colour on the left to 0.3
                // alpha on the right, so the image shows mostly on the right side.
                Image(
                    painterResource(R.drawable.bg_home_mosque), null,
                    Modifier.matchParentSize(), contentScale = ContentScale.Crop,
                    alpha = if (p.isDark) 0.2f else 0.3f,
                )
                Box(Modifier.matchParentSize().background(
                    Brush.horizontalGradient(listOf(p.card, p.card.copy(alpha = 0.9f), p.card.copy(alpha = 0.3f)))))
                Column(Modifier.padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(44.dp).clip(CircleShape).background(p.mint), contentAlignment = Alignment.Center) {
                            Text("💡", fontSize = 20.sp)
                        }
                        Spacer(Modifier.width(10.dp))
                        Text("Today's Wisdom", color = p.text, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f))
                        // The chip reuses the same vm.refresh() that the LaunchedEffect runs on
                        // entry.
                        Row(
                            Modifier.clip(RoundedCornerShape(18.dp)).background(p.card)
                                .border(1.dp, p.border, RoundedCornerShape(18.dp))
                                .clickable { vm.refresh() }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("New Wisdom", color = p.text, fontSize = 12.sp)
                            Spacer(Modifier.width(4.dp))
                            Icon(Icons.Filled.Refresh, null, Modifier.size(15.dp), p.green)
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // Arabic and Bengali lines show only when non-blank, while the English text
                    // always shows, wrapped in curly quotes; the Arabic spans the full width and
                    // is end-aligned.
                    if (w.arabic.isNotBlank()) {
                        Text(w.arabic, color = p.text, fontSize = 20.sp, textAlign = TextAlign.End,
                            modifier = Modifier.fillMaxWidth())
                    }
                    Text("“${w.english}”", color = p.text, fontSize = 16.sp, fontFamily = FontFamily.Serif, lineHeight = 22.sp)
                    if (w.bengali.isNotBlank()) {
                        Text(w.bengali, color = p.subtext, fontSize = 13.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 4.dp))
                    }
                    Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("— ${w.reference}", color = p.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f))
                        IconButton(onClick = { vm.saveWisdom() }) {
                            Icon(Icons.Filled.BookmarkBorder, "Save", tint = p.text)
                        }
                        // Shares the quoted English text plus its reference as plain text through
                        // the system chooser; the null chooser title means no custom title is set.
                        IconButton(onClick = {
                            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_TEXT, "“${w.english}” — ${w.reference}")
                            ctx.startActivity(Intent.createChooser(send, null))
                        }) {
                            Icon(Icons.Filled.Share, "Share", tint = p.text)
                        }
                        // Starts a GENERAL chat seeded with the English text only, without the
                        // reference.
                        IconButton(onClick = { startChat(AiMode.GENERAL, w.english) }) {
                            Icon(Icons.Filled.AutoAwesome, "Ask about this", tint = p.green)
                        }
                    }
                }
            }
        }

        // Drawn last inside the Box so it sits above the scrolled content, aligned 20 dp from the
        // bottom.
        SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 20.dp))
        }

        // Shown while remindersSheet is true, which only the Daily Reminders tool card sets; the
        // sheet's content is just a title.
        if (remindersSheet) {
            ModalBottomSheet(onDismissRequest = { remindersSheet = false }, containerColor = p.card) {
                Text("Daily Reminders", color = p.text)
            }
        }
    }
}

/**
 * Round 42 dp header button on the card colour with a border; the icon has no content description
 * and the whole circle is the touch target.
 */
@Composable private fun HeaderIcon(icon: ImageVector, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    Box(Modifier.padding(horizontal = 3.dp).size(42.dp).clip(CircleShape).background(p.card)
        .border(1.dp, p.border, CircleShape).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, null, Modifier.size(20.dp), p.text)
    }
}

/**
 * Picks the greeting from the device's local hour of day (0–23): hours 4 through 11 add "Good
 * morning", 17 through 20 add "Good evening", and every other hour, e.g. 12 or 22, gets the plain
 * salutation.
 */
private fun greeting(): String {
    val h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    return when (h) { in 4..11 -> "Assalamu Alaikum · Good morning"; in 17..20 -> "Assalamu Alaikum · Good evening"; else -> "Assalamu Alaikum" }
}

/**
 * Builds a free-form speech recognition intent that asks for the bn-BD locale and shows a prompt,
 * then hands it to the caller's launch function so the result returns to the caller's launcher.
 */
fun launchVoice(context: Context, launch: (Intent) -> Unit) {
    val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD")
        putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask your question…")
    }
    // Any exception from launch, such as ActivityNotFoundException when no recognizer activity
    // exists, is caught and reported with a short toast instead of being thrown.
    try { launch(i) } catch (_: Exception) { Toast.makeText(context, "Voice input isn't available on this phone", Toast.LENGTH_SHORT).show() }
}

/** Simple wrapping row for prompt chips. */
@Composable
fun FlowRowCompat(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Each child is measured with the parent's full constraints, so a chip can be at most maxWidth
    // wide.
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val placeables = measurables.map { it.measure(constraints) }
        // Start a new row whenever the next child would overflow the width.
        val rows = mutableListOf<MutableList<Placeable>>()
        // rowW is the width used so far in the current row, counting an 8 px gap after each child;
        // the gaps here are raw pixels, not dp.
        var rowW = 0
        // A new row starts for the first child, or when adding the child to a non-empty row would
        // pass maxWidth, so a child wider than the row still gets a row of its own. With maxWidth
        // 300 and widths 120, 120, 120: rowW becomes 128, then 128+120=248 fits and rowW becomes
        // 256, then 256+120=376 overflows and the third chip starts row two.
        placeables.forEach { pl ->
            if (rows.isEmpty() || (rows.last().isNotEmpty() && rowW + pl.width > constraints.maxWidth)) {
                rows.add(mutableListOf()); rowW = 0
            }
            rows.last().add(pl); rowW += pl.width + 8
        }
        // Every row gets the height of the tallest child overall; with no children there are no
        // rows and h is 0.
        val h = placeables.maxOfOrNull { it.height } ?: 0
        // Height is rows × (h + 8), including a gap after the last row, so h 40 and two rows give
        // 96 px; width is always maxWidth.
        layout(constraints.maxWidth, (h * rows.size) + 8 * rows.size) {
            var y = 0
            rows.forEach { r ->
                var x = 0
                // Children are placed left to right from x 0 with the same 8 px gap used when
                // splitting rows, and y advances by the shared row height plus 8.
                r.forEach { pl -> pl.place(x, y); x += pl.width + 8 }
                y += h + 8
            }
        }
    }
}
