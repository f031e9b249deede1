/*
 * Draws a floating, rounded navigation bar with four icon-and-label items and a raised circular
 * "Módulos" button centred over a gap in the row. Only indices 0 and 1 go through onTabSelected
 * and are ever highlighted by selectedTab. The other three items call navController.navigate with
 * fixed routes and are always drawn unselected. Each item animates its own scale and colour from
 * its isSelected flag, and the centre button animates its scale and shadow from selectedTab == 1.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardMembership
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

/**
 * Any selectedTab other than 0 or 1 leaves every slot unselected. The caller owns the selection
 * and must feed the new index back after onTabSelected, since the bar keeps no selection state of
 * its own.
 */
@Composable
fun JelodaExpressiveFloatingBottomBar(
    selectedTab: Int,
    onTabSelected: (Int) -> Unit,
    navController: NavController,
    modifier: Modifier = Modifier
) {
    // Read once so the theme colour is the same for the whole composition pass.
    val surfaceColor = MaterialTheme.colorScheme.surfaceContainerHigh

    // navigationBarsPadding keeps the bar above the system navigation bar. Children stack in
    // declaration order, so the centre Column is drawn on top of the bar Surface. With
    // BottomCenter alignment, both children share the same bottom edge before any offset.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Fondo con esquinas muy redondeadas y sombra pronunciada (estilo Material 3 Expressive)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(68.dp)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f),
                    shape = RoundedCornerShape(32.dp)
                ),
            shape = RoundedCornerShape(32.dp),
            color = surfaceColor,
            tonalElevation = 4.dp,
            shadowElevation = 10.dp
        ) {
            // Weights add up to 4 × 1 + 1.15 = 5.15. Each item therefore gets about 19.4% of the
            // row width inside the 4dp padding, and the gap gets about 22.3%. Because the row is
            // two items, the gap, then two items, the gap's centre matches the bar's centre, where
            // the Box places the centre button.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Item 1: Inicio
                ExpressiveBottomNavItem(
                    icon = Icons.Default.Home,
                    label = "Inicio",
                    isSelected = selectedTab == 0,
                    onClick = { onTabSelected(0) },
                    modifier = Modifier.weight(1f)
                )

                // Item 2: Venta rápida
                ExpressiveBottomNavItem(
                    icon = Icons.Default.PointOfSale,
                    label = "Vender",
                    isSelected = false,
                    onClick = { navController.navigate("pos") },
                    modifier = Modifier.weight(1f)
                )

                // Espacio en el centro para la burbuja de Módulos
                Spacer(modifier = Modifier.weight(1.15f))

                // Item 3: Gestión de SaaS Menú
                ExpressiveBottomNavItem(
                    icon = Icons.Default.CardMembership,
                    label = "Mi Plan",
                    isSelected = false,
                    onClick = { navController.navigate("payment") },
                    modifier = Modifier.weight(1f)
                )

                // Item 4: Perfil / Ajustes
                ExpressiveBottomNavItem(
                    icon = Icons.Default.Person,
                    label = "Perfil",
                    isSelected = false,
                    onClick = { navController.navigate("perfil") },
                    modifier = Modifier.weight(1f)
                )
            }
        }

        // El botón central de Módulos que emerge de la barra (Expressive FAB)
        val isSelectedC = selectedTab == 1
        // A damping ratio of 0.5 is under-damped, so growing from 1 to 1.06 overshoots and settles
        // with a visible bounce.
        val scale by androidx.compose.animation.core.animateFloatAsState(
            targetValue = if (isSelectedC) 1.06f else 1f,
            animationSpec = androidx.compose.animation.core.spring(
                dampingRatio = 0.5f
            ),
            label = "centerFabScale"
        )

        // Uses the default animation spec, so the shadow moves between 8dp and 14dp without the
        // bounce used for scale.
        val elevation by androidx.compose.animation.core.animateDpAsState(
            targetValue = if (isSelectedC) 14.dp else 8.dp,
            label = "centerFabElevation"
        )

        // The offset moves drawing up after layout and does not change the Box's measured size.
        // The column is at least 60 + 2dp plus the label tall, and its bottom sits 18dp above the
        // bar's bottom. Its top is therefore at least 80dp above that edge, which is at least 12dp
        // above the 68dp bar. The scale is applied around the column's centre and also leaves
        // layout unchanged.
        Column(
            modifier = Modifier
                .offset(y = (-18).dp)
                .scale(scale),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The colour is transparent and the content is empty, so what shows is the 3dp
            // circular ring and the animated shadow. The ring switches between primaryContainer
            // and surface with selection. This Surface overload makes the whole 60dp circle the
            // click target for tab 1.
            Surface(
                onClick = { onTabSelected(1) },
                modifier = Modifier
                    .size(60.dp)
                    .border(
                        width = 3.dp,
                        color = if (isSelectedC) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface,
                        shape = CircleShape
                    ),
                shape = CircleShape,
                color = Color.Transparent,
                tonalElevation = 0.dp,
                shadowElevation = elevation
            ) {
            }
            Spacer(modifier = Modifier.height(2.dp))
            // Uses the same primary versus onSurfaceVariant switch as the side items, but heavier
            // weights, Black or Bold, at 11sp.
            Text(
                text = "Módulos",
                color = if (isSelectedC) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 11.sp,
                    fontWeight = if (isSelectedC) FontWeight.Black else FontWeight.Bold
                )
            )
        }
    }
}

/**
 * Stateless slot whose look is derived only from isSelected. The caller decides what onClick does,
 * which is either switching tabs or navigating.
 */
@Composable
fun ExpressiveBottomNavItem(
    icon: ImageVector,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Indicador escalar Expressive Spring
    val scale by animateFloatAsState(
        targetValue = if (isSelected) 1.08f else 1.0f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMediumLow
        ),
        label = "itemScale"
    )

    // One animated colour tints both the icon and the label, so the two always change together.
    // The unselected colour is onSurfaceVariant at 80% alpha.
    val iconColor by animateColorAsState(
        targetValue = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.8f),
        label = "iconColor"
    )

    // Scale comes first and does not affect layout, so the weight-given width stays fixed while
    // the item grows. The clip gives the touch area 18dp corners. indication = null removes the
    // ripple, and the remembered interaction source survives recomposition. Padding sits inside
    // clickable, so the padded area is tappable. The trailing pill is always 3dp tall and only its
    // width switches between 16dp and 0dp, so selection never changes the item's height.
    Column(
        modifier = modifier
            .scale(scale)
            .clip(RoundedCornerShape(18.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The description repeats the visible label text.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(22.dp),
            tint = iconColor
        )
        Spacer(modifier = Modifier.height(2.dp))
        // maxLines = 1 keeps labels on a single line within the roughly 19% row share each item
        // receives.
        Text(
            text = label,
            color = iconColor,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall.copy(
                fontSize = 10.5.sp,
                fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.Medium
            )
        )
        
        // Marca inferior activa Pill principal Expressive
        Box(
            modifier = Modifier
                .height(3.dp)
                .width(if (isSelected) 16.dp else 0.dp)
                .padding(top = 1.dp)
                .clip(CircleShape)
                .background(if (isSelected) MaterialTheme.colorScheme.primary else Color.Transparent)
        )
    }
}
