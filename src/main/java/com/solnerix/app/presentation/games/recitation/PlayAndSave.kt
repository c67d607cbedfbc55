/*
 * Callback that plays the local file f through the given UrlPlayer.
 */
package com.solnerix.app.presentation.games.recitation

import java.io.File
import kotlin.Unit

internal class PlayAndSave(
    private val player: UrlPlayer,
    private val f: File,
        ) : () -> Unit {
            override fun invoke() { player.playFile(f) }
        }
