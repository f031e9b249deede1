/*
 * Maps module slugs and navigation links to the Compose screens that implement each module. The
 * two predicates lower-case and trim their input, strip a leading "modulo-" or "modulo_" and test
 * the result against TRANSPILED_SLUGS. registerComposeRoutes adds fixed route strings to a
 * caller's NavGraphBuilder, so it must run inside the graph-building block before any of those
 * routes is navigated to. RenderIfTranspiled instead draws the matching screen inline during
 * composition and reports whether it drew one. Every back callback created here pops the
 * NavController's back stack.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.zentavan.jeloda.ui.hospedaje.TranspiledHospedajeScreen

object TranspiledModuleRegistry {
    /**
     * Bare slugs read only by isTranspiledSlug and isTranspiledEnlace; registerComposeRoutes and
     * RenderIfTranspiled use their own string literals, so a new module has to be added in all
     * three places.
     */
    val TRANSPILED_SLUGS = setOf(
        "barberia",
        "carniceria",
        "hospedaje",
        "informes",
        "joyeria",
        "",
        "taller",
        "tecnologia",
        "veterinaria"
    )

    /**
     * Verifica si un módulo ha sido migrado a código Jeloda transpilado.
     */
    fun isTranspiledSlug(slug: String?): Boolean {
        // Null, empty and whitespace-only slugs return false before any normalisation runs.
        if (slug.isNullOrBlank()) return false
        // Example: " Modulo_Taller " becomes "modulo_taller" after trim and lowercase; the
        // "modulo-" removal leaves it unchanged, and the "modulo_" removal yields "taller".
        val clean = slug.trim()
            .lowercase()
            .removePrefix("modulo-")
            .removePrefix("modulo_")
        // Membership is exact, so a path such as "modulo-barberia/clientes" normalises to
        // "barberia/clientes" and is rejected here; links with sub-paths belong to
        // isTranspiledEnlace.
        return clean in TRANSPILED_SLUGS
    }

    /**
     * Verifica si un enlace apunta a un módulo migrado.
     * Extrae el slug base (ej: "barberia" de "modulo-barberia/clientes")
     */
    fun isTranspiledEnlace(enlace: String?): Boolean {
        if (enlace.isNullOrBlank()) return false
        val clean = enlace.trim()
            .lowercase()
            .removePrefix("")
            .trim(*charArrayOf())
        
        // substringBefore returns the whole string when there is no '/', so "barberia" stays
        // "barberia" and "modulo-barberia/clientes" gives "barberia".
        val firstSegment = clean
            .removePrefix("modulo-")
            .removePrefix("modulo_")
            .substringBefore('/')

        // The base slug must be known, and the link must also use the "modulo-" prefix, contain a
        // '/', or be a bare slug. Traces: "modulo-barberia/clientes" is true via the prefix, and
        // "joyeria" is true as a bare slug. "modulo_joyeria/x" is true via the '/'.
        // "modulo_joyeria" is false, because none of the three extra checks holds for it.
        return firstSegment in TRANSPILED_SLUGS && (
            clean.startsWith("modulo-") || 
            clean.contains("/") || 
            clean in TRANSPILED_SLUGS
        )
    }

    /**
     * Registra todas las rutas de módulos migrados en el NavGraphBuilder.
     */
    fun registerComposeRoutes(
        builder: NavGraphBuilder,
        navController: NavController
    ) {

        // These routes declare no arguments, so each destination matches only its exact string;
        // that is why the bare slug and its "modulo-" form are registered as two separate
        // destinations showing the same screen.
        builder.composable("barberia") {
            TranspiledBarberiaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-barberia") {
            TranspiledBarberiaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("carniceria") {
            TranspiledCarniceriaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-carniceria") {
            TranspiledCarniceriaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("hospedaje") {
            TranspiledHospedajeScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-hospedaje") {
            TranspiledHospedajeScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        // The informes screens are the only ones here that also receive the NavController, which
        // lets them navigate further on their own.
        builder.composable("informes") {
            TranspiledInformesScreen(
                routeKey = "",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-informes") {
            TranspiledInformesScreen(
                routeKey = "",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("joyeria") {
            TranspiledJoyeriaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-joyeria") {
            TranspiledJoyeriaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        // Only the "modulo-" form of this route is registered; there is no bare-slug destination
        // for this screen.
        builder.composable("modulo-spa") {
            TranspiledSpaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("taller") {
            TranspiledTallerScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-taller") {
            TranspiledTallerScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("tecnologia") {
            TranspiledTecnologiaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-tecnologia") {
            TranspiledTecnologiaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        builder.composable("veterinaria") {
            TranspiledVeterinariaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("modulo-veterinaria") {
            TranspiledVeterinariaScreen(
                routeKey = "",
                onBackClick = { navController.popBackStack() }
            )
        }

        // Each informes sub-route reuses the informes screen and differs only in the report key it
        // passes. Several paths share one key: shell, historial-ventas and ventas/pos all open
        // "factura-pos".
        builder.composable("informes/shell") {
            TranspiledInformesScreen(
                routeKey = "factura-pos",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/resumen") {
            TranspiledInformesScreen(
                routeKey = "estado-resultados",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas-por-producto") {
            TranspiledInformesScreen(
                routeKey = "ventas-x-producto",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/rankings") {
            TranspiledInformesScreen(
                routeKey = "ranking-productos",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        
        // Opens the same report key as "informes/rankings"; both paths stay navigable.
        builder.composable("informes/ranking-productos") {
            TranspiledInformesScreen(
                routeKey = "ranking-productos",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ranking-mesas") {
            TranspiledInformesScreen(
                routeKey = "ranking-mesas",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/analisis-temporal") {
            TranspiledInformesScreen(
                routeKey = "analisis-temporal-ventas",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/diario") {
            TranspiledInformesScreen(
                routeKey = "informe-diario",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        // Same report key as "informes/shell", reached from a history path.
        builder.composable("informes/historial-ventas") {
            TranspiledInformesScreen(
                routeKey = "factura-pos",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas/pos") {
            TranspiledInformesScreen(
                routeKey = "factura-pos",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas/electronica") {
            TranspiledInformesScreen(
                routeKey = "factura-electronica",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas/remision") {
            TranspiledInformesScreen(
                routeKey = "remision",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas/cotizacion") {
            TranspiledInformesScreen(
                routeKey = "cotizacion",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/ventas/anulaciones") {
            TranspiledInformesScreen(
                routeKey = "anulaciones",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        builder.composable("informes/metricas-servicios") {
            TranspiledInformesScreen(
                routeKey = "metricas-servicios",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
        // Last informes alias; the path word "domicilios" maps to the longer key
        // "estadisticas-domicilios".
        builder.composable("informes/domicilios") {
            TranspiledInformesScreen(
                routeKey = "estadisticas-domicilios",
                navController = navController,
                onBackClick = { navController.popBackStack() }
            )
        }
    }

    /**
     * Verifica si una ruta puede ser renderizada por un módulo transpilado y la renderiza.
     */
    @Composable
    fun RenderIfTranspiled(
        routeKey: String,
        title: String,
        onBackClick: () -> Unit
    ): Boolean {
        // Normalised the same way as the predicates, but without the TRANSPILED_SLUGS lookup; the
        // full path is kept so that a sub-path can be passed to the screen.
        val cleanRoute = routeKey.trim().lowercase().removePrefix("").trim(*charArrayOf())
        // Example: "Modulo-Barberia/Citas" gives cleanRoute "modulo-barberia/citas" and cleanSlug
        // "barberia".
        val cleanSlug = cleanRoute.removePrefix("modulo-").removePrefix("modulo_").substringBefore('/')

        // Branches are tried top to bottom. The first match emits its screen into the current
        // composition and returns true, so the order of the branches decides which screen wins
        // when more than one condition holds.
        when {
            cleanSlug == "barberia" || cleanRoute.startsWith("modulo-barberia") || cleanRoute.startsWith("barberia/") -> {
                // The prefixed form is removed first, then the bare slug, leaving the sub-path
                // with its leading slash. Examples: "modulo-barberia/citas" gives "/citas",
                // "barberia/citas" gives "/citas", and "barberia" gives an empty sub-path.
                val sub = cleanRoute.removePrefix("modulo-barberia").removePrefix("barberia").trim(*charArrayOf())
                TranspiledBarberiaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            // Same matching and sub-path extraction as the barberia branch, applied to carniceria.
            cleanSlug == "carniceria" || cleanRoute.startsWith("modulo-carniceria") || cleanRoute.startsWith("carniceria/") -> {
                val sub = cleanRoute.removePrefix("modulo-carniceria").removePrefix("carniceria").trim(*charArrayOf())
                TranspiledCarniceriaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            // hospedaje screen comes from the hospedaje package import; the routing rule is
            // otherwise identical to the other branches.
            cleanSlug == "hospedaje" || cleanRoute.startsWith("modulo-hospedaje") || cleanRoute.startsWith("hospedaje/") -> {
                val sub = cleanRoute.removePrefix("modulo-hospedaje").removePrefix("hospedaje").trim(*charArrayOf())
                TranspiledHospedajeScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            cleanSlug == "informes" || cleanRoute.startsWith("modulo-informes") || cleanRoute.startsWith("informes/") -> {
                // Unlike the registered informes routes, no NavController is passed here; the
                // screen gets only the sub-path and the caller's back callback.
                val sub = cleanRoute.removePrefix("modulo-informes").removePrefix("informes").trim(*charArrayOf())
                TranspiledInformesScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            cleanSlug == "joyeria" || cleanRoute.startsWith("modulo-joyeria") || cleanRoute.startsWith("joyeria/") -> {
                val sub = cleanRoute.removePrefix("modulo-joyeria").removePrefix("joyeria").trim(*charArrayOf())
                TranspiledJoyeriaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            cleanSlug == "" || cleanRoute.startsWith("modulo-spa") || cleanRoute.startsWith("") -> {
                val sub = cleanRoute.removePrefix("modulo-spa").removePrefix("").trim(*charArrayOf())
                TranspiledSpaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            // Same prefix rule: "modulo-taller/ordenes" and "taller/ordenes" both pass "/ordenes"
            // to the screen.
            cleanSlug == "taller" || cleanRoute.startsWith("modulo-taller") || cleanRoute.startsWith("taller/") -> {
                val sub = cleanRoute.removePrefix("modulo-taller").removePrefix("taller").trim(*charArrayOf())
                TranspiledTallerScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            cleanSlug == "tecnologia" || cleanRoute.startsWith("modulo-tecnologia") || cleanRoute.startsWith("tecnologia/") -> {
                val sub = cleanRoute.removePrefix("modulo-tecnologia").removePrefix("tecnologia").trim(*charArrayOf())
                TranspiledTecnologiaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
            // The back action here is the caller's onBackClick, not a popBackStack call, because
            // this path does not go through the navigation graph.
            cleanSlug == "veterinaria" || cleanRoute.startsWith("modulo-veterinaria") || cleanRoute.startsWith("veterinaria/") -> {
                val sub = cleanRoute.removePrefix("modulo-veterinaria").removePrefix("veterinaria").trim(*charArrayOf())
                TranspiledVeterinariaScreen(
                    
                    routeKey = sub,
                    onBackClick = onBackClick
                )
                return true
            }
        }
        // False tells the caller that nothing was emitted for this route in this composition.
        return false
    }

}
