/*
 * Loads one sale's receipt into ventaState, voids the sale through VentaRepository, and formats a
 * receipt as plain text. Both loading and voiding run in viewModelScope and publish Loading before
 * the repository result arrives. The void outcome lives in its own anularState, so the loaded
 * receipt stays in ventaState while a void is in progress. A successful void reloads the same id,
 * which sends ventaState through Loading again. generarResumenTexto depends only on its argument.
 */
package com.zentavan.jeloda.ui.informes.ventas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.VentaRecibo
import com.zentavan.jeloda.data.repository.VentaRepository
import com.zentavan.jeloda.utils.CurrencyFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class VentaDetailViewModel(
    private val ventaRepository: VentaRepository
) : ViewModel() {

    /**
     * Starts as Loading rather than null, so the screen shows progress until loadVenta publishes a
     * result.
     */
    private val _ventaState = MutableStateFlow<NetworkResult<VentaRecibo>>(NetworkResult.Loading)
    val ventaState: StateFlow<NetworkResult<VentaRecibo>> = _ventaState.asStateFlow()

    /**
     * Null means there is no void outcome to show; clearAnularState sets it back to null.
     */
    private val _anularState = MutableStateFlow<NetworkResult<String>?>(null)
    val anularState: StateFlow<NetworkResult<String>?> = _anularState.asStateFlow()

    fun loadVenta(id: Long) {
        viewModelScope.launch {
            _ventaState.value = NetworkResult.Loading
            // A failure becomes Error with the exception's localized message, or a fixed Spanish
            // text when that message is null.
            ventaRepository.getVentaParaRecibo(id)
                .onSuccess { recibo ->
                    _ventaState.value = NetworkResult.Success(recibo)
                }
                .onFailure { e ->
                    _ventaState.value = NetworkResult.Error(e.localizedMessage ?: "Error al cargar detalle de venta")
                }
        }
    }

    fun anularVenta(idVenta: Long, motivo: String) {
        viewModelScope.launch {
            _anularState.value = NetworkResult.Loading
            ventaRepository.anularFacturaPos(idVenta, motivo)
                .onSuccess {
                    // The message embeds the sale id; for example, id 42 gives "Comprobante #42
                    // anulado con éxito".
                    _anularState.value = NetworkResult.Success("Comprobante #$idVenta anulado con éxito")
                    // Recargar para actualizar el estado de la venta
                    loadVenta(idVenta)
                }
                .onFailure { e ->
                    _anularState.value = NetworkResult.Error(e.localizedMessage ?: "Error al anular venta")
                }
        }
    }

    fun clearAnularState() {
        _anularState.value = null
    }

    fun generarResumenTexto(recibo: VentaRecibo): String {
        val sb = StringBuilder()
        sb.appendLine("=================================")
        sb.appendLine("     COMPROBANTE DE VENTA        ")
        sb.appendLine("=================================")
        sb.appendLine("Documento: #${recibo.id} - ${recibo.tipoDocumento}")
        // Uses fecha, then fechaCreacion, then an empty string, so the Fecha line is always
        // printed.
        sb.appendLine("Fecha: ${recibo.fecha ?: recibo.fechaCreacion ?: ""}")
        sb.appendLine("Sucursal: ${recibo.sucursal?.nombre ?: "Principal"}")
        sb.appendLine("Cliente: ${recibo.tercero?.nombreCompleto ?: "Consumidor Final"}")
        // A null tercero makes the chain null, which isNullOrBlank treats like blank, so the
        // NIT/CC line is skipped.
        if (!recibo.tercero?.numIdentificacion.isNullOrBlank()) {
            sb.appendLine("NIT/CC: ${recibo.tercero?.numIdentificacion}")
        }
        sb.appendLine("---------------------------------")
        sb.appendLine("PRODUCTOS:")
        recibo.detalles?.forEach { d ->
            val qty = d.cantidad
            val precio = d.precioVenta
            val total = d.totalFinal
            // Prefers the flat product name, then the nested product's nombre, then the literal
            // "Producto".
            val nombreProd = d.productoNombre ?: d.productoIdProducto?.nombre ?: "Producto"
            sb.appendLine(" * $nombreProd")
            sb.appendLine("   $qty x ${CurrencyFormatter.formatCOP(precio)} = ${CurrencyFormatter.formatCOP(total)}")
        }
        sb.appendLine("---------------------------------")
        // The subtotal is derived as total minus tax; for example, totalVenta 119000 and totalIva
        // 19000 print 100000.
        sb.appendLine("Subtotal:   ${CurrencyFormatter.formatCOP(recibo.totalVenta - recibo.totalIva)}")
        // The discount and tax lines appear only for positive amounts, so zero or negative values
        // are left off the receipt.
        if (recibo.descuento > 0) {
            sb.appendLine("Descuento:  ${CurrencyFormatter.formatCOP(recibo.descuento)}")
        }
        if (recibo.totalIva > 0) {
            sb.appendLine("IVA / Imp:  ${CurrencyFormatter.formatCOP(recibo.totalIva)}")
        }
        sb.appendLine("TOTAL:      ${CurrencyFormatter.formatCOP(recibo.totalVenta)}")
        sb.appendLine("Forma Pago: ${recibo.formaPago}")
        sb.appendLine("=================================")
        sb.appendLine("Generado desde Jeloda App")
        return sb.toString()
    }
}
