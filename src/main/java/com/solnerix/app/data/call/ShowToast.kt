package com.solnerix.app.data.call

import android.content.Context
import android.widget.Toast

import com.solnerix.app.i18n.Lang

/** Shows a short toast with the translated [text]. */
internal fun showToast(ctx: Context, text: String) {
    // Toast.makeText needs a Looper thread, so call this from the main thread.
    Toast.makeText(ctx, Lang.tr(text), Toast.LENGTH_SHORT).show()
}
