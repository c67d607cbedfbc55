package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.MusicItem

// Lazy list key for a music row.
internal object MusicItemKey : (MusicItem) -> Any {
    override fun invoke(item: MusicItem): Any {
        // Id 42 gives "r:42". Lazy list keys must be unique, so duplicate ids would clash.
        return "r:${item.id}"
    }
}
