/*
 * One injected singleton keeps a mutable AlphabetCup reference that starts as null.
 */
package com.solnerix.app.presentation.games.arabicworld

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CupHolder @Inject constructor() { var cup: AlphabetCup? = null }
