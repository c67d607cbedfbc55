/*
 * Names three tabs, play, friends and ranking, visible only inside this module.
 */
package com.solnerix.app.presentation.games.quranquest.battle

internal enum class BTab { PLAY, FRIENDS, RANKING }
