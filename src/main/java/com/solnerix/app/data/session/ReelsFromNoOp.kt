/*
 * Function object for callers needing a teardown with nothing to release.
 */
package com.solnerix.app.data.session

/** No-op teardown. */
internal object ReelsFromNoOp : () -> Unit {
    override fun invoke() {}
}
