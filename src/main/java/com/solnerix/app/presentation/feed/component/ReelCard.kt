/*
 * Draws a small reel thumbnail card from a ReelPreview: a 110dp-wide column holding a rounded,
 * cropped image with a play icon and view count laid over its top-left corner, followed by the
 * title. The picture always comes from one bundled drawable, so only the view count and title come
 * from the reel.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.R
import com.solnerix.app.domain.model.ReelPreview
import com.solnerix.app.i18n.Text

@Composable
fun ReelCard(reel: ReelPreview) {
    // The width is fixed and the card takes no modifier, so callers cannot resize it.
    Column(modifier = Modifier.width(110.dp)) {
        // aspectRatio(1.1f) sets height to width divided by 1.1, so at 110dp the thumbnail is
        // about 100dp tall. The clip rounds the image's corners as well.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.1f)
                .clip(RoundedCornerShape(12.dp)),
        ) {
            // The Box paints its children in order, so drawing the image first keeps the icon row
            // on top. Crop fills the box and trims any overflow.
            Image(
                painter = painterResource(R.drawable.bg_home_mosque),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            Row(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(12.dp),
                )
                // The views string is shown exactly as given, with no number formatting here.
                Text(
                    text = reel.views,
                    color = Color.White,
                    fontSize = 9.sp,
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        // The title is capped at two lines.
        Text(
            text = reel.title,
            color = Color(0xFF1A1A1A),
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
        )
    }
}
