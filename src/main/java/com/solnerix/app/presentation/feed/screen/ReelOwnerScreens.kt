/*
 * Draws the two owner-only screens for a reel, insights and boost, plus the bar, chip and card
 * pieces they share. Both screens get a ReelOwnerViewModel from Hilt, ask it to load data in a
 * LaunchedEffect, and then read its insights, loading, myReels and boostConfig on each
 * recomposition. The insights screen turns maps of counts into PercentLine bars, each measured
 * against its map's total. The boost screen keeps every choice in local remembered state and
 * builds a ReelBoost only when Boost is pressed. The stopBoost and boost callbacks clear the busy
 * flag and fill the message line.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.domain.model.BoostAction
import com.solnerix.app.domain.model.BoostInterests
import com.solnerix.app.domain.model.ReelBoost
import com.solnerix.app.domain.model.compactCount
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors
import com.solnerix.app.util.AppTheme

/**
 * Picks one of two fixed palettes from AppTheme.isDarkMode on each call. The screens call it once
 * and pass the result to OwnerTopBar and Section, while PercentLine and ChipWrap call it
 * themselves.
 */
private fun ownerColors(): LearnColors = if (AppTheme.isDarkMode.value) {
    LearnColors(Color(0xFF0F1513), Color(0xFF18211D), Color(0xFFF1F5F3), Color(0xFF97A39D), Color(0xFF26312C), Color(0xFF1F2A26), Color(0xFF10B981), Color(0xFFD4A537), Color(0xFF22C55E), Color(0xFFE0435D), Color(0xFFF59E0B))
} else {
    LearnColors(Color(0xFFF4F7F5), Color.White, Color(0xFF12201A), Color(0xFF6B7280), Color(0xFFE3EAE6), Color(0xFFEAF3EE), Color(0xFF0F8A5F), Color(0xFFC9962B), Color(0xFF16A34A), Color(0xFFE0435D), Color(0xFFD97706))
}

/** A labelled bar: [value] as a share of [max]. */
@Composable
internal fun PercentLine(label: String, value: Long, max: Long) {
    val c = ownerColors()
    // A max of zero or less gives an empty bar and 0%, which avoids NaN or infinity from the float
    // division. For example, value 30 of max 120 gives 0.25.
    val share = if (max > 0) value.toFloat() / max else 0f
    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        // The fixed label width makes every bar in a list start at the same x, and one line per
        // label keeps the rows the same height.
        Text(label, color = c.text, fontSize = 12.sp, modifier = Modifier.width(96.dp), maxLines = 1)
        Box(Modifier.weight(1f).height(8.dp).clip(RoundedCornerShape(4.dp)).background(c.soft)) {
            // The clamp keeps a value above max, or a negative one, inside the track. The
            // percentage text beside it still uses the unclamped share.
            Box(Modifier.fillMaxWidth(share.coerceIn(0f, 1f)).height(8.dp).background(c.accent))
        }
        // toInt truncates, so 0.999 shows as 99%, and the figures in one list can add up to a
        // little under 100.
        Text("${(share * 100).toInt()}%", color = c.sub, fontSize = 11.sp, modifier = Modifier.padding(start = 8.dp).width(36.dp))
    }
}

/** Chips that wrap onto as many lines as they need. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ChipWrap(items: List<String>, isSelected: (String) -> Boolean, onToggle: (String) -> Unit, label: (String) -> String = { it }) {
    val c = ownerColors()
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(vertical = 6.dp)) {
        // isSelected is asked for each item on every composition, so the caller's state alone
        // decides which chips are on. onToggle receives the raw item, and label changes only what
        // is shown.
        items.forEach { item ->
            val on = isSelected(item)
            Text(
                label(item), color = if (on) Color.White else c.text, fontSize = 12.sp,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(if (on) c.accent else c.soft)
                    .clickable { onToggle(item) }.padding(horizontal = 12.dp, vertical = 6.dp),
            )
        }
    }
}

@Composable
private fun OwnerTopBar(title: String, onBack: () -> Unit, c: LearnColors) {
    // statusBarsPadding keeps the back button below the status bar, since both screens fill the
    // whole window from its top.
    Row(Modifier.fillMaxWidth().statusBarsPadding().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = c.text) }
        Text(title, color = c.text, fontWeight = FontWeight.Bold, fontSize = 18.sp)
    }
}

@Composable
private fun Section(title: String, c: LearnColors, content: @Composable () -> Unit) {
    // The padding before clip and background makes the gap around the rounded card, and the
    // padding after them makes the space inside it.
    Column(Modifier.padding(horizontal = 14.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(c.card).padding(14.dp)) {
        Text(title, color = c.text, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        Spacer(Modifier.height(8.dp))
        content()
    }
}

/** Views of my reel: totals, daily chart, sources, audience ages, genders and countries. */
@Composable
fun ReelInsightsScreen(reelId: String, onBack: () -> Unit) {
    val vm: ReelOwnerViewModel = hiltViewModel()
    val c = ownerColors()
    // This reloads whenever reelId changes. A blank id never calls loadInsights.
    LaunchedEffect(reelId) { if (reelId.isNotBlank()) vm.loadInsights(reelId) }
    // who and range are not keyed on reelId, so a chosen filter stays in place if the screen shows
    // another reel. ReelInsightsContent receives the state holders themselves, so it can both read
    // and change them.
    val who = remember { mutableStateOf("all") }
    val range = remember { mutableIntStateOf(7) }
    Column(Modifier.fillMaxSize().background(c.bg).verticalScroll(rememberScrollState())) {
        OwnerTopBar("Reel insights", onBack, c)
        val ins = vm.insights
        when {
            // loading is checked first, so while a load runs the spinner replaces any insights
            // already held.
            vm.loading -> Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = c.accent) }
            ins == null -> Text("No insights for this reel.", color = c.sub, modifier = Modifier.padding(20.dp))
            else -> {
                Section("Overview", c) {
                    Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
                        // Views sums every value of the viewers map, so {a: 2, b: 3} gives 5.
                        // Likes counts the usernames in likedByUsernames.
                        listOf(
                            "Views" to ins.viewers.values.sum(), "Likes" to ins.reel.likedByUsernames.size.toLong(),
                            "Comments" to ins.reel.commentCount.toLong(), "New followers" to ins.newFollowers,
                        ).forEach { (label, n) ->
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(compactCount(n), color = c.text, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp)
                                Text(label, color = c.sub, fontSize = 11.sp)
                            }
                        }
                    }
                }
                Section("Views", c) { Column { ReelInsightsContent(c, ins, who, range) } }
                // Each breakdown is skipped when its map is empty, except Ages, which is always
                // drawn. Rows are sorted largest first.
                if (ins.sources.isNotEmpty()) Section("Where views came from", c) {
                    // max is the map's total, so each bar is that entry's share of the whole. For
                    // example, {feed: 60, profile: 40} draws 60% and 40%.
                    val max = ins.sources.values.sum()
                    Column { ins.sources.entries.sortedByDescending { it.value }.forEach { PercentLine(it.key, it.value, max) } }
                }
                // ReelInsightsAgesContent returns content that takes a Column receiver, and it is
                // invoked here with this Column's scope.
                Section("Ages", c) { Column { ReelInsightsAgesContent(ins).invoke(this) } }
                if (ins.gender.isNotEmpty()) Section("Gender", c) {
                    val max = ins.gender.values.sum()
                    Column { ins.gender.entries.sortedByDescending { it.value }.forEach { PercentLine(it.key, it.value, max) } }
                }
                if (ins.countries.isNotEmpty()) Section("Top countries", c) {
                    val max = ins.countries.values.sum()
                    // Only the ten largest countries are drawn, but max still sums all of them, so
                    // the shown shares can total less than 100%. Each country key goes through
                    // CountryName to get its label.
                    Column { ins.countries.entries.sortedByDescending { it.value }.take(10).forEach { PercentLine(CountryName(it.key), it.value, max) } }
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Boosts my reel: action after watching, category, audience (countries, ages, gender, interests)
 * and days. A paid boost needs a payment reference and waits for approval.
 */
@Composable
fun ReelBoostScreen(reelId: String?, onBack: () -> Unit) {
    val vm: ReelOwnerViewModel = hiltViewModel()
    val c = ownerColors()
    val context = LocalContext.current
    // Keyed on Unit, so the config and my reels load once each time the screen enters composition,
    // not again for a different reelId.
    LaunchedEffect(Unit) { vm.loadBoostConfig(); vm.loadMyReels() }
    // reel stays null until myReels holds a reel with this id. Until then there is no current
    // boost to show.
    val reel = vm.myReels.firstOrNull { it.id == reelId }
    val current = reel?.boost
    // All form state is remembered locally and starts at these defaults, not at the values of a
    // running boost.
    val action = remember { mutableStateOf(BoostAction.VISIT_PROFILE) }
    val actionValue = remember { mutableStateOf("") }
    val category = remember { mutableStateOf("None") }
    val countries = remember { mutableStateListOf<String>() }
    val interests = remember { mutableStateListOf<String>() }
    val gender = remember { mutableStateOf("all") }
    val ageMin = remember { mutableIntStateOf(18) }
    val ageMax = remember { mutableIntStateOf(65) }
    val days = remember { mutableIntStateOf(3) }
    val paymentRef = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val cfg = vm.boostConfig

    Column(Modifier.fillMaxSize().background(c.bg).verticalScroll(rememberScrollState())) {
        OwnerTopBar("Boost reel", onBack, c)
        // return@Column ends the column early, so without an id no form or Boost button is drawn.
        // It also smart-casts reelId to non-null for the stopBoost and boost calls below.
        if (reelId.isNullOrBlank()) {
            Text("No reel chosen.", color = c.sub, modifier = Modifier.padding(20.dp))
            return@Column
        }
        // Only an active or pending boost can be stopped here. Any other status, or no boost at
        // all, hides this section.
        if (current != null && current.status in setOf("active", "pending")) {
            Section("Current boost", c) {
                // endMillis is shown as a date in the device's default locale and time zone.
                Text(if (current.status == "pending") "Waiting for approval" else "Running until ${java.text.DateFormat.getDateInstance().format(java.util.Date(current.endMillis))}", color = c.text)
                // busy disables both buttons until the stopBoost callback reports back. The
                // outcome then appears in the message line above the Boost button.
                Button(
                    enabled = !busy.value,
                    onClick = { busy.value = true; vm.stopBoost(reelId) { ok -> busy.value = false; message.value = if (ok) "Boost stopped" else "Couldn't stop the boost" } },
                    colors = ButtonDefaults.buttonColors(containerColor = c.bad),
                ) { Text("Stop boost") }
            }
        }
        Section("Action", c) { Column { ReelBoostActionsSection(c, action, actionValue) } }
        Section("Category", c) { Column { ReelBoostCategoriesSection(c, category) } }
        Section("Audience", c) {
            Column {
                Text("Countries (none = everywhere)", color = c.sub, fontSize = 12.sp)
                // The toggle adds a missing code and removes a present one. An empty selection is
                // sent as an empty countries list, which the label above calls everywhere.
                ChipWrap(listOf("BD", "IN", "PK", "ID", "MY", "SA", "AE", "EG", "TR", "GB", "US"), CountrySelected(countries), { k -> if (k in countries) countries.remove(k) else countries.add(k) }, CountryName)
                Text("Gender", color = c.sub, fontSize = 12.sp)
                ChipWrap(listOf("all", "male", "female"), { it == gender.value }, { gender.value = it }, CapitalizeFirst)
                Text("Ages ${ageMin.intValue}–${ageMax.intValue}", color = c.sub, fontSize = 12.sp)
                // Each slider clamps against the other, so the two ends can meet but never cross.
                // With max at 30, dragging min to 40 leaves it at 30, and toInt drops the fraction
                // of the slider value.
                Slider(ageMin.intValue.toFloat(), { ageMin.intValue = it.toInt().coerceAtMost(ageMax.intValue) }, valueRange = 13f..65f)
                Slider(ageMax.intValue.toFloat(), { ageMax.intValue = it.toInt().coerceAtLeast(ageMin.intValue) }, valueRange = 13f..65f)
                Text("Interests", color = c.sub, fontSize = 12.sp)
                // "all" counts as selected exactly when no interest is chosen. Every tap,
                // including one on "all", goes to ToggleInterest(interests).
                ChipWrap(listOf("all") + BoostInterests, { k -> if (k == "all") interests.isEmpty() else k in interests }, ToggleInterest(interests), CapitalizeFirst)
            }
        }
        Section("Duration", c) {
            Column {
                Text("${days.intValue} days", color = c.text)
                // toInt truncates the slider value, and coerceIn keeps days between 1 and 30.
                Slider(days.intValue.toFloat(), { days.intValue = it.toInt().coerceIn(1, 30) }, valueRange = 1f..30f)
                if (cfg.isPaid) {
                    // The price is pricePerDay times days, formatted with no decimals. For
                    // example, 2.5 per day for 3 days is 7.5, shown as 8.
                    Text("Price: ${"%.0f".format(cfg.pricePerDay * days.intValue)} ${cfg.currency}", color = c.text, fontWeight = FontWeight.SemiBold)
                    if (cfg.paymentNote.isNotBlank()) Text(cfg.paymentNote, color = c.sub, fontSize = 12.sp)
                    OutlinedTextField(paymentRef.value, { paymentRef.value = it }, label = { Text("Payment reference") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            }
        }
        message.value?.let { Text(it, color = c.text, modifier = Modifier.padding(horizontal = 16.dp)) }
        // Boost is enabled only when nothing is sending, a paid config has a payment reference,
        // and an action that needs a value has one. On press, the end time is now plus days ×
        // 86,400,000 ms, so 3 days adds 259,200,000. The Long literal keeps this product in Long.
        // A free config sends amount 0.0 and an empty currency, and requireApproval makes the
        // status pending instead of active.
        Button(
            enabled = !busy.value && (!cfg.isPaid || paymentRef.value.isNotBlank()) &&
                (action.value.needs == null || actionValue.value.isNotBlank()),
            onClick = {
                val now = System.currentTimeMillis()
                val boost = ReelBoost(
                    status = if (cfg.requireApproval) "pending" else "active",
                    action = action.value.id, actionValue = actionValue.value.trim(), category = category.value,
                    countries = countries.toList(), ageMin = ageMin.intValue, ageMax = ageMax.intValue, gender = gender.value,
                    interests = interests.toList(), startMillis = now, endMillis = now + days.intValue * 86_400_000L, days = days.intValue,
                    amount = if (cfg.isPaid) cfg.pricePerDay * days.intValue else 0.0,
                    currency = if (cfg.isPaid) cfg.currency else "", paymentRef = paymentRef.value.trim(),
                )
                busy.value = true
                vm.boost(reelId, boost, true) { ok ->
                    busy.value = false
                    // Failure is tested first, so the approval text appears only after a
                    // successful send. On success, the same text is also shown as a short Toast.
                    message.value = when {
                        !ok -> "Couldn't boost. Check your internet and try again."
                        cfg.requireApproval -> "Boost requested. It starts once approved."
                        else -> "Your reel is boosted for ${days.intValue} days."
                    }
                    if (ok) android.widget.Toast.makeText(context, message.value, android.widget.Toast.LENGTH_SHORT).show()
                }
            },
            colors = ButtonDefaults.buttonColors(containerColor = c.accent),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        ) { Text(if (busy.value) "Sending…" else "Boost") }
    }
}
