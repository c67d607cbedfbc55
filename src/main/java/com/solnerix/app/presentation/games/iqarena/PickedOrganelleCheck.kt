/*
 * Tests whether the picked organelle's id equals the given id; the result is false when nothing is
 * picked.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

private class PickedOrganelleCheck(
    private val picked: MutableState<Organelle?>
) : (String) -> Boolean {

    override fun invoke(p1: String): Boolean {
        val organelle: Organelle? = picked.value
        return organelle?.id == p1
    }
}
