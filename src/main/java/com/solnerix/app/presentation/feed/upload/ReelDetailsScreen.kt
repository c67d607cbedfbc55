/*
 * Builds the second composer step, where the chosen video's cover, caption, trim, topic, language,
 * people, location, audience and switches are edited. Each control writes straight into
 * ReelComposerViewModel, either through a setter or an options update, and the screen redraws from
 * vm.options. One string state decides which bottom sheet, if any, is open. A GuidelineGate sits
 * between the Share button and vm.startUpload, and its dialog shows while gate.showing is true.
 * TrimStrip draws extracted frames under two drag handles whose handlers read the trim bounds
 * through updated state.
 */
package com.solnerix.app.presentation.feed.upload

import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.solnerix.app.data.session.Guidelines
import com.solnerix.app.data.session.formatDuration
import com.solnerix.app.domain.model.ReelVisibility
import com.solnerix.app.domain.ranking.ReelCategory
import com.solnerix.app.domain.ranking.ReelLanguage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.content.GuidelineGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Route `reel_details`: the second step of a new reel, for the video in [ReelDraft]. Trim,
 * caption, topic, language, tagged people, collaborators, location, audience and the reel's
 * switches; "Share" starts the background upload (after the reel guidelines) and returns to the
 * app.
 */
@Composable
fun ReelDetailsScreen(navController: NavController, vm: ReelComposerViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // o is re-read from the model on every recomposition, so the controls below reflect each
    // update as soon as the screen redraws.
    val o = vm.options
    // The caption field keeps its own TextFieldValue, seeded once from the saved caption, so the
    // caret and selection survive recompositions. Every edit is mirrored to the model as plain
    // text.
    val caption = remember { mutableStateOf(TextFieldValue(o.caption)) }
    // Names the open bottom sheet: "tag", "collab" or "location". The empty string means no sheet,
    // and close restores it.
    val sheet = remember { mutableStateOf("") }
    // Remembered once, so the gate's dialog state survives recompositions of the screen.
    val gate = remember { GuidelineGate(Guidelines.Kind.REELS, false, context, scope) }
    val uri = vm.uri
    // The cover frame is extracted on the IO dispatcher and re-extracted when the uri changes. It
    // is null while loading or when there is no uri, which leaves the cover box empty.
    val cover by produceState<Bitmap?>(null, uri) {
        value = uri?.let { withContext(Dispatchers.IO) { extractVideoCover(context, it) } }
    }
    val close = { sheet.value = "" }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Column(Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(bottom = 24.dp)) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { navController.popBackStack() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
                Text("New reel", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Button(
                    onClick = {
                        gate.proceed {
                            // Only a successful start leaves the composer, popping back through
                            // the "reel_gallery" route inclusively. When startUpload returns false
                            // the screen stays open.
                            if (vm.startUpload()) navController.popBackStack("reel_gallery", inclusive = true)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Accent),
                ) { Text("Share") }
            }
            Row(Modifier.padding(horizontal = 16.dp)) {
                // A 90 by 160 dp box keeps the cover at 9:16 (90 / 160 = 0.5625), the same ratio
                // as the gallery tiles.
                Box(Modifier.width(90.dp).height(160.dp).clip(RoundedCornerShape(10.dp)).background(Card)) {
                    cover?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
                }
                OutlinedTextField(
                    value = caption.value,
                    onValueChange = { caption.value = it; vm.setCaption(it.text) },
                    placeholder = { Text("Write a caption… #tags @people", color = Sub) },
                    textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                    modifier = Modifier.weight(1f).height(160.dp).padding(start = 12.dp),
                )
            }
            // Each category label is reduced to its letters and digits behind a '#', e.g. "Food &
            // Drink" becomes "#FoodDrink". The list is built once per composition of the screen.
            val chips = remember { ReelCategory.all.map { "#" + it.label.filter(Char::isLetterOrDigit) } }
            LazyRow(Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each caption chip is built per index from the chip list, the caption state and
                // the model.
                items(chips.size) { i -> CaptionChipContent(chips, caption, vm)(this, i) }
            }
            TrimStrip(vm)
            Label("Topic")
            LazyRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The selected topic is the one matching o.category, and picking a topic goes
                // through CategoryUpdate on the model.
                items(ReelCategory.all.size) { i -> TopicChipContent(ReelCategory.all, o.category) { vm.update(CategoryUpdate(it)) }(this, i) }
            }
            Label("Language")
            val langs = ReelLanguage.choices
            // Built outside the LazyRow so every language item shares one content object tied to
            // the current language and its LanguageUpdate setter.
            val langContent = TopicPickerItemContent(langs, o.language) { vm.update(LanguageUpdate(it)) }
            LazyRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(langs.size, key = TopicPickerItemKey(LanguageCodeSelector, langs), contentType = TopicPickerContentType(TopicPickerNoContentType, langs)) { i ->
                    with(langContent) { Content(i) }
                }
            }
            OptionRow("Tag people", o.taggedUsernames.joinToString(" ", transform = MentionFormatterFirst)) { sheet.value = "tag" }
            OptionRow("Collaborators", o.collaborators.joinToString(" ", transform = MentionFormatterFirst)) { sheet.value = "collab" }
            OptionRow("Location", o.location) { sheet.value = "location" }
            Label("Who can watch")
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Audience changes copy the options with only the visibility replaced.
                val pick: (String) -> Unit = { v -> vm.update { it.copy(visibility = v) } }
                // Each audience value is paired with its label and drawn as a TopicChip, selected
                // when it equals o.visibility.
                listOf(ReelVisibility.PUBLIC to "Everyone", ReelVisibility.FRIENDS to "Friends", ReelVisibility.PRIVATE to "Only me").forEach { (v, label) ->
                    TopicChip(label, o.visibility == v, AudienceOptionClick(pick, v))
                }
            }
            SwitchRow("Also share to my status", o.alsoShareToStatus) { v -> vm.update { it.copy(alsoShareToStatus = v) } }
            SwitchRow("Upload in high quality", o.highQuality, ReelFlagToggle(vm))
            SwitchRow("Turn off original audio", o.audioOff) { vm.update(ReelOptionUpdateAt8(it)) }
            SwitchRow("Turn off comments", o.commentsOff, ReelOptionSetterAt9(vm))
            SwitchRow("Hide like count", o.hideLikes, ReelOptionSetterAt10(vm))
            SwitchRow("Hide share count", o.hideShares) { v -> vm.update { it.copy(hideShares = v) } }
            SwitchRow("Turn off remix", o.remixOff, ReelOptionSetterAt11(vm))
            // The switch is shown inverted: it is on when downloads are not allowed.
            SwitchRow("Turn off downloads", !o.allowDownload, ReelOptionSetterAt12(vm))
            SwitchRow("Made with AI", o.aiContent) { vm.update(ReelOptionUpdateAt13(it)) }
        }
        // Drawn after the scrolling column inside the same Box, so the toast floats over the
        // content at the bottom centre.
        vm.toast?.let {
            Text(
                it, color = Color.White, fontSize = 13.sp,
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp).clip(RoundedCornerShape(12.dp)).background(Card).padding(12.dp),
            )
        }
    }

    when (sheet.value) {
        "tag" -> ModalBottomSheet(onDismissRequest = close, containerColor = Color.Black) {
            // The query is remembered inside the sheet content, so it starts empty each time the
            // sheet is reopened.
            val query = remember { mutableStateOf("") }
            SheetField(query.value, "Search people", PeopleSearchChange(vm, query))
            // Queries shorter than two characters after trimming show the people the user follows;
            // e.g. " a " stays on that list, while "al" switches to the model's search results.
            val list = if (query.value.trim().length < 2) vm.following() else vm.searchResults
            LazyColumn(Modifier.fillMaxWidth().height(420.dp), content = PeopleList(list, vm.options.taggedUsernames, vm::toggleTag))
        }
        "collab" -> ModalBottomSheet(onDismissRequest = close, containerColor = Color.Black) {
            val query = remember { mutableStateOf("") }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { SheetField(query.value, "Search people who follow you back", CollabQueryFilter(query)) }
                if (query.value.isNotEmpty()) TextButton(onClick = CollabClearQuery(query)) { Text("Clear", color = Sub) }
            }
            // Chosen usernames are looked up in vm.known by their lowercased form. An unknown
            // username falls back to a PersonOption built from the username alone.
            val chosen = vm.options.collaborators.map { u -> vm.known[u.lowercase()] ?: PersonOption(u, u, null) }
            LazyRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp), content = CollabChosenChips(chosen, vm))
            // The list receives the trimmed query, the model's matches for the raw query and the
            // current collaborators.
            LazyColumn(
                Modifier.fillMaxWidth().height(420.dp),
                content = CollabSheetListContent(query.value.trim(), vm.collabMatches(query.value), vm.options.collaborators, vm, query),
            )
        }
        "location" -> ModalBottomSheet(onDismissRequest = close, containerColor = Color.Black) {
            // The place text is seeded from the saved location each time the sheet opens.
            val text = remember { mutableStateOf(vm.options.location) }
            // Current location is used only if at least one of the requested permissions was
            // granted; if all are denied, nothing happens.
            val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                if (result.values.any { it }) vm.useCurrentLocation()
            }
            SheetField(text.value, "Add a place", LocationTextChanged(text))
            Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                TextButton(onClick = LocationPermissionRequest(permission)) {
                    Text(if (vm.locating) "Finding you…" else "Use current location", color = Accent)
                }
                // Remove and Done both receive close, so either one dismisses the sheet after
                // acting.
                TextButton(onClick = LocationClearAction(vm, close)) { Text("Remove", color = Sub) }
                Button(onClick = LocationSheetConfirm(vm, close, text), colors = ButtonDefaults.buttonColors(containerColor = Accent)) { Text("Done") }
            }
        }
    }
    // The guideline dialog shows only while the gate reports it as showing. Dismissing it and
    // tapping "I Understand" are routed to the gate's own handlers.
    if (gate.showing) {
        AlertDialog(
            onDismissRequest = gate::closed,
            title = { Text("Community Guidelines") },
            text = { Text("Share only what is respectful and yours to post: no hate, nudity, violence or stolen content. Reels that break the guidelines are removed.") },
            confirmButton = { TextButton(onClick = gate::understood) { Text("I Understand") } },
        )
    }
}

/** The trim window over ten frames of the video; each edge is dragged on its own. */
@Composable
private fun TrimStrip(vm: ReelComposerViewModel) {
    // Draws nothing until the model has video info and a uri.
    val info = vm.videoInfo ?: return
    val context = LocalContext.current
    val uri = vm.uri ?: return
    // Trim frames are extracted on the IO dispatcher once per uri. The list is empty until then,
    // so the strip shows only the card background.
    val frames by produceState(emptyList<Bitmap>(), uri) { value = withContext(Dispatchers.IO) { extractTrimFrames(context, uri, info) } }
    // The pointer handlers are keyed only on width and duration and are not restarted when the
    // trim changes. These updated states let them read the current start and end.
    val start = rememberUpdatedState(vm.trimStartMs)
    val end = rememberUpdatedState(vm.trimEndMs)
    // The duration is floored at 1 ms so the handle positions below never divide by zero.
    val d = info.durationMs.toFloat().coerceAtLeast(1f)
    // The whole label is clickable and resets the trim, but the "Reset" hint only appears once the
    // trim has been changed.
    Text(
        "Trim  ${formatDuration(vm.trimStartMs)} – ${formatDuration(vm.trimEndMs)}" + if (vm.trimmed) "  ·  Reset" else "",
        color = Sub, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp).clickable { vm.resetTrim() },
    )
    BoxWithConstraints(Modifier.fillMaxWidth().padding(16.dp).height(56.dp).clip(RoundedCornerShape(8.dp)).background(Card)) {
        // The strip width in pixels is handed to the drag handlers alongside the duration.
        val widthPx = with(LocalDensity.current) { maxWidth.toPx() }
        Row(Modifier.fillMaxSize()) {
            frames.forEach { Image(it.asImageBitmap(), null, Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop) }
        }
        // Handle positions are the trim times as a fraction of the strip width. For example, with
        // a 300 dp strip, a 30000 ms video and a 6000 ms start, the start handle sits at 60 dp.
        val startX = maxWidth * (vm.trimStartMs / d)
        val endX = maxWidth * (vm.trimEndMs / d)
        Box(
            Modifier.offset(x = startX).width(14.dp).fillMaxHeight().background(Accent)
                .pointerInput(widthPx, d) { dragTrimStart(vm, widthPx, d, start, end) },
        )
        // The end handle is shifted left by its own 14 dp width so its right edge lands on the end
        // position and stays inside the strip at full length.
        Box(
            Modifier.offset(x = endX - 14.dp).width(14.dp).fillMaxHeight().background(Accent)
                .pointerInput(widthPx, d) { dragTrimEnd(widthPx, d, vm, end, start) },
        )
    }
}

@Composable
private fun Label(text: String) {
    Text(text, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 16.dp, top = 14.dp, bottom = 6.dp))
}

@Composable
private fun OptionRow(title: String, value: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp)) {
        Text(title, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        // An empty value shows "Add" as a prompt instead of a blank.
        Text(value.ifEmpty { "Add" }, color = Sub, fontSize = 13.sp, maxLines = 1)
    }
}

@Composable
private fun SwitchRow(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
private fun SheetField(value: String, hint: String, onChange: (String) -> Unit) {
    // Single-line text field shared by the sheets.
    OutlinedTextField(
        value = value, onValueChange = onChange, singleLine = true,
        placeholder = { Text(hint, color = Sub) },
        textStyle = TextStyle(color = Color.White),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
    )
}
