/*
 * Cup contestant; CupMatch.has matches entrants by id, and me defaults to false.
 */
package com.solnerix.app.presentation.games.arabicworld

data class Entrant(val id: Int, val name: String, val rating: Int, val skill: Float, val me: Boolean = false)
