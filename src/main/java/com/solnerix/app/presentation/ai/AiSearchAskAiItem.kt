/*
 * Draws a full-width, rounded, green row in a lazy list that offers to ask the AI about the
 * current search text. Tapping it opens the chat route, built by AiRoutes.chat from the
 * URI-encoded query. aiConversationClick passes a conversation id to the same builder. The label
 * shows the query as typed, without encoding.
 */
package com.solnerix.app.presentation.ai

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun LazyItemScope.AiSearchAskAi(
    query: String,
    palette: SalahPalette,
    onOpen: (String) -> Unit,
) {
    // Clip is applied before background, so the green fill follows the rounded corners. Clickable
    // is applied before padding, so taps on the 14dp padded edge also count, not only taps on the
    // icon and text.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(palette.green)
                .clickable { onOpen(AiRoutes.chat(Uri.encode(query))) }
                .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description leaves the icon unlabeled for accessibility; the text next
        // to it names the action.
        Icon(Icons.Filled.AutoAwesome, null, tint = Color.White)
        Spacer(Modifier.width(10.dp))
        // The raw query is wrapped in quotes, and a long query is cut with an ellipsis after two
        // lines.
        Text(
            "Ask AI: \"$query\"",
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
