/*
 * Shows the accounting menu as four full-width buttons in a fixed order: chart of accounts,
 * journal entries, fixed assets and financial statements. Each button only calls the callback it
 * was given, and the back arrow calls onEmpresaClick. The screen holds no state of its own, so the
 * caller does all navigation.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The accounting menu. [onEmpresaClick] leaves it (back to the company's home); the others open the
 * fixed assets ([onMonedaClick]), the chart of accounts ([onCuentasClick]), the journal entries
 * ([onAsientoClick]) and the financial statements ([onLibrosClick]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContabilidadDashboardScreen(
    onEmpresaClick: () -> Unit,
    onMonedaClick: () -> Unit,
    onCuentasClick: () -> Unit,
    onAsientoClick: () -> Unit,
    onLibrosClick: () -> Unit
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Contabilidad") },
                navigationIcon = {
                    IconButton(onClick = onEmpresaClick) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver") }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedButton(onClick = onCuentasClick, modifier = Modifier.fillMaxWidth()) { Text("Plan de cuentas (PUC)") }
            OutlinedButton(onClick = onAsientoClick, modifier = Modifier.fillMaxWidth()) { Text("Asientos contables") }
            // The button labelled "Activos fijos" calls onMonedaClick. Button order on screen
            // differs from parameter order, so match callbacks by this mapping, not by position.
            OutlinedButton(onClick = onMonedaClick, modifier = Modifier.fillMaxWidth()) { Text("Activos fijos") }
            OutlinedButton(onClick = onLibrosClick, modifier = Modifier.fillMaxWidth()) { Text("Estados financieros") }
        }
    }
}
