/*
 * Adds three navigation rows to a column; each row's tap calls go with its route, two under
 * iq_play and one to iq_bridge.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

val iqNavRows: @Composable ColumnScope.() -> Unit = {
    NavRow("🔢", "Mental maths sprint", "8 computed questions — always correct answers") { go("iq_play/math") }
    NavRow("🧩", "Number logic", "Sequences and odd-one-out") { go("iq_play/logic") }
    NavRow("🌉", "Al-Khwārizmī exhibit", "Where the word 'algebra' comes from", color = UGold) { go("iq_bridge") }
}
