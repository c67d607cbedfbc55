package com.solnerix.app.presentation.chat.screen

// Call entries: show a "coming soon" message.
private class GroupCallComingSoonMenuAction(private val onComingSoon: (String) -> Unit) : () -> Unit {
  /**
   * Hard-codes the same text as GroupCallComingSoonAction; keep both in step.
   */
  override fun invoke() { onComingSoon("Group calls are coming soon, in shaa Allah") }
}
