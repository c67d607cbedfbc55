/*
 * Wraps the view model's clearAttachment as a no-argument callback object.
 */
package com.solnerix.app.presentation.ai

/**
 * Clears the pending attachment.
 */
internal class ClearAttachmentAction(
    private val vm: AiChatViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.clearAttachment()
    }
}
