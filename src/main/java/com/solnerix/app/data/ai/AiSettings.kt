package com.solnerix.app.data.ai

data class AiSettings(
    val memory: Boolean = false,
    /** "auto" or a specific language code. */
    val language: String = "auto",
    /** "" = no preference, else the preferred madhab. */
    val madhab: String = "",
    /** answer style. */
    val style: String = "balanced",
)
