/*
 * Callback that opens a URL in whichever app handles ACTION_VIEW for it.
 */
package com.solnerix.app.presentation.creator

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.layout.ColumnScope

internal class AddFundsOpenUrl(private val scope: ColumnScope, private val context: Context) :
    (String) -> Unit {
    override fun invoke(url: String) {
        // runCatching drops any exception, such as no app handling the URI, and NEW_TASK lets a
        // non-Activity context start it.
        runCatching {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url),
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
