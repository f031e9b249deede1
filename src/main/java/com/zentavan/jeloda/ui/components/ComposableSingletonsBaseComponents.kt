package com.zentavan.jeloda.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable content used by the base components (retry button, search field icons).
object `ComposableSingletons$BaseComponents` {
    // Retry button content
    internal val `lambda$_1663660474`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, "Reintentar")
        Spacer(Modifier.width(8.dp))
        Text("Reintentar")
    }

    // Search field leading icon
    internal val `lambda$1296660352`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search,
            "Buscar",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // Search field clear icon
    internal val `lambda$793964898`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Clear,
            "Limpiar",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    // Search field scan icon
    internal val `lambda$_1779448757`: @Composable () -> Unit = {
        Icon(
            Icons.Default.QrCodeScanner,
            "Escanear",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
