/*
 * Sorts the current device's sessions ahead of the others.
 */
package com.solnerix.app.data.session

/** Comparator: this-device sessions first. */
private class ThisDeviceFirstComparator : Comparator<DeviceSession> {
    /**
     * Swapped operands invert Boolean's false-before-true order.
     */
    override fun compare(a: DeviceSession, b: DeviceSession): Int =
        b.isThisDevice.compareTo(a.isThisDevice)
}
