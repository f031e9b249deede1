/*
 * Caches one user profile and a list of administered users. Both have REPLACE saves, reads and
 * wipes, and administered users can also be removed one at a time.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.UserProfileEntity
import com.zentavan.jeloda.data.database.entities.UsuarioAdministradoEntity

@Dao
interface UsuarioDao {
    /**
     * Overwrites a profile with the same primary key; a profile with a different key adds a second
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarPerfil(perfil: UserProfileEntity)

    /**
     * The subquery picks one row's id and the outer query returns that row. If several profiles
     * are stored, which one comes back is not fixed; returns null when the table is empty.
     */
    @Query("SELECT * FROM perfil_usuario_cache WHERE id IN (SELECT id FROM perfil_usuario_cache LIMIT 1) LIMIT 1")
    fun obtenerPerfil(): UserProfileEntity?

    @Query("DELETE FROM perfil_usuario_cache")
    fun vaciarPerfil()

    // --- USUARIOS ADMINISTRADOS CACHE ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarUsuariosAdministrados(usuarios: List<UsuarioAdministradoEntity>)

    /**
     * Returns every cached administered user, unfiltered and unordered.
     */
    @Query("SELECT * FROM usuarios_administrados_cache")
    fun obtenerUsuariosAdministrados(): List<UsuarioAdministradoEntity>

    @Query("DELETE FROM usuarios_administrados_cache")
    fun vaciarUsuariosAdministrados()

    /**
     * Does nothing if the id is absent.
     */
    @Query("DELETE FROM usuarios_administrados_cache WHERE id = :id")
    fun eliminarUsuarioAdministrado(id: Long)
}
