/*
 * Carries the full generic list type so Gson can deserialize a saved cart.
 */
package com.zentavan.jeloda.ui.pos

import com.google.gson.reflect.TypeToken

class CarritoTypeToken : TypeToken<List<SavedCartItem>>()
