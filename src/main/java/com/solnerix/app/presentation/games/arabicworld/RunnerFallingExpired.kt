/*
 * Marks a falling item for removal once it is taken or its y passes 1.1.
 */
package com.solnerix.app.presentation.games.arabicworld

internal object RunnerFallingExpired : (Falling) -> Boolean {
    override fun invoke(falling: Falling): Boolean = falling.y > 1.1f || falling.taken
}
