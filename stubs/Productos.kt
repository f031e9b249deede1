// Stand-in for the backend, which can't be had here: its product handlers. Products ("productos")
// belong to the caller's company; creating one also stores its inventory row ("inventario") in
// every branch of the company, and editing or deleting it carries over to those rows. Categories,
// subcategories and brands (productoCategorias, productoSubCategorias, productoMarcas) need nothing
// of their own: the generic REST serves their paths.
package com.zentavan.jeloda.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zentavan.jeloda.stubs.Backend.Companion.error
import com.zentavan.jeloda.stubs.Backend.Companion.ok
import com.zentavan.jeloda.stubs.Backend.Companion.refused

class ProductoRoutes(private val backend: Backend) {
    private val store get() = backend.store

    val routes = listOf(
        Route("GET", "productos/get-producto-paginated") { call, _ -> list(call) },
        // Answered bare, not in the {success, data} envelope.
        Route("GET", "productos/get-producto-by-id/{id}") { call, p ->
            producto(call, p[0])?.let { Reply(200, shown(call, it)) } ?: notFound(p[0])
        },
        Route("GET", "productos/get-producto-detalle-pos/{idInventario}") { call, p -> detallePos(call, p[0]) },
        Route("GET", "inventario/get-inventario-by-id/{id}") { call, p -> inventarioById(call, p[0]) },
        Route("POST", "productos/create-producto") { call, _ -> create(call) },
        Route("POST", "productos/update-producto/{id}") { call, p -> update(call, p[0]) },
        Route("POST", "productos/delete-producto/{id}") { call, p -> delete(call, p[0]) }
    )

    /** The company's products, filtered by id_categoria, id_marca and search (name or barcode), then paged. */
    private fun list(call: Call): Reply {
        var rows = store.find("productos") { Store.sameValue(it.get("id_empresa"), call.empresa) }
        for (key in listOf("id_categoria", "id_marca")) {
            val value = call.query[key]?.takeIf { it.isNotBlank() } ?: continue
            rows = rows.filter { Store.sameValue(it.get(key), value) }
        }
        val search = call.query["search"]?.trim().orEmpty()
        if (search.isNotEmpty()) rows = rows.filter { row ->
            listOf("nombre", "codigo_barras").any { row.text(it)?.contains(search, ignoreCase = true) == true }
        }
        val total = rows.size
        val limit = call.query["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: total.coerceAtLeast(1)
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val data = JsonArray().apply { rows.drop((page - 1) * limit).take(limit).forEach { add(shown(call, it)) } }
        return ok("Consulta exitosa", data).also {
            it.body.asJsonObject.apply {
                addProperty("total", total)
                addProperty("page", page)
                addProperty("limit", limit)
                addProperty("totalPages", (total + limit - 1) / limit)
            }
        }
    }

    /** One inventory row with its product, category, brand, branch and taxes, as the POS detail reads it. */
    /** One inventory row of the caller's branch, flat, with its product's name. */
    private fun inventarioById(call: Call, id: String): Reply {
        val inventario = id.toLongOrNull()?.let { store.get("inventario", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            ?.takeIf { Store.sameValue(it.get("id_sucursal"), call.user!!.get("id_sucursal")?.asString.orEmpty()) }
            ?: return error(404, "No existe el inventario $id")
        return ok("Consulta exitosa", inventario.deepCopy().apply {
            store.get("productos", inventario.get("id_producto").asLong)?.get("nombre")?.let { add("nombre", it) }
        })
    }

    private fun detallePos(call: Call, idInventario: String): Reply {
        val inventario = idInventario.toLongOrNull()?.let { store.get("inventario", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }
            // The POS detail is of the caller's own branch.
            ?.takeIf { Store.sameValue(it.get("id_sucursal"), call.user!!.get("id_sucursal")?.asString.orEmpty()) }
            ?: return error(404, "No existe el inventario $idInventario")
        val producto = store.get("productos", inventario.get("id_producto").asLong)
            ?.takeIf { !Store.isDeleted(it) } ?: return error(404, "No existe el producto del inventario $idInventario")
        return ok("Consulta exitosa", JsonObject().apply {
            add("inventario", inventario.deepCopy())
            add("producto", producto.deepCopy())
            nombreId("productoCategorias", producto, "id_categoria", "categoria")?.let { add("categoria", it) }
            nombreId("productoMarcas", producto, "id_marca", "marca")?.let { add("marca", it) }
            store.get("sucursals", inventario.get("id_sucursal").asLong)?.let { add("sucursal", it.deepCopy()) }
            add("impuestos", JsonArray().apply {
                producto.getAsJsonArray("impuestos_ids")?.mapNotNull { store.get("impuestos", it.asLong) }?.forEach { add(it.deepCopy()) }
            })
        })
    }

    /** Stores the product under the caller's company and an inventory row (stock 0) in each of its branches. */
    private fun create(call: Call): Reply {
        if (call.body.text("nombre").isNullOrBlank()) return Reply(200, refused("El nombre del producto es obligatorio"))
        val producto = store.insert("productos", call.body.deepCopy().apply {
            addProperty("id_empresa", call.empresa.toLong())
            addProperty("eliminado", "NO")
        })
        for (sucursal in store.find("sucursals") { Store.sameValue(it.get("id_empresa"), call.empresa) }) {
            store.insert("inventario", JsonObject().apply {
                addProperty("id_empresa", call.empresa.toLong())
                addProperty("id_producto", producto.get("id").asLong)
                addProperty("id_sucursal", sucursal.get("id").asLong)
                addProperty("sucursal_id", sucursal.get("id").asLong)
                addProperty("existencia", 0)
                addProperty("stock", 0)
                addProperty("eliminado", "NO")
                copyProducto(producto, this)
            })
        }
        return ok("Producto creado", shown(call, producto))
    }

    private fun update(call: Call, id: String): Reply {
        val producto = producto(call, id) ?: return notFound(id)
        if (call.body.has("nombre") && call.body.text("nombre").isNullOrBlank()) {
            return Reply(200, refused("El nombre del producto es obligatorio"))
        }
        store.update("productos", producto.get("id").asLong, call.body.deepCopy().apply { remove("id_empresa") })
        for (inventario in inventarios(producto)) copyProducto(producto, inventario)
        return ok("Producto actualizado", shown(call, producto))
    }

    /** Soft delete of the product and of its inventory rows. */
    private fun delete(call: Call, id: String): Reply {
        val producto = producto(call, id) ?: return notFound(id)
        for (inventario in inventarios(producto)) store.delete("inventario", inventario.get("id").asLong)
        store.delete("productos", producto.get("id").asLong)
        return ok("Producto eliminado", shown(call, producto))
    }


    /** The caller's company's product with this id, not deleted. */
    private fun producto(call: Call, id: String): JsonObject? =
        id.toLongOrNull()?.let { store.get("productos", it) }
            ?.takeIf { !Store.isDeleted(it) && Store.sameValue(it.get("id_empresa"), call.empresa) }

    private fun inventarios(producto: JsonObject): List<JsonObject> =
        store.find("inventario") { Store.sameValue(it.get("id_producto"), producto.get("id").asString) }

    /** The product's name, barcode and prices as its inventory rows carry them. */
    private fun copyProducto(producto: JsonObject, inventario: JsonObject) {
        inventario.add("producto_nombre", producto.get("nombre"))
        for (key in listOf("codigo_barras", "precio_venta", "precio_compra")) producto.get(key)?.let { inventario.add(key, it) }
    }

    /** The product with its category and brand names and its inventory row in the caller's branch. */
    private fun shown(call: Call, producto: JsonObject): JsonObject = producto.deepCopy().apply {
        nombreId("productoCategorias", producto, "id_categoria", "categoria")?.let { addProperty("categoria_nombre", it.text("nombre")) }
        nombreId("productoMarcas", producto, "id_marca", "marca")?.let { addProperty("marca_nombre", it.text("nombre")) }
        val rows = inventarios(producto)
        val inventario = rows.firstOrNull { Store.sameValue(it.get("id_sucursal"), call.user!!.get("id_sucursal")?.asString.orEmpty()) }
            ?: rows.firstOrNull() ?: return@apply
        add("id_inventario", inventario.get("id"))
        add("stock", inventario.get("existencia"))
        store.get("sucursals", inventario.get("id_sucursal").asLong)?.let { add("sucursal_nombre", it.get("nombre")) }
    }

    /** {id, nombre} of the row the product's [field] points to in [table]; the name is stored under [nameKey]. */
    private fun nombreId(table: String, producto: JsonObject, field: String, nameKey: String): JsonObject? {
        val row = producto.get(field)?.takeIf { it.isJsonPrimitive }?.let { store.get(table, it.asLong) } ?: return null
        return JsonObject().apply {
            add("id", row.get("id"))
            addProperty("nombre", row.text(nameKey) ?: row.text("nombre"))
        }
    }

    private fun notFound(id: String) = error(404, "No existe el producto $id")
}
