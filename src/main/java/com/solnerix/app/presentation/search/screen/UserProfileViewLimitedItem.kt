/*
 * Chooses one of three limited-profile messages from two block flags: a blocked banner, a "nothing
 * to show" note, or a private-account note.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

// Blocked banner, or a note when the profile's content can't be shown.
@Composable
internal fun LazyItemScope.UserProfileViewLimitedItem(
    iBlocked: Boolean,
    account: RegisteredUser,
    blocksMe: Boolean,
    viewModel: UserProfileViewModel
) {
            // iBlocked is checked first, so when both flags are true the banner wins; the private
            // note shows only when neither flag is set.
            when {
                // Falls back to the username with a leading @ removed when the first name is
                // blank, e.g. blank first name and "@sam" gives "sam".
                iBlocked -> BlockedBanner(account.firstName.ifBlank { account.username.removePrefix("@") }) {
                    viewModel.selectTab(0)
                }
                blocksMe -> LimitedNote(
                    Icons.Filled.Info, "Nothing to show",
                    "This account's posts and reels aren't available."
                )
                else -> LimitedNote(
                    Icons.Filled.Lock, "This account is private",
                    "Follow ${account.firstName.ifBlank { "them" }} to see their reels, posts and status."
                )
            }
}
