/*
 * No-argument action that passes the shared tab MutableState and MusicTab.Songs to setMusicTab.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

internal class SelectSongsTab(
    private val tabState: MutableState<MusicTab>,
) : () -> Unit {
    override fun invoke() {
        return setMusicTab(
            tabState = tabState,
            tab = MusicTab.Songs,
        )
    }
}
