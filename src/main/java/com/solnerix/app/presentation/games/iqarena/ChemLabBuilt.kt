package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

/** Records a built molecule and marks it as built. */
internal class ChemLabBuilt(
    private val store: IqStore,
    private val molecule: Molecule,
    private val vm: IqViewModel,
    private val built: MutableState<Boolean>,
) : (Int) -> Unit {

    override fun invoke(p1: Int) {
        // Each formula counts only once towards the unique-molecule counter.
        if (!store.flag("mol_${molecule.formula}")) { store.setFlag("mol_${molecule.formula}"); store.bump("molecules_unique") }
        // Unlike the unique counter above, the result is recorded on every build, repeats
        // included. Only p1 varies between calls.
        vm.finish(Cat.SCIENCE, GameResult(1, 1, p1, 0L, 1, 150)); built.value = true
    }
}
