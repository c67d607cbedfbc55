package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The group description card with the created-by/date line. When editing is allowed, tapping the card invokes [onEdit].
 *
 * @param canEdit enables the tap-to-edit affordance
 * @param onEdit invoked when the card is tapped
 * @param chat loaded group
 * @param palette chat palette
 * @param me current user id (to render "you")
 */
internal class GroupInfoCardItem(
  private val canEdit: Boolean,
  private val onEdit: () -> Unit,
  private val chat: GroupChat,
  private val palette: ChatPalette,
  private val me: String,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope) {
    InfoCard {
      // clickable comes before padding, so the 16 dp inset is tappable too; with canEdit false,
      // taps are ignored.
      Column(
        modifier = Modifier.fillMaxWidth().clickable(enabled = canEdit) { onEdit() }.padding(16.dp),
      ) {
        // isBlank, so a whitespace-only description also shows the placeholder.
        if (chat.description.isBlank()) {
          val placeholder = if (canEdit) "Add group description" else "No description"
          Text(placeholder, color = if (canEdit) palette.accent else palette.subtext, fontSize = 14.5.sp, fontWeight = FontWeight.SemiBold)
        } else {
          Text(chat.description, color = palette.text, fontSize = 14.5.sp, lineHeight = 20.sp)
        }
        Spacer(Modifier.height(6.dp))
        // Compares ids, so viewers see "you" instead of their own name.
        val createdByName = if (chat.createdBy == me) "you" else chat.nameOf(chat.createdBy)
        val createdAt = chat.createdAt
        // A createdAt of 0 or less gives no date; otherwise month names are English regardless of
        // device locale.
        val created = if (createdAt > 0) SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(Date(createdAt)) else ""
        // Comma and date are left out when no date was formatted.
        Text("Created by $createdByName${if (created.isNotBlank()) ", $created" else ""}", color = palette.subtext, fontSize = 12.sp)
      }
    }
  }
}
