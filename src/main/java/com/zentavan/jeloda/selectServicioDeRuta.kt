/*
 * Suspends until foodViewModel selects or fetches the Servicio with this id.
 */
package com.zentavan.jeloda

import com.zentavan.jeloda.ui.food.FoodViewModel

internal suspend fun selectServicioDeRuta(foodViewModel: FoodViewModel, id: Long) {
            foodViewModel.selectOrFetchServicio(id)
        }
