/*
 * Builds a plain-text invitation that carries the room's code and hands it to the Android share
 * sheet through a chooser, so the user picks the target app.
 */
package com.solnerix.app.presentation.games.recitation

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope

internal class InviteShareAction(
    private val room: RRoom,
    private val scope: RowScope,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val msg =
            "🎙️ Join my Recitation Challenge on SolneRix! " +
                "Deen Arena → Recitation Challenge → code: ${room.code}"
        // Any exception thrown while building or starting the share intent is swallowed, so a
        // failed share does nothing visible.
        runCatching {
            val intent =
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, msg)
                }
            context.startActivity(Intent.createChooser(intent, "Invite"))
        }
    }
}
