/*
 * Function object that maps a dhikr to its id string.
 */
package com.solnerix.app.presentation.tasbih

import com.solnerix.app.data.tasbih.Dhikr

private object DhikrId : (Dhikr) -> String { override fun invoke(d: Dhikr): String = d.id }
