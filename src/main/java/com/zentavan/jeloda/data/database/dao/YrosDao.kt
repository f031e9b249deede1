/*
 * Room queries for the assistant's conversation memory, grouped by sessionId. Reads return
 * messages oldest first, either once or as a Flow; inserts overwrite rows with a clashing key, and
 * deletes clear one session or every row.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.YrosMessageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Interfaz de Acceso a Datos para la tabla 'yros_messages'.
 * Gestiona el almacenamiento y la recuperación de la memoria conversacional del asistente local.
 */
@Dao
interface YrosDao {

    /**
     * Messages with equal timestamps come back in no guaranteed order.
     */
    @Query("SELECT * FROM yros_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getMessages(sessionId: String): List<YrosMessageEntity>

    /**
     * Room re-emits the list after any write to yros_messages, including writes to other sessions.
     */
    @Query("SELECT * FROM yros_messages WHERE sessionId = :sessionId ORDER BY timestamp ASC")
    fun getMessagesFlow(sessionId: String): Flow<List<YrosMessageEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: YrosMessageEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessages(messages: List<YrosMessageEntity>): List<Long>

    /**
     * Returns the number of rows removed, which is 0 for a session with no messages.
     */
    @Query("DELETE FROM yros_messages WHERE sessionId = :sessionId")
    fun deleteSessionMessages(sessionId: String): Int

    @Query("DELETE FROM yros_messages")
    fun clearAllMessages(): Int
}
