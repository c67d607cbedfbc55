/*
 * Fills a lazy list for the Qur'an screen from the view model and shared Compose state. A header
 * and a search field always come first. A non-blank query then shows search results: a spinner, a
 * no-match message, or a count line with hit cards, always followed by an ask-AI item. A blank
 * query instead shows the continue, stats and tab items, then the filtered surah list on tab 0 or
 * the sorted ayahs of the chosen collection. The query, tab and filter states are read while the
 * list is built, so writes to them from child items decide the branch on the next build.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Because it is a function of LazyListScope, an instance can be passed wherever lazy list content
 * is expected.
 */
internal class AiQuranScreenListBuilder(
    private val vm: QuranViewModel,
    private val onBack: () -> Unit,
    private val palette: SalahPalette,
    private val onOpen: (String) -> Unit,
    private val showSettings: MutableState<Boolean>,
    private val query: MutableState<String>,
    private val tab: MutableState<Int>,
    private val filter: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(key = "header") {
            AiQuranItemContent(onBack, palette, onOpen, vm, showSettings)(this)
        }
        lazyColumn.item(key = "search") {
            SearchField(query.value, "Search the Qur'an…") { query.value = it }
        }

        val q = query.value
        // Blank means empty or only whitespace, so a query made only of spaces shows the browse
        // view.
        if (q.isNotBlank()) {
            val hits = vm.hits
            val searching = vm.searching
            when {
                // A null hits list is handled like a running search. This check must come before
                // isEmpty, because it lets Kotlin smart-cast hits to non-null in the branches
                // below.
                searching || hits == null -> lazyColumn.item {
                    Box(
                        Modifier.fillMaxWidth().padding(30.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = palette.gold, modifier = Modifier.size(28.dp))
                    }
                }

                hits.isEmpty() -> lazyColumn.item {
                    Column(
                        Modifier.fillMaxWidth().padding(30.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text("No matches", color = Color.White.copy(alpha = .88f), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(4.dp))
                        Text("Try another word, or ask the library below", color = Color.White.copy(alpha = .45f), fontSize = 13.sp, textAlign = TextAlign.Center)
                    }
                }

                else -> {
                    lazyColumn.item {
                        // The noun follows the count: 1 hit reads "1 ayah" and 3 hits read "3
                        // ayahs".
                        Text(
                            "${hits.size} ayah${if (hits.size == 1) "" else "s"} in the translation",
                            color = Color.White.copy(alpha = .55f), fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(start = 6.dp, top = 4.dp, bottom = 4.dp)
                        )
                    }
                    // Keys combine surah and ayah, so surah 2, ayah 255 gives 2255. They stay
                    // distinct only while every ayah number is below 1000.
                    lazyColumn.items(hits, key = { it.surah * 1000 + it.ayah }) { hit ->
                        ResultCard(hit, onOpen, palette)
                    }
                }
            }
            // This item is added after every search state, including the spinner and no-match
            // cases.
            lazyColumn.item {
                AskAiItem(onOpen, query)(this)
            }
        } else {
            lazyColumn.item(key = "continue") {
                ContinueCard(vm, onOpen)
            }
            lazyColumn.item(key = "stats") {
                with(AiQuranStatsRow(vm, palette, tab)) { invoke() }
            }
            lazyColumn.item(key = "tabs") {
                AiQuranMainTabsItem(palette, tab)
            }

            if (tab.value == 0) {
                lazyColumn.item(key = "filter") {
                    AiQuranFilterItem(palette, filter)
                }
                // With no surahs loaded, the download card appears and the filtered list below it
                // is empty.
                if (vm.surahs.isEmpty()) lazyColumn.item { DownloadLibraryCard(vm, palette) }

                // Filter 0 shows all, 1 only Meccan, any other value only Medinan
                val f = filter.value
                // The match is on the exact string: with f = 2, only surahs whose revelation is
                // exactly "Medinan" remain.
                val list = vm.surahs.filter { s ->
                    f == 0 || s.revelation == (if (f == 1) "Meccan" else "Medinan")
                }
                // Rows are keyed by surah number. The click handler is remembered per onOpen and
                // surah, and it opens that surah at ayah 1.
                lazyColumn.items(list, key = { it.number }) { surah ->
                    SurahRow(surah, downloaded = vm.isDownloaded(surah.number), onClick = remember(onOpen, surah) { { onOpen(AiRoutes.surah(surah.number, 1)) } })
                }
            } else {
                // Tab 1 shows bookmarks, 2 favorites, any other value notes
                val ayahs = sortedKeys(
                    when (tab.value) {
                        1 -> vm.bookmarks
                        2 -> vm.favorites
                        else -> vm.noted
                    }
                )
                // The empty-state item is added, and the items call below still runs on the empty
                // list but adds nothing.
                if (ayahs.isEmpty()) lazyColumn.item { EmptyTabState(tab) }
                // Each ayah value is its own key, and each card receives the current tab value.
                lazyColumn.items(ayahs, key = { it }) { global ->
                    NoteCard(global, vm, onOpen, tab.value)
                }
            }
        }
    }

}
