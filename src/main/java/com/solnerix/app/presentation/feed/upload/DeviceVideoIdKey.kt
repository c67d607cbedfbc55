package com.solnerix.app.presentation.feed.upload

/**
 * Keys must be unique within the grid; duplicate video ids make the lazy grid throw.
 */
object DeviceVideoIdKey : (DeviceVideo) -> Any {
    /**
     * Grid key derived from the video id.
     */
    override fun invoke(video: DeviceVideo): Any = video.id
}
