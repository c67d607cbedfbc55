package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.AccessibilityNew
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.Chair
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Hearing
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.salah.GuideText
import com.solnerix.app.data.salah.PrayerRakats
import com.solnerix.app.data.salah.SalahDua
import com.solnerix.app.data.salah.SalahPosition
import com.solnerix.app.data.salah.duasAfterSalah
import com.solnerix.app.data.salah.wuduSteps
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import kotlinx.coroutines.delay

// ── Shared pieces of the guides ────────────────────────────────────────────────

/** Arabic (with a listen button), its transliteration, and the translation [lang] picks. */
@Composable
internal fun GuideTextBlock(id: String, block: GuideText, lang: GuideLang, speaker: Speaker) {
    val palette = LocalSalahPalette.current
    if (block.arabic.isNotEmpty()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                block.arabic, Modifier.weight(1f), color = palette.text, fontSize = 22.sp,
                lineHeight = 36.sp, textAlign = TextAlign.End,
            )
            Icon(
                Icons.AutoMirrored.Filled.VolumeUp, "Listen",
                tint = if (speaker.speakingId == id) palette.gold else palette.green,
                modifier = Modifier.padding(start = 8.dp).size(34.dp).clip(CircleShape).background(palette.mint)
                    .clickable { speaker.speak(id, block.arabic, arabicLocale) }.padding(7.dp),
            )
        }
    }
    if (block.transliteration.isNotEmpty()) {
        Text(block.transliteration, color = palette.green, fontSize = 13.sp, fontStyle = FontStyle.Italic, modifier = Modifier.padding(top = 6.dp))
    }
    if (lang != GuideLang.ENGLISH && block.bengali.isNotEmpty()) {
        Text(block.bengali, color = palette.text, fontSize = 14.sp, lineHeight = 21.sp, modifier = Modifier.padding(top = 6.dp))
    }
    if (lang != GuideLang.BANGLA && block.english.isNotEmpty()) {
        Text(block.english, color = palette.subtext, fontSize = 13.sp, lineHeight = 19.sp, modifier = Modifier.padding(top = 6.dp))
    }
}

/** The language chips above a guide. */
@Composable
internal fun GuideLangTabs(selected: GuideLang, onSelect: (GuideLang) -> Unit) {
    val palette = LocalSalahPalette.current
    Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        GuideLang.entries.forEach { l ->
            Text(
                l.label,
                modifier = Modifier.clip(RoundedCornerShape(20.dp))
                    .background(if (l == selected) palette.green else palette.card)
                    .clickable { onSelect(l) }.padding(horizontal = 14.dp, vertical = 7.dp),
                color = if (l == selected) Color.White else palette.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** A step's big icon, with its number on a badge ([number] null for none). */
@Composable
internal fun StepHero(number: Int?, icon: ImageVector, color: Color) {
    Box(Modifier.fillMaxWidth().padding(top = 12.dp), contentAlignment = Alignment.Center) {
        Box(Modifier.size(110.dp).clip(CircleShape).background(color.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = color, modifier = Modifier.size(54.dp))
        }
        if (number != null) {
            Box(
                Modifier.padding(start = 84.dp, bottom = 80.dp).size(32.dp).clip(CircleShape).background(color),
                contentAlignment = Alignment.Center,
            ) { Text("$number", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
        }
    }
}

/** The icon of a guide step's icon name. */
internal fun iconFor(name: String): ImageVector = when (name) {
    "heart" -> Icons.Filled.Favorite
    "hands" -> Icons.Filled.PanTool
    "mouth", "face" -> Icons.Filled.Face
    "nose" -> Icons.Filled.Air
    "arms" -> Icons.Filled.AccessibilityNew
    "head" -> Icons.Filled.Person
    "ears" -> Icons.Filled.Hearing
    "feet" -> Icons.Filled.WaterDrop
    "book" -> Icons.Filled.MenuBook
    "sit" -> Icons.Filled.Chair
    "stand", "salam" -> Icons.Filled.Person
    else -> Icons.Filled.Spa
}

// ── Wudu guide ──────────────────────────────────────────────────────────────────

/** Step-by-step wudu, one page a step and a closing page; it reopens on the step last seen. */
@Composable
fun WuduGuideScreen(onBack: () -> Unit, viewModel: SalahGuideViewModel = hiltViewModel()) {
    val speaker = rememberSpeaker()
    val lang = remember(calculation = WuduGuideLangInitializer)
    val pageCount = wuduSteps.size + 1
    val pager = rememberPagerState(initialPage = viewModel.wuduStep.coerceIn(0, pageCount - 1)) { pageCount }
    val scope = rememberCoroutineScope()
    LaunchedEffect(pager.currentPage) { viewModel.setWuduStep(pager.currentPage) }

    SalahTheme {
        val palette = LocalSalahPalette.current
        Column(Modifier.fillMaxSize().background(palette.background)) {
            SalahTopBar("Wudu Guide", "Step ${minOf(pager.currentPage + 1, wuduSteps.size)} of ${wuduSteps.size}", onBack)
            GuideLangTabs(lang.value, WuduLangChange(lang))
            Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.Center) {
                repeat(pageCount) { i ->
                    Box(
                        Modifier.padding(3.dp).size(if (i == pager.currentPage) 12.dp else 8.dp).clip(CircleShape)
                            .background(if (i <= pager.currentPage) palette.green else palette.border)
                            .clickable(onClick = WuduScrollAction(scope, pager, i)),
                    )
                }
            }
            HorizontalPager(state = pager, modifier = Modifier.weight(1f)) { page ->
                WuduPagerPageContent(page, palette, speaker, lang)
            }
            Row(
                Modifier.fillMaxWidth().navigationBarsPadding().padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (pager.currentPage > 0) {
                    OutlinedButton(onClick = ScrollToPreviousPageAction(scope, pager)) { Text("Back", color = palette.green) }
                }
                Spacer(Modifier.weight(1f))
                val last = pager.currentPage == pageCount - 1
                GreenPill(if (last) "Finish" else "Next", onClick = NextOrFinishAction(last, viewModel, onBack, scope, pager))
            }
        }
    }
}

// ── Prayer guide ────────────────────────────────────────────────────────────────

internal fun setPrayerGuideTab(tabDelegate: MutableIntState, index: Int) { tabDelegate.intValue = index }

internal fun setPrayerGuideLang(langDelegate: MutableState<GuideLang>, lang: GuideLang) { langDelegate.value = lang }

internal fun setPrayerGuideExpanded(expandedDelegate: MutableIntState, number: Int) { expandedDelegate.intValue = number }

/** The number of the open position, 0 for none. */
internal fun MutableIntState.prayerGuideExpanded(): Int = intValue

internal fun prayerGuideToggle(open: Boolean, position: SalahPosition, expanded: MutableIntState): () -> Unit =
    PrayerGuideExpandToggle(open, position, expanded)

/** A position's card: its number and names, and when open its instruction and recitation. */
@Composable
internal fun prayerGuideDetails(open: Boolean, position: SalahPosition, p: SalahPalette, lang: MutableState<GuideLang>, speaker: Speaker) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(40.dp).clip(CircleShape).background(p.mint), contentAlignment = Alignment.Center) {
            Icon(iconFor(position.icon), null, tint = p.green, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text("${position.number}. ${position.name}", color = p.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(position.nameBn, color = p.subtext, fontSize = 13.sp)
        }
        if (position.times.isNotEmpty()) Text(position.times, color = p.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
    if (open) {
        Spacer(Modifier.height(10.dp))
        if (lang.value != GuideLang.ENGLISH) Text(position.instructionBn, color = p.text, fontSize = 14.sp, lineHeight = 21.sp)
        if (lang.value != GuideLang.BANGLA) Text(position.instruction, color = p.subtext, fontSize = 13.sp, lineHeight = 19.sp)
        Spacer(Modifier.height(8.dp))
        GuideTextBlock("pos" + position.number, position.text, lang.value, speaker)
    }
}

@Composable
internal fun PrayerGuideFooter(p: SalahPalette) {
    Text(
        "This guide follows the Hanafi way. Learn the details from a scholar you trust.",
        color = p.subtext, fontSize = 12.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    )
}

/** One prayer of the rak'ah table: each part on its line. */
@Composable
internal fun PrayerRakatItem(row: PrayerRakats, palette: SalahPalette) {
    SalahCard(modifier = Modifier.fillMaxWidth(), padding = 14.dp) {
        Text(row.prayer, color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        row.parts.forEach { part ->
            Row(Modifier.padding(vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("${part.count}", color = palette.green, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(28.dp))
                Text(part.kind, color = palette.text, fontSize = 14.sp, modifier = Modifier.weight(1f))
                if (part.note.isNotEmpty()) Text(part.note, color = palette.subtext, fontSize = 12.sp)
            }
        }
        Text("${row.parts.sumOf { it.count }} rak'ahs in all", color = palette.subtext, fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
    }
}

@Composable
internal fun PrayerRakatFooter(palette: SalahPalette) {
    Text(
        "Fard is obligatory; Sunnah Mu'akkadah is the Prophet's ﷺ regular practice.",
        color = palette.subtext, fontSize = 12.sp, textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(16.dp),
    )
}

internal fun prayerRakatKey(row: PrayerRakats): Any = row.prayer

/** How to pray: the positions step by step, and the rak'ahs of each prayer. */
@Composable
fun PrayerGuideScreen(onBack: () -> Unit) {
    val tab = remember(calculation = PrayerGuideTabInit)
    val lang = remember(calculation = PrayerGuideLangInit)
    val expanded = remember(calculation = PrayerGuideExpandedInit)
    val speaker = rememberSpeaker()
    SalahTheme {
        val palette = LocalSalahPalette.current
        Column(Modifier.fillMaxSize().background(palette.background)) {
            SalahTopBar("Prayer Guide", "How to pray, step by step", onBack)
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                listOf("Step by step", "Rak'ahs").forEachIndexed { i, title ->
                    Text(
                        title,
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                            .background(if (tab.intValue == i) palette.green else palette.card)
                            .clickable(onClick = PrayerGuideTabSelector(i, tab)).padding(vertical = 9.dp),
                        color = if (tab.intValue == i) Color.White else palette.text,
                        fontSize = 14.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                    )
                }
            }
            val padding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 30.dp)
            if (tab.intValue == 0) {
                GuideLangTabs(lang.value, PrayerGuideLangSelector(lang))
                LazyColumn(contentPadding = padding, verticalArrangement = Arrangement.spacedBy(10.dp), content = PrayerGuideLazyList(expanded, palette, lang, speaker))
            } else {
                LazyColumn(contentPadding = padding, verticalArrangement = Arrangement.spacedBy(10.dp), content = PrayerRakatTableContent(palette))
            }
        }
    }
}

// ── Duas after salah ────────────────────────────────────────────────────────────

internal fun duaAfterSalahLang(langDelegate: MutableState<GuideLang>): GuideLang = langDelegate.value

/** Shown in place of the list when the filter leaves no dua. */
internal fun duaAfterSalahHeader(palette: SalahPalette): @Composable LazyItemScope.() -> Unit =
    { FavoritesEmptyMessage(palette).run { Content() } }

internal val duaAfterSalahKey: ((SalahDua) -> Any)? = DuaIdKey
internal val duaAfterSalahItemTypeSelector: (SalahDua) -> Any? = EmptyItemContentType
internal fun duaAfterSalahItemKey(key: (SalahDua) -> Any, list: List<SalahDua>): (Int) -> Any = DuaItemKey(key, list)
internal fun duaAfterSalahItemType(type: (SalahDua) -> Any?, list: List<SalahDua>): (Int) -> Any? = DuaItemContentType(type, list)

// A dua card's buttons, each built from the action class with its arguments: the favourite toggle,
// the copy (which reports "Copied" through the toast) and the share.
internal fun duaPlayAction(viewModel: SalahGuideViewModel, d: SalahDua): () -> Unit = ToggleFavoriteAction(viewModel, d)
internal fun duaShareAction(context: android.content.Context, d: SalahDua, toast: MutableState<String?>): () -> Unit = CopyDuaAction(context, d, toast)
internal fun duaCopyAction(context: android.content.Context, d: SalahDua): () -> Unit = ShareDuaAction(context, d)

/** The text a dua is copied and shared as. */
internal fun duaShareText(dua: SalahDua): String = listOf(
    dua.title, dua.text.arabic, dua.text.transliteration, dua.text.english, "(${dua.source})",
).filter { it.isNotBlank() && it != "()" }.joinToString("\n\n")

/** One dua after salah: when to say it, its text, and favourite / copy / share. */
@Composable
internal fun DuaCard(
    dua: SalahDua,
    lang: GuideLang,
    speaker: Speaker,
    favorite: Boolean,
    onFavorite: () -> Unit,
    onCopy: () -> Unit,
    onShare: () -> Unit,
    onOpenTasbih: () -> Unit,
) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier = Modifier.fillMaxWidth(), padding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(dua.title, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(dua.times, color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            Icon(
                if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, "Favourite",
                tint = if (favorite) palette.danger else palette.subtext,
                modifier = Modifier.size(36.dp).clip(CircleShape).clickable(onClick = onFavorite).padding(7.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        GuideTextBlock(dua.id, dua.text, lang, speaker)
        Text(dua.source, color = palette.subtext, fontSize = 11.sp, modifier = Modifier.padding(top = 6.dp))
        Row(Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.ContentCopy, "Copy", tint = palette.subtext, modifier = Modifier.size(34.dp).clip(CircleShape).clickable(onClick = onCopy).padding(8.dp))
            Icon(Icons.Filled.Share, "Share", tint = palette.subtext, modifier = Modifier.size(34.dp).clip(CircleShape).clickable(onClick = onShare).padding(8.dp))
            Spacer(Modifier.weight(1f))
            if (dua.isTasbih) GreenPill("Count with tasbih", onClick = onOpenTasbih)
        }
    }
}

/** The duas to say after salah, by prayer or favourites, with the counted tasbih opening the counter. */
@Composable
fun DuaAfterSalahScreen(onBack: () -> Unit, onOpenTasbih: () -> Unit, viewModel: SalahGuideViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val speaker = rememberSpeaker()
    val filter = remember(calculation = DuaAfterSalahFilterState)
    val lang = remember(calculation = DuaAfterSalahLangState)
    val toast = remember(calculation = PrayerTextStateFactory)
    LaunchedEffect(toast.value) {
        if (toast.value != null) {
            delay(2000)
            toast.value = null
        }
    }
    val favorites = viewModel.favorites
    // An empty prayer set means the dua follows every prayer.
    val list = when (val f = filter.value) {
        "All" -> duasAfterSalah
        "Favorites" -> duasAfterSalah.filter { it.id in favorites }
        else -> duasAfterSalah.filter { it.prayers.isEmpty() || f in it.prayers }
    }
    SalahTheme {
        val palette = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar("Duas after Salah", "Adhkar to say after the prayer", onBack)
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 14.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = FilterChipsRow(palette, filter),
                )
                GuideLangTabs(lang.value, LanguageSelected(lang))
                LazyColumn(
                    contentPadding = PaddingValues(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = DuaAfterSalahLazyContent(list, palette, speaker, favorites, onOpenTasbih, lang, viewModel, context, toast),
                )
            }
            SalahToast(toast.value, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
    }
}
