package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.Surah
import com.solnerix.app.data.library.quranLanguage
import com.solnerix.app.data.quran.QuranAudio
import com.solnerix.app.data.story.StoryCatalogData
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.shareText

/** Surah [n] ayah by ayah, opened at [ayah] (0: the top), with recitation, notes and bookmarks. */
@Composable
fun AiSurahScreen(onBack: () -> Unit, onOpen: (String) -> Unit, n: Int = 1, ayah: Int = 0, vm: QuranViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val current = rememberSaveable { mutableStateOf(n.coerceIn(1, 114)) }
    val target = rememberSaveable { mutableStateOf(ayah) }
    val noteFor = remember { mutableStateOf<Ayah?>(null) }
    val list = rememberLazyListState()
    LaunchedEffect(current.value) { vm.loadSurah(current.value) }
    LaunchedEffect(vm.ayahs, target.value) {
        val a = vm.ayahs.getOrNull(target.value - 1) ?: return@LaunchedEffect
        vm.markRead(a)
        list.scrollToItem(target.value) // item 0 is the hero
    }
    val info = vm.surahs.firstOrNull { it.number == current.value }
        ?: Surah(current.value, "", vm.surahName(current.value), "", vm.ayahs.size, "")
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar(info.englishName, "Surah ${info.number} · ${info.ayahCount} ayahs", onBack) {
                    HeaderAction(Icons.Filled.AutoAwesome, "Ask AI about this surah", AskSurahOverviewAction(onOpen, info, current), tint = p.green)
                }
                LazyColumn(
                    Modifier.weight(1f), state = list, contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = AiSurahLazyListContent(vm, info, current, p, QuranAudio, onOpen, context, noteFor, target),
                )
                if (QuranAudio.surah != 0) {
                    Row(
                        Modifier.fillMaxWidth().navigationBarsPadding().background(p.card).clickable(onClick = OpenCurrentSurahAction(onOpen)).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("▶ ${vm.surahName(QuranAudio.surah)} · Ayah ${QuranAudio.ayah}", color = p.text, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        SmallIcon(Icons.Filled.Stop, p.green) { QuranAudio.stop() }
                    }
                }
            }
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 80.dp))
        }
        noteFor.value?.let { a ->
            val text = remember(a) { mutableStateOf(vm.note(a.key)) }
            AlertDialog(
                onDismissRequest = AiSurahClearNoteAction(noteFor),
                title = { NoteTitle(a, p)() },
                text = { NoteField(text)() },
                confirmButton = { SaveButton(vm, a, text, noteFor, p)() },
                dismissButton = { CancelButton(noteFor, p)() },
                containerColor = p.card,
            )
        }
    }
}

@Composable
internal fun aiSurahHeroContent(info: Surah, current: MutableState<Int>) {
    val p = LocalSalahPalette.current
    SalahCard(Modifier.fillMaxWidth(), background = p.mint) {
        Text(info.arabicName, color = p.text, fontSize = 28.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        Text("${info.englishName} · ${info.meaning}", color = p.green, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        Text("${info.revelation} · ${info.ayahCount} ayahs", color = p.subtext, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        // Every surah but Al-Fatihah (whose first ayah it is) and At-Tawbah opens with it.
        if (current.value != 1 && current.value != 9) {
            Text("بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ", color = p.text, fontSize = 22.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
        }
    }
}

@Composable
internal fun aiSurahEmptyContent(vm: QuranViewModel, palette: SalahPalette, current: MutableState<Int>) {
    Column(Modifier.fillMaxWidth().padding(30.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (vm.surahError) {
            Text("Couldn't load this surah. Check your internet.", color = palette.text, fontSize = 14.sp)
            GreenPill("Try again", onClick = { vm.loadSurah(current.value, force = true) })
        } else CircularProgressIndicator(color = palette.green, modifier = Modifier.size(28.dp))
    }
}

@Composable
internal fun aiSurahOutlineHistoryContent(palette: SalahPalette) {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = palette.green, modifier = Modifier.size(18.dp))
    Text("Previous surah", color = palette.green)
}

@Composable
internal fun aiSurahNextSurahContent() {
    Text("Next surah")
    Icon(Icons.AutoMirrored.Filled.ArrowForward, null, modifier = Modifier.size(18.dp))
}

internal fun AiSurahAyahKey(ayah: Ayah): Any = ayah.key

/** Plays the surah from this ayah, or stops it when this ayah is playing. */
internal class AiSurahPlayAction(private val audio: QuranAudio, private val ayah: Ayah, private val context: Context, private val info: Surah) : () -> Unit {
    override fun invoke() {
        if (audio.surah == ayah.surah && audio.ayah == ayah.number) { audio.stop(); return }
        val before = StoryCatalogData.surahs.take(info.number - 1).sumOf { it.ayahs }
        val count = StoryCatalogData.surahs.getOrNull(info.number - 1)?.ayahs ?: info.ayahCount
        audio.play(context, info.number, (1..count).map { StoryCatalogData.ayahUrl(before + it) }, ayah.number)
    }
}

internal class AiSurahNoteAction(private val ayah: Ayah, private val noteFor: MutableState<Ayah?>) : () -> Unit {
    override fun invoke() { noteFor.value = ayah }
}

internal class AiSurahShareAction(private val context: Context, private val vm: QuranViewModel, private val ayah: Ayah, private val info: Surah) : () -> Unit {
    override fun invoke() = shareText(context, "${ayah.arabic}\n\n${ayah.english.ifBlank { ayah.bengali }}\n— ${info.englishName} ${ayah.key}")
}

/** Bookmarks the ayah (or removes the bookmark). */
internal class AiSurahSecondaryAction(private val context: Context, private val vm: QuranViewModel, private val ayah: Ayah, private val info: Surah) : () -> Unit {
    override fun invoke() = vm.toggleBookmark(ayah)
}

@Composable
internal fun AyahCard(
    ayah: Ayah,
    vm: QuranViewModel,
    isPlaying: Boolean,
    onPlayAyah: () -> Unit,
    onOpenNote: () -> Unit,
    onShareAyah: () -> Unit,
    onBookmark: () -> Unit,
    onOpenSurah: () -> Unit,
) {
    val p = LocalSalahPalette.current
    SalahCard(Modifier.fillMaxWidth(), background = if (isPlaying) p.mint else null) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(ayah.key, color = p.green, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(p.mint).clickable(onClick = onOpenSurah).padding(horizontal = 8.dp, vertical = 3.dp))
            Box(Modifier.weight(1f))
            SmallIcon(if (isPlaying) Icons.Filled.Stop else Icons.Filled.PlayArrow, p.green, onPlayAyah)
            SmallIcon(Icons.Filled.EditNote, if (ayah.key in vm.noted) p.green else p.subtext, onOpenNote)
            SmallIcon(if (ayah.key in vm.bookmarks) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, p.gold, onBookmark)
            SmallIcon(if (ayah.key in vm.favorites) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder, p.danger) { vm.toggleFavorite(ayah) }
            SmallIcon(Icons.Filled.Share, p.subtext, onShareAyah)
        }
        if (vm.showArabic) {
            Text(ayah.arabic, color = p.text, fontSize = vm.arabicSize.sp, lineHeight = (vm.arabicSize * 1.7f).sp, textAlign = TextAlign.Right,
                style = TextStyle(textDirection = TextDirection.Rtl), modifier = Modifier.fillMaxWidth().padding(top = 8.dp))
        }
        if (vm.showTransliteration && ayah.transliteration.isNotBlank()) {
            Text(ayah.transliteration, color = p.subtext, fontSize = (vm.translationSize - 1).sp, modifier = Modifier.padding(top = 6.dp))
        }
        val texts = vm.translations[ayah.number].orEmpty()
        vm.translationIds.forEach { id ->
            val t = texts[id] ?: when (id) { "bn.bengali" -> ayah.bengali; "en.sahih" -> ayah.english; else -> null }
            if (!t.isNullOrBlank()) {
                Text(quranLanguage(id)?.english ?: id, color = p.subtext, fontSize = 10.sp, modifier = Modifier.padding(top = 6.dp))
                Text(t, color = p.text, fontSize = vm.translationSize.sp, lineHeight = (vm.translationSize * 1.45f).sp)
            }
        }
    }
}
