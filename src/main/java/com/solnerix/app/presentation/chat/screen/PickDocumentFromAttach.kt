/*
 * Closes the attach panel and launches the document picker, whose chosen Uri, possibly null, goes
 * to the launcher's own result callback.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class PickDocumentFromAttach(
    private val documentPicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val showAttach: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowAttach(showAttach, false)
        documentPicker.launch(arrayOf("*/*"))
    }
}
