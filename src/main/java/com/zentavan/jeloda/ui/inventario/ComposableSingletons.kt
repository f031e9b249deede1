/*
 * Holds fixed pieces of composable content, such as texts, icons and one small status badge, as
 * lambdas stored in properties, so the same instances can be passed wherever a slot expects a
 * `@Composable () -> Unit`. The properties are read-only and hold no shared mutable state, so they
 * can be used in any order and any number of times. Theme-based colours and typography are read
 * from `MaterialTheme` only when a lambda runs, so they follow whichever theme wraps the caller.
 * Colours written as `Color(...)` literals stay the same in every theme.
 */
package com.zentavan.jeloda.ui.inventario

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.Warehouse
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

/**
 * As a Kotlin `object`, this is created on first access, and each lambda property is built once
 * and then reused rather than rebuilt on every call.
 */
object `ComposableSingletons$InventarioListScreen` {
    internal val `lambda$215129435`: @Composable () -> Unit = {
        Text(text = "Crear Producto", fontWeight = FontWeight.ExtraBold)
    }

    /**
     * A null contentDescription keeps accessibility services from announcing this icon, so it is
     * treated as decorative.
     */
    internal val `lambda$_1870713380`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.AddCircleOutline, contentDescription = null)
    }

    internal val `lambda$683474332`: @Composable () -> Unit = {
        Text(text = "Buscar por nombre, código o ID...", color = MaterialTheme.colorScheme.onSurfaceVariant, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium)
    }

    internal val `lambda$529701277`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Search, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * Unlike the search icon, this icon and the scanner icon have content descriptions, so screen
     * readers announce them as actions.
     */
    internal val `lambda$_1077584773`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Close, contentDescription = "Limpiar", tint = MaterialTheme.colorScheme.onSurface)
    }

    internal val `lambda$1298970912`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.QrCodeScanner, contentDescription = "Escanear Código", tint = MaterialTheme.colorScheme.primary)
    }

    /**
     * Uses the same Close icon as `lambda$_1077584773` but gives it a different description, so
     * the two stay separate instances.
     */
    internal val `lambda$187824833`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Close, contentDescription = "Cerrar", tint = MaterialTheme.colorScheme.onSurface)
    }

    /**
     * The Box has no size of its own, so it wraps the 18 dp icon and keeps it centred in whatever
     * space the caller gives it.
     */
    internal val `lambda$_548049728`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(imageVector = Icons.Rounded.Tune, contentDescription = null, modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    internal val `lambda$1037049809`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(imageVector = Icons.Rounded.Warehouse, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /**
     * Makes a pill-shaped badge. The row has 10 dp horizontal and 5 dp vertical padding, and the 8
     * dp dot and the label are spaced 5 dp apart. Clipping the dot before background paints it as
     * a circle instead of a square.
     */
    internal val `lambda$620240813`: @Composable () -> Unit = {
        Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(5.dp)) {
            Box(modifier = Modifier.size(8.dp).clip(shape = CircleShape).background(color = Color(4279673674L)))

            Text(text = "Operativo", color = Color(4279599165L), fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.labelSmall)

        }
    }

    /**
     * Sized to 18 dp explicitly. Icons here without a size modifier use Icon's default size.
     */
    internal val `lambda$_572405489`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.MoreVert, contentDescription = "Opciones", modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    internal val `lambda$_1838728008`: @Composable () -> Unit = {
        Text(text = "Ver Detalle Completo", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
    }

    internal val `lambda$697811515`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Visibility, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    }

    internal val `lambda$_437646609`: @Composable () -> Unit = {
        Text(text = "Editar Producto", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
    }

    /**
     * This tint uses the same literal colour as the badge label, so the two always match, whatever
     * the colour scheme.
     */
    internal val `lambda$1930378162`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.Edit, contentDescription = null, tint = Color(4279599165L))
    }

    internal val `lambda$_604598736`: @Composable () -> Unit = {
        Text(text = "Historial Kardex", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
    }

    /**
     * This tint is a fixed literal colour, so it ignores `colorScheme`, while the text beside it
     * follows the theme.
     */
    internal val `lambda$1763426035`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Rounded.History, contentDescription = null, tint = Color(4280640491L))
    }
}
