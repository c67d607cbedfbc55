/*
 * Integer-halves its argument, dropping the remainder: 5 gives 2.
 */
package com.solnerix.app.presentation.search.screen

private object IntHalfSecond : (Int) -> Int by { it / 2 }
