/*
 * Applies a wallpaper id through the one-argument ChatPrefs.setWallpaper call when invoked.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class SetWallpaperAction(private val id: String) : () -> Unit {
    override operator fun invoke() { ChatPrefs.setWallpaper(id); return Unit }
}
