/*
 * A file-private rank record: a name, a Compose color and a nullable next value.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.ui.graphics.Color

private data class Rank(val name: String, val color: Color, val next: Int?)
