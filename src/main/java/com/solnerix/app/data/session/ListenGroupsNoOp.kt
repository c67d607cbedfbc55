/*
 * A singleton () -> Unit whose invoke does nothing at all.
 */
package com.solnerix.app.data.session

internal object ListenGroupsNoOp : () -> Unit {
    override fun invoke() {}
}
