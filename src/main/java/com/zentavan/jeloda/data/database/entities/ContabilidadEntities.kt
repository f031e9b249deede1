package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.ActivoFijo
import com.zentavan.jeloda.data.model.ComprobanteContable
import com.zentavan.jeloda.data.model.PucCuenta

/**
 * idPadre, nivel and esAuxiliar are copied as given, with no check against other accounts.
 */
fun PucCuenta.toEntity() = PucCuentaEntity(
    id = id,
    codigo = codigo,
    nombre = nombre,
    tipo = tipo,
    naturaleza = naturaleza,
    idPadre = idPadre,
    nivel = nivel,
    esAuxiliar = esAuxiliar
)

fun ComprobanteContable.toEntity() = ComprobanteContableEntity(
    id = id,
    codigo = codigo,
    nombre = nombre,
    descripcion = descripcion
)

/**
 * depreciacionAcumulada is copied, not recomputed from valorAdquisicion and vidaUtilMeses.
 */
fun ActivoFijo.toEntity() = ActivoFijoEntity(
    id = id,
    codigo = codigo,
    nombre = nombre,
    descripcion = descripcion,
    fechaAdquisicion = fechaAdquisicion,
    valorAdquisicion = valorAdquisicion,
    vidaUtilMeses = vidaUtilMeses,
    depreciacionAcumulada = depreciacionAcumulada,
    metodoDepreciacion = metodoDepreciacion,
    estado = estado
)
