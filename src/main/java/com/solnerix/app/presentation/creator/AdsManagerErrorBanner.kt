/*
 * Shows a warning banner with a cloud-off icon when the ads manager fails, with the view model's
 * error text or a generic retry hint when it is null.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.learn.LearnColors

@Composable
internal fun ColumnScope.AdsManagerErrorBanner(vm: AdsViewModel, c: LearnColors) {
    Banner(
        Icons.Filled.CloudOff,
        "Ads manager isn't available",
        vm.error ?: "Try again later.",
        c.warn,
        c,
    )
}
