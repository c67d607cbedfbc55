/*
 * Renders the body of a dialog for sharing the device location in chat, with three states picked
 * from two constructor values: a spinner while locating, an error message with a retry when
 * locating is over but no place is present, and the place name and accuracy with a send button
 * once a place exists. The class keeps no state of its own, so the caller must build it again with
 * new values to change what is shown. Each button only invokes the matching callback, and Cancel
 * appears in every state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.util.ChatLocation
import kotlin.ranges.coerceAtLeast

internal class LocationSendDialogContent(
    private val palette: ChatPalette,
    private val locating: Boolean,
    private val place: ChatLocation.Place?,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val onSend: (ChatLocation.Place) -> Unit,
) {
    @Composable
    fun Content() {
        Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The clip comes before the background so the gradient is painted only inside the 64
            // dp circle; swapping them would paint a full square behind the icon.
            Box(
                Modifier.size(64.dp).clip(CircleShape)
                    .background(Brush.linearGradient(listOf(Color(0xFF059669), Color(0xFF34D399)))),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no content description because the title below already states the
                // action.
                Icon(Icons.Filled.MyLocation, contentDescription = null,
                    tint = Color.White, modifier = Modifier.size(30.dp))
            }
            Spacer(Modifier.height(12.dp))
            Text("Share your location", color = palette.text, fontWeight = FontWeight.Bold, fontSize = 17.sp)
            Spacer(Modifier.height(10.dp))
            // The locating check comes first, so the spinner wins even when a place is already
            // set; in that case neither Try again nor Send is shown below.
            if (locating) {
                CircularProgressIndicator(Modifier.size(28.dp), color = palette.accent, strokeWidth = 2.5.dp)
                Spacer(Modifier.height(8.dp))
                Text("Finding where you are…", color = palette.subtext, fontSize = 13.sp)
            } else if (place == null) {
                Text("Couldn't find your location. Turn on Location (GPS) and try again.",
                    color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
            } else {
                Text(place.name, color = palette.text, fontWeight = FontWeight.SemiBold, fontSize = 15.sp,
                    textAlign = TextAlign.Center)
                // The accuracy is truncated toward zero and then raised to at least 1, so the
                // label never reads 0 m: 0.4 becomes 0 and then 1, while 12.9 becomes 12.
                Text("Accurate to ${place.accuracyMeters.toInt().coerceAtLeast(1)} m",
                    color = palette.subtext, fontSize = 12.sp)
            }
            Spacer(Modifier.height(16.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onDismiss) { androidx.compose.material3.Text("Cancel", color = palette.subtext) }
                // This uses the same condition as the error branch above, so Try again only
                // appears next to the error text.
                if (!locating && place == null) {
                    TextButton(onClick = onRetry) { androidx.compose.material3.Text("Try again", color = palette.accent) }
                }
                if (place != null && !locating) {
                    // Because place is a private val, it is smart-cast to non-null here, and the
                    // lambda sends that same place object.
                    Button(
                        onClick = { onSend(place) },
                        shape = RoundedCornerShape(12.dp),
                        colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = palette.accent),
                    ) { androidx.compose.material3.Text("Send location") }
                }
            }
        }
    }
}
