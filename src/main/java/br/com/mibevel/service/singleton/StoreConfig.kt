/*
 * Parses store_config.json into one JsonObject and answers typed reads by ConfigurationEnum key;
 * every reader shares this object and sees whatever load last set.
 */
package br.com.mibevel.service.singleton

import br.com.mibevel.provider.enumeration.ConfigurationEnum
import br.com.mibevel.provider.model.MibevelTheme
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The store's configuration: one JSON object, read from assets/store_config.json at start.
 * A missing key reads as null, false or 0.
 */
object StoreConfig {

    const val FILE_NAME = "store_config.json"

    /**
     * Empty until load, so reads before it give null, false or 0.
     */
    private var config = JsonObject()

    /**
     * Replaces the whole configuration with the given JSON text.
     */
    fun load(json: String) {
        // Text that is not a JSON object makes asJsonObject throw.
        config = JsonParser().parse(json).asJsonObject
    }

    private fun get(key: ConfigurationEnum): JsonElement? = config.get(key.name)?.takeUnless { it.isJsonNull }

    /**
     * A key holding a non-object, e.g. a string, also gives null.
     */
    fun getJson(key: ConfigurationEnum): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

    fun getInteger(key: ConfigurationEnum): Int? = get(key)?.asInt

    fun getInt(key: ConfigurationEnum): Int = getInteger(key) ?: 0

    fun getBoolean(key: ConfigurationEnum): Boolean = get(key)?.asBoolean ?: false

    fun getString(key: ConfigurationEnum): String? = get(key)?.asString

    fun getTheme(): MibevelTheme = Gson().fromJson(getJson(ConfigurationEnum.theme), MibevelTheme::class.java)
}
