/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.solnerix.app.presentation.ai

fun AiQuranItemsNullType(item: Any?): Nothing? = null
