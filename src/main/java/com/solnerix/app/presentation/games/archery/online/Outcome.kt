/*
 * Lists the three results a match can end with, held in Match.settled.
 */
package com.solnerix.app.presentation.games.archery.online

enum class Outcome { WIN, LOSS, DRAW }
