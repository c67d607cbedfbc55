package com.solnerix.app.presentation.learn

/** Score for a single trace attempt. */
data class TraceResult(val overall: Int, val coverage: Int, val precision: Int)
