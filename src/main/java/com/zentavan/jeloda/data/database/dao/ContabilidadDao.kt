/*
 * Local accounting cache for the chart of accounts (PUC), accounting vouchers and fixed assets.
 * Each has a read, a REPLACE-based save and a table-wide wipe, and no query here filters by
 * empresa. Accounts also support lookup by codigo and by parent id, and fixed assets have a
 * single-row save.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.ActivoFijoEntity
import com.zentavan.jeloda.data.database.entities.ComprobanteContableEntity
import com.zentavan.jeloda.data.database.entities.PucCuentaEntity

@Dao
interface ContabilidadDao {
    /**
     * Plan Único de Cuentas (PUC)
     */
    @Query("SELECT * FROM puc_cuentas ORDER BY codigo ASC")
    fun obtenerPuc(): List<PucCuentaEntity>

    /**
     * Returns null when no account has that codigo; if several share it, LIMIT 1 returns just one
     * of them.
     */
    @Query("SELECT * FROM puc_cuentas WHERE codigo = :codigo LIMIT 1")
    fun obtenerPucPorCodigo(codigo: String): PucCuentaEntity?

    @Query("SELECT * FROM puc_cuentas WHERE idPadre = :idPadre")
    fun obtenerSubcuentas(idPadre: Long): List<PucCuentaEntity>

    /**
     * REPLACE upserts by primary key, so saving a partial list keeps accounts that are not in it.
     * Call vaciarPuc first to replace the whole chart.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarPuc(cuentas: List<PucCuentaEntity>)

    @Query("DELETE FROM puc_cuentas")
    fun vaciarPuc()

    /**
     * Comprobantes Contables
     */
    @Query("SELECT * FROM comprobantes_contables ORDER BY id DESC")
    fun obtenerComprobantes(): List<ComprobanteContableEntity>

    /**
     * Upserts by primary key. Vouchers missing from the list stay until vaciarComprobantes runs,
     * and obtenerComprobantes returns higher ids first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarComprobantes(comprobantes: List<ComprobanteContableEntity>)

    @Query("DELETE FROM comprobantes_contables")
    fun vaciarComprobantes()

    /**
     * Activos Fijos
     */
    @Query("SELECT * FROM activos_fijos ORDER BY fechaAdquisicion DESC")
    fun obtenerActivosFijos(): List<ActivoFijoEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarActivosFijos(activos: List<ActivoFijoEntity>)

    /**
     * Removes every fixed asset, with no empresa filter.
     */
    @Query("DELETE FROM activos_fijos")
    fun vaciarActivosFijos()

    /**
     * Single-row form of guardarActivosFijos, with the same REPLACE rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarActivoFijo(activo: ActivoFijoEntity)
}
