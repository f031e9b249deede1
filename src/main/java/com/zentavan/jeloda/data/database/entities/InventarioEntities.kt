/*
 * Extension functions turn domain models into the Room entities kept locally, replacing missing
 * values with fallbacks so the entities' non-null columns are always filled. Only the
 * point-of-sale item mapping takes the branch id from its caller. Its primary key comes from
 * composedId, so rows of type "lista" that share an inventory id stay distinct.
 */
package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioPosItem
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.SubUbicacion
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.Ubicacion

fun Inventario.toEntity(): InventarioEntity = InventarioEntity(
    id = id,
    idProducto = idProducto,
    productoNombre = productoNombre ?: "Producto sin nombre",
    codigoBarras = codigoBarras,
    stock = stock,
    valorCosto = valorCosto,
    valorVenta = valorVenta,
    sucursalId = sucursalId
)

// Items of type "lista" share an inventory id, so the list id is folded into the key.
fun InventarioPosItem.composedId(): Long =
    if (tipo == "lista") idInventario * 100_000_000L + (idLista ?: 0L) else idInventario

/**
 * The key is composedId(), not the item's own id. For example, a "lista" item with idInventario 7
 * and idLista 3 gets key 700000003, while any other tipo just uses idInventario.
 */
fun InventarioPosItem.toEntity(sucursalId: Long): InventarioPosEntity = InventarioPosEntity(
    id = composedId(),
    tipo = tipo,
    idProducto = idProducto,
    idInventario = idInventario,
    idLista = idLista,
    nombreLista = nombreLista,
    cantidadLista = cantidadLista,
    nombre = nombre,
    imagen = imagen,
    codigoBarras = codigoBarras,
    categoria = categoria,
    marca = marca,
    existencia = existencia,
    precioCompra = precioCompra,
    precioVenta = precioVenta,
    precioPromPonderado = precioPromPonderado,
    iva = iva,
    sucursalId = sucursalId
)

/**
 * fecha is taken from getDisplayFecha() rather than copied from a raw field.
 */
fun Traslado.toEntity(): TrasladoEntity = TrasladoEntity(
    id = id,
    idEmpresa = idEmpresa,
    idSucursalOrigen = idSucursalOrigen,
    sucursalOrigenNombre = sucursalOrigenNombre,
    idSucursalDestino = idSucursalDestino,
    sucursalDestinoNombre = sucursalDestinoNombre,
    fecha = getDisplayFecha(),
    estado = estado
)

/**
 * Each missing field falls back in order. idProducto comes from the first inventarioLoteDetalles
 * entry, or 0. numeroLote comes from getDisplayCodigo(). stock comes from getTotalUnidades().
 * sucursalId comes from idSucursal, or 0.
 */
fun com.zentavan.jeloda.data.model.Lote.toEntity(): LoteEntity = LoteEntity(
    id = id,
    idProducto = idProducto ?: inventarioLoteDetalles?.firstOrNull()?.idProducto ?: 0L,
    productoNombre = productoNombre ?: inventarioLoteDetalles?.firstOrNull()?.displayNombre,
    numeroLote = numeroLote ?: getDisplayCodigo(),
    fechaVencimiento = getDisplayFechaVencimiento(),
    stock = stock ?: getTotalUnidades(),
    sucursalId = sucursalId ?: idSucursal ?: 0L
)

/**
 * The branch name stored is displaySucursalNombre.
 */
fun com.zentavan.jeloda.data.model.Ubicacion.toEntity(): UbicacionEntity = UbicacionEntity(
    id                   = id,
    idEmpresa            = idEmpresa,
    idSucursal           = idSucursal,
    nombre               = nombre,
    ancho                = ancho,
    alto                 = alto,
    idUsuario            = idUsuario,
    eliminado            = eliminado,
    idPadre              = idPadre,
    sucursalNombre       = displaySucursalNombre
)

/**
 * Both stored names come from the display getters, so the sub-location row keeps its branch and
 * location labels.
 */
fun com.zentavan.jeloda.data.model.SubUbicacion.toEntity(): SubUbicacionEntity = SubUbicacionEntity(
    id                   = id,
    idEmpresa            = idEmpresa,
    idSucursal           = idSucursal,
    idUbicacion          = idUbicacion,
    nombre               = nombre,
    codigo               = codigo,
    descripcion          = descripcion,
    idUsuario            = idUsuario,
    eliminado            = eliminado,
    sucursalNombre         = displaySucursalNombre,
    ubicacionNombre        = displayUbicacionNombre
)
