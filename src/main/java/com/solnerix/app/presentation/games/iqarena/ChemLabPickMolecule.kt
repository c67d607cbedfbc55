/*
 * Makes the chosen molecule the target and clears the built flag, the same two writes as
 * ChemLabNextMolecule.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class ChemLabPickMolecule(
    private val mo: Molecule,
    private val target: MutableState<Molecule>,
    private val built: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() { target.value = mo; built.value = false }
}
