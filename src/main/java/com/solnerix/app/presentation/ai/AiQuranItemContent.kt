/*
 * Renders the Quran header row for a lazy list: a back button, a title column, a text-settings
 * button and an AI button. The subtitle comes from the view model's translation ids, keeping only
 * those that quranLanguage resolves to a language. The settings button only sets the shared
 * showSettings state to true and leaves the response to whoever holds that state. The AI button
 * passes onOpen and an empty string to askQuranAi.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.quranLanguage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Header row of the Quran screen: back button, title with translations, settings and AI buttons. */
internal class AiQuranItemContent(
  val onBack: () -> Unit,
  val palette: SalahPalette,
  val onOpen: (String) -> Unit,
  val model: QuranViewModel,
  val showSettings: MutableState<Boolean>,
) {
  @Composable
  operator fun invoke(item: LazyItemScope) {
    Row(
      modifier = Modifier,
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,) {
        RoundButton(Icons.AutoMirrored.Filled.ArrowBack, onClick = onBack)
        Spacer(Modifier.width(10.dp))
        Column(
          modifier = Modifier.weight(1.0f, true),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,) {
            Text("Al-Qur'an", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // With two resolvable ids this gives "114 surahs · A · B", and unmatched ids are
            // dropped. An empty list leaves "114 surahs · " with a trailing separator.
            Text(
              "114 surahs · " + model.translationIds.mapNotNull { id-> quranLanguage(id)?.name }.joinToString(" · "),
              color = palette.subtext,
              fontSize = 12.sp,
              overflow = TextOverflow.Ellipsis,
              maxLines = 1,)
          }
        RoundButton(Icons.Filled.TextFields) {
          showSettings.value = true
        }
        Spacer(Modifier.width(8.dp))
        RoundButton(Icons.Filled.AutoAwesome, palette.green) { askQuranAi(onOpen, "") }
      }
  }
}
