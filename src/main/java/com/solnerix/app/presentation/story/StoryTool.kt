/*
 * Enumerates the story editor's tools, with None as its own choice.
 */
package com.solnerix.app.presentation.story

enum class StoryTool {
  None,
  Text,
  Draw,
  Stickers,
  Mention,
  Music,
  Filters,
}
