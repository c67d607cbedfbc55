/*
 * Holds one stroke's points in observable Compose state.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.mutableStateListOf

class SnapshotList {
    val pts = mutableStateListOf<Pair<Float, Float>>()
}
