/*
 * Holds an immutable three-component float vector with data-class value equality.
 */
package com.solnerix.app.presentation.games.archery

data class V3(val x: Float, val y: Float, val z: Float)
