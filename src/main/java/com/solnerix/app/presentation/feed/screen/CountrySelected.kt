/*
 * Builds a predicate telling whether a code is in the given state list.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.snapshots.SnapshotStateList

internal fun CountrySelected(countries: SnapshotStateList<String>): (String) -> Boolean = { countries.contains(it) }
