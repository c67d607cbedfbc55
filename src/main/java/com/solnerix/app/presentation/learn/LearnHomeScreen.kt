/*
 * Draws the learning-path home screen with Compose. LearnHomeScreen reads the modules, the next
 * module, the due-card count and the mistake count from the view model and store. It passes them
 * to LearnPage as a header and a body, wrapped in the layout direction of the active learning
 * language. HeroStat, PracticeTile and ModuleRow are shared building blocks, and ModuleRow
 * navigates through go and the shared AppNavigator controller. A remembered flag, which the header
 * can also change, opens LearnLanguageDialog, and that dialog marks the language whose code
 * matches LearnStrings.code.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.rememberIsResumed

/** The learning-path home. */
@Composable
fun LearnHomeScreen(onBack: () -> Unit, vm: LearnViewModel = hiltViewModel()) {
    val c = learnColors()
    val store = vm.store
    // This is set again on every recomposition of the screen, not only the first.
    vm.trackTime = true
    vm.tick // read so the screen re-renders after any progress change
    val resumed = rememberIsResumed()
    // The effect is keyed on the resumed value, so it restarts whenever that value flips. It calls
    // touch only on the change to true, for example when the user comes back to this screen from a
    // module.
    LaunchedEffect(resumed.value) { if (resumed.value) vm.touch() }
    // Load the learning strings for this context.
    val ctx = LocalContext.current
    // The effect is keyed on Unit, so it runs once while the screen stays composed. Effects run
    // after composition, so the first frame reads LearnStrings.current before load has been
    // called.
    LaunchedEffect(Unit) { LearnStrings.load(ctx) }
    val s = LearnStrings.current
    // The same state object goes to the header content and to the dialog's dismiss callback, so
    // either side can open or close the dialog.
    val showLang = remember { mutableStateOf(false) }

    // These values are recomputed on every recomposition, and the tick read above triggers a
    // recomposition. The two counts are just the sizes of the lists the store returns.
    val modules = vm.modules()
    val next = vm.nextModule()
    val dueCount = store.dueCards().size
    val mistakes = store.mistakes().size

    // While the flag stays true, the dialog is composed together with the page below it.
    if (showLang.value) {
        LearnLanguageDialog(onDismiss = { showLang.value = false })
    }

    // Apply the active learning language's layout direction to this screen.
    CompositionLocalProvider(
        LocalLayoutDirection provides if (s.rtl) LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) {
        LearnPage(
            title = LearnStrings.t("title"), onBack = onBack, subtitle = LearnStrings.t("subtitle"),
            headerContent = { LearnHomeRowContent(c, showLang, s) },
            content = { LearnBodyContent(store, modules, c, vm, next, dueCount, mistakes) },
        )
    }
}

@Composable
internal fun HeroStat(emoji: String, value: String, label: String, modifier: Modifier) {
    // Horizontal padding is zero, so the width comes entirely from the caller's modifier, such as
    // a weight inside a row. The translucent white background assumes a coloured surface behind
    // it.
    Column(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).background(Color.White.copy(alpha = 0.14f))
            .padding(horizontal = 0.dp, vertical = 9.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The emoji and the value are joined with one space, so the value 12 appears after the
        // emoji as a single bold line.
        Text("$emoji $value", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(label, color = Color.White.copy(alpha = 0.8f), fontSize = 11.sp)
    }
}

@Composable
internal fun PracticeTile(icon: ImageVector, title: String, sub: String, tint: Color, modifier: Modifier, onClick: () -> Unit) {
    val c = learnColors()
    // clickable comes before padding, so taps anywhere on the tile, padding included, call
    // onClick.
    Column(
        modifier = modifier.clip(RoundedCornerShape(18.dp)).background(c.card)
            .border(1.dp, c.line, RoundedCornerShape(18.dp))
            .clickable { onClick() }.padding(horizontal = 8.dp, vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The badge uses the tile's tint at 14% alpha behind the icon, which is drawn in the full
        // tint.
        Box(Modifier.size(42.dp).clip(RoundedCornerShape(14.dp)).background(tint.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(22.dp), tint = tint)
        }
        Spacer(Modifier.height(7.dp))
        Text(title, color = c.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // The subtitle is cut to one line, and no overflow style is set.
        Text(sub, color = c.sub, fontSize = 11.sp, maxLines = 1)
    }
}

@Composable
internal fun ModuleRow(module: LearnModule, isCurrent: Boolean) {
    val c = learnColors()
    // A progress of 0.99 or more counts as complete. For example, 0.995 shows the check badge and
    // the done pill instead of the number.
    val done = module.progress >= 0.99f
    // Keying the remember on module keeps the same click lambda across recompositions until a
    // different module is passed in.
    val onClick = remember(module) { { go(module.route) } }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(if (isCurrent) c.accent.copy(alpha = 0.08f) else c.card)
            .border(if (isCurrent) 1.5.dp else 1.dp, if (isCurrent) c.accent.copy(alpha = 0.5f) else c.line, RoundedCornerShape(18.dp))
            .clickable { onClick() }.padding(14.dp),
    ) {
        Box(Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(if (done) c.accent else c.soft), contentAlignment = Alignment.Center) {
            if (done) {
                Icon(Icons.Filled.Check, null, tint = Color.White)
            } else {
                // The number is padded to at least two digits, so 3 shows "03" and 12 shows "12".
                Text(module.number.toString().padStart(2, '0'), color = if (isCurrent) c.accent else c.sub, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(module.title, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                // The current module takes priority over a finished one, so a complete module that
                // is also current shows the next pill.
                if (isCurrent) {
                    Spacer(Modifier.width(6.dp)); Pill(LearnStrings.t("next"), c.accent)
                } else if (done) {
                    Spacer(Modifier.width(6.dp)); Pill(LearnStrings.t("done"), c.good)
                }
            }
            Text(module.subtitle, color = c.sub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(6.dp))
            LearnBar(module.progress, height = 5)
        }
        Spacer(Modifier.width(10.dp))
        // toInt truncates, so a progress of 0.657 shows "65%".
        Text("${(module.progress * 100).toInt()}%", color = c.sub, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

internal fun go(route: String) {
    // Navigation happens only when AppNavigator.controller is not null; otherwise the call does
    // nothing.
    AppNavigator.controller?.navigate(route)
}

@Composable
private fun LearnLanguageDialog(onDismiss: () -> Unit) {
    val c = learnColors()
    val ctx = LocalContext.current
    // A dismiss request from the dialog window and a tap on the close icon both call the same
    // onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(c.bg)
                .padding(vertical = 18.dp),
        ) {
            Row(Modifier.padding(horizontal = 18.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Language, null, tint = c.accent)
                Spacer(Modifier.width(8.dp))
                Text(LearnStrings.t("language"), fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, color = c.text, modifier = Modifier.weight(1f))
                Icon(Icons.Filled.Close, null, tint = c.sub,
                    modifier = Modifier.clip(CircleShape).clickable { onDismiss() }.padding(4.dp))
            }
            Text(LearnStrings.t("langNote"), color = c.sub, fontSize = 12.sp,
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp))
            Column(
                modifier = Modifier.padding(horizontal = 14.dp).padding(top = 6.dp).fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp)).background(c.card).border(1.dp, c.line, RoundedCornerShape(18.dp)),
            ) {
                // A 1dp divider goes above every row except the first, and it is inset 16dp at the
                // start.
                LearnStrings.languages.forEachIndexed { i, l ->
                    if (i > 0) Box(Modifier.fillMaxWidth().padding(start = 16.dp).height(1.dp).background(c.line))
                    // The selection is worked out on each composition by comparing the row's code
                    // with LearnStrings.code, so the dialog keeps no selection state of its own.
                    val selected = l.code == LearnStrings.code
                    Row(
                        Modifier.fillMaxWidth().clickable { selectLanguage(ctx, l, onDismiss) }
                            .padding(horizontal = 16.dp, vertical = 11.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(l.native, color = c.text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                            Text(l.english, color = c.sub, fontSize = 12.sp)
                        }
                        // The icon and its tint change together: the accent colour with a filled
                        // check for the current language, and the line colour with an empty circle
                        // for the others.
                        Icon(
                            if (selected) Icons.Filled.CheckCircle else Icons.Filled.RadioButtonUnchecked,
                            null, Modifier.size(22.dp), tint = if (selected) c.accent else c.line,
                        )
                    }
                }
            }
        }
    }
}
