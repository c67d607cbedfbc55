package com.solnerix.app.presentation.salah.screen

import android.hardware.SensorManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What the compass sensors report: the true-north heading in degrees, the sensor accuracy, and whether the phone has a compass. */
internal class CompassState {
    var heading by mutableFloatStateOf(0f)
    var accuracy by mutableIntStateOf(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
    var available by mutableStateOf(true)
}
