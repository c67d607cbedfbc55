/*
 * Halves an Int, truncating toward zero: 7 gives 3, and -7 gives -3.
 */
package com.solnerix.app.presentation.search.screen

private object IntHalfFirst : (Int) -> Int by { it / 2 }
