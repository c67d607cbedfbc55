package com.solnerix.app.presentation.story

import android.content.Context
import com.solnerix.app.data.story.StoryMusic
import com.solnerix.app.data.story.StorySounds

/** What a player opens for [music]: a bundled sound's raw resource, or the track's URL. */
internal fun storyMusicUri(context: Context, music: StoryMusic): String =
    music.builtinId?.let { StorySounds.byId(it) }
        ?.let { "android.resource://${context.packageName}/${it.raw}" }
        ?: music.src
