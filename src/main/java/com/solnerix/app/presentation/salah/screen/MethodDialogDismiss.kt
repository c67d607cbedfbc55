package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

/** Builds the handler that closes the method dialog. */
fun methodDialogDismiss(methodDialog: MutableState<Boolean>): () -> Unit = { methodDialog.value = false }
