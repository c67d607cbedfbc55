/*
 * Computes the great-circle bearing and distance to the Kaaba and shows them on a live compass
 * screen. QiblaScreen reads the location from SalahViewModel state and derives the bearing,
 * distance and magnetic declination from it. It passes the declination to rememberCompass, which
 * keeps sensor listeners registered while the screen is composed and writes a smoothed true-north
 * heading into a CompassState. On each recomposition the heading is subtracted from the bearing to
 * get a signed turn angle, which drives the status text, the ±3° alignment highlight, a one-shot
 * haptic pulse and the rotation of the dial and Kaaba badge. QiblaStat draws the three value cards
 * below the dial.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import android.hardware.GeomagneticField
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Mosque
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

/** Kaaba coordinates. */
private const val KA_BA_LAT = 21.4225
private const val KA_BA_LNG = 39.8262

/** Initial great-circle bearing from (lat, lng) to the Kaaba, in degrees from true north. */
fun qiblaBearing(lat: Double, lng: Double): Double {
    val f1 = Math.toRadians(lat)
    val f2 = Math.toRadians(KA_BA_LAT)
    val dLng = Math.toRadians(KA_BA_LNG - lng)
    // y and x are the east and north parts of the initial direction; for a point on the Kaaba's
    // meridian south of it, such as (0, 39.8262), dLng is 0, so y = 0 and x > 0, and the bearing
    // is 0°, due north.
    val y = sin(dLng) * cos(f2)
    val x = cos(f1) * sin(f2) - sin(f1) * cos(f2) * cos(dLng)
    // atan2 returns degrees in (-180, 180], and adding 360 before the modulo shifts this into [0,
    // 360), so -45 becomes 315.
    return (Math.toDegrees(atan2(y, x)) + 360) % 360
}

/** Haversine distance (km) from (lat, lng) to the Kaaba. */
fun distanceToKaaba(lat: Double, lng: Double): Double {
    // Mean Earth radius in kilometres, so the result is a spherical approximation. On the Kaaba's
    // meridian dLng is 0 and the formula reduces to r × dLat, so (0, 39.8262) gives 6371 × 0.3739
    // ≈ 2382 km.
    val r = 6371.0
    val dLat = Math.toRadians(KA_BA_LAT - lat)
    val dLng = Math.toRadians(KA_BA_LNG - lng)
    val a = sin(dLat / 2) * sin(dLat / 2) +
        cos(Math.toRadians(lat)) * cos(Math.toRadians(KA_BA_LAT)) *
        sin(dLng / 2) * sin(dLng / 2)
    // a is the haversine of the central angle, and 2·asin(√a) turns it back into the angle in
    // radians before it is scaled by the radius.
    return r * 2 * asin(sqrt(a))
}

/** Listens to the compass sensors while in composition and exposes a smoothed, declination-corrected heading. */
@Composable
private fun rememberCompass(declination: Float): CompassState {
    val context = LocalContext.current
    // The same CompassState instance is returned on every recomposition, and the sensor listener
    // below writes its heading, accuracy and available fields.
    val state = remember { CompassState() }
    // The effect below is keyed on Unit and registers its sensors only once, so publish reads the
    // declination through this holder to use a new value after the location changes without
    // re-registering.
    val currentDeclination by rememberUpdatedState(declination)

    DisposableEffect(Unit) {
        val sm = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Any of these may be null on a device that lacks the sensor; the when block below prefers
        // the rotation vector and otherwise needs both the accelerometer and the magnetometer.
        val rotationVector = sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val accel = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        val magnet = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // Scratch buffers are reused by every event, so the callbacks allocate nothing; they live
        // only as long as this effect.
        val rotMat = FloatArray(9)
        val orient = FloatArray(3)
        val accelBuf = FloatArray(3)
        // The fallback can build a rotation matrix only after both raw sensors have delivered at
        // least one reading, and these flags gate it.
        var accelReady = false
        val magBuf = FloatArray(3)
        var magReady = false
        // NaN means no heading has been published yet, so the first reading passes through
        // unfiltered.
        var smoothed = Float.NaN

        // Converts an azimuth (radians, magnetic) to a true-north heading and low-pass filters it
        fun publish(azimuthRad: Float) {
            // orient[0] is the magnetic azimuth in radians in [-π, π], and adding the declination
            // (positive east) gives a true-north heading. For example, -0.5 rad ≈ -28.6° with a 3°
            // declination gives (-28.6 + 3 + 360) % 360 = 334.4°.
            var azDeg = (Math.toDegrees(azimuthRad.toDouble()).toFloat() + currentDeclination + 360f) % 360f
            if (!smoothed.isNaN()) {
                // The difference is taken the short way round north, so the filter never swings
                // through south. With smoothed 350 and a new 10, the raw -340 becomes 20, giving
                // 353 instead of 299.
                var diff = azDeg - smoothed
                if (diff > 180f) diff -= 360f
                if (diff < -180f) diff += 360f
                // Each reading moves the published heading 15% of the way toward the new value,
                // which damps jitter at the cost of some lag.
                val alpha = 0.15f
                azDeg = (smoothed + alpha * diff + 360f) % 360f
            }
            smoothed = azDeg
            state.heading = smoothed
        }

        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                when (event.sensor.type) {
                    Sensor.TYPE_ROTATION_VECTOR -> {
                        SensorManager.getRotationMatrixFromVector(rotMat, event.values)
                        SensorManager.getOrientation(rotMat, orient)
                        publish(orient[0])
                        // Returning here skips the accelerometer and magnetometer fallback for
                        // rotation-vector events.
                        return
                    }
                    Sensor.TYPE_ACCELEROMETER -> {
                        System.arraycopy(event.values, 0, accelBuf, 0, 3)
                        accelReady = true
                    }
                    Sensor.TYPE_MAGNETIC_FIELD -> {
                        System.arraycopy(event.values, 0, magBuf, 0, 3)
                        magReady = true
                    }
                }
                // Fallback: derive the heading from accelerometer + magnetometer
                if (rotationVector == null && accelReady && magReady &&
                    SensorManager.getRotationMatrix(rotMat, null, accelBuf, magBuf)
                ) {
                    SensorManager.getOrientation(rotMat, orient)
                    publish(orient[0])
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
                // This callback fires for every registered sensor. In the rotation-vector setup
                // the magnetometer's changes land here too, so the stored value is from whichever
                // sensor reported last.
                state.accuracy = accuracy
            }
        }

        when {
            rotationVector != null -> {
                sm.registerListener(listener, rotationVector, SensorManager.SENSOR_DELAY_GAME)
                // In this branch the magnetometer's samples only refresh magBuf, because the
                // fallback is disabled while rotationVector is non-null. Its accuracy reports
                // still reach onAccuracyChanged.
                if (magnet != null) sm.registerListener(listener, magnet, SensorManager.SENSOR_DELAY_UI)
            }
            accel != null && magnet != null -> {
                sm.registerListener(listener, accel, SensorManager.SENSOR_DELAY_GAME)
                sm.registerListener(listener, magnet, SensorManager.SENSOR_DELAY_GAME)
            }
            else -> state.available = false
        }

        // A single call unregisters this listener from every sensor it was registered for.
        onDispose { sm.unregisterListener(listener) }
    }
    return state
}

@Composable
fun QiblaScreen(onBack: () -> Unit, viewModel: SalahViewModel = hiltViewModel()) {
    val state by viewModel.state
    // Keyed on Unit, so viewModel.start() runs once each time this screen enters composition.
    LaunchedEffect(Unit) { viewModel.start() }

    val loc = state.location
    // Keyed on the location, so the bearing, distance and declination are recomputed only when it
    // changes.
    val qiblaDeg = remember(loc) { qiblaBearing(loc.latitude, loc.longitude).toFloat() }
    val distanceKm = remember(loc) { distanceToKaaba(loc.latitude, loc.longitude) }
    val declination = remember(loc) {
        // The field model is evaluated at sea level and at the current time; declination is in
        // degrees, positive east, matching how publish adds it.
        GeomagneticField(loc.latitude.toFloat(), loc.longitude.toFloat(), 0f, System.currentTimeMillis()).declination
    }

    val compass = rememberCompass(declination)
    val heading = compass.heading
    val accuracy = compass.accuracy

    // A positive angle means the qibla lies clockwise of the heading. With qibla 292 and heading
    // 10, the raw 282 wraps to -78, giving "Turn left 78°". Both inputs are in [0, 360), so one
    // wrap is enough.
    var relAngle = qiblaDeg - heading
    if (relAngle > 180f) relAngle -= 360f
    if (relAngle < -180f) relAngle += 360f
    val phoneHasCompass = compass.available
    // The user counts as facing the qibla within ±3°, and this flag colours the ring, hub and
    // status and triggers the haptic pulse.
    val aligned = abs(relAngle) <= 3f
    val haptic = LocalHapticFeedback.current
    var hapticFired by remember { mutableStateOf(false) }
    // The effect restarts on every change of aligned, so the pulse fires once on each entry into
    // the ±3° window, and leaving the window clears hapticFired.
    LaunchedEffect(aligned) {
        if (aligned && !hapticFired) haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        hapticFired = aligned
    }

    SalahTheme {
        val p = LocalSalahPalette.current
        val ringColor by animateColorAsState(if (aligned) p.green else p.border, label = "ring")

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(p.background)
                ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SalahTopBar(title = "Qibla Finder", subtitle = state.location.label, onBack = onBack)

            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(8.dp))

                // Directional status line (aligned vs turn direction)
                val status = when {
                    !phoneHasCompass -> "This phone has no compass sensor"
                    aligned -> "You're facing the Qibla"
                    relAngle > 0 -> "Turn right ${abs(relAngle).roundToInt()}°"
                    else -> "Turn left ${abs(relAngle).roundToInt()}°"
                }
                Text(status, color = if (aligned) p.green else p.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text("Qibla is ${qiblaDeg.roundToInt()}° from true north", color = p.subtext, fontSize = 13.sp)

                Spacer(Modifier.height(18.dp))

                // Compass dial (rotates with heading) + qibla pointer
                Box(modifier = Modifier.size(300.dp), contentAlignment = Alignment.Center) {
                    // Rotation-invariant glow ring
                    Canvas(Modifier.fillMaxSize()) {
                        // The glow sits outside the rotated dial, so it stays fixed while the face
                        // turns.
                        val glow = if (aligned) p.green else p.border
                        drawCircle(
                            Brush.radialGradient(listOf(glow.copy(alpha = 0.3f), Color.Transparent)),
                            radius = size.minDimension / 2,
                        )
                    }
                    // Dial face rotates opposite to heading so N stays true
                    Box(
                        modifier = Modifier
                            .size(262.dp)
                            .clip(CircleShape)
                            .background(Brush.radialGradient(listOf(p.card, p.cardAlt)))
                            .border(3.dp, ringColor, CircleShape)
                            .rotate(-heading),
                        contentAlignment = Alignment.Center,
                    ) {
                        val tickColor = p.subtext
                        val northColor = Color(0xFFE5484D)
                        // Everything in this box is drawn in true-north degrees, and the box's
                        // rotate(-heading) turns it counterclockwise by the heading so 0° points
                        // to true north on screen. The badge box adds rotate(qiblaDeg), and its
                        // inner rotate(-qiblaDeg + heading) cancels both turns, so the emoji stays
                        // upright.
                        Canvas(Modifier.fillMaxSize()) {
                            val radius = size.minDimension / 2
                            fun tick(deg: Float, color: Color, length: Float, width: Float) {
                                // Subtracting 90 puts 0° at the top, and because the canvas y axis
                                // points down, angles grow clockwise. For example, 90° gives 0 rad
                                // and direction (1, 0), the right edge, where east is drawn.
                                val rad = Math.toRadians(deg.toDouble() - 90.0).toFloat()
                                val dir = Offset(cos(rad), sin(rad))
                                drawLine(color, center + dir * (radius - length), center + dir * radius, strokeWidth = width)
                            }
                            // Twelve short ticks are drawn every 30°, then longer ticks at north
                            // and at the qibla bearing are drawn over them.
                            for (deg in 0 until 360 step 30) tick(deg.toFloat(), tickColor, 8.dp.toPx(), 1.dp.toPx())
                            tick(0f, northColor, 14.dp.toPx(), 3.dp.toPx())
                            tick(qiblaDeg, tickColor, 14.dp.toPx(), 2.dp.toPx())
                        }
                        // N marker
                        Text("N", modifier = Modifier.align(Alignment.TopCenter).padding(top = 22.dp), color = northColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // These letters are inside the rotated box, so they turn with the dial and
                        // stay on the true cardinal directions.
                        Text("S", modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 22.dp), color = p.subtext, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text("E", modifier = Modifier.align(Alignment.CenterEnd).padding(end = 24.dp), color = p.subtext, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text("W", modifier = Modifier.align(Alignment.CenterStart).padding(start = 24.dp), color = p.subtext, fontSize = 14.sp, fontWeight = FontWeight.Bold)

                        // Qibla pointer (kaaba badge at the qibla angle)
                        Box(modifier = Modifier.fillMaxSize().rotate(qiblaDeg), contentAlignment = Alignment.TopCenter) {
                            // Counter-rotate so the kaaba emoji stays upright
                            Box(
                                modifier = Modifier
                                    .padding(top = 26.dp)
                                    .size(34.dp)
                                    .rotate(-qiblaDeg + heading)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(Color(0xFF1C1C1C))
                                    .border(2.dp, Color(0xFFD4A23A), RoundedCornerShape(8.dp)),
                                contentAlignment = Alignment.Center,
                            ) { Text("\uD83D\uDD4B", fontSize = 18.sp) } // Kaaba
                        }
                    }
                    // Center hub
                    Box(Modifier.size(58.dp).clip(CircleShape).background(if (aligned) p.green else p.card).border(1.dp, p.border, CircleShape), contentAlignment = Alignment.Center) {
                        // The hub is outside the rotated dial, so it stays centred and upright and
                        // only changes colour when aligned.
                        Icon(Icons.Filled.Mosque, null, Modifier.size(28.dp), if (aligned) Color.White else p.green)
                    }
                }

                Spacer(Modifier.height(20.dp))

                // Stat cards
                Row(modifier = Modifier, horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Equal weights give the three cards equal widths in the row.
                    QiblaStat("Qibla", "${qiblaDeg.roundToInt()}°", Icons.Filled.Explore, Modifier.weight(1f))
                    QiblaStat("Heading", "${heading.roundToInt()}°", Icons.Filled.Navigation, Modifier.weight(1f))
                    // %,d inserts the default locale's grouping separator, so 2382 shows as "2,382
                    // km" in an English locale.
                    QiblaStat("Distance", String.format("%,d km", distanceKm.roundToInt()), Icons.Filled.Place, Modifier.weight(1f))
                }

                Spacer(Modifier.height(14.dp))

                // Accuracy band (tinted when the sensor needs calibration)
                val needsCal = accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW
                // needsCal is true for LOW (1) and for every lower status, such as UNRELIABLE (0),
                // so only MEDIUM and HIGH show the "accurate" message.
                SalahCard(modifier = Modifier.fillMaxWidth(), background = if (needsCal) Color(0x1AE3902B) else null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(10.dp).clip(CircleShape).background(if (needsCal) Color(0xFFFF9800) else Color(0xFF3DDC84)))
                        Spacer(Modifier.width(10.dp))
                        Column {
                            Text(if (needsCal) "Calibrate your compass" else "Compass is accurate", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            Text(
                                if (needsCal) "Move the device in a figure-8 to recalibrate."
                                else "Keep the phone flat and away from magnets for best results.",
                                color = p.subtext, fontSize = 11.sp,
                            )
                        }
                    }
                }

                // The note below formats the coordinates to four decimals and the declination to
                // one using the default locale, so the decimal separator follows the device
                // settings.
                Spacer(Modifier.height(10.dp))

                // Location + declination note
                Text(
                    "Location: ${state.location.label} (${String.format("%.4f", state.location.latitude)}, ${String.format("%.4f", state.location.longitude)})." +
                        " Magnetic declination ${String.format("%.1f", declination)}° is corrected automatically.",
                    color = p.subtext, fontSize = 11.sp, textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}

@Composable
private fun QiblaStat(label: String, value: String, icon: ImageVector, modifier: Modifier) {
    val p = LocalSalahPalette.current
    SalahCard(modifier = modifier, padding = 12.dp) {
        Icon(icon, null, Modifier.size(18.dp), p.green)
        Spacer(Modifier.height(6.dp))
        // maxLines = 1 keeps long values such as a grouped distance from wrapping inside the
        // narrow card.
        Text(value, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(label, color = p.subtext, fontSize = 11.sp)
    }
}
