// Stand-in for the backend, which can't be had here: the wallets' ledger. Every movement of money
// (sales, expenses, withdrawals, injections, debt payments) books one "monederoLogs" row through
// [book], which moves the wallet's balance (saldo, monto, valor_monedero) by the amount.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object Ledger {
    /** Books [monto] into (tipo "entrada") or out of (tipo "salida") [monedero]; returns the ledger row. */
    fun book(
        store: Store,
        monedero: JsonObject,
        tipo: String,
        monto: Double,
        tabla: String,
        idTabla: Long,
        descripcion: String,
        idUsuario: Long,
        idSucursal: JsonElement? = null
    ): JsonObject {
        val anterior = monedero.get("saldo")?.takeIf { it.isJsonPrimitive }?.asDouble ?: 0.0
        val nuevo = if (tipo == "entrada") anterior + monto else anterior - monto
        val log = store.insert("monederoLogs", JsonObject().apply {
            add("id_empresa", monedero.get("id_empresa"))
            add("id_sucursal", idSucursal?.takeIf { !it.isJsonNull } ?: monedero.get("id_sucursal"))
            addProperty("id_monedero", monedero.get("id").asLong)
            addProperty("id_tabla", idTabla)
            addProperty("tabla", tabla)
            addProperty("tipo", tipo)
            addProperty(tipo, monto)
            addProperty("monto_anterior", anterior)
            addProperty("monto_movimiento", monto)
            addProperty("monto_nuevo", nuevo)
            addProperty("descripcion", descripcion)
            addProperty("id_usuario", idUsuario)
            addProperty("eliminado", "NO")
            addProperty("fecha_creacion", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        })
        store.update("monederos", monedero.get("id").asLong, JsonObject().apply {
            addProperty("saldo", nuevo)
            addProperty("monto", nuevo)
            addProperty("valor_monedero", nuevo)
        })
        return log
    }
}
