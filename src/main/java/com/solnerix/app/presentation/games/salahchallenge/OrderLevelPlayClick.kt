/*
 * On each call, passes go "salah_play/order/" followed by the level index i given at construction.
 */
package com.solnerix.app.presentation.games.salahchallenge

internal class OrderLevelPlayClick(private val i: Int) : () -> Unit {
    override fun invoke() {
        go("salah_play/order/$i")
    }
}
