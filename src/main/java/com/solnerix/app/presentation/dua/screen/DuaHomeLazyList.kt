/*
 * Builds the Dua home screen by adding rows to a LazyColumn in a fixed order: header, search,
 * featured carousel, categories, dua of the day, sessions and progress. After those come the
 * recent and favorite sections, which are added only when they have entries, and then a list
 * filtered by category. The class is a function object, so invoking it with a LazyListScope adds
 * the rows. The menu, category and shareDua states are passed in and shared with the child items.
 * The category value is read while the list is being built to pick which duas appear.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.presentation.dua.component.DuaListCard
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SectionTitle

// Builds the Dua home feed as the items of a single LazyColumn.
internal class DuaHomeLazyList(
    private val vm: DuaViewModel,
    private val p: SalahPalette,
    private val onBack: () -> Unit,
    private val onOpen: (String) -> Unit,
    private val menu: MutableState<Boolean>,
    private val openDua: (Dua) -> Unit,
    private val category: MutableState<String>,
    private val shareDua: MutableState<Dua?>,
) : (LazyListScope) -> Unit {
  /**
   * Each item has a fixed string key, and LazyColumn requires keys to be unique, so keys made by
   * allDuaKey must never match these fixed ones.
   */
  override fun invoke(list: LazyListScope) {
    list.item(key = "header") { DuaHeader(p, onBack, onOpen, vm, menu) }
    list.item(key = "search") { DuaSearch(p, onOpen) }
    list.item(key = "featured") { FeaturedCarousel(vm, { onOpen(DuaRoutes.list("all")) }, openDua) }
    list.item(key = "cats_title") { DuaCategoriesTitle(onOpen) }
    list.item(key = "cats") { DuaCategoryRowItem(p, category) }
    list.item(key = "dotd") { DuaOfDayItem(vm, openDua, shareDua) }
    list.item(key = "adhkar") { with(DuaSessionsItem(onOpen, vm, p)) { Content() } }
    list.item(key = "progress") { with(DuaProgressItem(vm, onOpen)) { Content() } }
    // Recent ids that vm.dua cannot resolve are dropped before the cap of four, so six recents
    // with two unresolved ones still give four rows.
    val recentDuas =
        vm.recent
            .mapNotNull { vm.dua(it.first) }
            .take(4)
    // When no recent dua resolves, the whole card is left out.
    if (recentDuas.isNotEmpty()) {
      list.item(key = "recent") {
        SalahCard(Modifier.padding(horizontal = 16.dp, vertical = 6.dp)) {
          SectionTitle(
              "Recent Duas",
              Icons.Filled.History,
              "See all",
              onAction = remember(onOpen) { DuaOpenRecent(onOpen) },
          )
          Spacer(Modifier.height(4.dp))
          for (d in recentDuas)
              RecentRow(
                  d,
                  DuaOpenDua(openDua, d),
                  DuaShareDua(d, shareDua),
                  DuaRemoveRecent(vm, d),
              )
        }
      }
    }
    // Favorite ids are resolved the same way, and any that vm.dua cannot find are skipped.
    val favDuas = vm.favorites.mapNotNull { vm.dua(it) }
    if (favDuas.isNotEmpty()) {
      list.item(key = "favs_title") { DuaFavoritesTitle(onOpen) }
      list.item(key = "favs") { DuaFavorites(favDuas, openDua, p) }
    }
    // "all" turns the filter off, and any other value keeps only the duas whose categories contain
    // it.
    val all = if (category.value == "all") allDuas
              else allDuas.filter { category.value in it.categories }
    list.item(key = "all_title") { DuaSectionHeader(all, onOpen, category) }
    // Only the first eight matches are shown, so eleven matches give eight cards plus the button
    // below.
    val shown = all.take(8)
    list.items(shown, key = allDuaKey) { d ->
      DuaListCard(
          d,
          vm,
          OpenDuaAction(openDua, d),
          DuaShareDua(d, shareDua),
          Modifier.padding(horizontal = 16.dp, vertical = 5.dp),
      )
    }
    if (all.size > 8) {
      list.item(key = "more") {
        ViewAllDuasButton(onOpen, category, all, p)
      }
    }
  }
}
