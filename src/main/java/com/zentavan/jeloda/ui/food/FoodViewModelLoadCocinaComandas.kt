/*
 * Fills in missing display fields of kitchen orders as each network result arrives, then publishes
 * the result to the view model's kitchen state. For every raw order it looks up the matching local
 * product, combined product, local table and active service, and takes each field from the first
 * usable source in that order. Results other than Success are passed through unchanged.
 */
package com.zentavan.jeloda.ui.food

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CocinaTemporal
import com.zentavan.jeloda.data.model.FoodMesa
import com.zentavan.jeloda.data.model.FoodProducto
import kotlinx.coroutines.flow.FlowCollector

internal class CocinaComandasCollector(
    private val viewModel: FoodViewModel,
    private val localProductos: List<FoodProducto>,
    private val localMesas: List<FoodMesa>,
) : FlowCollector<NetworkResult<List<CocinaTemporal>>> {
    override suspend fun emit(value: NetworkResult<List<CocinaTemporal>>) {
        when (value) {
            is NetworkResult.Success -> {
                // Active services are read from the current services state at emission time, so
                // while that state is loading or failed, every service-based fallback yields null.
                val activeServices = viewModel._serviciosState.value.let {
                    if (it is NetworkResult.Success) it.data else emptyList()
                }
                val enriched = value.data.map { raw ->
                    val localProd = localProductos.find { it.id == raw.id_producto_agrupado }
                    val combinedProd = viewModel._combinedProductos.value.find { it.id == raw.id_producto_agrupado }
                    val activeService = activeServices.find { it.id == raw.id_food_servicio }

                    // Corrección robusta para evitar "Plato #ID" en la Cocina
                    val fixedProducto = raw.producto_nombre?.takeIf { !it.startsWith("Plato #") && !it.startsWith("Producto #") } 
                        ?: raw.foodProductoIdProductoAgrupado?.nombre?.takeIf { it.isNotBlank() }
                        ?: localProd?.nombre
                        ?: combinedProd?.nombre
                    
                    // Any server table name starting with "Mesa #" is treated as a placeholder and
                    // replaced; if no source has a name, fixedMesa stays null and the copy keeps
                    // the original value.
                    val fixedMesa = raw.mesa_nombre?.takeIf { !it.startsWith("Mesa #null") && !it.startsWith("Mesa #") }
                        ?: raw.foodMesasIdMesa?.nombre?.takeIf { it.isNotBlank() }
                        ?: activeService?.nombre_mesa
                        ?: localMesas.find { it.id == raw.id_mesa }?.nombre

                    val fixedCliente = raw.cliente_nombre?.takeIf { it.isNotBlank() } ?: activeService?.nombre_cliente
                    val fixedDireccion = raw.direccion_cliente?.takeIf { it.isNotBlank() } ?: activeService?.direccion
                    val fixedTelefono = raw.telefono_cliente?.takeIf { it.isNotBlank() } ?: activeService?.telefono
                    
                    val fixedTipo = raw.tipo_servicio?.takeIf { it.isNotBlank() }
                        ?: activeService?.tipo
                        ?: when {
                            // Example: with no server type, no matching service, no table and an
                            // address "Calle 5", the type becomes "DELIVERY"; with neither table
                            // nor address it becomes "LLEVAR".
                            fixedMesa != null -> "MESA"
                            !fixedDireccion.isNullOrBlank() -> "DELIVERY"
                            else -> "LLEVAR"
                        }
                    
                    val fixedImagen = raw.imagen?.takeIf { it.isNotBlank() } ?: localProd?.imagen ?: combinedProd?.imagen
                    // Built from the local product, so tiempo 15 with no medida_tiempo gives "15
                    // MIN".
                    val fixedTiempo = raw.tiempo_estimado?.takeIf { it.isNotBlank() } ?: localProd?.let { "${it.tiempo} ${it.medida_tiempo ?: "MIN"}" }

                    val fixedDestino = raw.destino?.takeIf { 
                        it.isNotBlank() && !it.startsWith("Para Llevar / Servicio #") 
                    } ?: when {
                        !fixedMesa.isNullOrBlank() -> "Mesa: $fixedMesa"
                        !fixedCliente.isNullOrBlank() -> "Domicilio: $fixedCliente"
                        // Example: with no table, no client and service id 42 the destination is
                        // "Pedido #42"; with none of these it falls back to the counter label.
                        raw.id_food_servicio != null -> "Pedido #${raw.id_food_servicio}"
                        else -> "Para Llevar / Mostrador"
                    }
                    
                    // Fields that stayed null fall back to the raw value, except tipo_servicio and
                    // destino, which always have a computed value.
                    raw.copy(
                        mesa_nombre = fixedMesa ?: raw.mesa_nombre,
                        producto_nombre = fixedProducto ?: raw.producto_nombre,
                        cliente_nombre = fixedCliente ?: raw.cliente_nombre,
                        tipo_servicio = fixedTipo,
                        destino = fixedDestino,
                        imagen = fixedImagen ?: raw.imagen,
                        tiempo_estimado = fixedTiempo ?: raw.tiempo_estimado,
                        direccion_cliente = fixedDireccion ?: raw.direccion_cliente,
                        telefono_cliente = fixedTelefono ?: raw.telefono_cliente
                    )
                }
                viewModel._cocinaComandasState.value = NetworkResult.Success(enriched)
            }
            else -> viewModel._cocinaComandasState.value = value
        }
    }
}
