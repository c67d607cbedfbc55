package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.R
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.rememberIsResumed

private val Night = Color(0xFF04140E)
private val Emerald = Color(0xFF0F5C3A)
private val Mint = Color(0xFF2EE07F)
private val Gold = Color(0xFFF2C14E)
private val Dim = Color(0xFF8FB5A0)
/**
 * The 0xE6 alpha makes cards about 90% opaque, so the backdrop shows faintly through them.
 */
private val Card = Color(0xE60A2419)

// ---------- Home ----------

@Composable
fun SalahChallengeHome(
    onBack: () -> Unit,
    model: SalahChallengeViewModel = hiltViewModel(),
) {
    val store = model.store
    // Only the read matters: it ties this composable to tick, so the store-backed values below are
    // re-read whenever tick changes. The value itself is discarded.
    model.tick // observe external changes

    // Re-read progress + daily state whenever the screen comes back to the foreground.
    val resumed by rememberIsResumed()
    // Keyed on resumed, so the effect restarts on every foreground/background switch. Only the
    // switch to true refreshes, which includes the first composition when the screen is already
    // resumed.
    LaunchedEffect(resumed) { if (resumed) model.refresh() }

    Backdrop {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding()) {
            // Banner
            Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
                Image(painterResource(R.drawable.game_salah_challenge), "Salah Challenge", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                // Scrim runs from 40% black at the top, where it keeps the back button readable,
                // through clear to Night at the bottom, so the banner fades into the page
                // background.
                Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x66000000), Color.Transparent, Night))))
                // The banner is drawn under the status bar, so statusBarsPadding keeps the back
                // button below it.
                Box(Modifier.statusBarsPadding().padding(12.dp).size(40.dp).clip(CircleShape).background(Color(0x66000000)).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
            }
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // Player strip
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Card).border(1.dp, Gold.copy(0.35f), RoundedCornerShape(20.dp)).padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top,
                ) {
                    StatCell("Level", store.level.toString(), Mint)
                    // Shown as earned out of possible, for example "7/30".
                    StatCell("Stars", "${store.totalStars}/${store.maxStars}", Gold)
                    StatCell("Streak", "🔥 ${store.streak}", Color(0xFFFFA24A))
                    StatCell("Coins", "🪙 ${store.coins}", Gold)
                }

                // Daily challenge
                val pulse by rememberInfiniteTransition(label = "d").animateFloat(0.35f, 1f, infiniteRepeatable(tween(1100), RepeatMode.Reverse), label = "p")
                // The border pulses until today's challenge is done. pulse runs 0.35 to 1, so the
                // alpha swings between 0.51 and 0.9. Once done it holds at 0.3. The row stays
                // clickable either way, matching the "you can still practise" text.
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF5C3F07), Color(0xFF1B3A28))))
                        .border(1.5.dp, Gold.copy(alpha = if (store.dailyDone) 0.3f else (0.3f + pulse * 0.6f)), RoundedCornerShape(22.dp))
                        .clickable { startDailyChallenge() }.padding(16.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("\uD83C\uDF19", fontSize = 36.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text("DAILY CHALLENGE", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        Text(
                            if (store.dailyDone) "Done today ✓ — come back tomorrow to keep your streak. You can still practise."
                            else "12 mixed questions · 3 lives · +50 coins · 7-day streak +200",
                            color = Color(0xFFF3EAD3), fontSize = 12.sp,
                        )
                    }
                    Icon(Icons.Filled.ChevronRight, null, tint = Gold)
                }

                // 1 vs 1 salah battle — live against real players or friends
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF7A0F46), Color(0xFFFF2E88))))
                        .clickable { startVersusBattle() }.padding(16.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("⚔️", fontSize = 32.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text("1 VS 1 SALAH BATTLE", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black)
                        Text("Live against real players or friends · coin stakes", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                    }
                    Icon(Icons.Filled.ChevronRight, null, tint = Color.White)
                }

                // Mode grid
                Text("GAME MODES", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                // chunked(2) lays the four modes out as two rows of two. With an odd count the
                // last row holds a single tile, and weight(1f) stretches it to full width.
                listOf(SMode.NEXT, SMode.DHIKR, SMode.RAKAH, SMode.QUIZ).chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEach { mode ->
                            ModeTile(mode, store.best(mode), Modifier.weight(1f)) { startMode(mode) }
                        }
                    }
                }

                // Levels
                Text("🧩 STEP ORDER · LEVELS", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                Text("Tap the steps in the right order. Earn a star to unlock the next level.", color = Dim, fontSize = 12.sp)
                // Unlocking and starting go by list position i, while stars go by lvl.id.
                // Reordering levels changes which level a saved unlock applies to, but not where
                // its stars belong. The shown number is i + 1.
                SalahContent.levels.forEachIndexed { i, lvl ->
                    val unlocked = store.unlocked(i)
                    // A locked row ignores taps through enabled = unlocked, not just by looking
                    // dimmed. The alpha of 0.5 is only the visual cue.
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Card)
                            .border(1.dp, if (unlocked) Mint.copy(0.4f) else Color(0x22FFFFFF), RoundedCornerShape(18.dp))
                            .clickable(enabled = unlocked) { startLevel(i) }.padding(12.dp).alpha(if (unlocked) 1f else 0.5f),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier.size(46.dp).clip(CircleShape)
                                .background(Brush.verticalGradient(listOf(Emerald, Color(0xFF07301F))))
                                .border(1.5.dp, Gold.copy(0.6f), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) { Text(if (unlocked) lvl.emoji else "🔒", fontSize = 22.sp) }
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text("Level ${i + 1} · ${lvl.title}", color = Color.White, fontWeight = FontWeight.Black)
                            // lvl.par is in seconds. Three stars needs a time under it and zero
                            // mistakes.
                            Text("${lvl.steps.size} steps · 3★ under ${lvl.par}s with no mistakes", color = Dim, fontSize = 11.sp)
                        }
                        // Stars are shown only for unlocked levels; locked ones show a lock
                        // instead.
                        if (unlocked) Stars(store.stars(lvl.id))
                        else Icon(Icons.Filled.Lock, null, tint = Dim)
                    }
                }

                // Guides
                Text("📖 LEARN FIRST", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    GoldButton("Prayer guide", Modifier.weight(1f), primary = true) { openPrayerGuide() }
                    GoldButton("Wudu guide", Modifier.weight(1f), primary = true) { openWuduGuide() }
                }
                Text(
                    "A learning game, not a replacement for praying or for a teacher. Steps follow the Quran and Sahih hadith; details that differ between the madhabs are not tested.",
                    color = Dim, fontSize = 11.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                )
            }
        }
    }
}
