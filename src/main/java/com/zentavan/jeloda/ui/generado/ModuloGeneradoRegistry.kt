package com.zentavan.jeloda.ui.generado

import android.content.Context
import com.google.gson.Gson
import com.zentavan.jeloda.data.model.MenuItemData
import com.zentavan.jeloda.data.model.MenuModulo
import java.util.Locale
import kotlin.math.abs

/**
 * Registro central (catálogo local) de los módulos generados.
 *
 * Lee los manifests de `assets/modulos_generados/<slug>.json` y los expone como
 * una lista uniforme de módulos + submódulos.
 * Cualquier módulo agregado a esa carpeta queda registrado automáticamente.
 */
object ModuloGeneradoRegistry {

    private val gson = Gson()
    private val cache = mutableMapOf<String, ModuloGeneradoManifest>()

    /** Carga el manifest de un módulo por su slug (ej: "pruebas"). */
    fun loadManifest(context: Context, slug: String): ModuloGeneradoManifest? {
        val clean = slug.trim().lowercase().removePrefix("modulo-").removePrefix("modulo_")
        if (clean.isBlank()) return null
        cache[clean]?.let { return it }
        return try {
            val raw = context.assets
                .open("modulos_generados/$clean.json")
                .bufferedReader()
                .use { it.readText() }
            val parsed = gson.fromJson(raw, ModuloGeneradoManifest::class.java)
            if (parsed != null) cache[clean] = parsed
            parsed
        } catch (_: Exception) {
            null
        }
    }

    /** Lista los slugs de todos los módulos generados disponibles en assets. */
    fun listGeneratedSlugs(context: Context): Set<String> {
        return try {
            val files = context.assets.list("modulos_generados") ?: return emptySet()
            files
                .filter { it.endsWith(".json") && it != "index.json" && !it.endsWith("_web_blueprint.json") }
                .map { it.removeSuffix(".json").lowercase() }
                .toSet()
        } catch (_: Exception) {
            emptySet()
        }
    }

    /**
     * Intenta resolver una ruta contra el catálogo local.
     * Devuelve el manifest y el slug del submódulo, si aplica.
     *
     * Formatos soportados:
     *   - `modulo-<slug>/<sub>/` → manifest + submódulo concreto
     *   - cualquier ruta o título que contenga el slug o el nombre del módulo
     */
    fun resolve(context: Context, routeKey: String, title: String): Pair<ModuloGeneradoManifest, String?>? {
        val clean = routeKey.trim().lowercase().removePrefix("")
        // modulo-<slug>/<sub>/
        val regexModulo = Regex("^(?:modulo[-_])?([a-z0-9-]+)(?:/([a-z0-9-]+))?.*$")
        val match = regexModulo.find(clean)
        if (match != null) {
            val modSlug = match.groupValues[1]
            val modSub = match.groupValues.getOrNull(2)?.takeIf { it.isNotBlank() }
            val manifest = loadManifest(context, modSlug)
            if (manifest != null) {
                return manifest to modSub
            }
        }

        // Fallback por título: busca en todos los manifests cuál coincide con el título.
        val titleClean = title.lowercase()
        val searchText = "$clean $titleClean"
        for (slug in listGeneratedSlugs(context)) {
            val m = loadManifest(context, slug) ?: continue
            if (searchText.contains(slug) || searchText.contains(m.modulo.nombre.lowercase())) {
                // Intenta localizar un submódulo por contenido del título/url.
                val subMatch = m.submodulos.firstOrNull { sub ->
                    searchText.contains("/${sub.slug}") || titleClean.contains(sub.nombre.lowercase())
                }
                return m to subMatch?.slug
            }
        }
        return null
    }

    /**
     * Fusiona los módulos generados en assets con la lista que viene de la nube.
     * Si ya existe un módulo remoto equivalente (mismo idHtml, slugPremium, nombre
     * o enlaces al módulo), se conserva el remoto: si usa subítems se le añaden
     * los ítems generados cuyo enlace aún no exista; si no, sus ítems se
     * reemplazan por los generados.
     */
    fun mergeIntoMenuModulos(context: Context, remoteModulos: List<MenuModulo>): List<MenuModulo> {
        val result = remoteModulos.toMutableList()
        for (slug in listGeneratedSlugs(context)) {
            val manifest = loadManifest(context, slug) ?: continue
            val nuevoId = 9000L + (slug.hashCode().let { abs(it % 900) }) // grupo alto, evita choque
            val items = manifest.submodulos.mapIndexed { idx, sub ->
                val enlace = sub.enlace_web.ifBlank { "a/modulo-${slug}/${sub.slug}/" }
                MenuItemData(
                    id = nuevoId * 100 + idx + 1,
                    nombre = sub.nombre,
                    enlace = enlace,
                    icono = sub.icono,
                    tipo = "ESTANDAR",
                    visibilidad = "ALL",
                    descripcion = sub.descripcion,
                    privilegioRequerido = sub.privilegio
                )
            }

            val existente = result.firstOrNull { m ->
                m.idHtml?.equals("modulo_$slug", ignoreCase = true) == true ||
                    m.slugPremium?.equals(slug, ignoreCase = true) == true ||
                    m.nombre.equals(manifest.modulo.nombre, ignoreCase = true) ||
                    m.items.any { it.enlace?.contains("modulo-$slug/", ignoreCase = true) == true ||
                        it.subItems.any { sub -> sub.enlace?.contains("modulo-$slug/", ignoreCase = true) == true } }
            }

            if (existente != null) {
                val merged = existente.items.any { it.subItems.isNotEmpty() }
                val newItems = if (merged) {
                    // El remoto ya usa subítems: añadimos los locales que falten
                    val existing = existente.items
                        .flatMap { i -> listOfNotNull(i.enlace) + i.subItems.mapNotNull { it.enlace } }
                        .map { it.trim().lowercase() }.toSet()
                    val filtered = items.filter { (it.enlace ?: "").trim().lowercase() !in existing }
                    existente.items + filtered
                } else {
                    items
                }
                val idx = result.indexOf(existente)
                result[idx] = existente.copy(bloqueado = false, items = newItems)
            } else {
                result.add(
                    MenuModulo(
                        id = nuevoId,
                        nombre = manifest.modulo.nombre,
                        idHtml = "modulo_$slug",
                        estado = "NUEVO",
                        descripcion = manifest.modulo.descripcion,
                        bloqueado = false,
                        slugPremium = slug,
                        items = items
                    )
                )
            }
        }
        return result
    }
}
