/*
 * Input-change callback for the target field that keeps only digits, at most five of them.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

private class TargetDigits(
    private val target: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // For example, "1a2b345678" becomes "12345".
        setTarget(target, it.filter { c -> c.isDigit() }.take(5))
    }
}
