/*
 * Fixed Compose slot contents for the service metrics screen: the header title, toolbar icons,
 * branch selector pieces, search field decorations, a list spacer, and the empty-state and contact
 * icons. Each is a top-level val, so every call site shares one lambda instance instead of
 * creating its own. The `internal` modifier limits their use to this module. None holds state. Any
 * theme values are read from MaterialTheme when the lambda is composed.
 */
package com.zentavan.jeloda.ui.informes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.TwoWheeler
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// ─── Slot composables compartidos ─────────────────────────────────────────────
// Contenidos fijos de slots usados por la pantalla de métricas de servicio.

internal val titleBlock: @Composable () -> Unit = {
    Column(
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start
    ) {
        // The Column stacks the title above the subtitle, with both aligned to the start edge.
        Text("Métricas de Servicio", fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium)
        // The onSurfaceVariant color comes from the current theme, so the subtitle recolors along
        // with it.
        Text("Estadísticas de Domicilios & Delivery",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The back, refresh and share icons carry content descriptions so screen readers announce them.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, "Regresar")
}
internal val refreshIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Refresh, "Recargar")
}
internal val shareIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Share, "Compartir Reporte")
}

/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val storeIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Store, null, Modifier.size(16.dp))
}
internal val dropDownIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowDropDown, null, Modifier.size(18.dp))
}
internal val allBranchesText: @Composable () -> Unit = { Text("Todas las sucursales") }

internal val searchPlaceholderText: @Composable () -> Unit = {
    Text("Buscar por cliente, dirección o ID...")
}
internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Search, null)
}
internal val clearIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Limpiar")
}

/**
 * The LazyItemScope receiver means this can only be passed where a lazy list item's content lambda
 * is expected.
 */
internal val itemSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(24.dp))
}

/**
 * fillMaxSize followed by padding makes the icon fill its parent minus 8 dp on each side. In a 64
 * dp box, for example, the glyph draws at 48 dp. The tint is a fixed color and does not change
 * with the theme.
 */
internal val emptyStateIcon: @Composable () -> Unit = {
    Icon(Icons.Default.TwoWheeler, null, Modifier.fillMaxSize().padding(8.dp),
        tint = Color(0xFF4F46E5))
}

/**
 * The call and WhatsApp icons use fixed tints at 18 dp, so they look the same in every theme.
 */
internal val callIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Phone, "Llamar",
        Modifier.size(18.dp), tint = Color(0xFF2563EB))
}
internal val whatsAppIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Chat, "WhatsApp",
        Modifier.size(18.dp), tint = Color(0xFF10B981))
}
/**
 * This is the same layout as emptyStateIcon, but with a 16 dp inset and a theme tint. In a 64 dp
 * box, the glyph draws at 32 dp.
 */
internal val placeholderIcon: @Composable () -> Unit = {
    Icon(Icons.Default.TwoWheeler, null, Modifier.fillMaxSize().padding(16.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant)
}

// Contenido del botón que vuelve al mes actual
internal val thisMonthButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Refresh, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Ver Este Mes")
}
