package com.zentavan.jeloda

import androidx.activity.ComponentActivity
import androidx.navigation.NavController

/**
 * The app's own NavController, for tests that open a route no menu link reaches yet. The app does
 * not hand it out; NavHost registers it as an observer of the activity's lifecycle, and that is
 * where this finds it.
 */
fun ComponentActivity.appNavController(): NavController {
    val registry = lifecycle
    val observers = registry.javaClass.getDeclaredField("observerMap").apply { isAccessible = true }.get(registry)
    for (entry in observers as Iterable<*>) {
        val observer = (entry as Map.Entry<*, *>).key ?: continue
        for (field in observer.javaClass.declaredFields) {
            field.isAccessible = true
            val impl = field.get(observer) ?: continue
            if (impl.javaClass.name != "androidx.navigation.internal.NavControllerImpl") continue
            return impl.javaClass.getDeclaredField("navController").apply { isAccessible = true }.get(impl) as NavController
        }
    }
    error("No NavController observes this activity")
}
