/*
 * Shows a company's financial statements. A tab picks either the balance sheet or the income
 * statement, and two text fields set the period. Any change to the company, tab or dates asks the
 * view model to generate that report again. The screen collects the view model's report state and
 * shows a spinner, an error message, or a summary card followed by one card per account. The
 * summary card and the account rows both format amounts as Colombian pesos with no decimals.
 */
package com.zentavan.jeloda.ui.contabilidad

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zentavan.jeloda.data.model.EstadoFinanciero
import com.zentavan.jeloda.data.model.EstadoFinancieroItem
import com.zentavan.jeloda.ui.theme.blue400
import com.zentavan.jeloda.ui.theme.blue500
import com.zentavan.jeloda.ui.theme.errorRed
import com.zentavan.jeloda.ui.theme.slate700
import com.zentavan.jeloda.ui.theme.slate800
import com.zentavan.jeloda.ui.theme.slate900
import com.zentavan.jeloda.ui.theme.slate950
import com.zentavan.jeloda.ui.theme.successGreen
import com.zentavan.jeloda.ui.theme.textDim
import com.zentavan.jeloda.ui.theme.textWhite
import com.zentavan.jeloda.ui.theme.warningAmber
import com.zentavan.jeloda.utils.UiState
import java.text.NumberFormat
import java.util.Locale

/**
 * Stateless toward the report itself: it only owns the tab and date inputs and reads whatever the
 * view model's estadoFinancieroState currently holds, so idEmpresa must identify the company the
 * view model should query.
 */
@Composable
fun EstadosFinancierosScreen(
    viewModel: ContabilidadViewModel,
    idEmpresa: Long,
    onBackClick: () -> Unit
) {
    // Only the two tabs write this, so it stays 0 or 1; any other value would still map to
    // ESTADO_RESULTADOS below.
    var selectedTab by remember { mutableIntStateOf(0) } // 0: Balance, 1: Resultados
    // Both dates are plain strings passed to the view model exactly as typed, with no parsing or
    // checks on this screen.
    var desde by remember { mutableStateOf("2026-01-01") }
    var hasta by remember { mutableStateOf("2026-12-31") }

    // Derived on every recomposition from the tab, e.g. selectedTab = 1 gives "ESTADO_RESULTADOS";
    // it is not an effect key, but it always changes together with selectedTab, which is.
    val tipoReporte = if (selectedTab == 0) "BALANCE_GENERAL" else "ESTADO_RESULTADOS"

    // Runs on first composition and again whenever any key changes, cancelling the previous run;
    // because desde and hasta are keys, each keystroke in a date field triggers a new generation
    // call.
    LaunchedEffect(idEmpresa, selectedTab, desde, hasta) {
        viewModel.generarEstadoFinanciero(idEmpresa, tipoReporte, desde, hasta)
    }

    // Recomposes the screen whenever the view model emits a new state; the same state is used for
    // both tabs.
    val reportState by viewModel.estadoFinancieroState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Estados Financieros", color = textWhite, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Volver", tint = textWhite)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = slate950)
            )
        },
        containerColor = slate900
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
        ) {
            // Pestañas Balance vs Estado de Resultados
            TabRow(
                selectedTabIndex = selectedTab,
                containerColor = slate950,
                contentColor = blue400,
                indicator = { tabPositions ->
                    TabRowDefaults.SecondaryIndicator(
                        modifier = with(TabRowDefaults) { Modifier.tabIndicatorOffset(tabPositions[selectedTab]) },
                        color = blue500
                    )
                }
            ) {
                // Selecting a tab changes selectedTab, which changes tipoReporte and relaunches
                // the effect for the new report type.
                Tab(
                    selected = selectedTab == 0,
                    onClick = { selectedTab = 0 },
                    text = { Text("Balance General") }
                )
                Tab(
                    selected = selectedTab == 1,
                    onClick = { selectedTab = 1 },
                    text = { Text("Estado de Resultados") }
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Filtros de Periodo de fechas (Floating Label Outlined)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Writing straight into desde restarts the LaunchedEffect above with the new text.
                OutlinedTextField(
                    value = desde,
                    onValueChange = { desde = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Desde") },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textWhite,
                        unfocusedTextColor = textWhite,
                        focusedBorderColor = blue500,
                        unfocusedBorderColor = slate700
                    )
                )
                OutlinedTextField(
                    value = hasta,
                    onValueChange = { hasta = it },
                    modifier = Modifier.weight(1f),
                    label = { Text("Hasta") },
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textWhite,
                        unfocusedTextColor = textWhite,
                        focusedBorderColor = blue500,
                        unfocusedBorderColor = slate700
                    )
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Listado de Cuentas del reporte
            when (val state = reportState) {
                is UiState.Idle -> {}
                is UiState.Loading -> {
                    // Fills the remaining space so the spinner is centred below the filters.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = blue500)
                    }
                }
                is UiState.Success -> {
                    // A Success state can still carry a null report, which is handled separately
                    // from Error.
                    val report = state.data
                    if (report == null) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text("No se pudieron obtener datos del reporte.", color = textDim)
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // Tarjeta Resumen Top del Reporte
                            item {
                                // The card picks its layout from the current tab, not from the
                                // report's own type.
                                ResumenReporteCard(report, selectedTab)
                            }

                            item {
                                Text("Detalle de Cuentas", color = textWhite, fontWeight = FontWeight.Bold)
                            }

                            // One card per account line in the order the report lists them; an
                            // empty list leaves only the summary card and the header.
                            items(report.items) { detItem ->
                                RowEstadoFinanciero(detItem)
                            }
                        }
                    }
                }
                is UiState.Error -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The view model's message is shown unchanged in red.
                        Text(state.message, color = errorRed)
                    }
                }
            }
        }
    }
}

/**
 * Lays out the report totals. Tab 0 shows account classes 1 to 3 (assets, liabilities, equity).
 * Any other tab value shows classes 4 to 6 and the net profit.
 */
@Composable
fun ResumenReporteCard(report: EstadoFinanciero, selectedTab: Int) {
    // A new formatter is built on each recomposition. With maximumFractionDigits set to 0, amounts
    // are rounded to whole pesos, e.g. 1234567.6 shows as 1234568 with es-CO grouping.
    val COP = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply { maximumFractionDigits = 0 }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = slate800)
    ) {
        Column(
            modifier = Modifier
                .background(Brush.verticalGradient(listOf(slate800, slate950)))
                .padding(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Assessment, contentDescription = "Resumen", modifier = Modifier.size(24.dp), tint = blue400)
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Resumen del Periodo",
                    color = textWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            HorizontalDivider(thickness = 1.dp, color = slate700)

            Spacer(modifier = Modifier.height(14.dp))

            // Each figure comes directly from the report; no totals are computed here.
            if (selectedTab == 0) {
                // Formato Balance General
                ResumenFila("Total Activos (Cuentas 1)", COP.format(report.totalActivos), blue400)
                Spacer(modifier = Modifier.height(8.dp))
                ResumenFila("Total Pasivos (Cuentas 2)", COP.format(report.totalPasivos), errorRed)
                Spacer(modifier = Modifier.height(8.dp))
                ResumenFila("Total Patrimonio (Cuentas 3)", COP.format(report.totalPatrimonio), successGreen)
            } else {
                // Formato Estado de Resultados
                ResumenFila("Ingresos Operacionales (Cuentas 4)", COP.format(report.totalIngresos), successGreen)
                Spacer(modifier = Modifier.height(8.dp))
                ResumenFila("Gastos (Cuentas 5)", COP.format(report.totalGastos), errorRed)
                Spacer(modifier = Modifier.height(8.dp))
                ResumenFila("Costos de Venta (Cuentas 6)", COP.format(report.totalCostos), warningAmber)

                Spacer(modifier = Modifier.height(12.dp))
                HorizontalDivider(thickness = 1.dp, color = slate700)
                Spacer(modifier = Modifier.height(12.dp))

                // Zero counts as a profit and is shown green; only a strictly negative result is
                // red.
                val profitColor = if (report.utilidadNeta >= 0.0) successGreen else errorRed
                // isBig makes the net profit row larger and bold so it stands out from the totals
                // above the divider.
                ResumenFila("Utilidad Neta del Ejercicio", COP.format(report.utilidadNeta), profitColor, isBig = true)
            }
        }
    }
}

/**
 * Puts the label on the left and the already formatted value on the right. SpaceBetween pushes
 * them apart across the full width. isBig increases both font sizes by one step and bolds the
 * label.
 */
@Composable
fun ResumenFila(label: String, valor: String, color: Color, isBig: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = textDim,
            fontSize = if (isBig) 14.sp else 13.sp,
            fontWeight = if (isBig) FontWeight.Bold else FontWeight.Normal
        )
        Text(
            text = valor,
            color = color,
            fontSize = if (isBig) 16.sp else 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Renders one account as a card, with its code and name stacked on the left and its balance on the
 * right.
 */
@Composable
fun RowEstadoFinanciero(item: EstadoFinancieroItem) {
    // Same whole-peso formatter as the summary card, rebuilt on each recomposition of each row.
    val COP = NumberFormat.getCurrencyInstance(Locale("es", "CO")).apply { maximumFractionDigits = 0 }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = slate800)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the code and name take all the width the balance does not need, so
            // long names wrap instead of pushing the amount off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.codigoCuenta,
                    color = blue400,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = item.nombreCuenta,
                    color = textWhite,
                    fontSize = 13.sp
                )
            }

            // Negative balances turn red; zero and positive balances stay white.
            Text(
                text = COP.format(item.saldo),
                color = if (item.saldo >= 0.0) textWhite else errorRed,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
