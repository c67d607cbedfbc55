/*
 * Emits one removable pill chip per chosen collaborator into a lazy list scope, in the list's
 * order. Each chip shows the username with a single "@" and a close icon. Tapping anywhere on the
 * chip passes that person to vm.toggleCollab.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CollabChosenChips(
    private val chosen: List<PersonOption>,
    private val vm: ReelComposerViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(
            items = (chosen),
            key = { ("c_").plus((it.username.lowercase())) },
        ) { item: PersonOption ->
            Row(modifier = (Modifier.clip((RoundedCornerShape((50)))).background((Accent.copy(alpha = (0.2f)))).clickable { (vm).toggleCollab((item)) }.padding(horizontal = (10.dp), vertical = (6.dp))), verticalAlignment = (Alignment.CenterVertically)) {
                // removePrefix strips at most one leading "@", so "@ana" and "ana" both show as
                // "@ana".
                Text(color = (Color.White), fontSize = (12.sp), fontWeight = (FontWeight.SemiBold), text = ("@").plus((item.username.removePrefix("@"))))
                Spacer(modifier = (Modifier.width((4.dp))))
                Icon(Icons.Filled.Close, ("Remove"), (Modifier.size((14.dp))), tint = (Color.White))
            }
        }
    }
}
