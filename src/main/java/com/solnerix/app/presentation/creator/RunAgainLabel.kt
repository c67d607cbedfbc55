/*
 * Composable label that reads "Edit & send again" when the status is "changes" and "Run again" for
 * any other status.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.i18n.Text

internal class RunAgainLabel(private val cp: AdsApi.Campaign) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (cp.status == "changes") "Edit & send again" else "Run again")
    }
}
