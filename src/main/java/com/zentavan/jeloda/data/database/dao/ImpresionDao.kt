/*
 * Printer setup plus a local print-job queue per sucursal. Printers are listed by sucursal (sorted
 * by nombre), fetched by id, upserted and deleted. Jobs are inserted, read back as outstanding
 * work in creation order, and updated with a new estado and attempt count. COMPLETADO jobs older
 * than a cutoff are purged.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.ImpresoraConfigEntity
import com.zentavan.jeloda.data.database.entities.TrabajoImpresionEntity
import kotlinx.coroutines.flow.Flow

/**
 * In getTrabajosPendientes AND binds tighter than OR. Each branch carries its own idSucursal
 * check, so PENDIENTE and ERROR jobs of that sucursal only are returned, oldest first.
 */
@Dao
interface ImpresionDao {
    // ==========================================
    // IMPRESORAS
    // ==========================================
    @Query("SELECT * FROM impresoras WHERE id_sucursal = :idSucursal ORDER BY nombre ASC")
    fun getImpresoras(idSucursal: Long): List<ImpresoraConfigEntity>

    /**
     * Same query as getImpresoras, re-emitted whenever the impresoras table changes.
     */
    @Query("SELECT * FROM impresoras WHERE id_sucursal = :idSucursal ORDER BY nombre ASC")
    fun getImpresorasFlow(idSucursal: Long): Flow<List<ImpresoraConfigEntity>>

    /**
     * Returns null when no printer has that id.
     */
    @Query("SELECT * FROM impresoras WHERE id = :id LIMIT 1")
    fun getImpresoraById(id: Long): ImpresoraConfigEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertImpresora(impresora: ImpresoraConfigEntity): Long

    /**
     * Returns the number of rows deleted, or 0 when the id is absent.
     */
    @Query("DELETE FROM impresoras WHERE id = :id")
    fun deleteImpresora(id: Long): Int

    // ==========================================
    // COLA DE IMPRESION
    // ==========================================
    @Query("SELECT * FROM trabajos_impresion_local WHERE idSucursal = :idSucursal AND estado = 'PENDIENTE' OR idSucursal = :idSucursal AND estado = 'ERROR' ORDER BY fechaCreacion ASC")
    fun getTrabajosPendientes(idSucursal: Long): List<TrabajoImpresionEntity>

    /**
     * Returns the rowid of the inserted job. REPLACE overwrites an existing job with the same
     * primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTrabajo(trabajo: TrabajoImpresionEntity): Long

    /**
     * Takes the full new attempt count, not an increment: retrying a job at intentos 2 means
     * passing 3. Returns 0 when no job has that id.
     */
    @Query("UPDATE trabajos_impresion_local SET estado = :estado, intentos = :intentos WHERE id = :id")
    fun updateTrabajoEstado(id: Long, estado: String, intentos: Int): Int

    /**
     * Only COMPLETADO jobs are removed; PENDIENTE and ERROR jobs stay however old they are.
     * fechaLimite is a String, so it must use the same format as the stored fechaCreacion for the
     * comparison to match time order.
     */
    @Query("DELETE FROM trabajos_impresion_local WHERE estado = 'COMPLETADO' AND fechaCreacion < :fechaLimite")
    fun clearOldTrabajos(fechaLimite: String): Int
}
