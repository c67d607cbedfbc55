/*
 * Draws a reel's collaborator avatars and names, and taps on either open that user's profile. Each
 * looks the username up in PeopleCache, falling back to a person icon or an @handle when no photo
 * or name is cached. Opening a profile stores the username in SelectedUserHolder and then
 * navigates to the user_profile route.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.i18n.Text
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.PeopleCache
import com.solnerix.app.util.avatarModel

fun openUserProfile(username: String) {
    // The username is trimmed, lowercased, then stripped of one leading @, so " @Alice" is stored
    // as "alice". It is stored before navigating, and with no controller it is stored but nothing
    // navigates.
    SelectedUserHolder.selectedUsername = username.trim().lowercase().removePrefix("@")
    AppNavigator.controller?.navigate("user_profile")
}

@Composable
fun CollabAvatar(username: String, size: Dp, ring: Color = Color.Black) {
    val person = PeopleCache.get(username)
    // The ring colour shows as a 2dp border around the inner dark circle, and the click area sits
    // inside that border.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(ring)
            .padding(2.dp)
            .clip(CircleShape)
            .background(Color(0xFF2A2F2C))
            .clickable { openUserProfile(username) },
        contentAlignment = Alignment.Center,
    ) {
        // A missing person and a blank photo both lead to the icon, drawn at half the avatar size.
        if (!person?.photo.isNullOrBlank()) {
            AsyncImage(
                model = avatarModel(person?.photo),
                contentDescription = person?.name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(
                Icons.Filled.Person,
                contentDescription = null,
                tint = Color(0xFF9AA5A1),
                modifier = Modifier.size(size / 2f),
            )
        }
    }
}

@Composable
fun RowScope.CollabName(reel: ReelItem, color: Color, fontSize: TextUnit) {
    // With no collaborators nothing is drawn, not even the " & " separator.
    val first = reel.collaborators.firstOrNull() ?: return
    val person = PeopleCache.get(first)
    // This counts collaborators after the first, so three collaborators show the first name plus "
    // +2".
    val extra = reel.collaborators.size - 1
    Text(
        " & ",
        color = color.copy(alpha = 0.85f),
        fontSize = fontSize,
        fontWeight = FontWeight.SemiBold,
    )
    // weight with fill = false lets a long name shrink and ellipsize on one line without taking up
    // spare row space.
    Text(
        text = (person?.name ?: "@$first") + if (extra > 0) " +$extra" else "",
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .weight(1f, fill = false)
            .clickable { openUserProfile(first) },
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
