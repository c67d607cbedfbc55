/*
 * Key function that ignores its argument and always returns null.
 */
package com.solnerix.app.presentation.ai

fun AiQuranItemsNullKey(item: Any?): Nothing? = null
