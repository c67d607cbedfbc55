/*
 * Calls go with the teacher route and holds no state.
 */
package com.solnerix.app.presentation.games.arabicworld

internal object OpenTeacherAction : () -> Unit {
    override fun invoke(): Unit = go("aw_teacher")
}
