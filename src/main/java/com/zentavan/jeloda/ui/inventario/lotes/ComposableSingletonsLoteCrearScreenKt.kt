/*
 * Holds fixed pieces of UI (header texts, icons, placeholders, an empty-list message and a
 * trailing spacer) as composable lambda values stored in one object, so each lambda is created
 * once and the same instance can be passed to composable slots. None of them captures state.
 * Colors and typography are read from MaterialTheme only when a lambda runs, so they follow
 * whatever theme surrounds the call site. clearAllText has a RowScope receiver and itemSpacer has
 * a LazyItemScope receiver, so they fit only slots that declare those receivers. The remaining
 * lambdas take no receiver and fit plain content slots.
 */
package com.zentavan.jeloda.ui.inventario.lotes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material.icons.rounded.AddShoppingCart
import androidx.compose.material.icons.rounded.CalendarToday
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.DeleteOutline
import androidx.compose.material.icons.rounded.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas without captured state used by the lot creation screen.
 */
internal object ComposableSingletonsLoteCrearScreenKt {
    /**
     * Header with a title and a subtitle.
     */
    val headerTexts: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The title comes first because the Column stacks its children top-down with
            // Arrangement.Top and aligns them to the start edge. Its bold titleMedium style makes
            // it the dominant line of the header.
            Text(
                text = "Crear Lote de Vencimiento",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            // The subtitle uses labelSmall and onSurfaceVariant, so it reads as secondary to the
            // title above. No spacing is set between the two, so they sit directly against each
            // other.
            Text(
                text = "Control y trazabilidad de caducidad FEFO",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Icon representing backward navigation.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Volver")
    }

    /**
     * Placeholder hint for the date text field.
     */
    val datePlaceholder: @Composable () -> Unit = {
        Text(text = "YYYY-MM-DD")
    }

    /**
     * Primary-tinted calendar icon.
     */
    val calendarIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.CalendarToday,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Placeholder for the product search field.
     */
    val searchPlaceholder: @Composable () -> Unit = {
        Text("Buscar producto por nombre o código...")
    }

    /**
     * Close icon used to clear the search field.
     */
    val clearIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, "Limpiar")
    }

    /**
     * Primary-tinted add icon.
     */
    val addCircleIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Rounded.AddCircleOutline,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
     * Label of the text button that empties the list.
     */
    val clearAllText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Vaciar",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Content shown when no products have been added.
     */
    val emptyListContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The decorative icon has a null contentDescription, so accessibility services skip
            // it. At 36dp it is larger than the 20dp remove and add icons.
            // Arrangement.spacedBy(6.dp) puts 6dp between it and each text below.
            Icon(
                imageVector = Icons.Rounded.AddShoppingCart,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.outline,
                modifier = Modifier.size(36.dp)
            )
            // This heading uses the same outline color as the icon, so the whole empty state looks
            // muted. SemiBold separates it from the smaller hint that follows.
            Text(
                text = "No has agregado productos al lote",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.outline
            )
            // This 16dp horizontal padding adds to the Column's 24dp padding, so the hint wraps
            // 40dp in from each outer edge while the heading can use the full inner width.
            // CenterHorizontally centers the Text's box in the Column. textAlign is not set, so
            // wrapped lines keep Text's default start alignment inside that box.
            Text(
                text = "Selecciona productos del catálogo superior para asignarle esta fecha de caducidad.",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.outline,
                modifier = Modifier.padding(horizontal = 16.dp)
            )
        }
    }

    /**
     * Small remove icon.
     */
    val removeIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.RemoveCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp))
    }

    /**
     * Small add icon.
     */
    val addIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.AddCircleOutline, contentDescription = null, modifier = Modifier.size(20.dp))
    }

    /**
     * Error-tinted delete icon.
     */
    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Rounded.DeleteOutline, contentDescription = null, tint = MaterialTheme.colorScheme.error)
    }

    /**
     * Placeholder with an example note.
     */
    val notesPlaceholder: @Composable () -> Unit = {
        Text("Ej: Factura de proveedor #492, lote de importación...")
    }

    /**
     * Spacer item at the end of a lazy list.
     */
    val itemSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
