/*
 * Builds the Dua section's home screen as one scrolling list: a header with an overflow menu, a
 * row of category chips, the dua of the day card, an auto-advancing featured pager, a progress
 * card, and recently read duas, all read from a DuaViewModel. The screen itself holds only small
 * UI state: the highlighted category, which dua the share sheet shows, and whether the header menu
 * is open. Every navigation goes through onOpen with a DuaRoutes string. Opening a dua goes
 * through openDua, which reports it to the model before navigating. Sharing takes two steps: a
 * card sets shareDua, and the sheet's button shares and clears it.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Widgets
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.ShareTarget
import com.solnerix.app.data.dua.allDuas
import androidx.compose.ui.platform.LocalContext
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.ArabicText
import com.solnerix.app.presentation.dua.component.EmojiBubble
import com.solnerix.app.presentation.dua.component.IconAction
import com.solnerix.app.presentation.dua.component.SourceLine
import com.solnerix.app.presentation.dua.component.Translations
import com.solnerix.app.presentation.dua.component.icon
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SectionTitle
import kotlinx.coroutines.delay
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/** Home screen of the Dua section, with a share sheet for the selected dua. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DuaHomeScreen(
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    model: DuaViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so model.start() runs once when the screen enters composition and not on
    // recompositions. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) { model.start() }
    // The context is captured during composition because the share button's onClick runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    // rememberSaveable keeps the highlighted chip across configuration changes. "All" means no
    // chip is selected.
    var category by rememberSaveable { mutableStateOf("All") }
    // A non-null value opens the share bottom sheet for that dua. Plain remember means the open
    // sheet is not restored after a configuration change.
    var shareDua by remember { mutableStateOf<Dua?>(null) }
    var menu by remember { mutableStateOf(false) }
    // The dua of the day card, the carousel and the recent rows all open through this lambda.
    // model.opened is therefore told about the id before the detail route is pushed, whichever
    // card was tapped.
    val openDua: (Dua) -> Unit = { d ->
        model.opened(d.id)
        onOpen(DuaRoutes.detail(d.id))
    }

    // The list, the toast and the share sheet all sit inside SalahTheme, and each reads
    // LocalSalahPalette from within it.
    SalahTheme {
        val palette = LocalSalahPalette.current
        // The Box lets the toast be layered over the list instead of taking a list slot.
        Box(Modifier.fillMaxSize().background(palette.background)) {
            // Each section is its own lazy item. The 30dp bottom padding keeps the last card clear
            // of the screen edge.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 30.dp),
            ) {
                // Header: back, title and overflow menu.
                item {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        IconAction(Icons.AutoMirrored.Filled.ArrowBack, palette.text, onClick = onBack)
                        Text("Dua", Modifier.weight(1f), color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                        Box {
                            // Tapping the overflow icon only flips menu. The DropdownMenu below
                            // reads that state to expand.
                            IconAction(Icons.Filled.MoreVert, palette.text) { menu = true }
                            DropdownMenu(
                                expanded = menu,
                                onDismissRequest = { menu = false },
                            ) {
                                // Every item first collapses the menu and then navigates to its
                                // route.
                                MenuItem(Icons.Filled.History, "History") { menu = false; onOpen(DuaRoutes.HISTORY) }
                                MenuItem(Icons.Filled.Widgets, "Widget") { menu = false; onOpen(DuaRoutes.WIDGET) }
                                MenuItem(Icons.Filled.Settings, "Settings") { menu = false; onOpen(DuaRoutes.SETTINGS) }
                            }
                        }
                    }
                }

                // Category browse: heading with "See all", then the chip row.
                item {
                    // SectionTitle's trailing "See all" action opens the library route.
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) { SectionTitle("Categories", Icons.Filled.Category, "See all") { onOpen(DuaRoutes.LIBRARY) } }
                }
                item {
                    // horizontalScroll lets the chips run past the screen width. Its scroll state
                    // is remembered inside this lazy item.
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .horizontalScroll(rememberScrollState())
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // groupBy keeps categories in the order they first appear in allDuas. Each
                        // chip takes its icon and tint from the first dua of its group and its
                        // count from the group size. Example: three duas whose primaryCategory is
                        // "Morning" give one "Morning" chip showing 3.
                        allDuas.groupBy { it.primaryCategory }
                            .forEach { (c, duas) ->
                                CategoryChip(icon(duas.first()), c, duas.size, c == category, tint(duas.first())) {
                                    // This toggles the selection: tapping the selected chip resets
                                    // category to "All", and tapping another chip selects it.
                                    // Either way, the library route is opened next.
                                    category = if (c == category) "All" else c
                                    onOpen(DuaRoutes.LIBRARY)
                                }
                            }
                    }
                }

                // Today's Dua of the Day — translations/transliteration depend on settings.
                item { DuaOfDayCard(model, onOpen = { openDua(model.duaOfDay) }, onShare = { shareDua = model.duaOfDay }) }

                // Featured Dua carousel (banner + duas; Explore Duas opens Library).
                item { FeaturedCarousel(model, onExplore = { onOpen(DuaRoutes.LIBRARY) }, onOpenDua = openDua) }

                // Progress + stats row follows the featured carousel.
                item { ProgressCard(model, onOpen = { onOpen(DuaRoutes.PROGRESS) }) }

                // Recently read duas, shown only when there are any.
                if (model.recent.isNotEmpty()) item {
                    // This card is added only when model.recent is non-empty.
                    SalahCard(Modifier.padding(16.dp)) {
                        SectionTitle("Recently Read", Icons.Filled.History, "Open") { onOpen(DuaRoutes.HISTORY) }
                        Spacer(Modifier.height(6.dp))
                        // Entries of recent are pairs whose first value is a dua id. mapNotNull
                        // drops ids that model.dua cannot resolve, and only then does take(3) cap
                        // the list. Example: recent ids [a, x, b, c] with x unknown show a, b and
                        // c.
                        model.recent.mapNotNull { model.dua(it.first) }.take(3).forEach { d ->
                            RecentRow(
                                d,
                                onOpen = { openDua(d) },
                                onShare = { shareDua = d },
                                onRemove = { model.removeRecent(d.id) },
                            )
                        }
                    }
                }
            }

            // The toast is drawn after the LazyColumn in the same Box, so it appears above the
            // list. navigationBarsPadding keeps it above the system navigation bar.
            SalahToast(model.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }

        // The sheet exists only while shareDua is non-null. Dismissing it sets shareDua back to
        // null, which removes it from composition.
        shareDua?.let { dua ->
            ModalBottomSheet(onDismissRequest = { shareDua = null }, containerColor = palette.card) {
                Column(Modifier.padding(16.dp)) {
                    Text("Share dua", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(dua.title, fontSize = 13.sp)
                    Spacer(Modifier.height(12.dp))
                    // This shares through ShareTarget.SYSTEM using the context captured above,
                    // then clears shareDua so the sheet closes.
                    Button(
                        onClick = {
                            model.shareText(context, dua, ShareTarget.SYSTEM)
                            shareDua = null
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("Share") }
                }
            }
        }
    }
}

/**
 * Wraps DropdownMenuItem with a leading icon. The icon gets a null content description because the
 * text label already names the action.
 */
@Composable
internal fun MenuItem(icon: ImageVector, text: String, onClick: () -> Unit) {
    androidx.compose.material3.DropdownMenuItem(
        text = { Text(text) },
        onClick = onClick,
        leadingIcon = { Icon(icon, null) },
    )
}

/**
 * A pill chip with an emoji, a label and a count badge. When selected, the chip fills with the
 * category tint and its texts turn white. Otherwise it uses the card color with a tinted count.
 */
@Composable
fun CategoryChip(icon: String, label: String, count: Int, selected: Boolean, tint: Color, onClick: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Clip comes before background and clickable so the fill and the ripple follow the rounded
    // shape. Padding comes last so the touch area includes the padding.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(20.dp))
            .background(if (selected) tint else palette.card)
            .border(1.dp, if (selected) tint else palette.border, RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, fontSize = 14.sp)
        Spacer(Modifier.width(6.dp))
        Text(label, color = if (selected) Color.White else palette.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.width(6.dp))
        // The count badge uses a translucent white fill on a selected chip and a faint tint fill
        // otherwise, so it stands out on either background.
        Text(
            count.toString(),
            color = if (selected) Color.White else tint,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                .background(if (selected) Color.White.copy(alpha = 0.22f) else tint.copy(alpha = 0.12f))
                .padding(horizontal = 6.dp, vertical = 1.dp),
        )
    }
}

/** Featured Dua carousel — the first page is the Explore-Duas banner; the rest are featured Dua pages. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun FeaturedCarousel(model: DuaViewModel, onExplore: () -> Unit, onOpenDua: (Dua) -> Unit) {
    // Pages are one fixed banner followed by featured duas. A coroutine keyed on the current page
    // advances the pager, and a dot row mirrors pager.currentPage.
    val palette = LocalSalahPalette.current
    // remember with no keys takes the first six featured duas once. Later changes to
    // model.featured are not picked up while this composable stays in composition.
    val featured = remember { model.featured.take(6) }
    // Pages: 0 = Explore Duas banner, then featured Duas.
    val pages = featured.size + 1
    // The page count is featured.size + 1, so it is at least 1 even with no featured duas. Six
    // featured duas give seven pages, indices 0 to 6.
    val pager = rememberPagerState(pageCount = { pages })
    // Auto-advance every 5s.
    LaunchedEffect(pager.currentPage) {
        // The effect is keyed on currentPage, so any page change, including a manual swipe,
        // cancels the pending delay and starts a new 5s wait.
        delay(5000)
        // The modulo wraps the last page back to the banner. With seven pages, page 6 goes to (6 +
        // 1) % 7 = 0.
        pager.animateScrollToPage((pager.currentPage + 1) % pages)
    }
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The horizontal content padding leaves the edges of neighbouring pages visible. Each page
        // gets its index as i.
        HorizontalPager(state = pager, contentPadding = PaddingValues(horizontal = 16.dp), pageSpacing = 10.dp) { i ->
            Box(
                Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(24.dp)),
            ) {
                Image(
                    painter = painterResource(id = com.solnerix.app.R.drawable.bg_home_mosque),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // This gradient lies over the cropped mosque image, dark on the left and fading
                // toward the right, so the white text on the left stays readable.
                Box(
                    Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(listOf(Color(0xF20E3B26), Color(0xCC0E3B26), Color(0x330E3B26))),
                    ),
                )
                Column(Modifier.fillMaxSize().padding(18.dp), verticalArrangement = Arrangement.SpaceBetween) {
                    // Page 0 is always the static banner, and its button calls onExplore.
                    if (i == 0) {
                        Column {
                            Text("✨ FEATURED", color = Color(0xFFE8C36A), fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp)
                            Spacer(Modifier.height(6.dp))
                            Text("The Power of Dua", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                            Text("Turn to Allah in every moment", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
                            Spacer(Modifier.height(8.dp))
                            Text("“Call upon Me; I will respond to you.” — Qur'an 40:60", color = Color.White.copy(alpha = 0.9f), fontSize = 13.sp, fontFamily = FontFamily.Serif, modifier = Modifier.fillMaxWidth(0.8f))
                        }
                        BannerButton("Explore Duas", onExplore)
                    } else {
                        // The banner takes page 0, so page i shows featured[i - 1]; for example,
                        // page 1 shows featured[0]. Because of this shift the index never goes
                        // past featured's last element.
                        val dua = featured[i - 1]
                        Column {
                            // Only page 1 uses the "dua of the day" label. Later featured pages
                            // use the generic label.
                            Text(
                                if (i == 1) "🌟 DUA OF THE DAY" else "✨ FEATURED DUA",
                                color = Color(0xFFE8C36A), fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.5.sp,
                            )
                            Spacer(Modifier.height(6.dp))
                            Text(dua.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Spacer(Modifier.height(6.dp))
                            ArabicText(dua.arabic, size = 20, color = Color.White, maxLines = 2)
                            Text("— ${dua.reference}", color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp, maxLines = 1)
                        }
                        // The dua goes back through onOpenDua, which DuaHomeScreen wires to
                        // openDua.
                        BannerButton("Read dua") { onOpenDua(dua) }
                    }
                }
            }
        }
        // Dots
        Row(
            Modifier.fillMaxWidth().padding(top = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // There is one dot per page, including the banner. The active dot widens from 6dp to
            // 18dp and turns green, and it recomposes as pager.currentPage changes.
            repeat(pages) { i ->
                val active = i == pager.currentPage
                Box(Modifier.padding(horizontal = 3.dp).height(6.dp).width(if (active) 18.dp else 6.dp).clip(RoundedCornerShape(3.dp)).background(if (active) palette.green else palette.border))
            }
        }
    }
}

/**
 * A white pill button with a trailing arrow, shared by the banner and the featured dua pages.
 */
@Composable
private fun BannerButton(text: String, onClick: () -> Unit) {
    Row(
        Modifier.clip(RoundedCornerShape(20.dp)).background(Color.White).clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = Color(0xFF0E5C39), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, modifier = Modifier.size(18.dp), tint = Color(0xFF0E5C39))
    }
}

@Composable
internal fun DuaOfDayCard(model: DuaViewModel, onOpen: () -> Unit, onShare: () -> Unit) {
    val palette = LocalSalahPalette.current
    val duaOfDay = model.duaOfDay
    // read is whether today's dua id is already in todayIds. It drives the label and colors of the
    // mark button below.
    val read = duaOfDay.id in model.todayIds
    // The whole card opens the dua, the same action as the outlined Open button.
    SalahCard(Modifier.padding(16.dp), onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🌟", fontSize = 18.sp)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text("Dua of the Day", color = palette.gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Text(duaOfDay.title, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // isFavorite is checked for both the icon and its tint, so the two always change
            // together when toggleFavorite flips the state.
            IconAction(
                if (model.isFavorite(duaOfDay.id)) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                if (model.isFavorite(duaOfDay.id)) palette.gold else palette.subtext,
            ) { model.toggleFavorite(duaOfDay.id) }
            IconAction(Icons.Filled.Share, palette.subtext, onClick = onShare)
        }
        Spacer(Modifier.height(12.dp))
        ArabicText(duaOfDay.arabic, model.arabicSize)
        // Transliteration appears only when the model's setting allows it, capped at three lines.
        if (model.showTransliteration) {
            Spacer(Modifier.height(6.dp))
            Text(duaOfDay.transliteration, color = palette.green, fontSize = 14.sp, fontStyle = FontStyle.Italic, overflow = TextOverflow.Ellipsis, maxLines = 3)
        }
        Spacer(Modifier.height(8.dp))
        // Translations receives the model's language and text size settings together with this
        // dua.
        Translations(duaOfDay, model.language, model.textSize, 4)
        Spacer(Modifier.height(8.dp))
        SourceLine(duaOfDay)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Green button marks today's dua as read; the outlined button opens it.
            Button(
                onClick = { model.markRead(duaOfDay.id) },
                colors = ButtonDefaults.buttonColors(containerColor = if (read) palette.mint else palette.green, contentColor = if (read) palette.green else Color.White),
                shape = RoundedCornerShape(14.dp),
                modifier = Modifier.weight(1f),
            ) { Text(if (read) "Read today" else "Mark as read", fontWeight = FontWeight.Bold) }
            // Open calls the same onOpen as the card, which DuaHomeScreen routes through openDua.
            OutlinedButton(onClick = onOpen, shape = RoundedCornerShape(14.dp)) { Text("Open", color = palette.green, fontWeight = FontWeight.Bold) }
        }
    }
}

@Composable
internal fun ProgressCard(model: DuaViewModel, onOpen: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Integer percentage of the daily goal. goal is raised to at least 1 so a zero goal never
    // divides by zero, and the result is capped at 100. Examples: 3 of 5 gives 300 / 5 = 60; 1 of
    // 3 gives 33, since integer division truncates; 7 of 5 gives 140, capped to 100.
    val pct = (model.todayCount * 100 / model.goal.coerceAtLeast(1)).coerceAtMost(100)
    SalahCard(Modifier.padding(16.dp), onClick = onOpen) {
        SectionTitle("My Dua Progress", Icons.Filled.Insights, "Details", onOpen)
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(92.dp), contentAlignment = Alignment.Center) {
                Canvas(Modifier.fillMaxSize()) {
                    // Progress ring: full track plus the completed share.
                    val stroke = Stroke(width = 10.dp.toPx(), cap = StrokeCap.Round)
                    // The track is a full 360° circle in the border color, drawn first so the
                    // progress arc is painted on top.
                    drawArc(palette.border, 0f, 360f, false, style = stroke)
                    // The sweep starts at -90°, which is the top of the circle in Compose's angle
                    // system, and runs clockwise. At 60% the sweep is 360 × 60 / 100 = 216°.
                    drawArc(palette.green, -90f, 360f * pct / 100f, false, style = stroke)
                }
                Text("$pct%", color = palette.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(16.dp))
            Column {
                // This shows the raw counts, so it can read 7/5 while the ring stops at 100%.
                Text("${model.todayCount}/${model.goal}", color = palette.text, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                Text("Daily Dua Goal", color = palette.subtext, fontSize = 12.sp)
                Spacer(Modifier.height(4.dp))
                // With goal 0 the first branch always applies, since any todayCount of zero or
                // more meets it. Otherwise it shows the remaining count, for example 5 − 3 = 2
                // more.
                Text(
                    if (model.todayCount >= model.goal) "🎉 Goal reached today"
                    else "${model.goal - model.todayCount} more to reach today's goal",
                    color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // The four stats come straight from the model. The favorites stat counts the elements
            // of model.favorites.
            MiniStat("🔥", model.streak.toString(), "Day streak")
            MiniStat("📖", model.totalReads.toString(), "Total read")
            MiniStat("⭐", model.favorites.size.toString(), "Favorites")
            MiniStat("🏆", model.bestStreak.toString(), "Best streak")
        }
    }
}

/**
 * Stacks an emoji, a bold value and a small centered label in one column, used for the stat row
 * under the progress ring.
 */
@Composable
fun MiniStat(emoji: String, value: String, label: String) {
    val palette = LocalSalahPalette.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(emoji, fontSize = 18.sp)
        Text(value, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = palette.subtext, fontSize = 10.sp, textAlign = TextAlign.Center)
    }
}

@Composable
internal fun RecentRow(dua: Dua, onOpen: () -> Unit, onShare: () -> Unit, onRemove: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Each row keeps its own menu state, so opening one row's menu leaves the other rows
    // unchanged.
    var menuOpen by remember { mutableStateOf(false) }
    // The whole row opens the dua, the same action as the play icon.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onOpen).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        EmojiBubble(icon(dua), tint(dua), 36)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(dua.title, color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The second line shows the dua's titleBn under the main title.
            Text(dua.titleBn, color = palette.subtext, fontSize = 11.sp, maxLines = 1)
        }
        IconAction(Icons.Filled.PlayArrow, palette.green, onClick = onOpen)
        Box {
            IconAction(Icons.Filled.MoreVert, palette.subtext) { menuOpen = true }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // Each item collapses this row's menu before calling its callback: Share sets the
                // screen's shareDua, and Remove calls model.removeRecent.
                DropdownMenuItem(text = { Text("Share") }, onClick = { menuOpen = false; onShare() })
                DropdownMenuItem(text = { Text("Remove") }, onClick = { menuOpen = false; onRemove() })
            }
        }
    }
}
