/*
 * Turns a list position into a key by applying key to the CompletionStep at that index. For
 * example, index 2 yields key(items[2]), and an index outside items throws.
 */
package com.solnerix.app.presentation.profile.screen

private class ProfileScreenKtCompletionKeyed(
    private val key: (CompletionStep) -> Any,
    private val items: List<CompletionStep>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
