package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.outlined.Language
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.DuaLanguage
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.library.QuranLanguages
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.ArabicText
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.util.AppTheme

@Composable
internal fun DuaSettingsScreen(
    vm: DuaViewModel,
    palette: SalahPalette,
    onShowHelp: () -> Unit,
    onGoSearch: () -> Unit
) {
    var goalDialog by remember { mutableStateOf(false) }
    // Dismissing only sets vm.showSettings to false. The sheet shows again once that flag is set
    // back to true.
    Sheet(
        title = "Settings",
        subtitle = "Language, reading options and how your progress is stored",
        palette = palette,
        onDismiss = { vm.showSettings = false }
    ) {
        Group(Icons.Outlined.Language, "Language", "Controls the Bengali / English labels", palette) {
            Text("Translation", color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text("Every dua has a verified Bengali and English meaning.", color = palette.subtext, fontSize = 12.sp)
            Row(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(palette.mint)
                    .padding(4.dp)
            ) {
                // Each language gets an equal share of the row through weight(1f). The selected
                // one is filled green with white text. Clickable comes before padding, so the
                // padded area is tappable too.
                DuaLanguage.entries.forEach { lang ->
                    Text(
                        lang.label,
                        color = if (vm.language == lang) Color.White else palette.text,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(11.dp))
                            .background(if (vm.language == lang) palette.green else Color.Transparent)
                            .clickable { vm.setLang(lang) }
                            .padding(vertical = 8.dp)
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            Text("More languages for Qur'anic duas", color = palette.text, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
            Text(
                "Duas taken from the Qur'an can also show the ayah's translation in another language. Hadith duas stay in Bengali and English.",
                color = palette.subtext,
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
            Spacer(Modifier.height(6.dp))
            // Blank counts as "Off", so whitespace also selects this option, and choosing it
            // stores the empty string rather than a language id.
            LanguageOption(
                "Off",
                "Bengali & English only",
                vm.quranTranslation.isBlank()
            ) { vm.setQuranTranslation("") }
            // Bengali and English are already covered by the "Off" option
            QuranLanguages
                .filter { it.id !in setOf("bn.bengali", "en.sahih") }
                .forEach { lang ->
                    LanguageOption(
                        lang.name,
                        "${lang.english} · ${lang.translator}",
                        vm.quranTranslation == lang.id
                    ) { vm.setQuranTranslation(lang.id) }
                }
        }
        Spacer(Modifier.height(18.dp))
        Group(Icons.Filled.TextFields, "Reading", "Sizes are synced across Salah and Duas", palette) {
            Toggle("Show transliteration", vm.showTransliteration) { vm.setTransliteration(it) }
            // The ranges passed here are 18..44 for Arabic and 12..24 for translation. The preview
            // text below is drawn at vm.arabicSize and vm.textSize.
            SliderRow("Arabic font size", vm.arabicSize, 18..44) { vm.setArabicSizeValue(it) }
            SliderRow("Translation font size", vm.textSize, 12..24) { vm.setTextSizeValue(it) }
            // This preview reads the same state as the sliders, so moving a slider resizes it
            // right away.
            ArabicText("رَبِّ زِدْنِي عِلْمًا", vm.arabicSize)
            Text(
                "হে আমার রব, আমার জ্ঞান বৃদ্ধি করুন।",
                color = palette.text,
                fontSize = vm.textSize.sp
            )
            // This writes AppTheme.isDarkMode directly instead of going through vm, so the change
            // applies wherever that state is read.
            Toggle("Dark mode", AppTheme.isDarkMode.value) { AppTheme.isDarkMode.value = it }
        }
        Spacer(Modifier.height(16.dp))
        // Both actions take weight(1f), so they split the row evenly with a 10dp gap between them.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlineAction("Show app tour", Icons.AutoMirrored.Outlined.HelpOutline, hairline = true, modifier = Modifier.weight(1f), onClick = onShowHelp)
            FilledAction("Search duas", Icons.Filled.Search, palette = palette, modifier = Modifier.weight(1f), onClick = onGoSearch)
        }
        Spacer(Modifier.height(12.dp))
        Group(palette = palette) {
            // The count comes from allDuas.size each time this text is composed, so it follows the
            // data instead of being a fixed number.
            Text(
                "All ${allDuas.size} duas, categories, favourites, recent and progress are stored on your phone and work without internet. Every dua shows its exact source (Qur'an ayah or hadith number).",
                color = palette.subtext,
                fontSize = 13.sp,
                lineHeight = 19.sp
            )
        }
        if (goalDialog) {
            DuaGoalDialog(
                vm,
                palette,
                onDismiss = { goalDialog = false },
                onSelect = {
                    vm.setGoalValue(it)
                    goalDialog = false
                }
            )
        }
    }
}
