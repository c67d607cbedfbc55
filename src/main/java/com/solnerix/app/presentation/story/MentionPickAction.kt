/*
 * Binds one person to the pick callback, so invoking it reports exactly that person.
 */
package com.solnerix.app.presentation.story

internal class MentionPickAction(
    private val onPick: (MentionPerson) -> Unit,
    private val p: MentionPerson,
) : () -> Unit {
    override operator fun invoke() {
        onPick(p)
    }
}
