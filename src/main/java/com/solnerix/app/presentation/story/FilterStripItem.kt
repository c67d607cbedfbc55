/*
 * Draws one tappable tile in a strip of story filters, previewing the current media through that
 * filter's color filter. Each instance holds the whole filter list, the selected id, the pick
 * callback and the media source, and a lazy list calls invoke with each item index. Still images
 * are loaded from the Uri. Otherwise the tile draws the bitmap held in frame, so tiles recompose
 * when that state changes.
 */
package com.solnerix.app.presentation.story

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnerix.app.data.story.StoryFilters
import com.solnerix.app.i18n.Text

/** One filter tile: tap applies it. */
internal class FilterStripItem(
    private val items: List<StoryFilters.Filter>,
    private val selected: String,
    private val onPick: (StoryFilters.Filter) -> Unit,
    private val isImage: Boolean,
    private val media: Uri,
    private val frame: androidx.compose.runtime.MutableState<Bitmap?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val f = items[index]
        // Selection is an id match, so any filters sharing the selected id all show as selected.
        val isSel = f.id == selected
        val shape = RoundedCornerShape(12.dp)
        // The clickable covers the whole column, so tapping the name label also picks the filter.
        Column(
            modifier = Modifier.clickable { onPick(f) },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clipping comes before the border so the preview's corners follow the 12 dp shape. A
            // selected tile gets a 2.5 dp solid white border, and any other tile gets 1 dp at 30%
            // white.
            Box(
                modifier = Modifier
                    .size(width = 58.dp, height = 84.dp)
                    .clip(shape)
                    .border(
                        if (isSel) 2.5.dp else 1.dp,
                        if (isSel) Color.White else Color.White.copy(alpha = 0.3f),
                        shape,
                    )
                    .background(Color.DarkGray),
                contentAlignment = Alignment.TopStart,
            ) {
                // The color filter is computed once and shared by both preview branches, so a
                // still image and a frame show the same effect.
                val cf = storyColorFilter(f.id)
                if (isImage) {
                    AsyncImage(
                        model = media, contentDescription = null,
                        modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
                        colorFilter = cf,
                    )
                } else {
                    // Reading frame.value here makes the tile recompose when a frame arrives.
                    // While it is null, only the dark gray background shows.
                    frame.value?.let {
                        Image(
                            bitmap = it.asImageBitmap(), contentDescription = null,
                            modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop,
                            colorFilter = cf,
                        )
                    }
                }
            }
            Spacer(Modifier.height(4.dp))
            // The label sits in a translucent black rounded box, and its weight is bold when
            // selected and medium otherwise.
            Text(
                f.name,
                modifier = Modifier
                    .background(
                        Color.Black.copy(alpha = 0.35f),
                        RoundedCornerShape(6.dp),
                    )
                    .padding(horizontal = 4.dp, vertical = 0.dp),
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = if (isSel) FontWeight.Bold else FontWeight.Medium,
            )
        }
    }
}
