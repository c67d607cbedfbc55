/*
 * Builds the Compose screens of the Dua feature: the hub, the filtered list, the adhkar counter,
 * progress and settings, plus the body of the detail screen and small shared rows and buttons.
 * Each screen calls vm.start() in a LaunchedEffect, wraps its content in SalahTheme, reads colours
 * from LocalSalahPalette and lays SalahToast over vm.toast at the bottom. Navigation goes out
 * through the onOpenDua/onOpen callbacks, which take route strings built by DuaRoutes.
 * Screen-local UI state (menu, chip, query, share target, dialogs) lives in remembered
 * MutableState. That state is handed to small handler objects and content builders, which read and
 * write it.
 */
package com.solnerix.app.presentation.dua.screen

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.DuaReminderSettings
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.categoryById
import com.solnerix.app.data.dua.searchDuas
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.ArabicText
import com.solnerix.app.presentation.dua.component.EmojiBubble
import com.solnerix.app.presentation.dua.component.IconAction
import com.solnerix.app.presentation.dua.component.Translations
import com.solnerix.app.presentation.dua.component.icon
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.SectionTitle

/* ── The Dua screens the nav host opens, and the pieces their extracted handlers call. ── */

// State accessors of the screens' delegated locals, in the form the extracted handlers use.
internal fun setConfirmReset(state: MutableState<Boolean>, value: Boolean) { state.value = value }
/**
 * These read or replace state.value. The list screen reads the chip and the query through them on
 * every recomposition, so a write re-runs the chip filter and the search below.
 */
internal fun readChip(state: MutableState<String>): String = state.value
internal fun writeChip(state: MutableState<String>, value: String) { state.value = value }
internal fun readQuery(state: MutableState<String>): String = state.value
internal fun writeQuery(state: MutableState<String>, value: String) { state.value = value }

/** Labels of the adhkar reset dialog: keep the counts, or reset them. */
internal val confirmLabel: @Composable RowScope.() -> Unit = { Text("Cancel") }
/**
 * Both are typed as RowScope composable lambdas, so either can be passed straight into a Material3
 * button's content slot.
 */
internal val resetLabel: @Composable RowScope.() -> Unit = { Text("Reset") }

// ── Hub ─────────────────────────────────────────────────────────────────────

/** The Dua hub (route `dua`): the home feed of [DuaHomeLazyList] with its share sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DuaHubScreen(onOpenDua: (String) -> Unit, onBack: () -> Unit, vm: DuaViewModel = hiltViewModel()) {
    // Keyed on Unit, so the effect runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { vm.start() }
    val menu = remember { mutableStateOf(false) }
    // CategoryState is the remember initializer: it runs on first composition, and its result is
    // reused on every later recomposition.
    val category = remember(calculation = CategoryState)
    // A non-null value is the dua whose share sheet is open; DuaShareBottomSheet composes the
    // sheet only while this holds a dua.
    val shareDua = remember { mutableStateOf<Dua?>(null) }
    // Calls vm.opened with the id before navigating to the detail route. Paths that call onOpenDua
    // directly, which DuaHomeLazyList also receives, skip that call.
    val openDua: (Dua) -> Unit = { d ->
        vm.opened(d.id)
        onOpenDua(DuaRoutes.detail(d.id))
    }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            // DuaHomeLazyList returns the LazyListScope builder for the feed. It gets both the raw
            // navigation callback and openDua, plus the menu, category and share states it may
            // change.
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = 30.dp),
                content = DuaHomeLazyList(vm, p, onBack, onOpenDua, menu, openDua, category, shareDua),
            )
            // The toast comes after the list inside the Box, so it draws on top of the list. It
            // sits bottom-centre above the navigation bar inset.
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        // It sits outside the Box but inside SalahTheme, so the sheet picks up the palette; it
        // composes nothing while shareDua is null.
        DuaShareBottomSheet(vm, shareDua, p)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DuaShareBottomSheet(vm: DuaViewModel, shareDua: MutableState<Dua?>, p: SalahPalette) {
    // Because the sheet is composed only inside let, setting shareDua to null removes it from
    // composition; ClearShareDuaAction is handed the same state as the dismiss handler.
    shareDua.value?.let { d ->
        ModalBottomSheet(onDismissRequest = ClearShareDuaAction(shareDua), containerColor = p.card) {
            // The object built by DuaShareSheetContent for d is invoked here as the sheet's
            // content. It also receives shareDua, the state that controls this sheet.
            with(DuaShareSheetContent(d, vm, shareDua)) { invoke() }
        }
    }
}

/** Hub header: back, title with today's count, notifications and the overflow menu. */
@Composable
internal fun DuaHeader(p: SalahPalette, onBack: () -> Unit, onOpen: (String) -> Unit, vm: DuaViewModel, menu: MutableState<Boolean>) {
    // The title column takes weight(1f), so the back icon and the two trailing icon boxes keep
    // their natural size at the row's ends.
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        IconAction(Icons.AutoMirrored.Filled.ArrowBack, p.text, onClick = onBack)
        Column(Modifier.weight(1f).padding(start = 4.dp)) {
            Text("Duas", color = p.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // Built from the view model's values on each recomposition; todayCount 2 and goal 5
            // shows "2/5 read today".
            Text("${vm.todayCount}/${vm.goal} read today", color = p.subtext, fontSize = 12.sp)
        }
        // The Box lets the badge dot be aligned over the bell icon rather than placed beside it.
        Box {
            IconAction(Icons.Filled.Notifications, p.text, onClick = OpenNotifications(onOpen))
            // The dot appears only for a positive unread count; zero hides it. It is a 9dp circle
            // in p.danger, at the Box's top end.
            if (vm.unreadNotifications > 0) {
                Box(Modifier.align(Alignment.TopEnd).padding(6.dp).size(9.dp).clip(CircleShape).background(p.danger))
            }
        }
        Box {
            // The dropdown is anchored to this Box; menu.value is its expanded flag, and ShowMenu
            // and HideMenu receive that same state.
            IconAction(Icons.Filled.MoreVert, p.text, onClick = ShowMenu(menu))
            DropdownMenu(expanded = menu.value, onDismissRequest = HideMenu(menu)) { DuaDropdownMenuContent(onOpen, menu) }
        }
    }
}

/** A search field look-alike that opens the dua list in search mode. */
@Composable
internal fun DuaSearch(p: SalahPalette, onOpen: (String) -> Unit) {
    // The row is not a text field: a tap anywhere runs openSearchAction(onOpen). clip comes before
    // background and clickable, so both the fill and the press ripple keep the 16dp rounded shape.
    Row(
        Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp))
            .background(p.card).clickable(onClick = openSearchAction(onOpen)).padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, null, tint = p.subtext)
        Spacer(Modifier.width(8.dp))
        Text("Search duas by need, word or source", color = p.subtext, fontSize = 14.sp)
    }
}

@Composable
internal fun DuaCategoriesTitle(onOpen: (String) -> Unit) {
    Box(Modifier.padding(horizontal = 16.dp)) {
        // The trailing lambda is the "See all" action, which navigates to DuaRoutes.CATEGORIES.
        SectionTitle("Categories", Icons.Filled.GridView, "See all") { onOpen(DuaRoutes.CATEGORIES) }
    }
}

@Composable
internal fun DuaFavoritesTitle(onOpen: (String) -> Unit) {
    Box(Modifier.padding(horizontal = 16.dp)) {
        // Same layout as the categories title, but "See all" runs OpenFavorites(onOpen).
        SectionTitle("Favourites", Icons.Filled.Bookmark, "See all", OpenFavorites(onOpen))
    }
}

/** The saved duas as a row of small cards. */
@Composable
internal fun DuaFavorites(favDuas: List<Dua>, openDua: (Dua) -> Unit, p: SalahPalette) {
    // Cards are 10dp apart with 16dp padding at both ends of the scroll.
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each key is the id with a fav_ prefix. The list must not hold the same dua twice,
        // because a lazy layout requires distinct keys.
        items(favDuas, key = { "fav_${it.id}" }) { d ->
            SalahCard(Modifier.width(220.dp), padding = 12.dp, onClick = DuaOpenDua(openDua, d)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    EmojiBubble(d.icon(), d.tint(), size = 32)
                    Spacer(Modifier.width(8.dp))
                    // Titles are cut to one line with an ellipsis, so every card keeps the same
                    // height.
                    Text(d.title, color = p.text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                Spacer(Modifier.height(6.dp))
                // The Arabic preview is limited to one line at size 18.
                ArabicText(d.arabic, 18, maxLines = 1)
            }
        }
    }
}

// ── List (mode: all, category, favorites, recent, search) ──────────────────

/** The dua list (route `dua_list/{mode}?cat=`): search field, category chips and the cards. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DuaListScreen(
    mode: String,
    category: String,
    onOpenDua: (String) -> Unit,
    onBack: () -> Unit,
    vm: DuaViewModel = hiltViewModel(),
) {
    // As on the hub, the view model is started once per entry into composition.
    LaunchedEffect(Unit) { vm.start() }
    // DuaListQueryInitializer supplies the initial query state once; it is not keyed, so it
    // survives changes of mode.
    val query = remember(calculation = DuaListQueryInitializer)
    // Keyed on mode and category, so a new mode or category resets the chip. Category mode with a
    // non-blank category starts on that chip; anything else starts on "all". For example, mode
    // "category" with category "" gives "all".
    val chip = remember(mode, category) { mutableStateOf(if (mode == "category" && category.isNotBlank()) category else "all") }
    val shareDua = remember { mutableStateOf<Dua?>(null) }
    // Favourites map the stored ids through vm.dua, and mapNotNull drops ids that resolve to null.
    // Recent takes the first element of each pair as the id. Every other mode, search and category
    // included, starts from allDuas.
    val base = when (mode) {
        "favorites" -> vm.favorites.mapNotNull { vm.dua(it) }
        "recent" -> vm.recent.mapNotNull { vm.dua(it.first) }
        else -> allDuas
    }
    // With "all", the whole base list is kept; any other chip keeps only duas whose categories
    // contain it. Category mode is narrowed here by its preset chip, not by base.
    val byChip = if (readChip(chip) == "all") base else base.filter { readChip(chip) in it.categories }
    // A blank or whitespace-only query skips searchDuas. Otherwise the search runs only inside the
    // chip-filtered list, so chip and query narrow together.
    val results = if (readQuery(query).isBlank()) byChip else searchDuas(readQuery(query), byChip)
    // An unknown category id falls back to "Duas", and any mode not listed falls back to "All
    // duas".
    val title = when (mode) {
        "favorites" -> "Favourites"
        "recent" -> "Recently read"
        "search" -> "Search duas"
        "category" -> categoryById(category)?.name ?: "Duas"
        else -> "All duas"
    }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize()) {
                // The subtitle counts the final results after both the chip and the query; three
                // matches read "3 duas".
                SalahTopBar(title, "${results.size} duas", onBack)
                // The field shows the same query state that drives the filter;
                // DuaListScreenQueryChange(query) receives each edit.
                OutlinedTextField(
                    value = readQuery(query),
                    onValueChange = DuaListScreenQueryChange(query),
                    placeholder = { DuaListScreenSearchPlaceholder(mode) },
                    trailingIcon = { DuaListScreenClearButton(query) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                )
                // Suggestions appear only in search mode while the query is blank. Tapping one
                // runs SetQueryAction with its text, and once the query is non-blank this row
                // disappears.
                if (mode == "search" && readQuery(query).isBlank()) {
                    Row(Modifier.padding(horizontal = 16.dp, vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The four suggestions are fixed strings in three scripts; each becomes
                        // the query text exactly as written.
                        listOf("parents", "rizq", "মা বাবা", "رزق").forEach { s ->
                            Text(
                                s,
                                Modifier.clip(RoundedCornerShape(12.dp)).background(p.mint)
                                    .clickable(onClick = SetQueryAction(s, query)).padding(horizontal = 10.dp, vertical = 5.dp),
                                color = p.green, fontSize = 12.sp,
                            )
                        }
                    }
                }
                // The chips are built from base rather than results, so typing a query does not
                // change which chips DuaRowContent can offer; it gets chip to read and change the
                // selection.
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = DuaRowContent(base, p, chip),
                )
                // DuaListContent receives the filtered results and the mode, plus query, the view
                // model, navigation and shareDua, which controls the share sheet below.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 30.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = DuaListContent(results, mode, p, query, vm, onOpenDua, shareDua),
                )
            }
            // The toast is drawn last in the Box, so it overlays the list.
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        DuaShareBottomSheet(vm, shareDua, p)
    }
}

// ── Adhkar session player ───────────────────────────────────────────────────

/** The morning/evening adhkar (route `dua_adhkar/{session}`): tap a card to count it. */
@Composable
fun AdhkarPlayerScreen(
    session: String,
    onOpenDua: (String) -> Unit,
    onBack: () -> Unit,
    vm: DuaViewModel = hiltViewModel(),
) {
    LaunchedEffect(Unit) { vm.start() }
    // Only the exact string "morning" counts as morning. Any other session value gets the evening
    // title, accent and hints, while the raw session string still keys the counts.
    val morning = session == "morning"
    // Filtered once per composition lifetime. Morning and evening share this same list; only the
    // counts, keyed by session, differ.
    val list = remember { allDuas.filter { "morning_evening" in it.categories } }
    val confirmReset = remember { mutableStateOf(false) }
    // Read so the counters below recompose after every tap or reset.
    val v = vm.adhkarVersion
    // A dua counts as done once its count reaches its repeat, and a count above repeat is still
    // done. With 10 duas of which 3 are at their repeat, the subtitle reads "3 of 10 done".
    val done = list.count { vm.adhkarCount(session, it.id) >= it.repeat }
    // This ARGB value is wrapped in Color for the progress bar and the counters; the choice
    // depends only on morning.
    val accent = if (morning) 0xFFF2A93B else 0xFF5B5BD6
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar(
                    if (morning) "Morning Adhkar" else "Evening Adhkar",
                    "$done of ${list.size} done",
                    onBack,
                    actions = {
                        IconButton(onClick = { confirmReset.value = true }) {
                            // The icon only raises confirmReset; nothing is reset until the
                            // dialog's confirm button runs ResetAdhkarButton.
                            Icon(Icons.Filled.RestartAlt, "Reset", tint = p.green)
                        }
                    },
                )
                // The bar's value comes from DuaProgressFraction over done and the list. The
                // filled part uses the session accent, and the track uses p.border.
                LinearProgressIndicator(
                    progress = DuaProgressFraction(done, list),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(5.dp).clip(RoundedCornerShape(3.dp)),
                    color = Color(accent),
                    trackColor = p.border,
                )
                // AdhkarItemsBuilder receives v, so item content built from it also depends on
                // adhkarVersion; morning and accent set the card styling.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = AdhkarItemsBuilder(list, vm, session, p, v, morning, accent, onOpenDua),
                )
            }
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        // The dialog is composed only while confirmReset is true. ClearAdhkarButton and
        // ConfirmResetDismiss receive the same flag, for Cancel and for outside taps or back.
        if (confirmReset.value) {
            AlertDialog(
                onDismissRequest = ConfirmResetDismiss(confirmReset),
                confirmButton = { ResetAdhkarButton(vm, session, list, confirmReset) },
                dismissButton = { ClearAdhkarButton(confirmReset) },
                title = { Text("Reset this session?") },
                text = { Text("Every counter of this session goes back to zero.") },
            )
        }
    }
}

/** Counts one recitation of [dua] in [session]. */
internal class AdhkarTapAction(
    private val vm: DuaViewModel,
    private val session: String,
    private val dua: Dua,
) : () -> Unit {
    /**
     * Passes the session string and the whole Dua to vm.adhkarTap; the view model does the
     * counting.
     */
    override fun invoke() = vm.adhkarTap(session, dua)
}

/** One adhkar card: title and counter, the Arabic, transliteration, translations and a details link. */
internal fun AdhkarCardBody(
    dua: Dua,
    vm: DuaViewModel,
    palette: SalahPalette,
    morning: Boolean,
    accent: Long,
    done: Boolean,
    count: Int,
    onOpen: (String) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // AdhkarCardBody is not composable itself: it returns a ColumnScope composable lambda that
        // captures its arguments, to be run as a card's content. Here the title takes the spare
        // width, so the counter stays at the right edge.
        Text(dua.title, Modifier.weight(1f), color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // When done, the counter shows ✓ with repeat over repeat and ignores count, so repeat 3
        // and count 5 shows "✓ 3/3". Otherwise it shows count over repeat in the accent colour,
        // such as "1/3".
        Text(
            if (done) "✓ ${dua.repeat}/${dua.repeat}" else "$count/${dua.repeat}",
            color = if (done) palette.green else Color(accent), fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
    }
    Spacer(Modifier.height(6.dp))
    ArabicText(dua.arabic, vm.arabicSize)
    if (vm.showTransliteration) {
        // The transliteration is one sp smaller than vm.textSize, so 15 gives 14sp; it appears
        // only while showTransliteration is on.
        Text(dua.transliteration, color = palette.subtext, fontSize = (vm.textSize - 1).sp, fontStyle = FontStyle.Italic)
    }
    Spacer(Modifier.height(4.dp))
    Translations(dua, vm.language, vm.textSize)
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The hint names the session from the morning flag, and changes to "Done" once the card is
        // complete.
        Text(
            if (done) "Done" else if (morning) "Tap to count · morning" else "Tap to count · evening",
            Modifier.weight(1f), color = palette.subtext, fontSize = 12.sp,
        )
        // The details button navigates to this dua's detail route without counting a tap; the
        // label comes from DetailsButtonLabel.
        TextButton(onClick = { onOpen(DuaRoutes.detail(dua.id)) }) { with(DetailsButtonLabel(palette)) { invoke() } }
    }
}

// ── Progress ────────────────────────────────────────────────────────────────

/** Dua progress (route `dua_progress`): today's ring and goal, streaks, the week and each category. */
@Composable
fun DuaProfileScreen(onOpenDua: (String) -> Unit, onBack: () -> Unit, vm: DuaViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { vm.start() }
    // This flag decides whether DuaGoalDialog is composed at the bottom of the screen.
    val goalDialog = remember { mutableStateOf(false) }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar("My dua progress", "${vm.uniqueRead.size} of ${allDuas.size} duas read", onBack)
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    SalahCard(Modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Integer percent of the daily goal, capped at 100. A goal below 1 is
                            // treated as 1, so zero never divides. For example, 2 of 5 gives 40,
                            // and 4 of 3 gives 133, capped to 100.
                            val pct = (vm.todayCount * 100 / vm.goal.coerceAtLeast(1)).coerceAtMost(100)
                            Box(Modifier.size(96.dp), contentAlignment = Alignment.Center) {
                                // ProgressRingDrawer draws the ring for pct on the Canvas. The
                                // percent text is centred on top of it inside the same 96dp box.
                                Canvas(Modifier.fillMaxSize(), onDraw = ProgressRingDrawer(p, pct))
                                Text("$pct%", color = p.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            }
                            Spacer(Modifier.width(14.dp))
                            Column(Modifier.weight(1f)) {
                                Text("Today", color = p.subtext, fontSize = 12.sp)
                                Text("${vm.todayCount} of ${vm.goal} duas", color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                // OpenGoalDialogAction receives goalDialog, the flag that composes
                                // the dialog below.
                                TextButton(onClick = OpenGoalDialogAction(goalDialog)) { with(ChangeGoalLabel(p)) { invoke() } }
                            }
                        }
                    }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        // Three stats are spread evenly across the row: streak, best streak and
                        // total reads.
                        MiniStat("🔥", "${vm.streak}", "Streak")
                        MiniStat("🏅", "${vm.bestStreak}", "Best streak")
                        MiniStat("📖", "${vm.totalReads}", "Reads")
                    }
                    SalahCard(Modifier.fillMaxWidth()) {
                        // Unique reads as an integer percent of the collection, rounded down, so 7
                        // of 40 gives 17. The divisor is coerced to at least 1, so an empty
                        // collection never divides by zero.
                        val readPct = vm.uniqueRead.size * 100 / allDuas.size.coerceAtLeast(1)
                        Text("Collection read · $readPct%", color = p.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(8.dp))
                        LinearProgressIndicator(
                            progress = ProgressFraction(readPct),
                            modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
                            color = p.green, trackColor = p.border,
                        )
                        Spacer(Modifier.height(6.dp))
                        // Sums the read field over every entry of vm.month.
                        Text("${vm.month.sumOf { it.read }} reads in the last 30 days", color = p.subtext, fontSize = 12.sp)
                    }
                    SalahCard(Modifier.fillMaxWidth()) { DuaProgressBars(p, vm) }
                    SalahCard(Modifier.fillMaxWidth()) {
                        // Tapping a category opens the list route in category mode for that id.
                        with(DuaProgressCategoryContent(p, { id -> onOpenDua(DuaRoutes.list("category", id)) }, vm)) { Content() }
                    }
                }
            }
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        if (goalDialog.value) {
            // The dismiss and confirm handlers both receive goalDialog; the confirm handler also
            // gets vm, to store the picked goal.
            DuaGoalDialog(vm, p, onDismiss = DuaProgressGoalDialogDismiss(goalDialog), onSelect = DuaProgressGoalDialogConfirm(vm, goalDialog))
        }
    }
}

/** Picks the daily goal: a preset or a typed number (1–999). */
@Composable
internal fun DuaGoalDialog(vm: DuaViewModel, palette: SalahPalette, onDismiss: () -> Unit, onSelect: (Int) -> Unit) {
    // Remembered only inside the dialog. The screens compose the dialog only while their flag is
    // true, so reopening it starts with an empty field.
    val custom = remember { mutableStateOf("") }
    // "Set" is enabled only when the text parses to a positive Int. Empty or non-numeric text, 0,
    // negatives and numbers too large for Int all give 0 or less here, so "12" enables it but
    // "abc" or "0" does not.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = GoalDialogCustomSubmit(onSelect, custom), enabled = (custom.value.toIntOrNull() ?: 0) > 0) { Text("Set") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text("Daily goal") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Now ${vm.goal} duas a day", color = palette.subtext, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each preset button sends its own number through onSelect; the second row
                    // offers 10, 15 and 20 the same way.
                    listOf(3, 5, 7).forEach { g -> OutlinedButton(onClick = GoalDialogPresetA(onSelect, g)) { Text("$g") } }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(10, 15, 20).forEach { g -> OutlinedButton(onClick = GoalDialogPresetB(onSelect, g)) { Text("$g") } }
                }
                // KeyboardType.Number only asks for a numeric keypad; what the field actually
                // keeps is decided by GoalDialogCustomInput.
                OutlinedTextField(
                    value = custom.value,
                    onValueChange = GoalDialogCustomInput(custom),
                    label = { Text("Custom") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            }
        },
    )
}

// ── Settings ────────────────────────────────────────────────────────────────

/** Dua settings (route `dua_settings`): goal, reminders, and the language & reading sheet. */
@Composable
fun DuaSettingsScreen(onOpenDua: (String) -> Unit, onBack: () -> Unit, vm: DuaViewModel = hiltViewModel()) {
    LaunchedEffect(Unit) { vm.start() }
    // The Android context is needed by pickTime to show the system TimePickerDialog from the
    // reminder rows.
    val context = LocalContext.current
    val goalDialog = remember { mutableStateOf(false) }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar("Dua settings", "Goal, reminders, language and reading", onBack)
                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Shows the current goal; the pill runs DuaSettingsGoalDialogOpen(goalDialog)
                    // to show the dialog below.
                    Group(Icons.Filled.Flag, "Daily goal", "${vm.goal} duas a day", p) {
                        GreenPill("Change goal", onClick = DuaSettingsGoalDialogOpen(goalDialog))
                    }
                    Group(Icons.Filled.Notifications, "Reminders", "Times are local; each switch reschedules the alarms", p) {
                        // DuaSettingsContent gets the view model, the current vm.reminders and the
                        // context for time pickers; the reminder rows are built from them.
                        with(DuaSettingsContent(vm, vm.reminders, context)) { invoke() }
                    }
                    Group(Icons.Outlined.Language, "Language & reading", "Translation, Qur'an languages, font sizes", p) {
                        // The sheet's visibility is held on the view model as showSettings, not in
                        // local state like goalDialog.
                        GreenPill("Open", onClick = { vm.showSettings = true })
                    }
                }
            }
            SalahToast(vm.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        if (vm.showSettings) {
            // Composed while vm.showSettings is true; this call passes the view model and palette.
            // The help and search callbacks clear showSettings first, then navigate to
            // DuaRoutes.HOME or to the search list.
            DuaSettingsScreen(
                vm, p,
                onShowHelp = { vm.showSettings = false; onOpenDua(DuaRoutes.HOME) },
                onGoSearch = { vm.showSettings = false; onOpenDua(DuaRoutes.list("search")) },
            )
        }
        if (goalDialog.value) {
            // Picking a goal stores it through vm.setGoalValue and then closes the dialog;
            // dismissing only closes it.
            DuaGoalDialog(vm, p, onDismiss = { goalDialog.value = false }, onSelect = { vm.setGoalValue(it); goalDialog.value = false })
        }
    }
}

/** A titled bottom sheet with scrolling content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun Sheet(title: String, subtitle: String, palette: SalahPalette, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The sheet uses the palette background, not the card colour the share sheets use.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = palette.background) {
        // The content scrolls inside the sheet, with 24dp kept free at the bottom under the last
        // row.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text(title, color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = palette.subtext, fontSize = 13.sp)
            Spacer(Modifier.height(14.dp))
            content()
        }
    }
}

/** A settings card, with an optional icon, title and subtitle above its rows. */
@Composable
internal fun Group(
    icon: ImageVector? = null,
    title: String? = null,
    subtitle: String? = null,
    palette: SalahPalette,
    content: @Composable ColumnScope.() -> Unit,
) {
    SalahCard(Modifier.fillMaxWidth()) {
        // The header is drawn only when title is non-null. An icon or subtitle given without a
        // title shows nothing, and the 10dp gap also appears only after a header.
        if (title != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Icon(icon, null, tint = palette.green, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp))
                }
                Column {
                    Text(title, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    if (subtitle != null) Text(subtitle, color = palette.subtext, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(10.dp))
        }
        content()
    }
}

/** A labelled switch row. */
@Composable
internal fun Toggle(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    val p = LocalSalahPalette.current
    // A tap anywhere on the row calls onChange with the inverse of checked, as the switch does.
    // The caller must feed the new value back as checked for the switch to move.
    Row(Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = p.text, fontSize = 14.sp)
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/** A reminder slot: label, its time (tap to change) and an on/off switch. */
@Composable
internal fun TimeToggle(label: String, on: Boolean, minutes: Int, onToggle: (Boolean) -> Unit, onPick: () -> Unit) {
    val p = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = p.text, fontSize = 14.sp)
        // The time chip opens the picker through onPick. It is green when the slot is on and grey
        // when off, and the time can be changed in either state.
        Text(
            clockText(minutes),
            Modifier.clip(RoundedCornerShape(10.dp)).background(p.mint).clickable(onClick = onPick)
                .padding(horizontal = 10.dp, vertical = 5.dp),
            color = if (on) p.green else p.subtext, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.width(8.dp))
        Switch(checked = on, onCheckedChange = onToggle)
    }
}

/** Minutes after midnight on a 12-hour clock: 420 gives "7:00 AM", 1260 gives "9:00 PM". */
internal fun clockText(minutes: Int): String {
    // The modulo wraps a value of a day or more, so 1500 minutes gives hour 1, shown as "1:00 AM".
    val h = (minutes / 60) % 24
    val m = minutes % 60
    // Hours 0 and 12 both show as 12: hour 0 gives "12 AM", 12 gives "12 PM" and 13 gives "1 PM".
    val h12 = if (h % 12 == 0) 12 else h % 12
    // Minutes are zero-padded to two digits, so 425 gives "7:05 AM".
    return "%d:%02d %s".format(h12, m, if (h < 12) "AM" else "PM")
}

/** Opens the system time picker at [minutes] after midnight; the pick comes back the same way. */
internal fun pickTime(context: Context, minutes: Int, onPicked: (Int) -> Unit) {
    // Splits minutes into the dialog's starting hour and minute; false selects 12-hour display.
    // The pick comes back as h*60+m, so 19:30 returns 1170.
    TimePickerDialog(context, { _, h, m -> onPicked(h * 60 + m) }, minutes / 60, minutes % 60, false).show()
}

/** A labelled whole-number slider over [range]. */
@Composable
internal fun SliderRow(label: String, value: Int, range: IntRange, onChange: (Int) -> Unit) {
    val p = LocalSalahPalette.current
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row {
            Text(label, Modifier.weight(1f), color = p.text, fontSize = 14.sp)
            Text("$value", color = p.green, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        // Whole-number stops on a Float slider. steps counts the stops between the ends, so 12..30
        // gives 17 steps and 19 positions. onChange truncates with toInt, and a single-value range
        // gives 0 steps.
        Slider(
            value = value.toFloat(),
            onValueChange = { onChange(it.toInt()) },
            valueRange = range.first.toFloat()..range.last.toFloat(),
            steps = (range.last - range.first - 1).coerceAtLeast(0),
        )
    }
}

/** A radio row: a title, a subtitle and whether it is the chosen one. */
@Composable
internal fun LanguageOption(title: String, subtitle: String, selected: Boolean, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    // The row and the radio button both call onClick, so a tap on either selects the option; the
    // caller supplies selected.
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = onClick)
        Column(Modifier.weight(1f)) {
            Text(title, color = p.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = p.subtext, fontSize = 12.sp)
        }
    }
}

/** An outlined action button; [hairline] draws it with a thin border. */
@Composable
internal fun OutlineAction(text: String, icon: ImageVector, hairline: Boolean = false, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    // The border is 1dp when hairline is true and 2dp otherwise, always in the palette border
    // colour.
    OutlinedButton(
        onClick = onClick, modifier = modifier, shape = RoundedCornerShape(14.dp),
        border = androidx.compose.foundation.BorderStroke(if (hairline) 1.dp else 2.dp, p.border),
    ) {
        Icon(icon, null, tint = p.green, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = p.text, fontSize = 13.sp, maxLines = 1)
    }
}

/** A filled green action button. */
@Composable
internal fun FilledAction(text: String, icon: ImageVector, palette: SalahPalette, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // White icon and text on a palette-green container; long labels are cut to one line.
    Button(
        onClick = onClick, modifier = modifier, shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = palette.green),
    ) {
        Icon(icon, null, tint = Color.White, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = Color.White, fontSize = 13.sp, maxLines = 1)
    }
}

/** A small round text button (A− / A+). */
@Composable
internal fun SizeButton(label: String, onClick: () -> Unit) {
    val p = LocalSalahPalette.current
    // Clipping before background and clickable makes the mint fill and the touch area a 34dp
    // circle.
    Box(
        Modifier.size(34.dp).clip(CircleShape).background(p.mint).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { Text(label, color = p.green, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
}

/** One "when to recite" line: icon, label and value; a blank value shows nothing. */
@Composable
internal fun WhenRow(label: String, value: String, icon: ImageVector) {
    // An empty or whitespace-only value returns before anything is emitted, so no row or padding
    // is left behind.
    if (value.isBlank()) return
    val p = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.Top) {
        Icon(icon, null, tint = p.green, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Column {
            Text(label, color = p.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text(value, color = p.text, fontSize = 14.sp)
        }
    }
}

// Reminder handlers, in the form of the afternoon/evening/night ones beside them.
class DuaOfDayToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    /**
     * Each toggle handler passes a receiver lambda to vm.updateReminders that copies the settings
     * with one field changed.
     */
    override fun invoke(v: Boolean) = vm.updateReminders { copy(duaOfDay = v) }
}
class MorningToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders { copy(morning = v) }
}
/**
 * The class holds r as given, so the picker opens at that morningAt. The pick is written through
 * updateReminders together with morning = true.
 */
class MorningTimeClick(private val r: DuaReminderSettings, private val vm: DuaViewModel, private val context: Context) : () -> Unit {
    /** Picking a time also switches the morning slot on. */
    override fun invoke() = pickTime(context, r.morningAt) { t -> vm.updateReminders { copy(morning = true, morningAt = t) } }
}
/**
 * Unlike its neighbours this one does not call the view model: it is a plain settings-to-settings
 * transform that returns a copy with afternoon set to v.
 */
class AfternoonEnabledUpdate(private val v: Boolean) : (DuaReminderSettings) -> DuaReminderSettings {
    override fun invoke(x: DuaReminderSettings) = x.copy(afternoon = v)
}
class StreakToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders { copy(streakReminder = v) }
}
class GoalToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders { copy(goalReminder = v) }
}
class FridayToggleHandler(private val vm: DuaViewModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) = vm.updateReminders { copy(fridayReminder = v) }
}
/**
 * Only forwards to vm.testReminder; the reminder settings are left unchanged.
 */
class TestReminderClick(private val vm: DuaViewModel) : () -> Unit {
    override fun invoke() = vm.testReminder()
}

// ── Detail ──────────────────────────────────────────────────────────────────

/**
 * The body of [DuaDetailScreen] under its header: the Arabic with size buttons, transliteration,
 * translations (and the chosen Qur'an translation), source, the meaning/virtue/when tabs, the
 * categories, mark as read, previous/next in the category, report a mistake, and the share sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DuaDetailBody(dua: Dua, vm: DuaViewModel, palette: SalahPalette, onOpenDua: (String) -> Unit, share: MutableState<Boolean>) {
    // DuaDetailScreenTab supplies the tab index state. Indices 0, 1 and 2 match the Meaning,
    // Virtue and When labels below.
    val tab = remember(calculation = DuaDetailScreenTab)
    val reportMistake = remember { mutableStateOf(false) }
    // Keyed on the dua id and vm.quranTranslation, so opening another dua or choosing another
    // translation runs DuaLoadExtraTranslation again inside the effect's coroutine.
    LaunchedEffect(dua.id, vm.quranTranslation) { DuaLoadExtraTranslation(vm, dua) }
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        SalahCard(Modifier.fillMaxWidth()) {
            DuaDetailHeaderRow(dua, vm, palette)
            if (vm.showTransliteration) DuaTransliterationText(dua, palette, vm)
            Spacer(Modifier.height(8.dp))
            // Bengali shows unless the language is ENGLISH, and English shows unless it is BANGLA;
            // a language that is neither shows both.
            if (vm.language != com.solnerix.app.data.dua.DuaLanguage.ENGLISH) DuaBengaliText(dua, palette, vm)
            if (vm.language != com.solnerix.app.data.dua.DuaLanguage.BANGLA) DuaEnglishText(dua, palette, vm)
            // The chosen translation is found by id among QuranLanguages; no match gives null and
            // hides the extra block.
            val extraLang = com.solnerix.app.data.library.QuranLanguages.firstOrNull { it.id == vm.quranTranslation }
            // Only references starting with the exact text "Qur'an" get the extra translation; any
            // other reference skips it even when a language is chosen.
            if (extraLang != null && dua.reference.startsWith("Qur'an")) {
                Spacer(Modifier.height(8.dp))
                Text(extraLang.name, color = palette.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                // vm.extraTranslations[dua.id] is passed as it stands, and may be null before the
                // effect above has filled it.
                DuaExtraTranslationContent(vm.extraTranslations[dua.id], palette, vm, extraLang)
            }
        }
        SalahCard(Modifier.fillMaxWidth()) { DuaDetailScreenReferenceSection(dua, palette) }
        SalahCard(Modifier.fillMaxWidth()) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each label's index is the tab value it selects. The selected tab is white on
                // green, the others green on mint.
                listOf("Meaning", "Virtue", "When").forEachIndexed { i, label ->
                    Text(
                        label,
                        Modifier.clip(RoundedCornerShape(12.dp)).background(if (tab.intValue == i) palette.green else palette.mint)
                            .clickable(onClick = duaTabSelectAction(tab, i)).padding(horizontal = 12.dp, vertical = 6.dp),
                        color = if (tab.intValue == i) Color.White else palette.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            // DuaTabContent renders the body for the selected index from the same dua.
            DuaTabContent(tab.intValue, dua, palette)
        }
        // duaCategoryRow builds the category chips and is given onOpenDua for navigation.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), content = duaCategoryRow(dua, onOpenDua))
        Button(
            onClick = DuaDetailScreenMarkRead(vm, dua),
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = palette.green),
        ) { DuaDetailScreenReadLabel(dua.id in vm.todayIds) }
        Text("Read ${vm.timesRead(dua.id)} times in all", color = palette.subtext, fontSize = 12.sp)
        SalahToast(vm.toast)
        // The siblings are every dua sharing this dua's primaryCategory, in allDuas order;
        // Previous and Next step through this list.
        val siblings = allDuas.filter { dua.primaryCategory in it.categories }
        // indexOfFirst gives -1 when the dua is not among its siblings, which disables both
        // buttons. With 5 siblings and index 4, Previous is on and Next is off.
        val index = siblings.indexOfFirst { it.id == dua.id }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedButton(onClick = DuaDetailScreenPrevious(index, onOpenDua, siblings), enabled = index > 0, modifier = Modifier.weight(1f)) { Text("← Previous") }
            OutlinedButton(onClick = DuaDetailScreenNext(index, siblings, onOpenDua), enabled = index in 0 until siblings.lastIndex, modifier = Modifier.weight(1f)) { Text("Next →") }
        }
        // duaReportMistakeAction receives reportMistake, the flag that composes the dialog below.
        TextButton(onClick = duaReportMistakeAction(reportMistake)) { Text("Report a mistake", color = palette.subtext) }
    }
    if (reportMistake.value) {
        // The dialog is given the kind "dua", the id and the title. DuaDetailScreenReportReset
        // receives the same flag as its dismiss handler.
        com.solnerix.app.presentation.content.ReportMistakeDialog("dua", dua.id, dua.title, onDismiss = DuaDetailScreenReportReset(reportMistake))
    }
    // The share flag belongs to the caller; DuaDetailScreenShareClose gets it for dismissal, and
    // the sheet content gets it too.
    if (share.value) {
        ModalBottomSheet(onDismissRequest = DuaDetailScreenShareClose(share), containerColor = palette.card) {
            DuaDetailScreenShareSheet(dua, vm, share)
        }
    }
}
