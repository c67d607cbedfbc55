/*
 * A no-op dismiss callback for the result overlay; calling it changes nothing.
 */
package com.solnerix.app.presentation.games.archery

private val ResultOverlayDismiss: () -> Unit = {}
