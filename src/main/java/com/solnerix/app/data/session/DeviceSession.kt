package com.solnerix.app.data.session

/** A signed-in device. */
data class DeviceSession(val id: String, val model: String, val system: String, val lastActive: Long, val isThisDevice: Boolean)
