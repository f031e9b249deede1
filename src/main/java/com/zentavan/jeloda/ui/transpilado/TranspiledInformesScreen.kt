/*
 * Shows one report for each Informes tab. The tab's slug is mapped back to InformesTab, and each
 * branch gets its view model from viewModel() with a ViewModelFactory built on the application's
 * repositories. Document tabs collect their sale lists and action results into InformesDocs. It
 * shows a single void-reason field, the last action's message, and one card for each sale with its
 * buttons. Analytics tabs turn a NetworkResult into text through InformesReport, with amounts
 * written by cop, pesos and pct. Several analytics tabs call informesViewModel, so under the same
 * ViewModelStoreOwner they share one InformesViewModel and its loaded data.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentavan.jeloda.JelodaApplication
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.HistorialVentaItem
import com.zentavan.jeloda.data.model.HistorialVentasResponse
import com.zentavan.jeloda.ui.compras.compraViewModel
import com.zentavan.jeloda.ui.informes.InformesViewModel
import com.zentavan.jeloda.ui.informes.RankingsTab
import com.zentavan.jeloda.ui.informes.diario.InformeDiarioViewModel
import com.zentavan.jeloda.ui.informes.ventas.AnulacionesViewModel
import com.zentavan.jeloda.ui.informes.ventas.CotizacionesViewModel
import com.zentavan.jeloda.ui.informes.ventas.FacturasElectronicasViewModel
import com.zentavan.jeloda.ui.informes.ventas.FacturasPosViewModel
import com.zentavan.jeloda.ui.informes.ventas.NavigateToVentaDetalle
import com.zentavan.jeloda.ui.informes.ventas.RemisionesViewModel
import com.zentavan.jeloda.ui.informes.ventas.cambiarFormaPago
import com.zentavan.jeloda.ui.informes.ventas.devolverVenta
import com.zentavan.jeloda.ui.generado.longOrNull
import com.zentavan.jeloda.ui.generado.ModuloGeneradoApiService
import com.zentavan.jeloda.ui.pos.formatCantidad
import kotlinx.coroutines.launch
import com.zentavan.jeloda.utils.CurrencyFormatter
import com.zentavan.jeloda.utils.ViewModelFactory
import kotlin.math.roundToInt

/**
 * Módulo Informes: the tabs of [InformesTab], the one [routeKey] names first. Each tab shows its report
 * through the view model that holds it (documents by type, voids, credit notes, the daily report and the
 * analytics); a tab no view model serves says so. A document opens its sale's detail through [navController].
 */
@Composable
fun TranspiledInformesScreen(routeKey: String, onBackClick: () -> Unit, navController: NavController? = null) {
    // The content lambda gets the slug that is currently selected.
    TranspiledModuleFrame(
        title = "Informes",
        tabs = InformesTab.entries.map { it.slug to it.title },
        initialSlug = InformesTab.fromSlug(routeKey).slug,
        onBackClick = onBackClick
    ) { slug ->
        val app = LocalContext.current.applicationContext as JelodaApplication
        // Several values share one branch here, and any case without a branch shows a fixed
        // message.
        when (InformesTab.fromSlug(slug)) {
            InformesTab.FACTURA_POS -> {
                // The factory lambda runs only when no FacturasPosViewModel exists yet under the
                // current owner.
                val vm: FacturasPosViewModel = viewModel(factory = ViewModelFactory {
                    FacturasPosViewModel(app.ventaRepository, app.sucursalRepository, app.empleadoRepository, app.monederoRepository, app.sessionManager)
                })
                val state by vm.ventasState.collectAsState()
                val action by vm.actionState.collectAsState()
                val monederos by vm.monederos.collectAsState()
                val api = remember { app.retrofitClient.createService(ModuloGeneradoApiService::class.java) }
                val scope = rememberCoroutineScope()
                InformesDocs(state, action, navController, onAnular = vm::anularVenta) { item, motivo ->
                    val aCredito = item.formaPago != "CREDITO"
                    // The switch depends on the current payment form. A sale in "CONTADO"
                    // (anything but "CREDITO") becomes credit, and a "CREDITO" sale becomes
                    // contado. The reason typed above goes with it, along with the wallets and
                    // empty callbacks.
                    TextButton(onClick = { scope.launch { cambiarFormaPago(app, item, aCredito, motivo, "", monederos, api, vm, {}, {}) } }) {
                        Text(if (aCredito) "Pasar a crédito" else "Pasar a contado")
                    }
                    // A return takes back every line of the sale, as its receipt lists them.
                    TextButton(onClick = {
                        scope.launch {
                            // Any failure here, from the network, a missing "ventaDetalles" array
                            // or an element that is not an object, gives an empty list, and
                            // devolverVenta is still called.
                            val lineas = runCatching {
                                api.getCatalogos("ventas/get-venta-para-recibo/${item.id}").getAsJsonArray("ventaDetalles").map { it.asJsonObject }
                            }.getOrDefault(emptyList())
                            // Maps each line's id to its quantity. For example, lines (5, 2) and
                            // (7, 1.5) give {5=2.0, 7=1.5}. Lines without an id share the key 0,
                            // and the last of them wins. The refund always goes as "EFECTIVO".
                            val cantidades = lineas.associate { (it.longOrNull("id") ?: 0L) to (it.get("cantidad")?.asDouble ?: 0.0) }
                            devolverVenta(app, item, api, lineas, cantidades, "EFECTIVO", motivo, vm, {}, {})
                        }
                    }) { Text("Devolver") }
                }
            }
            // Both tabs use the same view model instance. Its items and error flows are folded
            // into a Success or an Error, never Loading, so an empty list reads "Sin documentos"
            // while it loads.
            InformesTab.FACTURA_ELECTRONICA, InformesTab.NOTA_CREDITO -> {
                val vm: FacturasElectronicasViewModel = viewModel(factory = ViewModelFactory {
                    FacturasElectronicasViewModel(app.ventaRepository, app.sucursalRepository, app.empleadoRepository, app.sessionManager)
                })
                val items by vm.ventasItems.collectAsState()
                val error by vm.ventasError.collectAsState()
                val action by vm.actionState.collectAsState()
                // The credit note goes to the sale's electronic-invoice id when there is one, else
                // to the sale id.
                InformesDocs(
                    if (error != null) NetworkResult.Error(error!!) else NetworkResult.Success(HistorialVentasResponse(items)),
                    action, navController, onAnular = vm::anularVenta, onNotaCredito = { vm.emitirNotaCredito(it.feInfo?.id ?: it.id) }
                )
            }
            // Remisiones can only be voided.
            InformesTab.REMISION -> {
                val vm: RemisionesViewModel = viewModel(factory = ViewModelFactory {
                    RemisionesViewModel(app.ventaRepository, app.sucursalRepository, app.empleadoRepository, app.sessionManager)
                })
                val state by vm.ventasState.collectAsState()
                val action by vm.actionState.collectAsState()
                InformesDocs(state, action, navController, onAnular = vm::anularVenta)
            }
            // With no onAnular, no reason field or buttons appear; the action is null, so no
            // message shows either.
            InformesTab.COTIZACION -> {
                val vm: CotizacionesViewModel = viewModel(factory = ViewModelFactory {
                    CotizacionesViewModel(app.ventaRepository, app.sucursalRepository, app.empleadoRepository, app.sessionManager)
                })
                val state by vm.ventasState.collectAsState()
                InformesDocs(state, null, navController)
            }
            // Read-only list built the same way as the electronic-invoice tab.
            InformesTab.ANULACIONES -> {
                val vm: AnulacionesViewModel = viewModel(factory = ViewModelFactory {
                    AnulacionesViewModel(app.ventaRepository, app.sucursalRepository, app.empleadoRepository, app.sessionManager)
                })
                val items by vm.ventasItems.collectAsState()
                val error by vm.errorMessage.collectAsState()
                InformesDocs(if (error != null) NetworkResult.Error(error!!) else NetworkResult.Success(HistorialVentasResponse(items)), null, navController)
            }
            InformesTab.INFORME_DIARIO -> {
                val vm: InformeDiarioViewModel = viewModel(factory = ViewModelFactory {
                    InformeDiarioViewModel(app.informesRepository, app.sucursalRepository, app.empleadoRepository, app.sessionManager)
                })
                val state by vm.informeState.collectAsState()
                // The daily report's text comes from the view model's ticket generator.
                InformesReport(state) { vm.generarTicketTexto(it) }
            }
            // Gets the same shared InformesViewModel as the analytics tabs below.
            InformesTab.RANKING_MESAS -> RankingsTab(informesViewModel(app))
            // If there is no data, the text falls back to the error, then to "Sin datos". Margins
            // are rounded, so 40.6 shows as "41%".
            InformesTab.ESTADO_RESULTADOS -> InformesReport(informesViewModel(app).estadoResultados.collectAsState().value) { r ->
                r.data?.let { d ->
                    pesos("Ventas" to d.ventas, "Costos" to d.costos, "Utilidad bruta" to d.utilidadBruta, "Descuentos" to d.descuentos,
                        "Gastos" to d.gastos, "Utilidad neta" to d.utilidadNeta) + "\nMargen bruto: ${pct(d.margenBrutoPct)}\nMargen neto: ${pct(d.margenNetoPct)}"
                } ?: r.error ?: "Sin datos"
            }
            // Tax totals, each shown as 0 in pesos when absent.
            InformesTab.IMPUESTOS_TRIBUTARIOS -> InformesReport(informesViewModel(app).impuestos.collectAsState().value) {
                pesos("IVA" to it.totalIva, "Impoconsumo" to it.totalIpoconsumo)
            }
            // The general totals come first, then one line for each product row; a missing
            // quantity reads 0.
            InformesTab.VENTAS_X_PRODUCTO -> InformesReport(informesViewModel(app).ventasPorProducto.collectAsState().value) { r ->
                val t = r.meta?.totalesGenerales
                pesos("Ventas" to t?.ventas, "Costos" to t?.costos, "IVA" to t?.iva, "Ventas netas" to t?.ventasNetas, "Utilidad" to t?.utilidad) +
                    r.data.orEmpty().joinToString("") {
                        "\nFactura ${it.factura} · ${it.nombre} · ${formatCantidad(it.cantidad ?: 0.0)} x ${cop(it.precioVenta)} · utilidad ${cop(it.utilidadTotal)}"
                    }
            }
            // LaunchedEffect(Unit) runs each time this tab enters composition, so coming back to
            // it loads the ranking again.
            InformesTab.RANKING_PRODUCTOS -> {
                val vm = informesViewModel(app)
                // The ranking loads only on an explicit call (reloadAllReports leaves it out).
                LaunchedEffect(Unit) { vm.loadRankingProductos() }
                // Groups with no products are dropped, and unsold products come last with their
                // stock.
                InformesReport(vm.rankingProductos.collectAsState().value) { r ->
                    "Unidades vendidas: ${formatCantidad(r.totales?.totalUnidadesVendidas ?: 0.0)}\n" + pesos("Ingresos" to r.totales?.totalIngresos, "Utilidad" to r.totales?.totalUtilidad) +
                        listOf("Más vendidos" to r.masVendidos, "Menos vendidos" to r.menosVendidos, "Más rentables" to r.masRentables).filter { it.second.isNotEmpty() }
                            .joinToString("") { (titulo, ps) ->
                                "\n$titulo:" + ps.joinToString("") { p ->
                                    "\n${p.nombre} · ${formatCantidad(p.cantidadVendida ?: 0.0)} u · ${cop(p.totalIngresos)} · precio promedio ${cop(p.precioPromedioVenta)}" +
                                        " · costo ${cop(p.precioCompra)} · margen ${pct(p.margenPct)} · participación ${pct(p.participacionPct)}"
                                }
                            } +
                        r.noVendidos.joinToString("") { "\nSin ventas: ${it.nombre} · existencia ${formatCantidad(it.stock ?: 0.0)}" }
                }
            }
            // Missing peaks are skipped, and each rankings list adds one line per entry.
            InformesTab.ANALISIS_TEMPORAL_VENTAS -> InformesReport(informesViewModel(app).analisisTemporal.collectAsState().value) { r ->
                (listOfNotNull(
                    r.diaMasVentas?.let { "Día con más ventas: ${it.fecha} · ${cop(it.total)}" },
                    r.mesMasVentas?.let { "Mes con más ventas: ${it.mes} · ${cop(it.total)}" },
                    r.horaPico?.let { "Hora pico: ${it.hora} · ${cop(it.total)}" }
                ) + r.rankingDiasSemana.orEmpty().map { "${it.dia}: ${cop(it.total)}" } +
                    r.top5HorasPorDia.orEmpty().map { (dia, hs) -> "Horas de $dia: " + hs.joinToString { "${it.hora} ${cop(it.total)}" } } +
                    r.productosMasVendidosPorFranja.orEmpty().map { (franja, ps) ->
                        "Más vendidos ($franja): " + ps.joinToString { "${it.nombre} x ${formatCantidad(it.cantidad ?: 0.0)}" }
                    }).joinToString("\n")
            }
            // Service metrics are the delivery statistics (the metrics screen's title: "Estadísticas de Domicilios & Delivery").
            InformesTab.ESTADISTICAS_DOMICILIOS, InformesTab.METRICAS_SERVICIOS -> InformesReport(informesViewModel(app).estadisticasDomicilios.collectAsState().value) { r ->
                (listOf("Domicilios: ${r.totalDomicilios}", "Tiempo promedio de entrega: ${r.tiempoPromedioEntregaMinutos} min",
                    pesos("Valor promedio" to r.valorPromedioDomicilio, "Total ventas" to r.totalVentasDomicilios)) +
                    listOfNotNull(r.productoMasPedido?.let { "Producto más pedido: ${it.nombre} x ${formatCantidad(it.cantidad)} · ${cop(it.total)}" }) +
                    r.productosTop.map { "Top: ${it.nombre} x ${formatCantidad(it.cantidad)} · ${cop(it.total)}" } +
                    r.rankingDias.map { "${it.dia}: ${it.cantidad} domicilios" } +
                    r.listaDomicilios.map { "#${it.id} · ${it.direccion ?: ""} · ${cop(it.valor)} · ${it.tiempoMinutos} min · ${it.estado}" }).joinToString("\n")
            }
            // An empty page shows a fixed message; a purchase without a supplier shows its
            // supplier id.
            InformesTab.HISTORIAL_COMPRA -> InformesReport(compraViewModel().comprasList.collectAsState().value) { page ->
                if (page.data.isEmpty()) "No hay compras registradas"
                else page.data.joinToString("\n") { c ->
                    "${c.displayNumero} · ${c.tercero?.nombreCompleto ?: "Proveedor ${c.idTercero}"} · ${CurrencyFormatter.formatCOP(c.totalCompra ?: 0.0)} · ${c.estado ?: ""}"
                }
            }
            else -> Text("Este informe no está disponible.", Modifier.padding(16.dp))
        }
    }
}

/**
 * With the default key, viewModel() returns the instance already held by the owner, so the factory
 * runs only for the first analytics tab opened.
 */
@Composable
private fun informesViewModel(app: JelodaApplication): InformesViewModel = viewModel(factory = ViewModelFactory {
    InformesViewModel(app.informesRepository, app.sucursalRepository, app.sessionManager, app.productoRepository)
})

/** An amount in pesos (none reads as 0). */
private fun cop(v: Double?) = CurrencyFormatter.formatCOP(v ?: 0.0)

/** A percentage rounded to a whole number. */
private fun pct(v: Double?) = "${(v ?: 0.0).roundToInt()}%"

/** Labelled amounts, one a line. */
private fun pesos(vararg cifras: Pair<String, Double?>) = cifras.joinToString("\n") { (k, v) -> "$k: ${cop(v)}" }

/** A report's state: loading, its error, or its figures as [render] writes them. */
@Composable
private fun <T> InformesReport(state: NetworkResult<T>, render: (T) -> String) {
    // Loading and Error show short text; Success shows the whole rendered string in one scrolling
    // Text.
    when (state) {
        is NetworkResult.Loading -> Text("Cargando…", Modifier.padding(16.dp))
        is NetworkResult.Error -> Text(state.message, Modifier.padding(16.dp))
        is NetworkResult.Success -> Text(render(state.data), Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp))
    }
}

/**
 * Documents of one type: number, client, total, status; a row opens its sale's detail; "Anular" with the reason typed above,
 * "Nota crédito" and [extra] actions when given.
 */
@Composable
private fun InformesDocs(
    state: NetworkResult<HistorialVentasResponse>,
    action: NetworkResult<String>?,
    navController: NavController?,
    onAnular: ((Long, String) -> Unit)? = null,
    onNotaCredito: ((HistorialVentaItem) -> Unit)? = null,
    extra: @Composable RowScope.(HistorialVentaItem, motivo: String) -> Unit = { _, _ -> }
) {
    // One reason for the whole list: every row's "Anular" and extra actions read whatever is typed
    // at the moment of the click.
    var motivo by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize()) {
        // The field appears only when voiding is offered.
        if (onAnular != null) OutlinedTextField(value = motivo, onValueChange = { motivo = it }, label = { Text("Motivo de anulación") }, modifier = Modifier.fillMaxWidth().padding(8.dp))
        // A null or loading action shows nothing.
        when (action) {
            is NetworkResult.Success -> Text(action.data, Modifier.padding(8.dp))
            is NetworkResult.Error -> Text(action.message, Modifier.padding(8.dp))
            else -> {}
        }
        when (state) {
            is NetworkResult.Loading -> Text("Cargando…", Modifier.padding(16.dp))
            is NetworkResult.Error -> Text(state.message, Modifier.padding(16.dp))
            is NetworkResult.Success -> if (state.data.data.isEmpty()) Text("Sin documentos", Modifier.padding(16.dp)) else LazyColumn {
                // Rows are keyed by sale id, which LazyColumn needs to be unique within the list.
                items(state.data.data, key = { it.id }) { item ->
                    Card(onClick = { navController?.let { NavigateToVentaDetalle(it, item)() } }, modifier = Modifier.fillMaxWidth().padding(8.dp)) {
                        Column(Modifier.padding(12.dp)) {
                            // A sale with no client shows "Consumidor Final".
                            Text("#${item.id} · ${item.cliente ?: "Consumidor Final"}", fontWeight = FontWeight.Bold)
                            // The final total is used when there is one, else the sale total.
                            Text("${CurrencyFormatter.formatCOP(item.totalFinal ?: item.totalVenta)} · ${item.estado ?: ""} · ${item.tipoDocumento ?: ""}")
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The void is sent with the current reason, even when it is blank.
                                if (onAnular != null) TextButton(onClick = { onAnular(item.id, motivo) }) { Text("Anular") }
                                if (onNotaCredito != null) TextButton(onClick = { onNotaCredito(item) }) { Text("Nota crédito") }
                                extra(item, motivo)
                            }
                        }
                    }
                }
            }
        }
    }
}
