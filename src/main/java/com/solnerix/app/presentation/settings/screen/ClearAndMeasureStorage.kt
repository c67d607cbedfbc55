/*
 * Clears AppCache, then measures it, so the returned sizes reflect the state after clearing.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import com.solnerix.app.util.AppCache

suspend fun clearAndMeasureStorage(context: Context): AppCache.Sizes {
    AppCache.clear(context)
    return AppCache.measure(context)
}
