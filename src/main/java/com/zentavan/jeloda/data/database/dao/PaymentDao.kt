/*
 * Caches a subscription record per empresa. Read returns one match or null, save replaces on key
 * conflict, and delete removes all of that empresa's rows.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.SuscripcionCacheEntity

@Dao
interface PaymentDao {
    /**
     * LIMIT 1 returns a single row even if several exist for the empresa.
     */
    @Query("SELECT * FROM suscripcion_cache WHERE idEmpresa = :idEmpresa LIMIT 1")
    fun obtenerSuscripcion(idEmpresa: Long): SuscripcionCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarSuscripcion(suscripcion: SuscripcionCacheEntity)

    @Query("DELETE FROM suscripcion_cache WHERE idEmpresa = :idEmpresa")
    fun eliminarSuscripcion(idEmpresa: Long)
}
