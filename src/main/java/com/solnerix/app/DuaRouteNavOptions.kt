package com.solnerix.app

import androidx.navigation.NavOptionsBuilder

/** Options for opening a dua detail from another dua detail: pops up to the existing `dua_detail/{id}` entry. */
internal object DuaRouteNavOptions : (NavOptionsBuilder) -> Unit {
    /**
     * Matches the destination's route template, not a filled-in dua detail route.
     */
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.popUpTo("dua_detail/{id}", PopUpToInclusive)
    }
}
