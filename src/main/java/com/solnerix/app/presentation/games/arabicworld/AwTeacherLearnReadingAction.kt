/*
 * Singleton no-argument callback that calls go with the string "learn_reading".
 */
package com.solnerix.app.presentation.games.arabicworld

internal object AwTeacherLearnReadingAction : () -> Unit {
    override fun invoke() {
        go("learn_reading")
    }
}
