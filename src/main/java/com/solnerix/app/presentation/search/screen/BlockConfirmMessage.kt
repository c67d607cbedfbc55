package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.ProfilePalette

// Explains what blocking or unblocking will change for the other user.
@Composable
internal fun BlockConfirmMessage(iBlocked: Boolean, palette: ProfilePalette) = Text(
    if (iBlocked) {
        "They'll be able to see your profile, reels and posts again, and to message and call you. " +
            "You won't follow each other again by yourselves."
    } else {
        "They'll see only your name \u2014 not your photo, posts, reels, status or when you're online. " +
            "You'll stop following each other, and they can't message or call you. They won't be told."
    },
    color = palette.subtext,
)
