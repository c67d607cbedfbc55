/*
 * Holds a cached composable lambda, run inside an animated-visibility scope, that stacks three
 * mode cards in a left-aligned column spaced 10 dp apart. Each ModeCard call gets an emoji, a
 * title, a subtitle and an accent color, and its trailing lambda calls go with a route string of
 * its own.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("ktlint:standard:backing-property-naming", "ktlint:standard:property-naming")
internal object ComposableSingletons {
  /**
   * Declared as a var, so the content can be swapped at runtime; AnimatedVisibilityScope is its
   * receiver.
   */
  internal var lambda1: @Composable AnimatedVisibilityScope.() -> Unit =
      @Composable
      fun AnimatedVisibilityScope.() {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
          ModeCard(
              "🎮",
              "SOLO JOURNEY",
              "Alphabet Academy · stations · mini-games",
              Color(0xFF1B6B45),
          ) {
            go("aw_academy")
          }
          ModeCard(
              "⚔️",
              "1 VS 1 ARABIC BATTLE",
              "Real players · friends · ranked · AI practice",
              Color(0xFF7A0F46),
          ) {
            // Only this route carries a query argument, game=alphabet; the other two are bare
            // names.
            go("quran_battle?game=alphabet")
          }
          ModeCard(
              "🎬",
              "ARABIC QUIZ SHOW",
              "Arabic Millionaire · hot seat · lifelines",
              Color(0xFF3A1F8A),
          ) {
            go("aw_millionaire")
          }
        }
      }
}
