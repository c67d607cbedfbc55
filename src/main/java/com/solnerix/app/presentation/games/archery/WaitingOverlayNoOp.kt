/*
 * An empty private lambda that does nothing and returns Unit when invoked.
 */
package com.solnerix.app.presentation.games.archery

private val WaitingOverlayNoOp = {}
