/*
 * Extracts a MentionPerson's username and ignores every other field of the person.
 */
package com.solnerix.app.presentation.story

internal object MentionUsername : (MentionPerson) -> String {
    override operator fun invoke(p: MentionPerson): String = p.username
}
