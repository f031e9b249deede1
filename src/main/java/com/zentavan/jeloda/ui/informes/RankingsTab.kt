/*
 * Shows a ranking of tables by earnings, built from the view model's `rankingMesas` state, which
 * this tab only reads. A `NetworkResult` drives which view is shown: a centred spinner while
 * loading, an error view whose retry asks the view model to load again, an empty message, or a
 * list of cards sorted by earnings. `MesaRankingCard` draws one item and replaces each missing
 * field with a fallback. Its occupancy bar turns the percentage into a fraction clamped to 0..1.
 */
package com.zentavan.jeloda.ui.informes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.RankingMesaItem
import com.zentavan.jeloda.data.model.RankingMesasResponse
import com.zentavan.jeloda.ui.components.EmptyState
import com.zentavan.jeloda.ui.components.ErrorState
import com.zentavan.jeloda.ui.theme.bluePrimary
import com.zentavan.jeloda.ui.theme.slateSecondary
import com.zentavan.jeloda.utils.CurrencyFormatter

// ═══════════════════════════════════════════════
// TAB — Rankings de Mesas
// ═══════════════════════════════════════════════

@Composable
fun RankingsTab(viewModel: InformesViewModel) {
    // Collecting the flow as state makes the tab recompose each time the view model emits a new
    // result.
    val rankingState by viewModel.rankingMesas.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Rendimiento y Ocupación de Mesas",
            style = MaterialTheme.typography.titleMedium,
            color = bluePrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 12.dp)
        )

        // The weight gives this box only the height left under the title, so the `fillMaxSize`
        // content inside it, including the `LazyColumn`, gets a bounded height.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Binding the state to `result` lets each branch smart-cast, so `message` or `data`
            // can be read without casts.
            when (val result = rankingState) {
                is NetworkResult.Loading -> {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = bluePrimary)
                    }
                }
                is NetworkResult.Error -> {
                    // Retry only starts a new load. The tab changes once `rankingMesas` emits a
                    // new state, such as `Loading` or `Success`.
                    ErrorState(message = result.message, onRetry = { viewModel.loadRankingMesas() })
                }
                is NetworkResult.Success -> {
                    // The `Success` payload is a response object that holds the item list in its
                    // own `data` field.
                    val data = result.data.data
                    if (data.isEmpty()) {
                        EmptyState(
                            message = "No se registran datos de uso de mesas en el periodo actual."
                        )
                    } else {
                        // Highest earnings first
                        val sortedItems = data.sortedByDescending { it.ganancias ?: 0.0 }
                        // Null earnings sort as 0.0, and the sort is stable, so ties keep the
                        // server's order. For example, earnings of 50000, null and 120000 show as
                        // 120000, 50000, then null.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Items are added by count and index with no keys, so Compose matches
                            // cards by position in the sorted list.
                            items(sortedItems.size) { index ->
                                MesaRankingCard(mesa = sortedItems[index])
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one table's card: a header with name, location and earnings, then usage figures and an
 * occupancy bar. The card has no state and reads only the given item.
 */
@Composable
fun MesaRankingCard(mesa: RankingMesaItem) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // A null table name or location shows placeholder text, so the header always
                    // has two lines.
                    Text(
                        text = mesa.mesa ?: "Mesa Desconocida",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = mesa.ubicacion ?: "Zona General",
                        style = MaterialTheme.typography.bodySmall,
                        color = slateSecondary
                    )
                }
                // Missing earnings show as a formatted zero, which matches how the list sort ranks
                // them.
                Text(
                    text = CurrencyFormatter.formatCOP(mesa.ganancias ?: 0.0),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = Color(0xFF16A34A)
                )
            }
            
            Spacer(modifier = Modifier.height(12.dp))
            Divider()
            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    Text("Servicios", style = MaterialTheme.typography.labelSmall, color = slateSecondary)
                    // A null usage count shows as 0 instead of the text "null".
                    Text((mesa.frecuenciaUso ?: 0).toString(), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                }
                Column {
                    Text("Tiempo Promedio", style = MaterialTheme.typography.labelSmall, color = slateSecondary)
                    // The average time is shown as received, with " min" added and no rounding or
                    // unit conversion.
                    Text("${mesa.tiempoPromedio ?: 0} min", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium)
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text("Índice Ocupación", style = MaterialTheme.typography.labelSmall, color = slateSecondary)
                    // The percentage label is not clamped. A value of 130 reads "130%", while the
                    // bar below shows full.
                    Text("${mesa.ocupacion ?: 0}%", fontWeight = FontWeight.Bold, color = bluePrimary, style = MaterialTheme.typography.bodyMedium)
                }
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            // The percentage becomes a fraction for the bar: 75 gives 0.75, 130 gives 1.3 and is
            // clamped to 1.0, and a negative value gives 0. A null value counts as 0, so the bar
            // is empty.
            LinearProgressIndicator(
                progress = ((mesa.ocupacion ?: 0).toFloat() / 100f).coerceIn(0f, 1f),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp),
                color = bluePrimary,
                trackColor = bluePrimary.copy(alpha = 0.12f),
                strokeCap = ProgressIndicatorDefaults.LinearStrokeCap
            )
        }
    }
}
