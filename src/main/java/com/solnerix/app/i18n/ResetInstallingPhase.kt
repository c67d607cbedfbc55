/*
 * Download transform that sets phase to Installing, leaving other fields unchanged.
 */
package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.Download
import com.solnerix.app.i18n.Lang.Phase

internal val resetInstallingPhase: (Download) -> Download = { it.copy(phase = Phase.Installing) }
