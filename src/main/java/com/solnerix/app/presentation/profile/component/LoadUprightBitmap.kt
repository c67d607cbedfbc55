package com.solnerix.app.presentation.profile.component

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri

import com.solnerix.app.util.ImageShrink

/**
 * Loads the picked image as an upright bitmap for the crop preview.
 */
internal suspend fun loadUprightBitmap(context: Context, uri: Uri): Bitmap? =
    ImageShrink.upright(context, uri, 2_400)
