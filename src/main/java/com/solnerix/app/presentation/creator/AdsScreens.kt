package com.solnerix.app.presentation.creator

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.data.creator.Eligibility
import com.solnerix.app.data.creator.PartnerSettings
import com.solnerix.app.domain.model.BoostAction
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnBar
import com.solnerix.app.presentation.learn.LearnCard
import com.solnerix.app.presentation.learn.LearnColors
import com.solnerix.app.presentation.learn.LearnPage
import com.solnerix.app.presentation.learn.SectionTitle
import com.solnerix.app.presentation.learn.learnColors

/* ── The ads manager and the campaign wizard (shared pieces in CreatorScreens.kt). ── */

// ── Ads manager ───────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdsManagerScreen(onBack: () -> Unit) {
    val vm: AdsViewModel = hiltViewModel()
    val c = learnColors()
    val funds = remember { mutableStateOf(false) }
    val owner = LocalLifecycleOwner.current
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, e -> if (e == Lifecycle.Event.ON_RESUME) vm.refresh() }
        owner.lifecycle.addObserver(observer)
        AdsManagerDisposable(owner, observer)
    }
    LaunchedEffect(vm.toast) { AdsManagerToastTimeout(vm).dismissToast() }
    LearnPage(
        title = "Ads manager", onBack = onBack, toast = vm.toast,
        headerContent = { IconButton(onClick = AdsManagerRefresh(vm)) { AdsRefreshIcon(c) } },
    ) {
        val info = vm.info
        if (vm.error != null && info == null) {
            AdsManagerErrorBanner(vm, c)
            return@LearnPage
        }
        if (info == null) { Loading(c); return@LearnPage }
        val w = info.wallet
        val sym = cur(vm.currency)
        LearnCard {
            Text("Wallet", color = c.sub, fontSize = 12.sp)
            Text("$sym${"%,.2f".format(w.balance)}", color = c.text, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            Text("Held for running ads $sym${"%,.2f".format(w.held)} · spent $sym${"%,.2f".format(w.spent)}", color = c.sub, fontSize = 12.sp)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = AdsManagerShowFunds(funds), modifier = Modifier.weight(1f)) { Text("Add funds", color = c.accent) }
                androidx.compose.material3.Button(
                    onClick = AdsNavigateToCreate, modifier = Modifier.weight(1f),
                    colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = c.accent),
                ) { Text("Create ad", fontWeight = FontWeight.Bold) }
            }
        }
        SectionTitle("Campaigns")
        if (vm.campaigns.isEmpty()) Text("No ads yet. Promote one of your reels to reach more people.", color = c.sub, fontSize = 13.sp)
        vm.campaigns.forEach { cp -> CampaignCard(cp, vm, c) }
        if (info.txns.isNotEmpty()) {
            SectionTitle("Wallet history")
            LearnCard {
                info.txns.take(20).forEach { t ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                        Text(t.note.ifBlank { t.kind }, Modifier.weight(1f), color = c.text, fontSize = 13.sp, maxLines = 1)
                        Text("${cur(t.currency)}${"%,.2f".format(t.amount)}", color = c.sub, fontSize = 13.sp)
                    }
                }
            }
        }
    }
    if (funds.value) {
        ModalBottomSheet(onDismissRequest = { funds.value = false }, containerColor = c.card) {
            Column(Modifier.padding(horizontal = 20.dp).padding(bottom = 28.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                AddFunds(vm, c) { funds.value = false }
            }
        }
    }
}

@Composable
private fun CampaignCard(cp: AdsApi.Campaign, vm: AdsViewModel, c: LearnColors) {
    LearnCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(cp.name, Modifier.weight(1f), color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            Text(if (cp.ownerPaused) "paused" else cp.status, color = c.accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        Text(cp.headline, color = c.sub, fontSize = 12.sp, maxLines = 2)
        Text(cp.placements.joinToString(" · ", transform = CampaignPlaceLabel), color = c.sub, fontSize = 11.sp)
        val sym = cur(cp.currency)
        Text("Spent $sym${"%,.2f".format(cp.spent)} of $sym${"%,.2f".format(cp.budget)} · ${"%,d".format(cp.impressions)} seen · ${"%,d".format(cp.clicks)} taps (${"%.1f".format(cp.ctr)}%)",
            color = c.text, fontSize = 12.sp)
        if (cp.message.isNotBlank()) Text(cp.message, color = c.warn, fontSize = 12.sp)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (cp.status == "running" || cp.status == "approved" || cp.status == "active") {
                TextButton(onClick = ToggleCampaignAction(vm, cp)) { PauseButtonLabel(cp)(this) }
                TextButton(onClick = CancelCampaignAction(vm, cp)) { StopButtonLabel(c)(this) }
            } else if (cp.status != "review" && cp.status != "pending") {
                TextButton(onClick = EditCampaignAction(cp)) { RunAgainLabel(cp)(this) }
            }
        }
    }
}

/** The wallet top-up form: amount, phone, the GST line and the pay button. */
@Composable
private fun ColumnScope.AddFunds(vm: AdsViewModel, c: LearnColors, onClose: () -> Unit) {
    val context = LocalContext.current
    val amount = remember { mutableStateOf("") }
    val currency = remember { mutableStateOf(vm.currency) }
    val phone = remember { mutableStateOf(vm.phoneHint()) }
    val err = remember { mutableStateOf<String?>(null) }
    val prices = vm.prices
    val min = prices?.minTopup?.get(getAddFundsCurrency(currency)) ?: 0.0
    val base = amount.value.toDoubleOrNull() ?: 0.0
    val gst = base * (prices?.gst ?: 0.0) / 100.0
    Text("Add funds", color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    if (vm.info?.payments != true) Text("Payments aren't open yet. You can try, but the wallet may not be topped up.", color = c.warn, fontSize = 12.sp)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf(min, min * 2, min * 5).filter { it > 0 }.forEach { v ->
            Chip("${cur(currency.value)}${"%,.0f".format(v)}", amount.value == "%.0f".format(v), c, AddFundsRoundedAmount(v, amount))
        }
    }
    Field(amount.value, "Amount (${currency.value})", AddFundsAmountFilter(amount), number = true)
    Field(phone.value, "Phone for the receipt", AddFundsPhoneFilter(phone), number = true)
    Text("GST ${cur(currency.value)}${"%,.2f".format(gst)}", color = c.sub, fontSize = 12.sp)
    err.value?.let { Text(it, color = c.bad, fontSize = 13.sp) }
    androidx.compose.material3.Button(
        onClick = AddFundsSubmit(base, min, vm, currency, phone, err, this, context, onClose),
        enabled = !vm.busy, modifier = Modifier.fillMaxWidth().height(48.dp),
        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = c.accent),
    ) { AddFundsPayLabel(vm, base, gst, currency) }
}

// ── Create campaign ──────────────────────────────────────────────────────

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CreateCampaignScreen(onBack: () -> Unit) {
    val vm: AdsViewModel = hiltViewModel()
    val c = learnColors()
    val step = remember { CreateCampaignStepState() }
    val err = remember { mutableStateOf<String?>(null) }
    val titles = listOf("Your ad", "Who sees it", "Where it shows", "Budget & dates")
    LearnPage(title = "Create ad", onBack = onBack, subtitle = if (vm.sent) null else "${step.intValue + 1}/4 · ${titles[step.intValue.coerceIn(0, 3)]}") {
        if (vm.sent) { SentForReviewContent(c, onBack)(this); return@LearnPage }
        when (step.intValue) {
            0 -> LearnCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Field(vm.name, "Campaign name", { vm.name = it.take(60) })
                    Text("Reel to promote", color = c.sub, fontSize = 12.sp)
                    if (vm.myReels.isEmpty()) Text("Post a public reel first.", color = c.warn, fontSize = 12.sp)
                    vm.myReels.forEach { r ->
                        Row(Modifier.fillMaxWidth().clickable { vm.reelId = r.id }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            androidx.compose.material3.RadioButton(selected = vm.reelId == r.id, onClick = { vm.reelId = r.id })
                            Text(r.caption.ifBlank { "Reel" }, color = c.text, fontSize = 13.sp, maxLines = 1)
                        }
                    }
                    Field(vm.headline, "Headline", { vm.headline = it.take(80) })
                    Text("Button", color = c.sub, fontSize = 12.sp)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        BoostAction.entries.forEach { a -> Chip(a.label, vm.action == a.id, c) { vm.action = a.id } }
                    }
                    when (BoostAction.byId(vm.action).needs) {
                        "url" -> Field(vm.actionValue, "Link (https://…)", { vm.actionValue = it.trim().take(300) })
                        "phone" -> Field(vm.actionValue, "Phone number", { vm.actionValue = it.take(20) }, number = true)
                        else -> {}
                    }
                }
            }
            1 -> LearnCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val countriesText = remember { mutableStateOf(vm.countries.joinToString(", ")) }
                    Field(countriesText.value, "Countries (codes, comma separated; empty = all)", {
                        countriesText.value = it
                        vm.countries.clear(); vm.countries.addAll(it.split(',').map { s -> s.trim().uppercase() }.filter { s -> s.isNotEmpty() }); vm.estimate()
                    })
                    val languagesText = remember { mutableStateOf(vm.languages.joinToString(", ")) }
                    Field(languagesText.value, "Languages (codes; empty = all)", {
                        languagesText.value = it
                        vm.languages.clear(); vm.languages.addAll(it.split(',').map { s -> s.trim().lowercase() }.filter { s -> s.isNotEmpty() }); vm.estimate()
                    })
                    Text("Gender", color = c.sub, fontSize = 12.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        listOf("all" to "Everyone", "male" to "Men", "female" to "Women").forEach { (g, label) ->
                            Chip(label, vm.gender == g, c) { vm.gender = g; vm.estimate() }
                        }
                    }
                    Text("Age ${vm.ageMin.toInt()}–${vm.ageMax.toInt()}", color = c.sub, fontSize = 12.sp)
                    RangeSlider(value = vm.ageMin..vm.ageMax, onValueChange = { vm.ageMin = it.start; vm.ageMax = it.endInclusive },
                        valueRange = 13f..65f, onValueChangeFinished = { vm.estimate() })
                    Text("Phones", color = c.sub, fontSize = 12.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        listOf("android" to "Android", "ios" to "iPhone").forEach { (p, label) ->
                            val on = p in vm.platforms
                            Chip(label, on, c) { if (on) vm.platforms.remove(p) else vm.platforms.add(p); vm.estimate() }
                        }
                    }
                    vm.audience?.let { (lo, hi) ->
                        if (lo != null || hi != null) Text("About ${"%,d".format(lo ?: 0)}–${"%,d".format(hi ?: 0)} people", color = c.accent, fontSize = 13.sp)
                    }
                }
            }
            2 -> LearnCard {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    PLACES.forEach { (id, _) ->
                        val on = id in vm.placements
                        Row(Modifier.fillMaxWidth().clickable(onClick = PlacementToggleAction(on, vm, id)).padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            Text(PlaceLabel(id).toString(), Modifier.weight(1f), color = c.text, fontSize = 14.sp)
                            Switch(checked = on, onCheckedChange = PlacementToggleListener(on, vm, id))
                        }
                    }
                    if ("notification" in vm.placements) {
                        Field(vm.notifyMax, "How many people get the notification", NotifyMaxInputHandler(vm), number = true)
                        Text("Costs ${cur(vm.currency)}${"%,.2f".format(vm.notifyCost)}", color = c.sub, fontSize = 12.sp)
                    }
                }
            }
            else -> LearnCard {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Starts", color = c.sub, fontSize = 12.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        listOf("0" to "Today", "1" to "Tomorrow", "7" to "In a week").forEach { (d, label) ->
                            Chip(label, vm.startOffsetDays.toString() == d, c) { StartOffsetDaysHandler(vm)(d) }
                        }
                    }
                    val max = (vm.prices?.maxDays ?: 60).coerceAtLeast(1)
                    Text("${vm.days} days", color = c.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Slider(value = vm.days.toFloat(), onValueChange = DaysSliderHandler(vm, max), valueRange = 1f..max.toFloat())
                    if (vm.serves) Field(vm.daily, "Daily budget (${vm.currency})", { vm.daily = it.filter { ch -> ch.isDigit() || ch == '.' }.take(9) }, number = true)
                    val sym = cur(vm.currency)
                    Text("Total $sym${"%,.2f".format(vm.total)} · wallet $sym${"%,.2f".format(vm.info?.wallet?.balance ?: 0.0)}", color = c.text, fontSize = 13.sp)
                    if (vm.avgCpm > 0) Text("About ${"%,d".format((vm.dailyValue * vm.days / vm.avgCpm * 1000).toLong())} views", color = c.sub, fontSize = 12.sp)
                }
            }
        }
        err.value?.let { Text(it, color = c.bad, fontSize = 13.sp) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(
                onClick = if (step.intValue > 0) StepBackAction(err, step) else BackAction(onBack), modifier = Modifier.weight(1f),
            ) { AdsScreensBackLabel() }
            androidx.compose.material3.Button(
                onClick = NextStepAction(vm, step, err), enabled = !vm.busy, modifier = Modifier.weight(1f),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = c.accent),
            ) { SubmitButtonLabel(vm, step)(this) }
        }
    }
}

