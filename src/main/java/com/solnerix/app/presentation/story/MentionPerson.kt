package com.solnerix.app.presentation.story

/** A person that can be @-mentioned in a story. */
data class MentionPerson(val username: String, val name: String, val photo: String?)
