/*
 * Keeps the signed-in user's session in a Preferences DataStore file and exposes each stored value
 * as a Flow that re-emits whenever the file changes. Writes go through suspend functions, and each
 * one performs a single edit transaction. saveSession records a full login and sets the logged-in
 * flag. Later calls replace the token, branch, profile fields, theme or privileges, and
 * clearSession wipes every key. Privileges and contracted modules are stored as Gson JSON strings
 * and decoded again on every emission.
 */
package com.zentavan.jeloda.data.api

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * The delegate keeps one DataStore for this file name, so every SessionManager reads and writes
 * the same values.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "session_prefs")

class SessionManager(private val context: Context) {

    // These strings are the stored preference names, so renaming one makes values saved under the
    // old name unreadable.
    companion object {
        internal val JWT_TOKEN    = stringPreferencesKey("jwt_token")
        internal val USER_ID      = longPreferencesKey("user_id")
        internal val USER_EMAIL   = stringPreferencesKey("user_email")
        internal val USER_NAME    = stringPreferencesKey("user_name")
        internal val USER_ROLE    = stringPreferencesKey("user_role")
        internal val EMPRESA_ID   = longPreferencesKey("empresa_id")
        internal val SUCURSAL_ID  = longPreferencesKey("sucursal_id")
        internal val IS_LOGGED_IN  = booleanPreferencesKey("is_logged_in")
        internal val THEME_MODE    = stringPreferencesKey("theme_mode")
        internal val USER_PRIVILEGES = stringPreferencesKey("user_privileges")  // JSON map
        internal val MODULOS_CONTRATADOS = stringPreferencesKey("modulos_contratados")  // JSON list
    }

    // ── Getters como Flow ─────────────────────────────────────────────────────

    val jwtToken:        Flow<String?>  = context.dataStore.data.map { it[JWT_TOKEN] }
    // Each flow emits null until its key is written, and again after clearSession. It re-emits on
    // any change to the file, not only to its own key.
    val userId:          Flow<Long?>    = context.dataStore.data.map { it[USER_ID] }
    val userName:        Flow<String?>  = context.dataStore.data.map { it[USER_NAME] }
    val userEmail:       Flow<String?>  = context.dataStore.data.map { it[USER_EMAIL] }
    val userRole:        Flow<String?>  = context.dataStore.data.map { it[USER_ROLE] }
    val empresaId:       Flow<Long?>    = context.dataStore.data.map { it[EMPRESA_ID] }
    val sucursalId:      Flow<Long?>    = context.dataStore.data.map { it[SUCURSAL_ID] }
    // This is null, not false, when no login has ever been saved.
    val isLoggedIn:      Flow<Boolean?> = context.dataStore.data.map { it[IS_LOGGED_IN] }
    val themeMode:       Flow<String?>           = context.dataStore.data.map { it[THEME_MODE] }

    /** Mapa de privilegios [módulo → nivel], leído del JSON guardado */
    val userPrivileges: Flow<Map<String, String>?> = context.dataStore.data.map { prefs ->
        prefs[USER_PRIVILEGES]?.let { json ->
            try { Gson().fromJson(json, object : TypeToken<Map<String, String>>() {}.type) }
            catch (_: Exception) { null }
        }
    }

    /** Lista de módulos contratados, leída del JSON guardado */
    val modulosContratados: Flow<List<String>?> = context.dataStore.data.map { prefs ->
        prefs[MODULOS_CONTRATADOS]?.let { json ->
            val type = object : TypeToken<List<String>>() {}.type
            // Malformed JSON is caught and gives null, so a corrupt value looks the same as one
            // that was never saved.
            try { Gson().fromJson<List<String>>(json, type) }
            catch (_: Exception) { null }
        }
    }

    // ── Lectura única del token actual ───────────────────────────────────────
    suspend fun getJwtTokenBlocking(): String? =
        context.dataStore.data.map { it[JWT_TOKEN] }.firstOrNull()

    // ── Guardar sesión completa ──────────────────────────────────────────────
    suspend fun saveSession(
        token: String,
        id: Long,
        email: String,
        name: String,
        role: String,
        empresaId: Long,
        sucursalId: Long? = null
    ) {
        // All fields are written in one transaction, so a collector never sees a new token paired
        // with the previous user's data.
        context.dataStore.edit { prefs ->
            prefs[JWT_TOKEN]   = token
            prefs[USER_ID]     = id
            prefs[USER_EMAIL]  = email
            prefs[USER_NAME]   = name
            prefs[USER_ROLE]   = role
            prefs[EMPRESA_ID]  = empresaId
            // A null branch leaves any earlier SUCURSAL_ID in place. For example, a second login
            // without a branch keeps the old one unless clearSession ran in between.
            if (sucursalId != null) prefs[SUCURSAL_ID] = sucursalId
            prefs[IS_LOGGED_IN] = true
        }
    }

    // ── Renovar solo el token ────────────────────────────────────────────────
    suspend fun saveTokenOnly(token: String) {
        // This does not set IS_LOGGED_IN, so calling it before saveSession leaves isLoggedIn null.
        context.dataStore.edit { it[JWT_TOKEN] = token }
    }

    // ── Seleccionar sucursal activa ───────────────────────────────────────────
    suspend fun setSucursalId(sucursalId: Long) {
        context.dataStore.edit { prefs ->
            prefs[SUCURSAL_ID] = sucursalId
        }
    }

    // ── Actualizar perfil de usuario ─────────────────────────────────────────
    suspend fun updateUserInfo(
        name: String? = null,
        role: String? = null,
        email: String? = null,
        userId: Long? = null
    ) {
        // Null arguments leave the stored value untouched, so this method cannot remove a field.
        context.dataStore.edit { prefs ->
            if (name   != null) prefs[USER_NAME]  = name
            if (role   != null) prefs[USER_ROLE]  = role
            if (email  != null) prefs[USER_EMAIL] = email
            if (userId != null) prefs[USER_ID]    = userId
        }
    }

    // ── Tema oscuro/claro ────────────────────────────────────────────────────
    suspend fun setThemeMode(mode: String) {
        context.dataStore.edit { it[THEME_MODE] = mode }
    }

    // ── Privilegios y módulos contratados ─────────────────────────────────────
    /**
     * @param privileges Mapa [módulo → nivel], guardado como JSON
     * @param modulos    Lista de módulos contratados, guardada como JSON
     */
    suspend fun savePrivileges(role: String, privileges: Map<String, String>, modulos: List<String>) {
        // Both values are serialised before the edit, so the transaction only stores strings. The
        // role is overwritten in the same edit.
        val privilegesJson = Gson().toJson(privileges)
        val modulosJson    = Gson().toJson(modulos)
        context.dataStore.edit { prefs ->
            prefs[USER_ROLE]            = role
            prefs[USER_PRIVILEGES]      = privilegesJson
            prefs[MODULOS_CONTRATADOS]  = modulosJson
        }
    }

    // ── Lecturas con nombre de función ───────────────────────────────────────
    @JvmName("getEmpresaIdFlow") fun getEmpresaId(): Flow<Long?> = empresaId
    // These functions need the @JvmName renames because the properties of the same name already
    // generate JVM getters such as getUserId, which would clash with them.
    @JvmName("getUserIdFlow") fun getUserId(): Flow<Long?> = userId
    @JvmName("getSucursalIdFlow") fun getSucursalId(): Flow<Long?> = sucursalId
    @JvmName("getUserNameFlow") fun getUserName(): Flow<String?> = userName
    @JvmName("getUserRoleFlow") fun getUserRole(): Flow<String?> = userRole
    // Unlike the nullable isLoggedIn property, this returns Flow<Boolean>, wrapping the raw data
    // stream in IsLoggedInFlow.
    @JvmName("isLoggedInFlow") fun isLoggedIn(): Flow<Boolean> = IsLoggedInFlow(context.dataStore.data)

    suspend fun logout() = clearSession()

    // ── Cerrar sesión ────────────────────────────────────────────────────────
    suspend fun clearSession() {
        // This removes every key, including THEME_MODE, so the theme choice is lost on logout as
        // well.
        context.dataStore.edit { it.clear() }
    }
}
