/*
 * Renders a round button that moves a two-step form forward: on step 1 a click only sets the
 * shared step state to 2, and on any other step it passes the current form values to the view
 * model's create call. The caller owns every form value as Compose state. The button reads those
 * values when it is clicked and writes back only to step. The icon shown depends first on the view
 * model's busy flag and then on step.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.GroupsViewModel

/**
 * The round next/create FAB for the New Group screen — a forward arrow on step 1, a checkmark that
 * creates the group otherwise, and a spinner while the view model is busy. It is greyed out and not
 * clickable when [canGo] is false.
 */
@Composable
private fun AnimatedVisibilityScope.NewGroupAnimatedContent(
    canGo: Boolean,
    p: ChatPalette,
    vm: GroupsViewModel,
    picked: SnapshotStateList<GroupFriend>,
    onCreated: (String) -> Unit,
    step: MutableIntState,
    name: MutableState<String>,
    description: MutableState<String>,
    photo: MutableState<Uri?>,
    onlyAdminsSend: MutableState<Boolean>,
) {
    // Shadow comes before clip so the shadow falls outside the circle. Clip comes before
    // background and clickable so the fill and the touch ripple stay inside the circle.
    Box(
        modifier = Modifier
            .size(60.dp)
            .shadow(8.dp, CircleShape)
            .clip(CircleShape)
            .background(if (canGo) p.accent else p.subtext.copy(alpha = 0.4f))
            .clickable(enabled = canGo) {
                // Only a value of exactly 1 advances the form, so step 2, or any other value,
                // creates the group.
                if (step.intValue == 1) {
                    step.intValue = 2
                } else {
                    // The values are read at click time, and toList passes a separate copy of the
                    // picked friends. The view model decides when onCreated is called.
                    vm.create(
                        name.value,
                        description.value,
                        photo.value,
                        picked.toList(),
                        onlyAdminsSend.value,
                        onCreated
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Busy is checked before step, so the spinner replaces either icon. Clickability still
        // depends only on canGo, not on busy.
        if (vm.busy) {
            CircularProgressIndicator(
                Modifier.size(26.dp),
                color = Color.White,
                strokeWidth = 2.5.dp
            )
        } else if (step.intValue == 1) {
            // These strings are content descriptions for accessibility services.
            Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next", tint = Color.White)
        } else {
            Icon(Icons.Filled.Check, "Create group", tint = Color.White)
        }
    }
}
