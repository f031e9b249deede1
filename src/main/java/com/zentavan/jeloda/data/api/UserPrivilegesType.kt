package com.zentavan.jeloda.data.api

import com.google.gson.reflect.TypeToken

/**
 * Kullanıcı yetkilerini `Map<String, String>` olarak parse etmek için Gson'a
 * verilecek TypeToken.
 */
class UserPrivilegesType : TypeToken<Map<String, String>>()
