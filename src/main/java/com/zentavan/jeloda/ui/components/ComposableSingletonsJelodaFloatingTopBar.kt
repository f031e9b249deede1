/*
 * Holds fixed slot contents for a top bar: the texts of a logout confirmation dialog, a label
 * covering all branches, status icons and the label-and-icon pairs of a profile menu. Each
 * property is a parameterless composable lambda built once; colors are read from MaterialTheme
 * when it runs, so they follow the current scheme while strings stay fixed. A RowScope or BoxScope
 * receiver means that body can only go into a slot providing that scope, while the plain lambdas
 * fit any composable slot. No state is shared between the properties.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Domain
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object `ComposableSingletons$JelodaFloatingTopBar` {
    // Logout dialog: confirm button
    internal val `lambda$_1070418441`: @Composable RowScope.() -> Unit = {
        Text("Cerrar Sesión", color = MaterialTheme.colorScheme.error)
    }

    // Logout dialog: dismiss button
    internal val `lambda$1461723129`: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    // Logout dialog: title
    internal val `lambda$_796945026`: @Composable () -> Unit = {
        Text("Cerrar Sesión")
    }

    // Logout dialog: message
    internal val `lambda$469125759`: @Composable () -> Unit = {
        Text("¿Está seguro que desea salir de su cuenta?")
    }

    /**
     * Text-only label with no receiver, so it fits any plain composable slot.
     */
    internal val `lambda$_266431162`: @Composable () -> Unit = {
        Text("Todas las Sucursales")
    }

    // Pending sales badge icon
    internal val `lambda$604990695`: @Composable BoxScope.() -> Unit = {
        Icon(
            Icons.Default.CloudOff,
            "Ventas Pendientes",
            Modifier.size(20.dp),
            tint = Color(0xFFEF4444)
        )
    }

    // Alerts badge icon
    internal val `lambda$1827593320`: @Composable BoxScope.() -> Unit = {
        Icon(
            Icons.Default.Notifications,
            "Alertas",
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * Unlike the two icons above, this refresh icon has no BoxScope receiver, so it can go into a
     * plain slot, while keeping their 20 dp size.
     */
    internal val `lambda$_1276019037`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Refresh,
            "Refrescar",
            Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // Profile menu item
    internal val `lambda$_799629889`: @Composable () -> Unit = {
        Text(
            "Perfil",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }

    /**
     * Icon for the profile item; its content description is null, so accessibility services skip
     * it and read only the text label.
     */
    internal val `lambda$_726922468`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Person,
            null,
            Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // Company menu item with a "new" tag
    internal val `lambda$_1689817368`: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Inside a full-width Row with SpaceBetween, this label sits at the start and the tag
            // is pushed to the end edge, both vertically centred despite their 14 sp and 10 sp
            // sizes.
            Text(
                "Mi empresa",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // Modifier order matters here: clipping before background gives the fill rounded
            // corners, and padding after background keeps the inset area filled.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color(0xFF00ACC1))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                // Both text and tag background use fixed colors rather than theme colors, so the
                // tag looks the same in every color scheme.
                Text(
                    "Nuevo",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Company icon, also without a content description, so screen readers announce only the label
     * and tag text.
     */
    internal val `lambda$_537462523`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Domain,
            null,
            Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // Logout menu item
    internal val `lambda$_127574201`: @Composable () -> Unit = {
        Text(
            "Salir",
            color = MaterialTheme.colorScheme.error,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Uses the theme's error color like the logout label, so both parts of that item change
     * together with the color scheme.
     */
    internal val `lambda$1024780644`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Logout,
            null,
            Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }
}
