/*
 * Draws a floating pill-shaped bottom tab bar whose selected tab is marked by a springy "drop"
 * that slides and stretches between tabs. BottomNavBar works out the selected index from the
 * NavController's current destination and animates a float toward it. It passes that animated
 * State to LiquidDrop, which reads it inside graphicsLayer, so each animation frame only changes
 * layer properties. Each NavTab shows an icon or profile photo with an optional badge or dot and
 * routes clicks to InnerNavigator. A long press on Profile opens the account sheet, whose
 * visibility is local state, and the palette follows AppTheme's dark-mode flag.
 */
package com.solnerix.app.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.viewmodel.ChatBadgeViewModel
import com.solnerix.app.presentation.settings.screen.AccountSwitcherSheet
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.InnerNavigator
import com.solnerix.app.util.ProfileImage
import kotlin.math.abs

/**
 * Arguments are positional, so their order must match the GlassColors constructor; since every
 * argument is a Color, swapping two compiles silently and recolours the wrong surface.
 */
private val LightGlass = GlassColors(
    Color(0xC7FFFFFF),
    Color(0xB3EEF5F1),
    Color(0xFFFFFFFF),
    Color(0x40FFFFFF),
    Color(0x99FFFFFF),
    Color(0x3D2ECC71),
    Color(0xF2FFFFFF),
    Color(0xFF1B7A4D),
    Color(0xFF56635D),
    Color(0x2E0F3D2A),
    Color.White,
)

/**
 * Dark palette in the same argument order as LightGlass; BottomNavBar picks one of the two on each
 * recomposition.
 */
private val DarkGlass = GlassColors(
    Color(0xB82A332F),
    Color(0xB8141A17),
    Color(0x73FFFFFF),
    Color(0x14FFFFFF),
    Color(0x4DFFFFFF),
    Color(0x332ECC71),
    Color(0x8CFFFFFF),
    Color(0xFF4BE08C),
    Color(0xFFA9B6B0),
    Color(0x8C000000),
    Color(0xFF1B2320),
)

/**
 * One fill shared by the numeric badge and the dot in both themes, so it is not part of
 * GlassColors.
 */
private val BadgeRed = Color(0xFFFF3B30)

/**
 * Readers get 0.dp when no provider is above them; being static, a change to a provided value
 * recomposes the whole subtree under that provider.
 */
val LocalNavBarSpace: ProvidableCompositionLocal<Dp> = staticCompositionLocalOf { 0.dp }

@Composable
fun BottomNavBar(
    navController: NavController,
    modifier: Modifier = Modifier,
    chatBadgeViewModel: ChatBadgeViewModel = hiltViewModel(),
) {
    // Observing the back stack as State recomposes the bar on every navigation, so the highlight
    // also follows back presses and navigation started elsewhere.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination
    // Reading these delegated states here subscribes the bar to unread changes from the view
    // model.
    val unreadCount by chatBadgeViewModel.unreadCount
    val unreadNotifications by chatBadgeViewModel.unreadNotifications
    val colors = if (AppTheme.isDarkMode.value) DarkGlass else LightGlass
    val hapticFeedback = LocalHapticFeedback.current
    // Held with remember, so it survives recomposition; the first sheet callback sets it back to
    // false.
    var showAccountSheet by remember { mutableStateOf(false) }
    if (showAccountSheet) {
        // Takes three positional callbacks: the first closes the sheet, and the other two reset
        // navigation to "login" or "main".
        AccountSwitcherSheet(
            { showAccountSheet = false },
            {
                // The safe call means nothing happens while AppNavigator.controller is null;
                // popUpTo(0) inclusive empties the back stack, so back cannot return to the
                // previous screen.
                AppNavigator.controller?.navigate("login") {
                    popUpTo(0) { inclusive = true }
                }
            },
            {
                AppNavigator.controller?.navigate("main") {
                    popUpTo(0) { inclusive = true }
                }
            },
        )
    }
    val items = NavItem.items
    // hierarchy also includes the parent graphs, so a screen nested under a tab's graph still
    // selects that tab; on a screen matching no item, indexOfFirst gives -1, which is coerced to 0
    // and highlights the first tab.
    val selected =
        items.indexOfFirst { item -> currentDestination?.hierarchy?.any { it.route == item.route } == true }
            .coerceAtLeast(0)

    // Animates a fractional tab index, for example 0 to 2 passing through 1.x; a damping ratio
    // below 1 lets it overshoot the target slightly before settling.
    val drop = animateFloatAsState(
        targetValue = selected.toFloat(),
        animationSpec = spring(dampingRatio = 0.62f, stiffness = 340f),
        label = "liquidDrop",
    )

    // A corner radius of half the height gives fully round ends.
    val shape = RoundedCornerShape(NavBarSize.height / 2)
    // graphicsLayer translation is in pixels, so the tab width is converted once here for
    // LiquidDrop.
    val tabPx = with(LocalDensity.current) { NavBarSize.tabWidth.toPx() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = NavBarSize.bottomGap),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The width is one tab width per item plus the inner padding on both sides, so the Row
        // fills it exactly. Shadow comes before clip so it is not clipped away, and the rim and
        // gloss are drawn over the gradient but under the drop and tabs. Padding comes last, so
        // the rim spans the whole pill while the content is inset.
        Box(
            modifier = Modifier
                .width(NavBarSize.tabWidth * items.size + NavBarSize.inner * 2)
                .height(NavBarSize.height)
                .shadow(18.dp, shape, ambientColor = colors.shadow, spotColor = colors.shadow)
                .clip(shape)
                .background(Brush.verticalGradient(listOf(colors.glassTop, colors.glassBottom)))
                .drawBehind {
                    // A stroke is centred on its path, so the rectangle is inset by half the
                    // stroke width on each side to keep the outer half from being clipped.
                    val sw = 1.2.dp.toPx()
                    drawRoundRect(
                        brush = Brush.verticalGradient(listOf(colors.rimTop, colors.rimBottom)),
                        topLeft = Offset(sw / 2, sw / 2),
                        size = Size(size.width - sw, size.height - sw),
                        cornerRadius = CornerRadius(size.height / 2),
                        style = Stroke(width = sw),
                    )
                    // Gloss band: it is inset by 0.35 of the height on each side, starts 2dp from
                    // the top, covers 40% of the height and fades out by half the height.
                    drawRoundRect(
                        brush = Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.32f), Color.Transparent),
                            endY = size.height * 0.5f,
                        ),
                        topLeft = Offset(size.height * 0.35f, 2.dp.toPx()),
                        size = Size(size.width - size.height * 0.7f, size.height * 0.4f),
                        cornerRadius = CornerRadius(size.height * 0.2f),
                    )
                }
                .padding(NavBarSize.inner),
            contentAlignment = Alignment.TopStart,
        ) {
            // Declared before the Row, so it draws beneath the icons; the State itself is passed,
            // not its value, so it is read in the draw phase.
            LiquidDrop(
                position = drop,
                selected = selected,
                tabPx = tabPx,
                colors = colors,
                modifier = Modifier
                    .width(NavBarSize.tabWidth)
                    .fillMaxHeight(),
            )

            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Only Chat gets a count, and Home shows a dot only when notifications are unread
                // and Home is not the current tab. Tapping the current tab calls tabReselected
                // instead of openTab.
                items.forEachIndexed { index, item ->
                    NavTab(
                        item = item,
                        selected = index == selected,
                        colors = colors,
                        badge = if (item == NavItem.Chat) unreadCount else 0,
                        showDot = item == NavItem.Home && unreadNotifications > 0 && index != selected,
                        // Only the Profile slot shows the user's photo.
                        photoUri = if (item == NavItem.Profile) chatBadgeViewModel.myPhotoUri else null,
                        modifier = Modifier
                            .width(NavBarSize.tabWidth)
                            .fillMaxHeight(),
                        onClick = {
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            if (index != selected) InnerNavigator.openTab(item.route)
                            else InnerNavigator.tabReselected(item.route)
                        },
                        onLongClick = if (item == NavItem.Profile) ({
                            // Only Profile passes a long-click lambda; the other tabs pass null,
                            // so combinedClickable gives them no long press.
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            showAccountSheet = true
                        }) else null,
                    )
                }
            }
        }
    }
}

@Composable
private fun LiquidDrop(
    position: State<Float>,
    selected: Int,
    tabPx: Float,
    colors: GlassColors,
    modifier: Modifier = Modifier,
) {
    // Corner radius used for the drop's clip and for its border.
    val dropShape = RoundedCornerShape(23.dp)
    Box(
        modifier = modifier
            .graphicsLayer {
                // Reading the value inside the layer block means spring frames update only this
                // layer, not the composition.
                val p = position.value
                // Stretch the drop while it travels between tabs
                val stretch = abs(p - selected).coerceAtMost(1f)
                translationX = p * tabPx
                // stretch is the distance from the target, capped at 1. At p = 1.5 with selected =
                // 2, stretch is 0.5, so scaleX is 1.25 and scaleY is 0.93; at rest it is 0, and
                // spring overshoot past the target also stretches the drop. With tabPx = 64, index
                // 2 translates by 128px from the left of the padded area.
                scaleX = 1f + 0.5f * stretch
                scaleY = 1f - 0.14f * stretch
            }
            .padding(horizontal = 2.dp)
            .clip(dropShape)
            .background(Brush.verticalGradient(listOf(colors.dropTop, colors.dropBottom)))
            .border(
                1.dp,
                Brush.verticalGradient(listOf(colors.dropRim, colors.dropRim.copy(alpha = 0.08f))),
                dropShape,
            )
            .drawBehind {
                // Drawn after the clip, so the highlight oval (60% of the width, 32% of the
                // height, in the upper middle) stays inside the drop's shape.
                drawOval(
                    brush = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.55f), Color.Transparent)),
                    topLeft = Offset(size.width * 0.2f, size.height * 0.08f),
                    size = Size(size.width * 0.6f, size.height * 0.32f),
                )
            },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun NavTab(
    item: NavItem,
    selected: Boolean,
    colors: GlassColors,
    badge: Int,
    showDot: Boolean,
    photoUri: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
) {
    // Uses the default spring, so the tint fades while the drop is still moving.
    val iconColor by animateColorAsState(
        targetValue = if (selected) colors.selected else colors.inactive,
        label = "tint",
    )
    // The selected tab grows by 12%, and the low damping gives a visible bounce.
    val selectScale by animateFloatAsState(
        targetValue = if (selected) 1.12f else 1f,
        animationSpec = spring(dampingRatio = 0.45f, stiffness = 520f),
        label = "tabScale",
    )
    // With indication null there is no ripple; press feedback comes only from the scale animation
    // and the haptics in the callbacks.
    val interactionSource = remember { MutableInteractionSource() }
    // The layer is applied after combinedClickable, so the 1.12 scale is visual only and the touch
    // area stays one tab wide.
    Box(
        modifier = modifier
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null,
                onLongClick = onLongClick,
                onClick = onClick,
            )
            .graphicsLayer { scaleX = selectScale; scaleY = selectScale },
        contentAlignment = Alignment.Center,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The photo replaces the icon; BottomNavBar passes a non-null URI only for Profile.
            if (photoUri != null) {
                // Border, then padding, then clip: the ring is drawn at 27dp and the image is
                // clipped to a circle 2dp inside it.
                Box(
                    modifier = Modifier
                        .size(27.dp)
                        .border(
                            width = if (selected) 2.dp else 1.dp,
                            color = if (selected) colors.selected else colors.inactive.copy(alpha = 0.5f),
                            shape = CircleShape,
                        )
                        .padding(2.dp)
                        .clip(CircleShape),
                    contentAlignment = Alignment.TopStart,
                ) {
                    ProfileImage(photoUri, item.label, modifier = Modifier.fillMaxSize())
                }
            } else {
                Icon(
                    imageVector = if (selected) item.filledIcon else item.outlinedIcon,
                    contentDescription = item.label,
                    modifier = Modifier.size(24.dp),
                    tint = iconColor,
                )
            }
            // A count takes precedence over the dot, and values above 99 show "99+"; for example,
            // 150 shows "99+".
            if (badge > 0) {
                Text(
                    text = if (badge > 99) "99+" else badge.toString(),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 10.dp, y = (-6).dp)
                        .border(1.5.dp, colors.badgeRing, RoundedCornerShape(9.dp))
                        .clip(RoundedCornerShape(9.dp))
                        .background(BadgeRed)
                        .padding(horizontal = 5.dp, vertical = 1.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    lineHeight = 10.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            } else if (showDot) {
                // A plain 9dp dot with a ring, offset toward the top-right corner of the icon.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = 3.dp, y = (-1).dp)
                        .size(9.dp)
                        .border(1.5.dp, colors.badgeRing, CircleShape)
                        .background(BadgeRed, CircleShape),
                )
            }
        }
    }
}
