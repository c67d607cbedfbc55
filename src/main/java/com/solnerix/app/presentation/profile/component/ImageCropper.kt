/*
 * Shows a full-screen dialog for cropping a photo. The user pans, zooms and rotates the picture
 * behind a fixed crop window, then saves the chosen region as a JPEG. The photo is decoded off the
 * main thread into `source`. Gestures, the slider and double-tap all go through `setZoom` and
 * `clamp`, which update the shared `zoom` and `offset` state. The Canvas draws the image with the
 * same scale-and-offset transform that `cropRect` inverts, so the on-screen frame and the saved
 * pixels match. On save, `cropRect` turns the window into bitmap pixels and `saveCroppedImage`
 * writes the file on an IO thread, reporting its uri through `onDone`.
 */
package com.solnerix.app.presentation.profile.component

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.RotateRight
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Upper bound of the zoom multiplier applied on top of baseScale. The slider range and both
 * setZoom versions use it, with 1 as the lower bound.
 */
private const val MaxZoom = 5f
/**
 * Fraction of the banner window width covered by the dashed guide and the hint label. For example,
 * a 400 px window gives a centered 300 px band with 50 px outside it on each side.
 */
private const val SafeShare = 0.75f   // the band every phone shows

private val Green = Color(0xFF1B7A4D)

/**
 * Full-screen crop editor. The image is always clamped to cover the crop
 * window, so the saved crop never contains blank areas; the result is
 * reported through [onDone].
 */
@Composable
fun ImageCropDialog(
    uri: Uri,
    kind: CropKind,
    onDismiss: () -> Unit,
    onDone: (Uri) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on uri, so a new uri resets it to null and shows the spinner until decoding finishes.
    // Rotate also replaces it with a new bitmap.
    var source by remember(uri) { mutableStateOf<Bitmap?>(null) }
    var loadFailed by remember(uri) { mutableStateOf(false) }
    // Not keyed on uri. While true it disables save, rotate and reset and blocks dismissal, until
    // saveCroppedImage calls setSaving(false).
    var saving by remember { mutableStateOf(false) }
    var saveFailed by remember { mutableStateOf(false) }

    // At 1 the image is scaled by baseScale alone, so it exactly fills the window on one axis.
    var zoom by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }   // image center minus frame center, screen px
    var touching by remember { mutableStateOf(false) }      // drives the grid fade
    // Starts at Zero, so cropWindow returns its 1x1 placeholder until the crop area is first
    // measured.
    var areaSize by remember { mutableStateOf(IntSize.Zero) }

    // Margin in px between the crop area's edges and the crop window.
    val pad = with(LocalDensity.current) { 20.dp.toPx() }

    // Runs once per uri and decodes on Dispatchers.IO. A null result switches the crop area to the
    // error message instead of the spinner.
    LaunchedEffect(uri) {
        val decoded = withContext(Dispatchers.IO) { loadUprightBitmap(context, uri) }
        if (decoded == null) loadFailed = true else source = decoded
    }

    val bitmap = source
    // Rebuilt only when the bitmap object changes, which happens on load and on rotate.
    val image = remember(bitmap) { bitmap?.asImageBitmap() }
    // Recomputed on every recomposition. Because offset is measured from the window center, a
    // resize keeps the image positioned relative to the frame.
    val window = cropWindow(areaSize, kind, pad)
    val gridAlpha by animateFloatAsState(if (touching) 1f else 0f, label = "grid")

    /**
     * The no-blank rule in one line: the scaled image always covers the window,
     * so its offset from the window center is bounded by the slack on each side.
     */
    fun clamp(o: Offset, z: Float): Offset {
        // Before the bitmap loads there is nothing to bound, so the offset collapses to zero.
        if (bitmap == null) return Offset.Zero
        // Example: a 1000x500 bitmap in a 300x300 window gives baseScale max(0.3, 0.6) = 0.6. At z
        // = 1 the image is 600x300, so maxX = 150 and maxY = 0, which locks vertical panning. At z
        // = 2 the image is 1200x600, so maxX = 450 and maxY = 150.
        val s = baseScale(bitmap, window) * z
        val maxX = kotlin.math.max(0f, (bitmap.width * s - window.width) / 2)
        val maxY = kotlin.math.max(0f, (bitmap.height * s - window.height) / 2)
        return Offset(o.x.coerceIn(-maxX, maxX), o.y.coerceIn(-maxY, maxY))
    }

    // Zooms around a point given relative to the window center.
    fun setZoom(value: Float, around: Offset = Offset.Zero) {
        // A floor of 1 keeps the image covering the window, since clamp alone cannot fix an image
        // smaller than the window.
        val clamped = value.coerceIn(1f, MaxZoom)
        // Scales the offset's distance from `around` by the zoom ratio, so the image point under
        // `around` stays put. Example: offset 0, around (100, 0) and zoom 1 to 2 give (0 - 100) *
        // 2 + 100 = -100. The point that was 100 px right of the image center is now 200 px right
        // of it, which is still 100 px right of the window center.
        val ratio = clamped / zoom
        offset = clamp((offset - around) * ratio + around, clamped)
        // Assigned after the offset, because the ratio above must use the old zoom.
        zoom = clamped
    }

    val save: () -> Unit = save@{
        // Does nothing until a bitmap has loaded.
        val b = bitmap ?: return@save
        // The rectangle is computed now, before the coroutine starts, so gestures made during
        // saving don't change what gets written.
        val rect = cropRect(b, window, zoom, offset)
        saving = true
        saveFailed = false
        scope.launch {
            // The setSaving callback writes the saving state back. A failure swaps the hint line
            // for the error text.
            saveCroppedImage(b, rect, kind, context, onDone) { saving = it }
                .onFailure { saveFailed = true }
        }
    }

    // Back presses and outside taps are ignored while a save is running.
    Dialog(
        onDismissRequest = { if (!saving) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // systemBarsPadding keeps the top bar and controls clear of the status and navigation
        // bars.
        Column(modifier = Modifier.fillMaxSize().background(Color.Black).systemBarsPadding()) {

            // Top bar: cancel, title, save.
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = { if (!saving) onDismiss() }) {
                    Icon(Icons.Filled.Close, contentDescription = "Cancel", tint = Color.White)
                }
                Text(
                    kind.title,
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Acts as the save button. It is clickable and green only when a bitmap is loaded
                // and no save is running.
                Box(
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (bitmap != null && !saving) Green else Color(0xFF2A2F2C))
                        .clickable(enabled = bitmap != null && !saving) { save() }
                        .padding(horizontal = 20.dp, vertical = 9.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A spinner replaces the label for the duration of the save.
                    if (saving) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = Color.White,
                            strokeWidth = 2.dp
                        )
                    } else {
                        Text("Save", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            // Crop area.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .onSizeChanged { areaSize = it }
                    .pointerInput(bitmap, window) {
                        // Keyed on bitmap and window, so the detector restarts with current values
                        // whenever either changes. Each event zooms first around the gesture
                        // centroid, then adds the pan and clamps again with the new zoom.
                        detectTransformGestures { centroid, pan, zoomChange, _ ->
                            if (bitmap == null) return@detectTransformGestures
                            // The centroid is in crop-area coordinates. Subtracting window.center
                            // moves it into the window-centered frame that offset uses.
                            setZoom(zoom * zoomChange, centroid - window.center)
                            offset = clamp(offset + pan, zoom)
                        }
                    }
                    .pointerInput(bitmap, window) {
                        // Double-tap toggles 1x <-> 2.5x centered on the tap.
                        detectTapGestures(
                            onDoubleTap = { tap ->
                                if (bitmap == null) return@detectTapGestures
                                val target = if (zoom > 1.1f) 1f else 2.5f
                                setZoom(target, tap - window.center)
                            }
                        )
                    }
                    .pointerInput(Unit) {
                        // Keeps seeing touches after detectTransformGestures
                        // consumes them; drives the grid fade.
                        awaitPointerEventScope {
                            // Watches the Main pass so it still sees pointers after the transform
                            // detector consumes them.
                            while (true) {
                                val event = awaitPointerEvent(PointerEventPass.Main)
                                // touching is true while any pointer is down, which fades the grid
                                // in.
                                touching = event.changes.any { it.pressed }
                            }
                        }
                    }
            ) {
                // The crop area shows one of three states: load failed, image ready, or still
                // loading.
                if (loadFailed) {
                    Text(
                        "Couldn't read that photo. Try another one.",
                        modifier = Modifier.align(Alignment.Center).padding(24.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                } else if (image != null && bitmap != null) {
                    // Same transform as cropRect, so the frame and the saved
                    // file can never disagree.
                    Canvas(modifier = Modifier.fillMaxSize()) {
                        // Example: window center (200, 300), offset (-50, 0), a 1000 px wide
                        // bitmap and s = 0.6 give imageL = 200 - 50 - 300 = -150.
                        val s = baseScale(bitmap, window) * zoom
                        val imageL = window.center.x + offset.x - bitmap.width * s / 2
                        val imageT = window.center.y + offset.y - bitmap.height * s / 2
                        // Position and size are truncated to whole pixels by toInt.
                        drawImage(
                            image = image,
                            srcOffset = IntOffset(0, 0),
                            srcSize = IntSize(bitmap.width, bitmap.height),
                            dstOffset = IntOffset(imageL.toInt(), imageT.toInt()),
                            dstSize = IntSize((bitmap.width * s).toInt(), (bitmap.height * s).toInt()),
                            filterQuality = FilterQuality.Medium
                        )
                        // Drawn after the image so the scrim and outline sit on top of it.
                        drawFrame(window, kind, gridAlpha = gridAlpha)
                    }

                    // Visibility hint, pinned inside the safe band of the actual cropped window.
                    if (!kind.round) {
                        // Placed 6 dp inside the left edge of the safe band and 6 dp below the
                        // window top. Example: center x 200 and width 400 give 200 - 150 + 6 dp.
                        Text(
                            "Visible on every phone",
                            modifier = Modifier.offset {
                                IntOffset(
                                    (window.center.x - window.width * SafeShare / 2 + 6.dp.toPx()).roundToInt(),
                                    (window.top + 6.dp.toPx()).roundToInt()
                                )
                            },
                            color = Color.White.copy(alpha = 0.85f),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                } else {
                    // Shown while source is still null and decoding hasn't failed.
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = Color.White)
                }
            }

            // Controls: zoom, rotate, reset, live preview.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Filled.ZoomOut,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White.copy(alpha = 0.7f)
                    )
                    // Slider changes zoom around the window center, because setZoom's around
                    // defaults to zero.
                    Slider(
                        value = zoom,
                        onValueChange = { value -> setZoom(value) },
                        enabled = bitmap != null,
                        valueRange = 1f..MaxZoom,
                        modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                        colors = SliderDefaults.colors(
                            thumbColor = Color.White,
                            activeTrackColor = Color(0xFF2ECC71),
                            inactiveTrackColor = Color.White.copy(alpha = 0.25f)
                        )
                    )
                    Icon(
                        Icons.Filled.ZoomIn,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.White.copy(alpha = 0.7f)
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp)
                ) {
                    // Creates a new bitmap rotated by 90 degrees, so width and height swap. The
                    // zoom and offset are reset because the old clamp bounds belonged to the old
                    // dimensions.
                    ToolButton(
                        icon = Icons.Filled.RotateRight,
                        label = "Rotate",
                        enabled = bitmap != null && !saving,
                        onClick = {
                            val b = bitmap
                            if (b != null) {
                                // Assigning a new source rebuilds the ImageBitmap and restarts the
                                // gesture detectors keyed on bitmap.
                                source = Bitmap.createBitmap(
                                    b, 0, 0, b.width, b.height,
                                    Matrix().apply { postRotate(90f) }, true
                                )
                                zoom = 1f
                                offset = Offset.Zero
                            }
                        }
                    )
                    Spacer(Modifier.width(10.dp))
                    // An offset of zero always lies within clamp's bounds, because maxX and maxY
                    // are never negative, so no clamp is needed here.
                    ToolButton(
                        icon = Icons.Filled.RestartAlt,
                        label = "Reset",
                        enabled = bitmap != null && !saving,
                        onClick = { zoom = 1f; offset = Offset.Zero }
                    )
                    // The flexible spacer pushes the preview to the right edge.
                    Spacer(Modifier.weight(1f))
                    // cropRect is recomputed on every recomposition, so the preview tracks
                    // gestures live.
                    if (bitmap != null && image != null) {
                        // Exact preview of the cropped window (circle for avatars).
                        Preview(image, bitmap, cropRect(bitmap, window, zoom, offset), kind)
                    }
                }
                // Shows the error after a failed save. saveFailed is reset when the next save
                // starts.
                Text(
                    if (saveFailed) "Couldn't save the picture. Please try again."
                    else "Drag to move · pinch or slide to zoom · double-tap to zoom",
                    modifier = Modifier.padding(top = 10.dp),
                    color = if (saveFailed) Color(0xFFFF8A80) else Color.White.copy(alpha = 0.6f),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Renders a rectangle of the bitmap into a small canvas: a 56 dp circle for round kinds, otherwise
 * a 132x64 dp rounded card with an avatar placeholder.
 */
@Composable
private fun Preview(image: ImageBitmap, bitmap: Bitmap, rect: RectF, kind: CropKind) {
    Column(horizontalAlignment = Alignment.End) {
        Text(
            "Preview",
            color = Color.White.copy(alpha = 0.6f),
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(4.dp))
        Canvas(
            modifier = Modifier
                .then(
                    if (kind.round) Modifier.size(56.dp)
                    else Modifier.width(132.dp).height(64.dp)
                )
                .then(
                    if (kind.round) Modifier.clip(CircleShape)
                    else Modifier.clip(RoundedCornerShape(8.dp))
                )
                .background(Color(0xFF1B2320))
        ) {
            // Fill the canvas, center-cropped, from the chosen rectangle.
            val target = size.width / size.height
            // Works on a copy so the caller's RectF is not mutated.
            val src = RectF(rect)
            // Center-crops the rectangle to the canvas aspect ratio. Example: a 300x100 rect
            // (aspect 3) in a 132x64 canvas (about 2.06) keeps w ≈ 206 and moves left in by ≈ 47.
            if (src.width() / src.height() > target) {
                val w = src.height() * target
                src.left += (src.width() - w) / 2
                src.right = src.left + w
            } else {
                // Here the rectangle is taller than the canvas aspect, so rows are trimmed equally
                // from the top and bottom.
                val h = src.width() / target
                src.top += (src.height() - h) / 2
                src.bottom = src.top + h
            }
            val dstW = size.width.roundToInt()
            val dstH = size.height.roundToInt()
            // Offsets and sizes are rounded, then coerced inside the bitmap, so the source region
            // stays within its pixels with a size of at least 1.
            drawImage(
                image = image,
                srcOffset = IntOffset(
                    src.left.roundToInt().coerceIn(0, bitmap.width - 1),
                    src.top.roundToInt().coerceIn(0, bitmap.height - 1)
                ),
                srcSize = IntSize(
                    src.width().roundToInt().coerceIn(1, bitmap.width - src.left.roundToInt().coerceIn(0, bitmap.width - 1)),
                    src.height().roundToInt().coerceIn(1, bitmap.height - src.top.roundToInt().coerceIn(0, bitmap.height - 1))
                ),
                dstSize = IntSize(dstW, dstH),
                filterQuality = FilterQuality.Medium
            )
            // Suggests where the avatar will overlap the banner: a circle centered on the bottom
            // edge with radius 31% of the height. For a 64 dp height, r is about 19.8 dp and the
            // center x is 8 dp + r.
            if (!kind.round) {
                // Avatar overlay in the bottom-left corner of the banner.
                val r = size.height * 0.31f
                // A dark disc slightly larger than the outline separates the ring from the banner
                // image.
                drawCircle(Color(0xFF141A17), radius = r + 1.5.dp.toPx(), center = Offset(8.dp.toPx() + r, size.height))
                drawCircle(
                    Color(0xFF2ECC71),
                    radius = r,
                    center = Offset(8.dp.toPx() + r, size.height),
                    style = Stroke(width = 1.5.dp.toPx())
                )
            }
        }
    }
}

/**
 * Pill-shaped icon-and-label button. When disabled its background is dimmer and clicks are
 * ignored.
 */
@Composable
private fun ToolButton(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color.White.copy(alpha = if (enabled) 0.12f else 0.05f))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color.White
        )
        Spacer(Modifier.width(6.dp))
        Text(label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

// Pure crop math.
// ---------------------------------------------------------------------------

private fun cropWindow(areaSize: IntSize, kind: CropKind, pad: Float): Rect {
    // Until the area is measured, returns a 1x1 rectangle at the origin so later math gets a
    // positive size.
    if (areaSize.width <= 0 || areaSize.height <= 0) return Rect(0f, 0f, 1f, 1f)
    val areaW = areaSize.width.toFloat()
    val areaH = areaSize.height.toFloat()
    // Takes the widest window that fits both the horizontal room and the vertical room times the
    // aspect. Example: area 1080x1600, pad 55 and aspect 3 give min(970, 4470) = 970, and h ≈ 323.
    val w = minOf(areaW - pad * 2, (areaH - pad * 2) * kind.aspect).coerceAtLeast(1f)
    val h = w / kind.aspect
    // Centered in the crop area on both axes.
    return Rect(Offset((areaW - w) / 2, (areaH - h) / 2), Size(w, h))
}

/**
 * Uses the larger ratio, so at zoom 1 the image matches the window on one axis and overflows on
 * the other. This is the cover rule that clamp relies on.
 */
private fun baseScale(bitmap: Bitmap, window: Rect): Float =
    kotlin.math.max(window.width / bitmap.width, window.height / bitmap.height)

/**
 * Inverts the Canvas transform by subtracting the image origin from the window edges and dividing
 * by s. Example: a 1000x500 bitmap, window left 50, top 100, size 300, center (200, 250), s = 0.6
 * and offset (-50, 0) give imageLeft = -150, left = 333.3, top = 0 and a 500x500 rect.
 */
private fun cropRect(bitmap: Bitmap, window: Rect, zoom: Float, offset: Offset): RectF {
    val s = baseScale(bitmap, window) * zoom
    val imageLeft = window.center.x + offset.x - bitmap.width * s / 2
    val imageTop = window.center.y + offset.y - bitmap.height * s / 2
    // The coerce and the minOf below keep the rect inside the bitmap despite float rounding at the
    // clamp limits.
    val left = ((window.left - imageLeft) / s).coerceIn(0f, bitmap.width.toFloat())
    val top = ((window.top - imageTop) / s).coerceIn(0f, bitmap.height.toFloat())
    val width = minOf(window.width / s, bitmap.width - left)
    val height = minOf(window.height / s, bitmap.height - top)
    return RectF(left, top, left + width, top + height)
}

/**
 * Draws the frame overlay: a darkening scrim outside the window, the outline, thirds grid lines
 * while gridAlpha is above zero, and a dashed safe band for non-round kinds.
 */
private fun DrawScope.drawFrame(window: Rect, kind: CropKind, gridAlpha: Float) {
    val scrim = Color.Black.copy(alpha = 0.62f)
    val outside = Path().apply {
        // With even-odd filling, the window shape added inside the full-canvas rect becomes a
        // hole, so only the outside gets darkened.
        fillType = PathFillType.EvenOdd
        addRect(Rect(Offset.Zero, size))
        if (kind.round) addOval(window) else addRect(window)
    }
    drawPath(outside, scrim)

    val stroke = 1.5.dp.toPx()
    if (kind.round) {
        drawCircle(Color.White, radius = window.width / 2, center = window.center, style = Stroke(width = stroke))
    } else {
        drawRect(
            color = Color.White,
            topLeft = window.topLeft,
            size = window.size,
            style = Stroke(width = stroke)
        )
    }

    // Skipped entirely once the fade reaches zero.
    if (gridAlpha > 0f) {
        val lineColor = Color.White.copy(alpha = gridAlpha * 0.45f)
        // Draws lines at one third and two thirds of the window on each axis.
        for (i in 1..2) {
            val x = window.left + window.width * i / 3f
            val y = window.top + window.height * i / 3f
            drawLine(lineColor, Offset(x, window.top), Offset(x, window.bottom), 1.dp.toPx())
            drawLine(lineColor, Offset(window.left, y), Offset(window.right, y), 1.dp.toPx())
        }
    }

    if (!kind.round) {
        // Dashed safe-area guide over the middle band of the banner.
        val safeW = window.width * SafeShare
        val safeLeft = window.center.x - safeW / 2
        // Dash and gap lengths are raw pixels, not dp.
        val dash = PathEffect.dashPathEffect(floatArrayOf(12f, 9f))
        drawRect(
            color = Color.White.copy(alpha = 0.8f),
            topLeft = Offset(safeLeft, window.top),
            size = Size(safeW, window.height),
            style = Stroke(width = 1.dp.toPx(), pathEffect = dash)
        )
    }
}

// State steps of the cropper, as its gesture pieces call them.
// ---------------------------------------------------------------------------

internal fun setArea(area: androidx.compose.runtime.MutableState<IntSize>, size: IntSize) { area.value = size }

/**
 * Writes the value that drives the grid fade.
 */
internal fun setTouching(touching: androidx.compose.runtime.MutableState<Boolean>, down: Boolean) { touching.value = down }

/**
 * Reads the saving flag.
 */
internal fun isSaving(saving: androidx.compose.runtime.MutableState<Boolean>): Boolean = saving.value

/** Bounds the offset so the scaled image still covers the window (the dialog's clamp). */
internal fun clampOffset(bitmap: Bitmap, window: Rect, o: Offset, z: Float): Offset {
    // Uses the same slack bounds as the dialog's clamp, with the bitmap passed in rather than read
    // from state. An axis with no slack is pinned to zero.
    val s = baseScale(bitmap, window) * z
    val maxX = kotlin.math.max(0f, (bitmap.width * s - window.width) / 2)
    val maxY = kotlin.math.max(0f, (bitmap.height * s - window.height) / 2)
    return Offset(o.x.coerceIn(-maxX, maxX), o.y.coerceIn(-maxY, maxY))
}

/** Zooms around a point given relative to the window center (the dialog's setZoom). */
internal fun setZoom(
    zoomState: androidx.compose.runtime.MutableFloatState,
    offsetState: androidx.compose.runtime.MutableState<Offset>,
    bitmap: Bitmap, window: Rect, value: Float, around: Offset,
) {
    // Mirrors the dialog's setZoom through state holders. The ratio must be read before zoomState
    // is overwritten.
    val clamped = value.coerceIn(1f, MaxZoom)
    val ratio = clamped / zoomState.value
    offsetState.value = clampOffset(bitmap, window, (offsetState.value - around) * ratio + around, clamped)
    zoomState.value = clamped
}

/**
 * Cuts [rect] out of the bitmap, scales it to the kind's output size and writes a JPEG to the
 * cache folder; [onDone] gets the file's uri. [setSaving] is cleared whatever the outcome.
 */
internal suspend fun saveCroppedImage(
    bitmap: Bitmap, rect: RectF, kind: CropKind, context: android.content.Context,
    onDone: (Uri) -> Unit, setSaving: (Boolean) -> Unit,
): Result<Uri> {
    // The crop, scale, file write and compression all run on IO inside runCatching, so an
    // exception from any of them becomes a failed Result instead of being thrown.
    val result = withContext(Dispatchers.IO) {
        runCatching {
            // Float edges are truncated by toInt, and width and height are kept at least 1.
            val cut = Bitmap.createBitmap(bitmap, rect.left.toInt(), rect.top.toInt(),
                rect.width().toInt().coerceAtLeast(1), rect.height().toInt().coerceAtLeast(1))
            // Scaled to the kind's fixed output size whatever the rect's size, with bilinear
            // filtering.
            val out = Bitmap.createScaledBitmap(cut, kind.outWidth, kind.outHeight, true)
            // The millisecond timestamp gives each save in the cache folder a distinct name.
            val file = java.io.File(context.cacheDir, "crop_${kind.name.lowercase()}_${System.currentTimeMillis()}.jpg")
            // `use` closes the stream even if compress throws. JPEG quality is 90.
            file.outputStream().use { out.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            Uri.fromFile(file)
        }
    }
    // Runs back on the caller's context after both success and failure, before onDone is called.
    setSaving(false)
    // onDone is invoked only on success. The Result is also returned so the caller can react to
    // failure.
    result.onSuccess(onDone)
    return result
}
