package com.solnerix.app.presentation.content

/** Which human-figure style an illustration uses. */
internal enum class FigureStyle { HAIR, HIJAB, NIQAB, AVATAR }
