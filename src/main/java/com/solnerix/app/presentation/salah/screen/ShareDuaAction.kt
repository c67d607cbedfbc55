/*
 * Share callback for one dua: it passes the text from duaShareText, the same text CopyDuaAction
 * copies, to shareText with the context.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context

import com.solnerix.app.data.salah.SalahDua
import com.solnerix.app.presentation.salah.component.shareText

internal class ShareDuaAction(
    private val context: Context,
    private val dua: SalahDua,
) : () -> Unit {
    override operator fun invoke() {
        shareText(context, duaShareText(dua))
    }
}
