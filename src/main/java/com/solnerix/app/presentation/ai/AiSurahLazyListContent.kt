/*
 * Fills the lazy list scope it receives with a keyed hero item, then either an empty-state item or
 * one keyed card per entry of vm.ayahs, followed by a navigation row. The caller's MutableState
 * holders are shared by reference. Current is read for the hero, the empty content and the
 * navigation bounds, noteFor goes to each note action, and target is written by the navigation
 * buttons. Each card gets play, note, share, bookmark and open-route callbacks built from the
 * ayah, the view model, audio and context. A card is marked playing only when audio points at that
 * exact ayah.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.library.Ayah
import com.solnerix.app.data.library.Surah
import com.solnerix.app.data.quran.QuranAudio
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * LazyColumn content of the surah screen: hero, ayah cards and the
 * previous/next surah navigation row.
 */
internal class AiSurahLazyListContent(
    private val vm: QuranViewModel,
    private val info: Surah,
    private val current: MutableState<Int>,
    private val palette: SalahPalette,
    private val audio: QuranAudio,
    private val onOpen: (String) -> Unit,
    private val context: Context,
    private val noteFor: MutableState<Ayah?>,
    private val target: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        val lazyColumn: LazyListScope = p1
        // The constant key lets the hero keep its identity and state across recompositions.
        lazyColumn.item(key = "hero") {
            aiSurahHeroContent(info, current)
                        }
                        // This check and the one before the navigation row test the same list, so
                        // an empty list yields only this item, and items with count 0 adds
                        // nothing.
                        if (vm.ayahs.isEmpty()) {
                            lazyColumn.item {
                                aiSurahEmptyContent(vm, palette, current)
                            }
                        }
                        // Reading vm.ayahs once lets count, key and content all index the same
                        // list object.
                        val ayahList = vm.ayahs
                        // AiSurahAyahKey builds each key, and keys must be unique within the list
                        // because Compose rejects duplicates.
                        lazyColumn.items(
                            count = ayahList.size,
                            key = { idx -> AiSurahAyahKey(ayahList[idx]) },
                            contentType = { null },
                        ) { idx ->
                            val ayah = ayahList[idx]
                            // True only when both audio.surah and audio.ayah match, so audio at
                            // surah 2, ayah 5 marks just that one card.
                            val isPlayingThis = audio.surah == ayah.surah &&
                                audio.ayah == ayah.number
                            val onPlayAction = AiSurahPlayAction(audio, ayah, context, info)
                            // Remembered per ayah, so this action instance survives recomposition
                            // while the ayah stays equal, whereas the play, share and bookmark
                            // actions are rebuilt on every pass.
                            val onNoteAction = remember(ayah) {
                                AiSurahNoteAction(ayah, noteFor)
                            }
                            val onShareAction = AiSurahShareAction(context, vm, ayah, info)
                            val onBookmarkAction = AiSurahSecondaryAction(context, vm, ayah, info)
                            // Rebuilt when onOpen, ayah or info changes. For example, surah 2 and
                            // ayah 255 give "ai_surah/2?ayah=255".
                            val onOpenAyahAction = remember(onOpen, ayah, info) {
                                {
                                    onOpen(AiRoutes.surah(info.number, ayah.number))
                                    Unit
                                }
                            }
                            com.solnerix.app.presentation.ai.AyahCard(
                                ayah = ayah,
                                vm = vm,
                                isPlaying = isPlayingThis,
                                onPlayAyah = onPlayAction,
                                onOpenNote = onNoteAction,
                                onShareAyah = onShareAction,
                                onBookmark = onBookmarkAction,
                                onOpenSurah = onOpenAyahAction,
                            )
                        }
                        if (vm.ayahs.isNotEmpty()) {
                            lazyColumn.item {
                                // Surah navigation row
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 6.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Previous shows only above 1 and next only below 114. Current
                                    // 1 shows just next, 114 shows just previous, and a click
                                    // keeps current within 1..114 if it starts there.
                                    if (current.value > 1) {
                                        // Keyed on the state holders rather than their values, so
                                        // the lambda reads current.value at click time; from 5 it
                                        // gives 4 and resets target to 1.
                                        val onPreviousAction = remember(current, target) {
                                            {
                                                current.value = current.value - 1
                                                target.value = 1
                                            }
                                        }
                                        OutlinedButton(
                                            onClick = onPreviousAction,
                                            modifier = Modifier.weight(1f).height(48.dp),
                                            shape = RoundedCornerShape(24.dp),
                                        ) {
                                            aiSurahOutlineHistoryContent(palette)
                                        }
                                    }
                                    if (current.value < 114) {
                                        // Move to the next surah and start from its first ayah
                                        val onNextAction = remember(current, target) {
                                            {
                                                current.value = current.value + 1
                                                target.value = 1
                                            }
                                        }
                                        // Filled with palette.green, unlike the outlined previous
                                        // button; each takes weight 1f, so a lone button spans the
                                        // row.
                                        Button(
                                            onClick = onNextAction,
                                            modifier = Modifier.weight(1f).height(48.dp),
                                            shape = RoundedCornerShape(24.dp),
                                            colors = ButtonDefaults.buttonColors(containerColor = palette.green),
                                        ) {
                                            aiSurahNextSurahContent()
                                        }
                                    }
                                }
                            }
                        }
    }
}
