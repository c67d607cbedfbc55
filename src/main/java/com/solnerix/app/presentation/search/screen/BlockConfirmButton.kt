/*
 * Renders the button that confirms blocking or unblocking, with a label chosen by iBlocked.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewModel

/**
 * The click handler and label are rebuilt on each recomposition, and the label result is invoked
 * with the button's RowScope receiver.
 */
@Composable
internal fun BlockConfirmButton(viewModel: UserProfileViewModel, confirmBlock: MutableState<Boolean>, iBlocked: Boolean) = TextButton(onClick = ConfirmBlockAccept(viewModel, confirmBlock), content = { BlockButtonLabel(iBlocked)(this) })
