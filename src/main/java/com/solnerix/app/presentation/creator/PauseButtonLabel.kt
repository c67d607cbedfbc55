/*
 * Composable label that reads "Resume" when ownerPaused is set and "Pause" otherwise, matching the
 * action ToggleCampaignAction sends.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.i18n.Text

internal class PauseButtonLabel(private val cp: AdsApi.Campaign) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (cp.ownerPaused) "Resume" else "Pause")
    }
}
