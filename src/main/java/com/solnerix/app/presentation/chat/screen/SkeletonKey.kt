/*
 * Builds placeholder item keys from their index, so index 3 gives "skeleton_3".
 */
package com.solnerix.app.presentation.chat.screen

private val SkeletonKey: (Int) -> Any = { i -> "skeleton_$i" }
