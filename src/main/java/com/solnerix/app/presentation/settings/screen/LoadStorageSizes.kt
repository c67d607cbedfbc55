package com.solnerix.app.presentation.settings.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import com.solnerix.app.util.AppCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Clears the cache on the IO dispatcher, then publishes the new sizes and resets the busy flag.
suspend fun loadStorageSizes(
    context: Context,
    sizes: MutableState<AppCache.Sizes>,
    cleared: MutableState<Boolean>,
    busy: MutableState<Boolean>,
) {
    // If clearing or measuring throws, the next lines never run, leaving cleared unset and busy
    // true.
    sizes.value = withContext(Dispatchers.IO) { clearAndMeasureStorage(context) }
    cleared.value = true
    busy.value = false
}
