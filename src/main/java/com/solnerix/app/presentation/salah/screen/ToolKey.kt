/*
 * Builds a list key by concatenating a tool's route and title.
 */
package com.solnerix.app.presentation.salah.screen

internal object ToolKey : (Tool) -> String {
    override fun invoke(tool: Tool) = tool.route + tool.title
}
