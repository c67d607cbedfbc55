/*
 * Lays out and draws a story frame: a 9:16 stage fitted to the available space, a photo or live
 * video with fill or fit, a gradient backing and a colour-matrix filter, and an overlay of
 * freehand strokes and positioned layers. Stroke points and layer positions are fractions of the
 * frame, and sizes scale by u = width / 100, so one edit renders the same at any frame size.
 * StoryCanvasBox hands its pixel width and height to its content, which can pass them on to
 * StoryOverlay. StoryPhoto and StoryVideo share the background and filter lookups. StoryVideo
 * follows the video's aspect through a Player listener that is added and removed with the
 * composition.
 */
package com.solnerix.app.presentation.story

import android.graphics.BlurMaskFilter
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import com.solnerix.app.data.story.StoryEdit
import com.solnerix.app.data.story.StoryFilters
import com.solnerix.app.data.story.StoryLayer
import com.solnerix.app.data.story.StoryStickers
import com.solnerix.app.data.story.StoryStroke
import kotlin.math.roundToInt

/* ── shared layout + layer rendering primitives ───────────────────────── */

internal val StoryEmerald = Color(0xFF1B8A55)
internal val StoryDeep = Color(0xFF0E5C39)
internal val StoryGoldColor = Color(0xFFE8C36A)

/** Cinematic 9:16 stage: a centred, fully-visible rounded frame. */
@Composable
internal fun StoryCanvasBox(
    modifier: Modifier = Modifier,
    corner: Dp = 14.dp,
    content: @Composable BoxScope.(width: Float, height: Float) -> Unit,
) {
    // BoxWithConstraints supplies pixel constraints, and the frame is centred in whatever space is
    // left over.
    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        val d = LocalDensity.current
        val cw = constraints.maxWidth.toFloat()
        val ch = constraints.maxHeight.toFloat()
        // Takes the widest 9:16 box that fits both bounds: for 1080x1600, 1600*9/16 = 900 gives a
        // 900x1600 frame, while for 1080x2400 the width limit wins and gives 1080x1920.
        val w = minOf(cw, ch * 9f / 16f)
        val h = w * 16f / 9f
        // Sizes are converted to dp for layout, but the content lambda gets the raw pixel values
        // so overlays can multiply fractions by them.
        Box(
            Modifier
                .size(with(d) { w.toDp() }, with(d) { h.toDp() })
                .clip(RoundedCornerShape(corner))
                .background(Color.Black),
        ) { content(w, h) }
    }
}

/**
 * An index outside the list falls back to the first pair, and each pair gives the top and bottom
 * colours of a vertical gradient.
 */
internal fun storyBackground(bg: Int): Brush {
    val (a, b) = StoryStickers.backgrounds.getOrElse(bg) { StoryStickers.backgrounds[0] }
    return Brush.verticalGradient(listOf(Color(a), Color(b)))
}

/**
 * A filter whose id is "none" yields null, so the image is drawn without a matrix; any other
 * filter's android matrix is wrapped as a Compose colour filter.
 */
internal fun storyColorFilter(id: String?): ColorFilter? =
    StoryFilters.byId(id).takeIf { it.id != "none" }
        ?.let { ColorFilter.colorMatrix(ColorMatrix(it.android)) }

/** Sizes its content to [aspect] (9:16 when invalid), filling or fitting the bounds, clipped. */
@Composable
internal fun AspectBox(
    aspect: Float,
    fill: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Layout(
        content = content,
        modifier = modifier.clipToBounds(),
    ) { measurables, constraints ->
        val maxW = constraints.maxWidth.toFloat()
        val maxH = constraints.maxHeight.toFloat()
        // NaN, infinite, zero or negative aspects fall back to 9:16 so the sizes below stay
        // finite.
        val safeAspect = aspect.takeIf { it.isFinite() && it > 0f } ?: (9f / 16f)
        val fitsWidth = maxW / maxH > safeAspect
        // Filling means matching the bounds on the axis where the content is relatively shorter,
        // and fitting means the other axis. With 900x1600 bounds (0.5625) and 16:9 content
        // (1.778), fitsWidth is false, so fill gives 2844x1600 and fit gives 900x506.
        val useFullWidth = fill == fitsWidth
        val w = if (useFullWidth) maxW else maxH * safeAspect
        val h = if (useFullWidth) maxW / safeAspect else maxH
        // Only the first child is measured, at an exact size of at least 1px so a degenerate size
        // cannot reach Constraints.fixed.
        val placeable = measurables.firstOrNull()?.measure(
            Constraints.fixed(w.roundToInt().coerceAtLeast(1), h.roundToInt().coerceAtLeast(1)),
        )
        layout(constraints.maxWidth, constraints.maxHeight) {
            // The offset goes negative when content overflows, e.g. (900 - 2844) / 2 = -972, and
            // clipToBounds then crops both sides evenly.
            placeable?.place((maxW - w).roundToInt() / 2, (maxH - h).roundToInt() / 2)
        }
    }
}

/** A photo with its fill/fit + background + bg treatment applied. */
@Composable
internal fun StoryPhoto(
    model: Any?,
    edit: StoryEdit?,
    onLoaded: () -> Unit = {},
    onFailed: () -> Unit = {},
) {
    // A null edit counts as not fit, so the image is cropped to fill the frame with no gradient
    // behind it.
    val fit = edit?.fit == true
    Box(
        Modifier
            .fillMaxSize()
            .then(if (fit) Modifier.background(storyBackground(edit?.bg ?: 0)) else Modifier),
    ) {
        // Fit letterboxes the image over the gradient, and Crop fills the frame.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = if (fit) ContentScale.Fit else ContentScale.Crop,
            colorFilter = storyColorFilter(edit?.filter),
            onSuccess = { onLoaded() },
            onError = { onFailed() },
        )
    }
}

/** Live video in the same spec as a photo: fill/fit + background + bg treatment. */
@Composable
internal fun StoryVideo(player: Player, edit: StoryEdit?) {
    // Starts from the player's current size. pixelWidthHeightRatio corrects for non-square pixels,
    // and a zero height (size not yet known) falls back to 9:16. The value is re-remembered when
    // the player instance changes.
    var aspect by remember(player) {
        mutableFloatStateOf(
            player.videoSize.let {
                if (it.height > 0) it.width * it.pixelWidthHeightRatio / it.height else 9f / 16f
            },
        )
    }
    // Writing the state remeasures AspectBox. Zero-height updates are ignored, so the last good
    // aspect is kept. The listener is detached on dispose or when the player changes.
    DisposableEffect(player) {
        val l = object : Player.Listener {
            override fun onVideoSizeChanged(s: VideoSize) {
                if (s.height > 0) aspect =
                    s.width * s.pixelWidthHeightRatio / s.height
            }
        }
        player.addListener(l)
        onDispose { player.removeListener(l) }
    }
    val fit = edit?.fit == true
    val filter = StoryFilters.byId(edit?.filter)
    Box(
        Modifier
            .fillMaxSize()
            .then(if (fit) Modifier.background(storyBackground(edit?.bg ?: 0)) else Modifier),
    ) {
        // Without fit the video crops to fill the frame, and with fit it is letterboxed over the
        // gradient.
        AspectBox(aspect, fill = !fit, modifier = Modifier.fillMaxSize()) {
            // The PlayerView is created once. The update block rebinds it only when a different
            // player arrives, and onRelease unbinds it only if it still holds this player.
            AndroidView(
                factory = {
                    PlayerView(it).apply {
                        this.player = player
                        useController = false
                        setShutterBackgroundColor(android.graphics.Color.BLACK)
                    }
                },
                onRelease = { if (it.player === player) it.player = null },
                update = { view ->
                    if (view.player !== player) view.player = player
                    val paint = if (filter.id == "none") {
                        null
                    } else {
                        Paint().apply { colorFilter = ColorMatrixColorFilter(filter.android) }
                    }
                    view.setLayerType(
                        if (paint == null) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE,
                        paint,
                    )
                },
            )
        }
    }
}

/**
 * Renders the strokes and layers of [edit] (or the given overrides) on top.
 * [width]/[height] are the screen-pixel frame size; the unit u = width / 100.
 * [hidden] is a layer id to omit.
 */
@Composable
internal fun StoryOverlay(
    edit: StoryEdit?,
    width: Float,
    height: Float,
    modifier: Modifier = Modifier,
    hidden: Long? = null,
    strokes: List<StoryStroke>? = null,
    liveStroke: StoryStroke? = null,
    layers: List<StoryLayer>? = null,
    layerModifier: @Composable (StoryLayer) -> Modifier = { Modifier },
    onMention: ((String) -> Unit)? = null,
) {
    // For a 1080px frame u = 10.8, so a layer of size 8 renders at 86.4px.
    val u = width / 100f
    // An explicit list replaces the edit's list even when that list is empty, so callers can show
    // in-progress state.
    val allStrokes = strokes ?: edit?.strokes.orEmpty()
    val allLayers = layers ?: edit?.layers.orEmpty()
    Box(modifier.fillMaxSize()) {
        // The canvas is composed only when there is something to draw, and the live stroke is
        // drawn after the saved strokes so it sits on top.
        if (allStrokes.isNotEmpty() || liveStroke != null) {
            Canvas(Modifier.fillMaxSize()) {
                (allStrokes + listOfNotNull(liveStroke)).forEach {
                    drawStroke(it, width, height, u)
                }
            }
        }
        // Layers compose in list order, so later layers appear above earlier ones.
        allLayers.forEach { layer ->
            if (hidden != null && layer.id == hidden) return@forEach
            // Keying by id keeps each layer's composition and pointer state attached to the same
            // layer when the list is reordered.
            key(layer.id) {
                // Taps are handled only when a callback exists and the layer is a mention with
                // non-blank text.
                val tapModifier = if (onMention != null && layer.kind == "mention" && layer.text.isNotBlank()) {
                    Modifier.pointerInput(layer.id) {
                        detectTapGestures(onTap = { onMention(layer.text) })
                    }
                } else {
                    Modifier
                }
                // Modifier order matters: the layer is first centred at its fractional position
                // with wrapping capped at 90% of the frame, then scaled and rotated, then given
                // caller modifiers and tap handling.
                Box(
                    Modifier
                        .placeAt(layer.x * width, layer.y * height, width * 0.9f)
                        .graphicsLayerOf(layer)
                        .then(layerModifier(layer))
                        .then(tapModifier),
                ) {
                    StoryLayerView(layer, u)
                }
            }
        }
    }
}

/** Centres this element's content on (cx, cy); caps wrapping width at [maxWidth]. */
internal fun Modifier.placeAt(cx: Float, cy: Float, maxWidth: Float): Modifier =
    layout { measurable, _ ->
        val placeable = measurable.measure(
            Constraints(
                minWidth = 0,
                maxWidth = maxWidth.roundToInt().coerceAtLeast(1),
                minHeight = 0,
                maxHeight = Constraints.Infinity,
            ),
        )
        // The element reports its measured size but shifts its placement so its centre lands on
        // (cx, cy). A 200px-wide child at cx = 540 is placed at x = 440.
        layout(placeable.width, placeable.height) {
            placeable.placeRelative((cx - placeable.width / 2f).roundToInt(), (cy - placeable.height / 2f).roundToInt())
        }
    }

/**
 * graphicsLayer pivots about the element's centre by default, so scaling and rotation (in degrees)
 * happen around the point set by placeAt.
 */
internal fun Modifier.graphicsLayerOf(layer: StoryLayer): Modifier = graphicsLayer {
    scaleX = layer.scale
    scaleY = layer.scale
    rotationZ = layer.rotation
}

private fun DrawScope.drawStroke(s: StoryStroke, w: Float, h: Float, u: Float) {
    // Points are interleaved x,y fractions of the frame, and fewer than one full pair draws
    // nothing.
    val pts = s.points
    if (pts.size < 2) return
    val path = Path().apply {
        moveTo(pts[0] * w, pts[1] * h)
        // A single point gets a 0.1px segment, so the stroke cap renders it as a dot.
        if (pts.size == 2) {
            lineTo(pts[0] * w + 0.1f, pts[1] * h + 0.1f)
        } else {
            var px = pts[0] * w
            var py = pts[1] * h
            var i = 2
            // Each previous point is the control point, and the midpoint to the current point is
            // the endpoint. Pixel points (0,0),(10,0),(10,10) give quads ending at (5,0) and
            // (10,5), then a line to (10,10). A trailing unpaired value is skipped.
            while (i + 1 < pts.size) {
                val cx = pts[i] * w
                val cy = pts[i + 1] * h
                quadraticBezierTo(px, py, (px + cx) / 2f, (py + cy) / 2f)
                px = cx
                py = cy
                i += 2
            }
            lineTo(px, py)
        }
    }
    val baseColor = Color(s.color)
    // Width scales with u but never drops below 1px.
    val width = (s.width * u).coerceAtLeast(1f)
    // Any brush name not listed here draws a plain opaque stroke.
    when (s.brush) {
        "highlighter" -> drawPath(
            path = path,
            color = baseColor.copy(alpha = 0.38f),
            style = Stroke(width = width * 2.6f, cap = StrokeCap.Square, join = StrokeJoin.Round),
        )
        "marker" -> drawPath(
            path = path,
            color = baseColor.copy(alpha = 0.88f),
            style = Stroke(width = width * 1.5f, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
        "neon" -> {
            // The blur glow needs a BlurMaskFilter, so it is drawn with a native Paint on the
            // native canvas; a new Paint is built for every neon stroke on every draw.
            val nativePaint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                strokeWidth = width * 1.6f
                color = baseColor.copy(alpha = 0.9f).toArgb()
                maskFilter = BlurMaskFilter(width * 1.2f, BlurMaskFilter.Blur.NORMAL)
            }
            // The glow goes down first so the thinner white core is painted over it.
            drawContext.canvas.nativeCanvas.drawPath(path.asAndroidPath(), nativePaint)
            // Bright white core
            drawPath(
                path,
                Color.White,
                style = Stroke(width = width * 0.45f, cap = StrokeCap.Round, join = StrokeJoin.Round),
            )
        }
        else -> drawPath(
            path = path,
            color = baseColor,
            style = Stroke(width = width, cap = StrokeCap.Round, join = StrokeJoin.Round),
        )
    }
}

@Composable
internal fun StoryLayerView(layer: StoryLayer, u: Float) {
    // Kinds not listed here render nothing. Emoji are sized at 15u, and a mention with blank text
    // shows a bare "@".
    when (layer.kind) {
        "text" -> StoryTextView(layer, u)
        "badge" -> BadgeView(StoryStickers.badge(layer.extra), layer.variant, u)
        "info" -> PillView(
            layer.text,
            when (layer.extra) {
                "date" -> Icons.Filled.Event
                "hijri" -> Icons.Filled.DarkMode
                else -> Icons.Filled.Schedule
            },
            layer.variant,
            u,
        )
        "emoji" -> Text(
            text = layer.text,
            style = TextStyle(fontSize = pxToSp(15f * u)),
        )
        "mention" -> PillView(
            text = layer.text.ifBlank { "@" },
            icon = null,
            variant = layer.variant,
            u = u,
        )
    }
}

/** Converts screen pixels to sp with the current density. */
@Composable
private fun pxToSp(px: Float): TextUnit = with(LocalDensity.current) { px.toSp() }

/** Converts screen pixels to dp with the current density. */
@Composable
private fun pxToDp(px: Float): Dp = with(LocalDensity.current) { px.toDp() }

// ── typographic engine ───────────────────────────────────────────────────────

internal fun fontFamilyOf(font: String): FontFamily = when (font) {
    "typewriter" -> FontFamily.Monospace
    "script" -> FontFamily.Cursive
    "modern" -> FontFamily.Serif
    else -> FontFamily.SansSerif
}

/**
 * Unrecognised font names get Bold, the same as the default family lookup above falls to
 * SansSerif.
 */
internal fun fontWeightOf(font: String): FontWeight = when (font) {
    "strong" -> FontWeight.Black
    "neon", "typewriter" -> FontWeight.Medium
    else -> FontWeight.Bold
}

@Composable
internal fun storyTextStyle(layer: StoryLayer, u: Float): TextStyle {
    val sizePx = layer.size * u
    val accent = Color(layer.color)
    val solidBg = layer.bg == "solid"
    val foreground =
        if (solidBg) {
            // On a solid chip the text takes the colour that contrasts with it: near-black on
            // accents with luminance above 0.6, white otherwise.
            if (accent.luminance() > 0.6f) Color(0xFF111111) else Color.White
        } else {
            // Neon text is white and takes its colour from the glow shadow below.
            if (layer.font == "neon") Color.White else accent
        }
    // Neon gets an accent glow whatever the background; bare text gets a soft dark drop shadow
    // scaled by size; text on soft or solid chips has none.
    val shadow = when {
        layer.font == "neon" -> Shadow(accent, Offset.Zero, sizePx * 0.55f)
        layer.bg == "none" ->
            Shadow(Color(0x66000000), Offset(0f, sizePx * 0.04f), sizePx * 0.18f)
        else -> null
    }
    // Line height is fixed at 1.2 times the font size, so chip height depends only on size and
    // line count.
    return TextStyle(
        color = foreground,
        fontSize = pxToSp(sizePx),
        fontWeight = fontWeightOf(layer.font),
        fontStyle = if (layer.font == "modern") FontStyle.Italic else FontStyle.Normal,
        fontFamily = fontFamilyOf(layer.font),
        letterSpacing = if (layer.font == "strong") (-0.02).em else 0.em,
        shadow = shadow,
        textAlign = when (layer.align) {
            "left" -> TextAlign.Left
            "right" -> TextAlign.Right
            else -> TextAlign.Center
        },
        lineHeight = pxToSp(sizePx * 1.2f),
    )
}

/**
 * Text with the shared treatment — Strong is forced uppercase with tight
 * kerning (storyTextStyle handles that). Renders on a solid chip, a soft
 * tint, or bare.
 */
@Composable
private fun StoryTextView(layer: StoryLayer, u: Float) {
    val sizePx = layer.size * u
    // Uppercasing happens here on the string; the style adds only the tighter letter spacing.
    val raw = if (layer.font == "strong") layer.text.uppercase() else layer.text
    val style = storyTextStyle(layer, u)
    // A solid chip uses the accent colour itself, and soft uses translucent black; both round
    // corners at 0.3 times the text size.
    val chipBg = when (layer.bg) {
        "solid" -> Modifier
            .clip(RoundedCornerShape(pxToDp(sizePx * 0.3f)))
            .background(Color(layer.color))
        "soft" -> Modifier
            .clip(RoundedCornerShape(pxToDp(sizePx * 0.3f)))
            .background(Color(0x73000000))
        else -> Modifier
    }
    // The padding is applied even without a chip, so bare and chip text take the same space around
    // the same anchor.
    Box(
        chipBg.padding(
            horizontal = pxToDp(sizePx * 0.36f),
            vertical = pxToDp(sizePx * 0.16f),
        ),
    ) { Text(text = raw, style = style) }
}

/** Badge chip in one of four variants. */
@Composable
internal fun BadgeView(b: StoryStickers.Badge, variant: Int, u: Float) {
    val shape = RoundedCornerShape(pxToDp(3.4f * u))
    // variant % 4 picks the look. Negative variants give a negative remainder (-1 % 4 = -1) and so
    // fall to the default branch.
    val (bg, arabicColor, latinColor, border) = when (variant % 4) {
        1 -> BadgeLook(
            Brush.linearGradient(listOf(Color(0xFFF3D98B), Color(0xFFC99A2E))),
            StoryDeep,
            Color(0xFF3B2A06),
            border = null,
        )
        2 -> BadgeLook(
            Brush.linearGradient(listOf(Color.White, Color(0xFFF2F7F4))),
            StoryDeep,
            StoryEmerald,
            border = null,
        )
        3 -> BadgeLook(
            Brush.linearGradient(listOf(Color(0x8C000000), Color(0x73000000))),
            Color.White,
            StoryGoldColor,
            border = null,
        )
        else -> BadgeLook(
            Brush.linearGradient(listOf(Color(0xFF1FA463), StoryDeep)),
            Color.White,
            StoryGoldColor,
            border = StoryGoldColor,
        )
    }
    // Clip, background, border, then padding, so the border is drawn on the rounded edge and the
    // padding sits inside it; only the default variant has a border.
    val base = Modifier
        .clip(shape)
        .background(bg)
        .then(if (border != null) Modifier.border(pxToDp(0.35f * u), border, shape) else Modifier)
        .padding(horizontal = pxToDp(4.6f * u), vertical = pxToDp(2.2f * u))
    // The arabic line is set at 6.4u above a 2.5u uppercase latin caption, both centred.
    Column(base, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = b.arabic,
            style = TextStyle(
                color = arabicColor,
                fontSize = pxToSp(6.4f * u),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            ),
        )
        Text(
            text = b.latin.uppercase(),
            style = TextStyle(
                color = latinColor,
                fontSize = pxToSp(2.5f * u),
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.14.em,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

@Composable
internal fun PillView(text: String, icon: ImageVector?, variant: Int, u: Float) {
    val shape = RoundedCornerShape(pxToDp(2.6f * u))
    // Solid colours are written as two-stop gradients so every branch yields a Brush for the same
    // background call; negative variants fall to the white default.
    val (bg, fg) = when (variant % 4) {
        1 -> Brush.linearGradient(listOf(Color(0x8C000000), Color(0x8C000000))) to Color.White
        2 -> Brush.linearGradient(listOf(Color(0xFF1FA463), StoryDeep)) to Color.White
        3 -> Brush.linearGradient(listOf(Color(0xFFF3D98B), Color(0xFFC99A2E))) to Color(0xFF2B1D03)
        else -> Brush.linearGradient(listOf(Color.White, Color.White)) to StoryEmerald
    }
    Row(
        Modifier
            .clip(shape)
            .background(bg)
            .padding(horizontal = pxToDp(3.4f * u), vertical = pxToDp(1.9f * u)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its spacer appear only when an icon is given; mention pills pass null and
        // show text alone.
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(pxToDp(5f * u)), tint = fg)
            Spacer(Modifier.width(pxToDp(1.4f * u)))
        }
        Text(
            text = text,
            style = TextStyle(color = fg, fontSize = pxToSp(5f * u), fontWeight = FontWeight.ExtraBold),
        )
    }
}
