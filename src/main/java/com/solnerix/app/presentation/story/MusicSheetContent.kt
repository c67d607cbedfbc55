/*
 * Fills the music sheet's lazy list: a non-blank query shows search results with a count header or
 * an empty note, and otherwise the current tab's sections are built from the server library and
 * the built-in StoryMusicCatalog. Library items are split by their category string. Each row or
 * section gets a pick action built from selected, focus and onSelect, and the `on` predicate sets
 * each row's liked flag. Query and tab are MutableState passed in by the caller, so changing
 * either one decides which content a later call builds.
 */
package com.solnerix.app.presentation.story

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic
import com.solnerix.app.data.story.StoryMusicCatalog

internal class MusicSheetContent(
  private val results: List<MusicItem>,
  private val library: List<MusicItem>,
  private val vm: StoryEditorViewModel,
  private val on: (MusicItem) -> Boolean,
  private val query: MutableState<String>,
  private val selected: StoryMusic?,
  private val focus: FocusManager,
  private val onSelect: (StoryMusic?, Int) -> Unit,
  private val tab: MutableState<MusicTab>,
  private val phonePicker:
    ManagedActivityResultLauncher<
        String,
        Uri?,
      >,
) :
  Function1<
      LazyListScope,
      Unit,
    > {
  /**
   * Items are added to the LazyListScope in call order, so the order of the section calls below is
   * their order on screen.
   */
  override fun invoke(lazyColumn: LazyListScope) {
    // While a query is entered, search results replace the tab content.
    if (musicSheetQuery(query).isNotBlank()) {
      // An empty result list shows only the note keyed "none", with no count header.
      if (results.isEmpty()) {
        lazyColumn.item(
          key = "none",
        ) {
          NoResultsNote(query)
        }
      } else {
        lazyColumn.item(
          key = "count",
        ) {
          ResultsHeader(results)
        }
        // Compose needs item keys to be unique within the list, so MusicItemKey must give each
        // result a distinct key.
        lazyColumn.items(
          count = results.size,
          key = {
            MusicItemKey.invoke(
              results[it],
            )
          },
          contentType = SectionNoContentType,
        ) { index ->
          val item = results[index]
          MusicRow(
            item = item,
            liked = on(
              item,
            ),
            action = MusicSheetPickAction(
              item,
              selected,
              focus,
              onSelect,
            ),
          )
        }
      }
      // Returning here keeps every tab section out while searching; the tab state is left
      // unchanged, so the same tab returns once the query is cleared.
      return
    }

    // Category matching is exact and case-sensitive: quran, dua, daf and nature items are taken by
    // their own tabs below, and an item with any other category appears in no tab.
    val nasheeds = library.filter { it.category == "nasheed" }
    val songs = library.filter { it.category == "song" }
    // Library is still loading and nothing has arrived yet.
    val loadingLib = vm.libraryLoading && library.isEmpty()

    val current = musicSheetTab(tab)
    when (current) {
      MusicTab.ForYou -> {
        // The loading item sits above the sections; the catalog sections below still render
        // because they do not depend on the library.
        if (loadingLib) {
          lazyColumn.item(
            key = "loading",
          ) {
            musicLoading()
          }
        }
        // ForYou sections show at most 5 items each, so 12 nasheeds give 5 rows here;
        // SelectNasheedsTab is given the tab state for reaching the full Nasheeds tab.
        if (nasheeds.isNotEmpty()) {
          // Each section gets its own key string, such as fy-n, and these strings are all distinct
          // within a tab.
          section(
            lazyColumn,
            "fy-n",
            "Nasheeds",
            nasheeds.take(
              5,
            ),
            on,
            MusicSheetPick5(
              selected,
              focus,
              onSelect,
            ),
            SelectNasheedsTab(
              tab,
            ),
          )
        }
        if (songs.isNotEmpty()) {
          section(
            lazyColumn,
            "fy-s",
            "Islamic songs",
            songs.take(
              5,
            ),
            on,
            MusicSheetPick7(
              selected,
              focus,
              onSelect,
            ),
            SelectSongsTab(
              tab,
            ),
          )
        }
        // The placeholder note appears only after loading has finished and both library groups are
        // empty, so it never shows next to the loading item.
        if (!loadingLib &&
          nasheeds.isEmpty() &&
          songs.isEmpty()
        ) {
          lazyColumn.item(
            key = "fy-soon",
          ) {
            nashidNote()
          }
        }
        // surahsPopularFirst has two components; only the first, the popular surahs, is used here
        // and cut to 6, while the Quran tab shows both components in full.
        section(
          lazyColumn,
          "fy-q",
          "Popular surahs",
          StoryMusicCatalog.surahsPopularFirst.first.take(
            6,
          ),
          on,
          MusicSheetPick9(
            selected,
            focus,
            onSelect,
          ),
          SelectQuranTab(
            tab,
          ),
        )
        section(
          lazyColumn,
          "fy-d",
          "Duas from the Qur'an",
          StoryMusicCatalog.duas.take(
            5,
          ),
          on,
          PickMusicItem11(
            selected,
            focus,
            onSelect,
          ),
          SelectDuasTab(
            tab,
          ),
        )
        section(
          lazyColumn,
          "fy-b",
          "Daf & nature",
          StoryMusicCatalog.builtins.take(
            4,
          ),
          on,
          PickMusicItem13(
            selected,
            focus,
            onSelect,
          ),
          SelectSoundsTab(
            tab,
          ),
        )
      }

      MusicTab.Nasheeds -> {
        // Nasheeds and Songs both use libraryTab, which gets the loading flag and a label; their
        // last action is built with ForYou and the tab state.
        libraryTab(
          lazyColumn,
          "n",
          nasheeds,
          loadingLib,
          "nasheeds",
          on,
          PickMusicItem15(
            selected,
            focus,
            onSelect,
          ),
          SelectMusicTab(MusicTab.ForYou, tab),
        )
      }

      MusicTab.Songs -> {
        libraryTab(
          lazyColumn,
          "s",
          songs,
          loadingLib,
          "Islamic songs",
          on,
          PickMusicItem17(
            selected,
            focus,
            onSelect,
          ),
          SelectMusicTab(MusicTab.ForYou, tab),
        )
      }

      MusicTab.Quran -> {
        // Server items come first, under their own "From SolneRix" section, and are left out
        // when empty.
        val lib = library.filter { it.category == "quran" }
        if (lib.isNotEmpty()) {
          section(
            lazyColumn,
            "q-l",
            "From SolneRix",
            lib,
            on,
            PickMusicItem19(
              selected,
              focus,
              onSelect,
            ),
          )
        }
        val (popular, all) = StoryMusicCatalog.surahsPopularFirst
        // The "By surah" header is a single item placed ahead of the two catalog sections, which
        // get no tab-switch argument.
        lazyColumn.item(
          key = "q-by",
        ) {
          SectionHeader("By surah")
        }
        section(
          lazyColumn,
          "q-p",
          "Most listened",
          popular,
          on,
          PickMusicItem20(
            selected,
            focus,
            onSelect,
          ),
        )
        section(
          lazyColumn,
          "q-a",
          "All surahs",
          all,
          on,
          PickMusicItem21(
            selected,
            focus,
            onSelect,
          ),
        )
      }

      MusicTab.Duas -> {
        // Duas follows the same pattern as Quran: an optional server section, then the full
        // catalog list.
        val lib = library.filter { it.category == "dua" }
        if (lib.isNotEmpty()) {
          section(
            lazyColumn,
            "d-l",
            "From SolneRix",
            lib,
            on,
            MusicSheetPick22(
              selected,
              focus,
              onSelect,
            ),
          )
        }
        section(
          lazyColumn,
          "d-q",
          "Duas from the Qur'an",
          StoryMusicCatalog.duas,
          on,
          MusicSheetPick23(
            selected,
            focus,
            onSelect,
          ),
        )
      }

      MusicTab.Sounds -> {
        // Two library categories, daf and nature, feed this one section.
        val lib = library.filter { it.category == "daf" || it.category == "nature" }
        if (lib.isNotEmpty()) {
          section(
            lazyColumn,
            "b-l",
            "From SolneRix",
            lib,
            on,
            MusicSheetPick24(
              selected,
              focus,
              onSelect,
            ),
          )
        }
        section(
          lazyColumn,
          "b-a",
          "In the app",
          StoryMusicCatalog.builtins,
          on,
          MusicSheetPick25(
            selected,
            focus,
            onSelect,
          ),
        )
      }

      MusicTab.Mine -> {
        lazyColumn.item(
          key = "mine",
        ) {
          // The Mine tab holds only the phone item, which gets the launcher that takes a String
          // input and returns a Uri or null; the library and catalog are not used here.
          MusicSheetPhoneItem(phonePicker)(this)
        }
      }
    }
  }
}
