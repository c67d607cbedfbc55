/*
 * Renders the profile identity row and opens a tapped link through an ACTION_VIEW intent.
 */
package com.solnerix.app.presentation.profile.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.UserProfile

internal class ProfileIdentityItemContent(
    private val profile: UserProfile,
    private val context: Context,
    private val toastMessage: MutableState<String?>
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ProfileIdentity(
            profile = profile,
            onLinkClick = { raw ->
                try {
                    // The link goes through normalizeUrl before parsing, and a failed start, such
                    // as no app to handle it, lands in the catch.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(normalizeUrl(raw)))
                    )
                } catch (_: Exception) {
                    // The failure text goes into shared state for the caller to display instead of
                    // being shown here.
                    toastMessage.value = "Couldn't open link"
                }
            }
        )
    }
}
