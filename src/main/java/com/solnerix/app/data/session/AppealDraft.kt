/*
 * Immutable pair of an appeal kind and the username it concerns.
 */
package com.solnerix.app.data.session

data class AppealDraft(val kind: String, val username: String)
