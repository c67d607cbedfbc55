/*
 * Turns a list position into a content type by applying contentType to the CompletionStep at that
 * index. An index outside items throws from the list lookup.
 */
package com.solnerix.app.presentation.profile.screen

private class ProfileScreenKtCompletionContentType(
    private val contentType: (CompletionStep) -> Any?,
    private val items: List<CompletionStep>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
