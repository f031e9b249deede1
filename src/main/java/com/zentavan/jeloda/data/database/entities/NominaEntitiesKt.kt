/*
 * Maps payroll domain objects (contracts, periods, novelties and settlements) onto their Room
 * entities. Every mapper passes its fields by position, so the argument order must follow each
 * entity constructor's parameter order. The contract mapper alone takes idEmpresa as a parameter,
 * which defaults to 0L when the caller gives none.
 */
@file:JvmName("NominaEntitiesKt")

package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.ContratoEmpleado
import com.zentavan.jeloda.data.model.LiquidacionEmpleado
import com.zentavan.jeloda.data.model.NovedadNomina
import com.zentavan.jeloda.data.model.PeriodoNomina

// --- MAPPERS DE DOMINIO A ENTIDAD ---

fun ContratoEmpleado.toEntity(idEmpresa: Long = 0L) = ContratoEntity(
    id, empleadoId,empleadoNombre, tipoContrato, salarioBase, fechaInicio, fechaFin, eps, pension, cajaCompensacion, arl, idEmpresa
)

fun PeriodoNomina.toEntity() = PeriodoNominaEntity(
    id, idEmpresa, sucursalId, fechaInicio, fechaFin, estado
)

fun NovedadNomina.toEntity() = NovedadNominaEntity(
    id, contratoId,empleadoNombre, tipoNovedad, cantidad, fecha, valorCalculado
)

/**
 * Subtotals and netoPagar are copied as the domain object holds them, with no recalculation here.
 */
fun LiquidacionEmpleado.toEntity() = LiquidacionEmpleadoEntity(
    id, contratoId, empleadoNombre, periodoId, salarioDevengado, auxilioTransporte, totalDevengado,
    deduccionSalud, deduccionPension, totalDeducciones, netoPagar
)
