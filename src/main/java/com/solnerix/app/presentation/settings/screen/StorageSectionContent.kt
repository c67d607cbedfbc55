/*
 * Builds the Storage section from one shared sizes state, which stays null until a measurement
 * arrives; each null figure shows an ellipsis. The clear button passes the same busy, cleared and
 * sizes states to ClearCacheOnClick and ClearCacheButtonContent. A finished clear therefore
 * refreshes the numbers and the button label together on the next recomposition.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppCache

import kotlinx.coroutines.CoroutineScope

import kotlin.reflect.KFunction1

/**
 * Body of the Settings ▸ Storage section: cache sizes per category and a
 * button that clears the cache.
 */
internal class StorageSectionContent(
    private val colors: SetColors,
    private val sizes: MutableState<AppCache.Sizes?>,
    private val format: KFunction1<Long, String>,
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val cleared: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Column(Modifier.padding(16.dp)) {
            Text("Cache on this phone", color = colors.sub, fontSize = 12.sp)
            // format turns a byte count into display text. Before the first measurement, sizes is
            // null and the total reads as an ellipsis. The total comes from Sizes.total as given;
            // it is not summed from the rows below.
            val total = sizes.value?.let { format(it.total) } ?: "…"
            Text(total, color = colors.text, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.height(8.dp))
            // Each Triple holds an icon, a label and a byte count. The counts are read from
            // sizes.value on every recomposition, so assigning a new Sizes redraws all three rows.
            listOf(
                Triple(
                    Icons.Filled.Movie,
                    "Videos watched recently",
                    sizes.value?.videos
                ),
                Triple(
                    Icons.Filled.Image,
                    "Photos & profile pictures",
                    sizes.value?.images
                ),
                Triple(
                    Icons.Filled.FolderOpen,
                    "Temporary files (uploads, shares)",
                    sizes.value?.temp
                ),
            ).forEach { (icon, label, bytes) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description keeps screen readers from announcing the icon,
                    // because the label beside it carries the meaning.
                    Icon(icon, null, Modifier.size(20.dp), tint = colors.accent)
                    Spacer(Modifier.width(12.dp))
                    // The weight(1f) modifier gives the label all the free width, which pushes the
                    // size text to the right edge of the row.
                    Text(
                        label,
                        Modifier.weight(1f),
                        color = colors.text,
                        fontSize = 14.sp
                    )
                    // The reference to format is passed straight to let. A missing count falls
                    // back to the same ellipsis used for the total.
                    Text(
                        bytes?.let(format) ?: "…",
                        color = colors.sub,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            // The click handler and the button content are rebuilt on each recomposition. Neither
            // keeps state of its own, only references to the shared MutableState objects, so
            // nothing is lost by recreating them.
            Button(
                onClick = ClearCacheOnClick(scope, busy, context, sizes, cleared),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colors.accent)
            ) { with(ClearCacheButtonContent(busy, cleared)) { Content() } }
            Spacer(Modifier.height(6.dp))
            Text(
                "Clearing only frees space; your account, posts, settings and " +
                    "trackers stay. Videos and pictures load again when you need them.",
                color = colors.sub,
                fontSize = 11.sp,
                lineHeight = 15.sp
            )
        }
    }
}
