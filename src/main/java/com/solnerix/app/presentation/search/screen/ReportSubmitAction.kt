/*
 * Closes the report prompt, then sends the chosen reason.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

/**
 * showReport is cleared first, so it stays false even if report throws.
 */
private fun UserProfileViewModel.submitReport(reason: String, showReport: MutableState<Boolean>) { showReport.value = false; report(reason) }
