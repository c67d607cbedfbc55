/*
 * Describes one language by code, two names and text direction.
 */
package com.solnerix.app.presentation.learn

data class LearnLang(val code: String, val native: String, val english: String, val rtl: Boolean)
