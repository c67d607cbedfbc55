/*
 * Pairs a place's name and country with its latitude and longitude.
 */
package com.solnerix.app.data.salah

data class City(val name: String, val country: String, val latitude: Double, val longitude: Double)
