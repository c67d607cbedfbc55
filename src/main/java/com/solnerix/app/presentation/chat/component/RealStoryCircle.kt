/*
 * Draws the round story avatars for a chat screen's story row, in two composables that share the
 * same 58dp layout. The first is a grey placeholder with a green plus badge that invites adding a
 * story. The second shows a contact's photo, or a person icon if there is none, inside a ring
 * whose colour depends on whether a story is unseen. It also shows an online dot driven by a
 * caller-supplied Flow. Both composables set the name or caption below the circle at 10sp on one
 * line.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.avatarModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Both the large grey circle and the small plus badge are clickable with the same onClick, so a
 * tap on either one runs the same action.
 */
@Composable
fun AddStoryCircle(onClick: () -> Unit = {}) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(58.dp),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .border(1.5.dp, Color(0xFFDDDDDD), CircleShape)
                    .background(Color(0xFFECECEC), CircleShape)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Default.Person,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color(0xFF9AA5A1),
                )
            }
            // The 20dp white disc behind the 18dp green disc leaves a 1dp white rim around the
            // badge. BottomEnd alignment in the 58dp box makes the badge overlap the lower-right
            // edge of the grey circle.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(20.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .border(1.dp, Color.White, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(deenGreen)
                        .clickable(onClick = onClick),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Add,
                        contentDescription = "Add Story",
                        modifier = Modifier.size(13.dp),
                        tint = Color.White,
                    )
                }
            }
        }
        Text(
            text = "Add Story",
            color = Color(0xFF374151),
            fontSize = 10.sp,
            maxLines = 1,
        )
    }
}

// Contact's story circle: gradient ring while a story is unseen, green dot while online
@Composable
fun ContactStoryCircle(
    contact: RegisteredUser,
    hasUnseenStory: Boolean = true,
    onClick: () -> Unit = {},
    onlineFlowProvider: ((String) -> Flow<Boolean>)? = null,
) {
    // Without a provider, flowOf(false) is used, so the online dot never appears. With a provider,
    // isOnline stays false until the username's Flow emits its first value.
    val isOnline by (onlineFlowProvider?.invoke(contact.username) ?: flowOf(false))
        .collectAsState(initial = false)
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(58.dp),
            contentAlignment = Alignment.Center,
        ) {
            // An unseen story draws a three-colour gradient ring. Otherwise the brush has two
            // identical grey stops, which gives a flat ring the same colour as AddStoryCircle's
            // border.
            Box(
                modifier = Modifier
                    .size(58.dp)
                    .border(
                        2.dp,
                        if (hasUnseenStory) Brush.linearGradient(listOf(Color(0xFF1B7A4D),Color(0xFFE8B84B),Color(0xFFD9455F)))
                        else Brush.linearGradient(listOf(Color(0xFFDDDDDD),Color(0xFFDDDDDD))),
                        CircleShape
                    )
                    .background(Color(0xFFECECEC), CircleShape)
                    .clickable(onClick = onClick),
                contentAlignment = Alignment.Center,
            ) {
                // A non-null profilePhotoUri is passed through avatarModel and loaded by
                // AsyncImage, cropped and clipped to fill the circle. A null URI falls back to the
                // same person icon as AddStoryCircle.
                if (contact.profilePhotoUri != null) {
                    AsyncImage(
                        model = avatarModel(contact.profilePhotoUri),
                        contentDescription = contact.firstName,
                        modifier = Modifier.fillMaxSize().clip(CircleShape),
                        contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                    )
                } else {
                    Icon(
                        Icons.Default.Person,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = Color(0xFF9AA5A1),
                    )
                }
            }
            // The 14dp dot has a 2dp white border so it stands apart from the photo or ring where
            // it overlaps at the bottom-right. Because it sits inside an if, nothing is drawn
            // while offline.
            if (isOnline) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(14.dp)
                        .border(2.dp, Color.White, CircleShape)
                        .background(Color(0xFF34C759), CircleShape)
                )
            }
        }
        // Shows the contact's first name, limited to one line so that long names do not change the
        // row's height.
        Text(
            text = contact.firstName,
            color = Color(0xFF374151),
            fontSize = 10.sp,
            maxLines = 1,
        )
    }
}
