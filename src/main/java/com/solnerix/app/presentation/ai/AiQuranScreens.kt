package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.library.AyahSearchHit
import com.solnerix.app.data.library.QuranLanguages
import com.solnerix.app.data.library.Surah
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast

/** Qur'an reader home: search, continue reading, stats, surah list and bookmarks/favourites/notes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiQuranScreen(onBack: () -> Unit, onOpen: (String) -> Unit, query: String = "", vm: QuranViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { vm.loadList(); vm.reloadSaved() }
    val showSettings = remember { mutableStateOf(false) }
    val q = rememberSaveable { mutableStateOf(query) }
    val tab = rememberSaveable { mutableStateOf(0) }
    val filter = rememberSaveable { mutableStateOf(0) }
    LaunchedEffect(q.value) { vm.search(q.value) }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            LazyColumn(
                Modifier.fillMaxSize().statusBarsPadding(), contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = AiQuranScreenListBuilder(vm, onBack, p, onOpen, showSettings, q, tab, filter),
            )
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp))
        }
        if (showSettings.value) {
            ModalBottomSheet(onDismissRequest = ShowSettingsDismiss(showSettings), containerColor = p.card) {
                Column(Modifier.padding(16.dp)) {
                    Text("Display", color = p.text, fontWeight = FontWeight.Bold)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        item { ArabicChip(vm)(this) }
                        item { TransliterationChip(vm)(this) }
                    }
                    Text("Translations (up to 3)", color = p.text, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
                    FlowRowCompat {
                        QuranLanguages.forEach { l ->
                            Chip("${l.name} · ${l.translator}", l.id in vm.translationIds) { vm.toggleTranslation(l.id)?.let(vm::show) }
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun RoundButton(icon: ImageVector, tint: Color? = null, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    Box(
        Modifier.size(42.dp).clip(CircleShape).background(p.card).border(1.dp, p.border, CircleShape).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Icon(icon, null, Modifier.size(20.dp), tint = tint ?: p.text) }
}

@Composable
fun Chip(label: String, selected: Boolean, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    Text(
        label, color = if (selected) Color.White else p.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(16.dp))
            .background(if (selected) p.green else p.mint).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 7.dp),
    )
}

@Composable
fun StatTile(icon: ImageVector, value: String, label: String, color: Color, modifier: Modifier, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    Column(
        modifier.clip(RoundedCornerShape(14.dp)).background(color.copy(alpha = 0.1f)).clickable(onClick = onClick).padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = color)
        Text(value, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = p.subtext, fontSize = 11.sp, maxLines = 1)
    }
}

/** A bookmarked, favourite or noted ayah; [note] shows under the title on the notes tab. */
@Composable
fun KeyRow(tab: Int, title: String, note: String?, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    SalahCard(Modifier.fillMaxWidth(), padding = 12.dp, onClick = onClick) {
        Text(listOf("📖", "🔖", "❤️", "📝").getOrElse(tab) { "📝" } + "  " + title, color = p.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        if (!note.isNullOrBlank()) Text(note, color = p.subtext, fontSize = 12.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
    }
}

/** "surah:ayah" keys in reading order. */
fun sortedKeys(keys: Collection<String>): List<String> =
    keys.sortedWith(compareBy({ it.substringBefore(":").toIntOrNull() ?: 0 }, { it.substringAfter(":").toIntOrNull() ?: 0 }))

@Composable
internal fun NoteCard(key: String, vm: QuranViewModel, onOpen: (String) -> Unit, tab: Int) {
    val sn = key.substringBefore(":").toIntOrNull() ?: 1
    val an = key.substringAfter(":").toIntOrNull() ?: 1
    KeyRow(tab, "${vm.surahName(sn)} · $key", if (tab == 3) vm.note(key) else null) { onOpen(AiRoutes.surah(sn, an)) }
}

@Composable
internal fun EmptyTabState(tab: androidx.compose.runtime.MutableState<Int>) {
    when (tab.value) {
        1 -> EmptyNote("🔖", "No bookmarks yet", "Bookmark an ayah while reading to find it here.")
        2 -> EmptyNote("❤️", "No favourites yet", "Tap the heart on an ayah to keep it here.")
        else -> EmptyNote("📝", "No notes yet", "Add a note to an ayah while reading.")
    }
}

/** Where the reader left off; nothing until an ayah was read. */
@Composable
internal fun ContinueCard(vm: QuranViewModel, onOpen: (String) -> Unit) {
    val (s, a) = vm.lastRead ?: return
    val p = LocalSalahPalette.current
    SalahCard(Modifier.fillMaxWidth(), background = p.mint, onClick = { onOpen(AiRoutes.surah(s, a)) }) {
        Text("Continue reading", color = p.green, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text("${vm.surahName(s)} · Ayah $a", color = p.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Shown while the surah list isn't there: loading, or a retry after a failure. */
@Composable
internal fun DownloadLibraryCard(vm: QuranViewModel, palette: SalahPalette) {
    SalahCard(Modifier.fillMaxWidth()) {
        if (vm.listError) {
            Text("Couldn't load the surah list. Check your internet.", color = palette.text, fontSize = 14.sp)
            Spacer(Modifier.padding(4.dp))
            GreenPill("Try again", onClick = AiQuranReloadAction(vm))
        } else Text("Loading the surahs…", color = palette.subtext, fontSize = 14.sp)
    }
}

@Composable
internal fun SurahRow(surah: Surah, downloaded: Boolean, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    SalahCard(Modifier.fillMaxWidth(), padding = 12.dp, onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(38.dp).clip(CircleShape).background(p.mint), contentAlignment = Alignment.Center) {
                Text(surah.number.toString(), color = p.green, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(surah.englishName, color = p.text, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                Text("${surah.meaning} · ${surah.revelation} · ${surah.ayahCount} ayahs", color = p.subtext, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            if (downloaded) Icon(Icons.Filled.DownloadDone, "Saved offline", Modifier.size(16.dp), tint = p.green)
            Spacer(Modifier.width(8.dp))
            Text(surah.arabicName, color = p.text, fontSize = 18.sp)
        }
    }
}

@Composable
internal fun ResultCard(hit: AyahSearchHit, onOpen: (String) -> Unit, palette: SalahPalette) {
    SalahCard(Modifier.fillMaxWidth(), padding = 14.dp, onClick = OpenHitAction(onOpen, hit)) { HitCardContent(hit, palette)(this) }
}
