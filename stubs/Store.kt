// Stand-in for the backend, which can't be had here: its database. Tables of JSON rows kept in
// memory, each row an object with a numeric "id"; loaded from seed.json on start and on reset.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class Store {
    private val tables = LinkedHashMap<String, MutableList<JsonObject>>()

    /** Drops every table and loads the seed's tables (a JSON object: table name → array of rows). */
    @Synchronized
    fun load(seedJson: String) {
        tables.clear()
        for ((name, rows) in JsonParser.parseString(seedJson).asJsonObject.entrySet()) {
            tables[name] = rows.asJsonArray.map { it.asJsonObject }.toMutableList()
        }
    }

    /** The table's rows, soft-deleted ones too (a copy of the list; the rows themselves are live). */
    @Synchronized
    fun rows(table: String): List<JsonObject> = tables[table].orEmpty().toList()

    /** Rows not soft-deleted (eliminado "SI") for which [where] holds. */
    @Synchronized
    fun find(table: String, where: (JsonObject) -> Boolean = { true }): List<JsonObject> =
        rows(table).filter { !isDeleted(it) && where(it) }

    /** The first row, not soft-deleted, whose [field] equals [value] (compared as text or number). */
    @Synchronized
    fun findBy(table: String, field: String, value: Any): JsonObject? =
        find(table) { sameValue(it.get(field), value.toString()) }.firstOrNull()

    /** The row with this id, soft-deleted ones too. */
    @Synchronized
    fun get(table: String, id: Long): JsonObject? =
        tables[table]?.firstOrNull { it.get("id")?.asLong == id }

    /** Adds [row] under a new id (one past the table's highest) and returns it. */
    @Synchronized
    fun insert(table: String, row: JsonObject): JsonObject {
        val list = tables.getOrPut(table) { mutableListOf() }
        row.addProperty("id", (list.maxOfOrNull { it.get("id")?.asLong ?: 0L } ?: 0L) + 1)
        list.add(row)
        return row
    }

    /** Copies [fields] (all but "id") into the row; null when there is no such row. */
    @Synchronized
    fun update(table: String, id: Long, fields: JsonObject): JsonObject? {
        val row = get(table, id) ?: return null
        for ((key, value) in fields.entrySet()) if (key != "id") row.add(key, value)
        return row
    }

    /** Soft delete: marks the row eliminado "SI"; null when there is no such row. */
    @Synchronized
    fun delete(table: String, id: Long): JsonObject? =
        update(table, id, JsonObject().apply { addProperty("eliminado", "SI") })

    companion object {
        fun isDeleted(row: JsonObject): Boolean =
            row.get("eliminado")?.takeIf { it.isJsonPrimitive }?.asString == "SI"

        /** A JSON value equals a text: as numbers when both are numbers, else as text. */
        fun sameValue(element: JsonElement?, text: String): Boolean {
            if (element == null || !element.isJsonPrimitive) return false
            val mine = element.asString
            val a = mine.toBigDecimalOrNull()
            val b = text.toBigDecimalOrNull()
            return if (a != null && b != null) a.compareTo(b) == 0 else mine == text
        }
    }
}
