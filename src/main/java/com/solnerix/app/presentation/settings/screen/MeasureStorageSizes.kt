/*
 * Returns AppCache.measure's sizes for the context without clearing anything first.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import com.solnerix.app.util.AppCache

suspend fun measureStorageSizes(context: Context): AppCache.Sizes = AppCache.measure(context)
