/*
 * Saved-sale drafts per empresa: REPLACE insert, newest-first listing, lookup, delete and count.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.VentaDraftEntity

@Dao
interface VentaDraftDao {
    /**
     * Returns the rowid of the saved draft. A draft with an existing primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(draft: VentaDraftEntity): Long

    /**
     * Lists drafts with the latest fechaCreacion first.
     */
    @Query("SELECT * FROM ventas_guardadas_local WHERE idEmpresa = :idEmpresa ORDER BY fechaCreacion DESC")
    fun getDrafts(idEmpresa: Long): List<VentaDraftEntity>

    /**
     * Returns null when no draft has that id.
     */
    @Query("SELECT * FROM ventas_guardadas_local WHERE id = :id LIMIT 1")
    fun getDraftById(id: Long): VentaDraftEntity?

    @Query("DELETE FROM ventas_guardadas_local WHERE id = :id")
    fun deleteDraft(id: Long): Int

    /**
     * Counts drafts for the empresa only; returns 0 when there are none.
     */
    @Query("SELECT COUNT(*) FROM ventas_guardadas_local WHERE idEmpresa = :idEmpresa")
    fun getDraftCount(idEmpresa: Long): Int
}
