/*
 * Renders a five-slot bottom navigation bar whose outline has a curved cutout under the
 * highlighted slot, with a filled circular bubble in that cutout showing the slot's icon. The
 * caller's selectedTab picks the highlight, and taps are routed out either through onTabSelected
 * or through the NavController. The bar's measured width is kept in state and drives the notch
 * center. That center is spring-animated and shared by the outline shape and the bubble's
 * horizontal offset. The session manager's theme mode chooses a dark or light palette, and every
 * palette color animates when it changes.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.CardMembership
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication

/**
 * Only selectedTab moves the highlight. Tapping a slot that has a route navigates away without
 * changing which slot is highlighted.
 */
@Composable
fun JelodaAnimatedDelightfulBottomBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The cast requires the application class to be JelodaApplication; any other Application makes
    // it throw ClassCastException.
    val app = context.applicationContext as JelodaApplication
    // The theme mode reads as "SYSTEM" until the flow first emits. Any value other than "DARK" or
    // "LIGHT" follows the system dark-theme setting.
    val themeMode by app.sessionManager.themeMode.collectAsState(initial = "SYSTEM")
    
    val isDark = when (themeMode) {
        "DARK" -> true
        "LIGHT" -> false
        else -> isSystemInDarkTheme()
    }

    // Theme-dependent colors, animated with springs when the theme changes
    val containerFillColor by animateColorAsState(
        targetValue = if (isDark) Color(0xFF1E293B) else Color.White,
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "BarBgColor"
    )

    val containerStrokeColor by animateColorAsState(
        targetValue = if (isDark) Color(0xFF334155).copy(alpha = 0.6f) else Color(0xFFE2E8F0),
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "BarBorderColor"
    )

    // This color tints every slot icon, including the highlighted one, which is faded out anyway.
    // Inactive labels use it at 85% alpha.
    val textColor by animateColorAsState(
        targetValue = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B),
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "InactiveTextColor"
    )

    val activeTextColor by animateColorAsState(
        targetValue = if (isDark) Color(0xFF60A5FA) else Color(0xFF2563EB),
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "ActiveTextColor"
    )

    // Used as the 2.5dp ring drawn around the bubble.
    val fabInnerBorderColor by animateColorAsState(
        targetValue = if (isDark) Color(0xFF0F172A) else Color.White,
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "BubbleBorderColor"
    )

    // Serves directly as the bar's spot shadow color. The ambient shadow uses it at 15% alpha.
    val shadowColor by animateColorAsState(
        targetValue = if (isDark) Color(0x66000000) else Color(0x22000000),
        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
        label = "ShadowColor"
    )

    // Unified nav destinations & configurations
    val navItems = remember {
        // List order defines slot positions for both the highlight and the notch math. Entries
        // with a tabIndex report back to the caller, and entries with a route navigate.
        listOf(
            DelightfulNavItem(tabIndex = 0, title = "Inicio", icon = Icons.Default.Home),
            DelightfulNavItem(route = "pos", title = "Vender", icon = Icons.Default.PointOfSale),
            DelightfulNavItem(tabIndex = 1, title = "Módulos", icon = Icons.Default.Apps),
            DelightfulNavItem(route = "payment", title = "Mi Plan", icon = Icons.Default.CardMembership),
            DelightfulNavItem(route = "perfil", title = "Perfil", icon = Icons.Default.Person)
        )
    }

    // Determine current highlighted index among the 5 options based on selectedTab mapping
    // We dynamically map: 0 -> 0 ("Inicio"), 1 -> 2 ("Módulos")
    val currentVisualIndex = when(selectedTab) {
        // selectedTab 0 highlights slot 0 ("Inicio").
        0 -> 0
        // selectedTab 1 highlights slot 2 ("Módulos"). Every other value falls back to slot 0.
        1 -> 2
        else -> 0 // Default fallback
    }

    // Measured bar width and notch geometry in pixels
    val totalWidthPx = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current

    // The notch is as wide as a 76dp circle and sinks 18dp, matching the bubble's -18dp vertical
    // offset below.
    val fabSizePx = with(density) { 76.dp.toPx() }
    val fabSinkPx = with(density) { 18.dp.toPx() }
    val cornerPx = with(density) { 28.dp.toPx() }

    // The notch sits at the middle of the highlighted cell of an even split of the bar width. For
    // example, a 1000px bar gives 200px cells, so slot 2 centers at 2 × 200 + 100 = 500px.
    val activeNotchCenterPx = if (totalWidthPx.floatValue > 0f && navItems.isNotEmpty()) {
        val cellWidth = totalWidthPx.floatValue / navItems.size
        (currentVisualIndex * cellWidth) + (cellWidth / 2f)
    } else {
        // Before the first layout the width is 0, so the center stays at 0. The bubble is also not
        // drawn until a width exists.
        0f
    }

    // The first target is 0, so once the width is measured the spring carries the notch in from
    // the left edge. After that, it glides between slots with a low bounce.
    val notchCenterX by animateFloatAsState(
        targetValue = activeNotchCenterPx,
        animationSpec = spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessLow),
        label = "NotchCenterAnim"
    )

    // Bar outline with the cutout following the animated notch center
    val shape = remember(notchCenterX, fabSizePx, fabSinkPx, cornerPx) {
        // notchCenterX is a key, so a new shape is built on every animation frame. Shadow,
        // background and border therefore all follow the moving cutout.
        CurvedNotchBottomBarShape(
            notchCenterX = notchCenterX,
            notchWidthPx = fabSizePx,
            notchDepthPx = fabSinkPx,
            cornerRadiusPx = cornerPx
        )
    }

    // Container Box to align items and nest our context-aware sliding bubble above the spacer spot
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 6.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The main Navigation Base Platform Layer
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .onGloballyPositioned { coords ->
                    totalWidthPx.floatValue = coords.size.width.toFloat()
                }
                .shadow(
                    elevation = 8.dp,
                    shape = shape,
                    clip = false,
                    ambientColor = shadowColor.copy(alpha = 0.15f),
                    spotColor = shadowColor
                )
                .background(color = containerFillColor, shape = shape)
                .border(width = 1.dp, color = containerStrokeColor, shape = shape)
        ) {
            // Spreading 5 nav items to flow effortlessly on width metrics
            Row(
                modifier = Modifier.fillMaxSize().padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each slot gets its own animated alpha and scale, remembered by its position in
                // the loop.
                navItems.forEachIndexed { index, destination ->
                    val isItemHighlighted = (index == currentVisualIndex)

                    // Icons alpha fades out on active index spot
                    val iconAlpha by animateFloatAsState(
                        targetValue = if (isItemHighlighted) 0f else 0.85f,
                        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
                        label = "IconAlpha"
                    )

                    // The highlighted icon shrinks to 0.6 while fading to 0, leaving the bubble's
                    // icon as the only visible one for that slot.
                    val iconScale by animateFloatAsState(
                        targetValue = if (isItemHighlighted) 0.6f else 1f,
                        animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMedium),
                        label = "IconScale"
                    )

                    // Passing this source with indication = null gives clicks no ripple.
                    val interactionSource = remember { MutableInteractionSource() }

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // tabIndex is checked first, so an item carrying both fields only
                                // reports the tab.
                                if (destination.tabIndex != null) {
                                    onTabSelected(destination.tabIndex)
                                } else if (destination.route != null) {
                                    // Route entries call navigate directly. onTabSelected is not
                                    // called for them.
                                    navController.navigate(destination.route)
                                }
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The icon container
                        Box(
                            modifier = Modifier.graphicsLayer {
                                // Setting these in graphicsLayer changes fade and scale at draw
                                // time without affecting the slot's measured size.
                                alpha = iconAlpha
                                scaleX = iconScale
                                scaleY = iconScale
                            },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = destination.icon,
                                contentDescription = destination.title,
                                modifier = Modifier.size(23.dp),
                                tint = textColor
                            )
                        }

                        // A 3dp gap between icon and label.
                        Spacer(modifier = Modifier.height(3.dp))

                        // The highlighted label switches to the active color and extra-bold
                        // weight. maxLines = 1 keeps long titles from growing the 66dp bar.
                        Text(
                            text = destination.title,
                            color = if (isItemHighlighted) activeTextColor else textColor.copy(alpha = 0.85f),
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelSmall.copy(
                                fontSize = 10.5.sp,
                                fontWeight = if (isItemHighlighted) FontWeight.ExtraBold else FontWeight.Medium
                            )
                        )
                    }
                }
            }
        }

        // --- Spotlight Floating Interactive Animated Bubble Element ---
        if (totalWidthPx.floatValue > 0f) {
            // The 52dp bubble fits inside the 76dp notch, leaving 12dp on each side.
            val bubbleDiameter = 52.dp

            // TopStart of the padded outer box is the same origin as the bar, so subtracting the
            // radius from notchCenterX centers the bubble on the notch. The -18dp offset lifts it
            // above the bar's top edge.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset(
                        x = with(density) { (notchCenterX - bubbleDiameter.toPx() / 2f).toDp() },
                        y = (-18).dp // Set squarely into curved main cutout's vertical zone
                    )
                    .size(bubbleDiameter)
                    .shadow(
                        elevation = 10.dp,
                        shape = CircleShape,
                        clip = false,
                        ambientColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.25f),
                        spotColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.45f)
                    )
                    .clip(CircleShape)
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.88f)
                            )
                        )
                    )
                    .border(width = 2.5.dp, color = fabInnerBorderColor, shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // With the mapping above, the index is only ever 0 or 2, so the getOrNull fallback
                // to the first item is not reached.
                val activeItem = navItems.getOrNull(currentVisualIndex) ?: navItems[0]

                // Dynamic scaling spring effect when active icon updates
                val bubbleIconScaleAnim = remember { Animatable(0.4f) }

                // This restarts whenever the highlight changes and also when the bubble first
                // appears. It snaps the icon to 0.4 scale, then springs it back to 1 with a medium
                // bounce, giving a pop on each switch.
                LaunchedEffect(currentVisualIndex) {
                    bubbleIconScaleAnim.snapTo(0.4f)
                    bubbleIconScaleAnim.animateTo(
                        targetValue = 1f,
                        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
                    )
                }

                // The icon is drawn white on the primary-color gradient and scaled by the running
                // animation value.
                Icon(
                    imageVector = activeItem.icon,
                    contentDescription = activeItem.title,
                    modifier = Modifier
                        .size(25.dp)
                        .scale(bubbleIconScaleAnim.value),
                    tint = Color.White
                )
            }
        }
    }
}
