/*
 * When invoked, it sets the chat wallpaper to the "photo" kind, using the held photo string.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class SetPhotoWallpaperAction(private val photo: String) : () -> Unit {
    override operator fun invoke() { ChatPrefs.setWallpaper("photo", photo); return Unit }
}
