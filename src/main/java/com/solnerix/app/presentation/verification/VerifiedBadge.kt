package com.solnerix.app.presentation.verification

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.Moderation
import kotlin.ranges.coerceAtLeast

/** Filled brand-gradient verified seal — the round inner circle filled white so the glyph never goes outline-only. */
@Composable
fun VerifiedBadge(uid: String?, size: Dp = 20.dp, modifier: Modifier = Modifier) {
    VerifiedSeal(VerifiedStyle.colors(uid), Moderation.badgeName(uid), size, animated = true, modifier = modifier)
}

/**
 * Outlined gradient verification tick for username text — only rendered for verified handles.
 * Compact and static (no continuous animation: it sits in dense timeline/list text, and a per-frame
 * shimmer there would force constant recomposition).
 */
@Composable
fun VerifiedTick(username: String?, size: Dp = 14.dp, modifier: Modifier = Modifier) {
    // Returns before the Spacer, so unverified handles emit nothing at all.
    val vtype = Moderation.verifiedTypeOf(username) ?: return
    // Space the tick off the handle so its curve never crowds/overlaps the letters.
    Spacer(Modifier.width(size * 0.3f))
    // Any type other than scholar or organization is labelled as a creator.
    VerifiedSeal(
        VerifiedStyle.colorsFor(vtype),
        when (vtype) { "scholar" -> "Verified scholar"; "organization" -> "Verified organization"; else -> "Verified creator" },
        size,
        animated = false,
        modifier = modifier,
    )
}

/** The shared seal glyph: a gradient-tinted verified icon over a white disc, with an optional moving shimmer. */
@Composable
private fun VerifiedSeal(colors: List<Color>, label: String, size: Dp, animated: Boolean, modifier: Modifier) {
    // Shimmer is reserved for one-off surfaces (profile badge); inline usernames/tiles stay static so
    // dense timelines never redraw per-frame.
    val shine = if (animated) {
        rememberInfiniteTransition("badgeShine").animateFloat(
            initialValue = -1.0f,
            targetValue = 2.0f,
            animationSpec = infiniteRepeatable(tween(3200, easing = LinearEasing)),
            label = "badgeShineX",
        ).value
    } else -1.0f

    Box(
        modifier = modifier.size(size).drawBehind {
            // The radius is 0.75 of the smaller side, which is wider than half the box, so the
            // glow spreads past the box edges. For a 20.dp badge that is 15.dp, or 5.dp beyond
            // each side.
            val glowRadius = this.size.minDimension * 0.75f
            // colors needs at least two entries.
            drawCircle(Brush.radialGradient(listOf(colors[1].copy(alpha = 0.45f), Color.Transparent), radius = glowRadius), radius = glowRadius)
        },
        contentAlignment = Alignment.Center,
    ) {
        // Solid white disc so the brand ring can never hollow the center out.
        Box(Modifier.size(size * 0.5f).clip(CircleShape).background(Color.White))
        // Offscreen compositing gives the icon its own layer, so the SrcAtop fills below blend
        // only with the glyph's pixels and not with the white disc or the glow behind it.
        Icon(
            imageVector = Icons.Filled.Verified,
            contentDescription = label,
            modifier = Modifier
                .size(size)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithCache {
                    // The gradient runs corner to corner across the icon bounds, and it is rebuilt
                    // only when the size changes.
                    val ring = Brush.linearGradient(colors, start = Offset.Zero, end = Offset(this.size.width, this.size.height))
                    onDrawWithContent {
                        // The glyph is drawn first so that each SrcAtop fill has pixels to land
                        // on; the gradient then shows only where the icon is opaque.
                        drawContent()
                        // Ring glyph takes the brand gradient...
                        drawRect(brush = ring, blendMode = BlendMode.SrcAtop)
                        // ...then a moving highlight glides across it — iridescent aurora shimmer (animated surfaces only).
                        if (animated) {
                            // shine runs from -1 to 2, so x moves from -width to 2×width. The band
                            // is 0.7×width wide, so at both ends of the sweep it sits fully off
                            // the glyph (-1.35w..-0.65w, then 1.65w..2.35w), and each 3200 ms loop
                            // starts and ends with no highlight visible.
                            val x = this.size.width * shine
                            drawRect(
                                brush = Brush.linearGradient(
                                    colors = listOf(Color.Transparent, Color.White.copy(alpha = 0.55f), Color.Transparent),
                                    start = Offset(x - this.size.width * 0.35f, 0f),
                                    end = Offset(x + this.size.width * 0.35f, this.size.height),
                                ),
                                blendMode = BlendMode.SrcAtop,
                            )
                        }
                    }
                },
            tint = Color.White,
        )
    }
}

/**
 * Draws a brand-gradient ring (spinning when [animated]) + soft glow around verified creators' profile
 * pictures — rendered in the draw phase (no layout change).
 */
fun Modifier.verifiedFrame(username: String?, ring: Dp = 2.dp, animated: Boolean = false): Modifier = composed {
    // Unverified or null usernames get the receiver back unchanged, so nothing is drawn.
    val vtype = Moderation.verifiedTypeOf(username) ?: return@composed this
    verifiedFrameColors(VerifiedStyle.colorsFor(vtype), ring, animated)
}

/** Color-picker variant — renders the verified frame in an explicit gradient. */
fun Modifier.verifiedFrameColors(colors: List<Color>, ring: Dp = 3.dp, animated: Boolean = false): Modifier = composed {
    val spin = if (animated) {
        rememberInfiniteTransition("verifiedFrame").animateFloat(
            initialValue = 0f, targetValue = 360f,
            animationSpec = infiniteRepeatable(tween(9000, easing = LinearEasing)), label = "verifiedFrameAngle",
        ).value
    } else 0f

    drawBehind {
        val half = minOf(size.width, size.height) / 2f
        val stroke = ring.toPx()
        val glow = (stroke * 0.7f).coerceAtLeast(1.5.dp.toPx())
        // For ring = 2.dp at density 1: stroke 2, glow max(1.4, 1.5) = 1.5, ringRadius = half +
        // 2.5. The band's inner edge sits at half + glow, which leaves a gap of glow width around
        // the avatar.
        val ringRadius = half + glow + stroke / 2f
        // colors needs at least three entries. The mirrored stops make the sweep start and end on
        // the same color, so there is no seam at 0°/360°.
        val stops = listOf(colors[0], colors[1], colors[2], colors[1], colors[0])

        // Soft iridescent aura bleeding outward, so the frame reads as a lit halo rather than a
        // flat outline — scales with the ring so it stays proportionate on big and small avatars.
        drawCircle(
            brush = Brush.radialGradient(listOf(colors[1].copy(alpha = 0.42f), colors[1].copy(alpha = 0f)), center = center, radius = ringRadius + stroke * 2.6f),
            radius = ringRadius + stroke * 2.6f,
        )
        // Bright inner rim just inside the band — makes the metallic gradient read as a polished ring.
        drawCircle(color = Color.White.copy(alpha = 0.85f), radius = half + glow * 0.45f, style = Stroke(width = (stroke * 0.35f).coerceAtLeast(1f)))

        // Spin the brand gradient + a bright crest arc around the center.
        drawContext.canvas.save()
        // The rotation is undone by the restore below, so the avatar content drawn afterwards is
        // not rotated.
        drawContext.transform.rotate(spin, center)

        // Brand-gradient ring just outside the avatar.
        drawCircle(brush = Brush.sweepGradient(stops), radius = ringRadius, style = Stroke(width = stroke))
        // Bright highlight crest sweeping along the ring.
        val crest = ringRadius * 2f
        // The arc bounds are the ring's radius squared around the center, so the crest lies
        // exactly on the band's centerline.
        drawArc(
            color = Color.White.copy(alpha = 0.8f),
            startAngle = 205f,
            sweepAngle = 48f,
            useCenter = false,
            topLeft = Offset(center.x - ringRadius, center.y - ringRadius),
            size = Size(crest, crest),
            style = Stroke(width = stroke * 0.55f, cap = StrokeCap.Round),
        )
        drawContext.canvas.restore()
    }
}

/** Gradient frame for verified creators — any other account gets [orElse]. */
fun Modifier.verifiedFrameOr(
    username: String?,
    ring: Dp = 2.dp,
    orElse: Modifier.() -> Modifier,
): Modifier = composed {
    // This path always uses the static frame, because verifiedFrame is called without animated.
    if (Moderation.verifiedTypeOf(username) != null) verifiedFrame(username, ring)
    else orElse(this)
}
