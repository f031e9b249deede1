/*
 * Payroll cache: periods per sucursal, contracts, novelties per contract, and settlements per
 * period. All saves use REPLACE, so re-saving a row with the same key overwrites it. The only
 * delete removes a period's settlements, so the set can be swapped wholesale by calling
 * eliminarLiquidacionesPorPeriodo and then guardarLiquidaciones.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.ContratoEntity
import com.zentavan.jeloda.data.database.entities.LiquidacionEmpleadoEntity
import com.zentavan.jeloda.data.database.entities.NovedadNominaEntity
import com.zentavan.jeloda.data.database.entities.PeriodoNominaEntity

@Dao
interface NominaDao {
    /**
     * Returns the sucursal's periods with the latest fecha_inicio first.
     */
    @Query("SELECT * FROM periodos_nomina WHERE sucursal_id = :sucursalId ORDER BY fecha_inicio DESC")
    fun obtenerPeriodosPorSucursal(sucursalId: Long): List<PeriodoNominaEntity>

    /**
     * Returns null when no contract has that id.
     */
    @Query("SELECT * FROM contratos WHERE id = :id LIMIT 1")
    fun obtenerContratoPorId(id: Long): ContratoEntity?

    @Query("SELECT * FROM contratos")
    fun obtenerContratos(): List<ContratoEntity>

    /**
     * Unlike obtenerContratos, which returns every contract, this limits the result to one
     * empresa.
     */
    @Query("SELECT * FROM contratos WHERE idEmpresa = :idEmpresa")
    fun obtenerContratosPorEmpresa(idEmpresa: Long): List<ContratoEntity>

    /**
     * Returns an empty list when the contract has no novelties.
     */
    @Query("SELECT * FROM novedades_nomina WHERE contrato_id = :contratoId")
    fun obtenerNovedadesPorContrato(contratoId: Long): List<NovedadNominaEntity>

    /**
     * Returns every settlement stored for the period, with no fixed order.
     */
    @Query("SELECT * FROM liquidaciones_nomina WHERE periodoId = :periodoId")
    fun obtenerLiquidacionesPorPeriodo(periodoId: Long): List<LiquidacionEmpleadoEntity>

    /**
     * Single-period upsert; guardarPeriodos does the same for a list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarPeriodo(periodo: PeriodoNominaEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarPeriodos(periodos: List<PeriodoNominaEntity>)

    /**
     * Overwrites a contract with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarContrato(contrato: ContratoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarContratos(contratos: List<ContratoEntity>)

    /**
     * Upserts by primary key, so it cannot drop settlements missing from the new list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarLiquidaciones(liquidaciones: List<LiquidacionEmpleadoEntity>)

    /**
     * Deleting first is what removes settlements left over from an earlier run of the period.
     */
    @Query("DELETE FROM liquidaciones_nomina WHERE periodoId = :periodoId")
    fun eliminarLiquidacionesPorPeriodo(periodoId: Long)

    /**
     * Upserts novelties by primary key; guardarNovedad is the single-row form.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarNovedades(novedades: List<NovedadNominaEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarNovedad(novedad: NovedadNominaEntity)
}
