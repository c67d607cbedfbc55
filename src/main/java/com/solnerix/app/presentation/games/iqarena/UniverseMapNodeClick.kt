/*
 * When invoked, passes the bound node's route to go.
 */
package com.solnerix.app.presentation.games.iqarena

internal class UniverseMapNodeClick(private val node: Node) : () -> Unit {
    override fun invoke() {
        go(node.route)
    }

}
