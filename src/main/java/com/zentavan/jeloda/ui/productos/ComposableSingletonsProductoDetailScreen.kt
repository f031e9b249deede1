/*
 * Holds fixed pieces of UI for the product detail screen as composable lambdas kept in vals of one
 * object: labels and title for a delete dialog, its warning icon, small tinted icons, a white
 * loading spinner, and icon-plus-label button rows. Each val is created once with the object and
 * the same lambda instance is reused wherever it is referenced. None of them captures outside
 * state. They read only the MaterialTheme in effect where they are composed, so colors follow that
 * theme.
 */
package com.zentavan.jeloda.ui.productos

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.TrendingUp
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material.icons.rounded.DeleteForever
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Inventory
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Utility object holding compose lambdas extracted from [ProductoDetailScreen]. */
internal object `ComposableSingletons$ProductoDetailScreen` {
    /**
     * The RowScope receiver lets this run as the content of a row-based slot such as a button.
     * Bold here and ExtraBold on the delete label set the two choices apart.
     */
    internal val `lambda$1743234227`: @Composable RowScope.() -> Unit = {
        Text("Cancelar", fontWeight = FontWeight.Bold)
    }

    internal val `lambda$996742199`: @Composable RowScope.() -> Unit = {
        Text("Eliminar", fontWeight = FontWeight.ExtraBold)
    }

    internal val `lambda$2118055331`: @Composable () -> Unit = {
        Text(
            "Eliminar Producto",
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val `lambda$-621047799`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // A null content description marks the icon as decorative, so accessibility services
            // skip it. The same holds for every other icon here given null.
            Icon(Icons.Rounded.DeleteForever, null, tint = MaterialTheme.colorScheme.error)
        }
    }

    /**
     * Puts the centered delete icon inside a 48dp circle filled with errorContainer, so the
     * error-tinted icon sits on its matching container color.
     */
    internal val `lambda$1948911556`: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.size(48.dp),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.errorContainer,
            content = `lambda$-621047799`
        )
    }

    internal val `lambda$-364939876`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // The explicit 18dp size keeps the icon small even when the centering Box is given
            // more room by its parent.
            Icon(Icons.Rounded.AccountBalance, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /**
     * Places an icon, a 6dp gap and a label one after another in the receiving row.
     */
    internal val `lambda$-1351651781`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Edit, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Editar Producto", fontWeight = FontWeight.ExtraBold)
    }

    internal val `lambda$-1361466649`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            // White is fixed rather than taken from the color scheme, so it stays the same in
            // light and dark themes.
            CircularProgressIndicator(color = Color.White)
        }
    }

    internal val `lambda$-1924643233`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Rounded.Inventory, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSecondaryContainer)
        }
    }

    /**
     * This icon carries a description so screen readers announce it. The AutoMirrored icon flips
     * in right-to-left layouts.
     */
    internal val `lambda$-1494081484`: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Atrás", tint = MaterialTheme.colorScheme.onSurface)
    }

    internal val `lambda$1420932764`: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.AutoMirrored.Rounded.TrendingUp, null, Modifier.size(18.dp), tint = MaterialTheme.colorScheme.primary)
        }
    }

    /**
     * Same icon, gap and label pattern as the edit row, with a history icon.
     */
    internal val `lambda$1950050297`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.History, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Ver Kardex", fontWeight = FontWeight.ExtraBold)
    }

    /**
     * The error tint matches the warning icon of the delete dialog.
     */
    internal val `lambda$-82281223`: @Composable () -> Unit = {
        Icon(Icons.Rounded.DeleteOutline, "Eliminar", tint = MaterialTheme.colorScheme.error)
    }

    internal val `lambda$-353804926`: @Composable () -> Unit = {
        Icon(Icons.Rounded.Edit, "Editar", tint = MaterialTheme.colorScheme.primary)
    }
}
