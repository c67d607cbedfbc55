/*
 * Callback that calls onOpen with the fixed reel viewer identifier string, whatever the caller.
 */
package com.solnerix.app.presentation.settings.screen

internal class ReelViewerOpen(private val onOpen: (String) -> Unit) : () -> Unit {
                                    override fun invoke() {
                                        onOpen("__reel_viewer")
                                    }
                                }
