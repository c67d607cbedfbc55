/*
 * Moves the target to the given next molecule and clears the built flag, so it must be built
 * again.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class ChemLabNextMolecule(
    private val next: Molecule,
    private val target: MutableState<Molecule>,
    private val built: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() { target.value = next; built.value = false }
}
