/*
 * Renders one tappable search result as a row: a circular avatar, then a column with the display
 * name, an optional badge and the username beneath. The badge is chosen in order: a non-null
 * Moderation verified type for the username shows VerifiedTick; only when that lookup is null does
 * the user's isVerified flag show a green check; otherwise no badge appears. Taps anywhere on the
 * row go to onClick, which defaults to doing nothing.
 */
package com.solnerix.app.presentation.search.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.solnerix.app.core.theme.DeenGreen
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.domain.model.SearchUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.verification.VerifiedTick
import com.solnerix.app.presentation.verification.verifiedFrame
import com.solnerix.app.util.avatarModel

@Composable
fun SearchUserRow(user: SearchUser, onClick: () -> Unit = {}) {
    // clickable comes before padding, so the padded margin is part of the tap target too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // verifiedFrame sits before clip and background, so the circular clip and grey fill apply
        // to what it wraps rather than to the frame itself.
        Box(
            modifier = Modifier
                .size(46.dp)
                .verifiedFrame(user.username, 2.dp) // verified badge = avatar border ring
                .clip(CircleShape)
                .background(Color(0xFFEDEDED)),
            contentAlignment = Alignment.Center,
        ) {
            // With a photo, the image fills the 46dp box and is cropped to a circle; without one,
            // a 24dp grey person icon is centred on the grey background.
            if (user.photoUri != null) AsyncImage(model = avatarModel(user.photoUri), contentDescription = user.name, modifier = Modifier.fillMaxSize().clip(CircleShape), contentScale = ContentScale.Crop)
            else Icon(Icons.Filled.Person, null, modifier = Modifier.size(24.dp), tint = Color(0xFF9AA5A1))
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(user.name, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1A1A1A))
                // tick for accounts that have a moderation verified type
                if (Moderation.verifiedTypeOf(user.username) != null) {
                    VerifiedTick(user.username, size = 15.dp)
                } else if (user.isVerified) {
                    // otherwise the user's isVerified flag shows a green check
                    Spacer(Modifier.width(4.dp))
                    // A 14dp green circle holding a 9dp white check leaves 2.5dp of green on each
                    // side, since (14 - 9) / 2 = 2.5.
                    Box(
                        modifier = Modifier.size(14.dp).background(DeenGreen, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.Check, contentDescription = "Verified", modifier = Modifier.size(9.dp), tint = Color.White)
                    }
                }
            }
            Spacer(Modifier.height(1.dp))
            // The same username string drives the frame, the Moderation lookup and this secondary
            // line.
            Text(user.username, fontSize = 11.sp, color = Color(0xFF9CA3AF))
        }
    }
}
