package com.solnerix.app.presentation.story

import android.content.Context
import android.net.Uri

/** Resolves the aspect ratio of the given media. */
private suspend fun mediaAspectOf(ctx: Context, media: Uri, isImage: Boolean): Float =
    mediaAspect(ctx, media, isImage)
