/*
 * Loads device videos as a suspend call by passing the held Context to queryVideos and returning
 * its list.
 */
package com.solnerix.app.presentation.feed.upload

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class VideoListLoader(private val context: Context) : suspend (CoroutineScope) -> List<DeviceVideo> {
    /**
     * Loads the device videos.
     */
    override suspend fun invoke(scope: CoroutineScope): List<DeviceVideo> = queryVideos(context)
}
