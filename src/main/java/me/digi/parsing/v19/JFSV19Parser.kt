package me.digi.parsing.v19

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Reads the content of a JFS file: a JSON array of entities of one type, or a single entity
 * object.
 */
class JFSV19Parser(private val gson: Gson) {

    /**
     * One element of cls per entry, in file order; null for blank content or a JSON null. Throws
     * JsonParseException on malformed JSON.
     */
    fun <T> parseNew(json: String, cls: Class<T>): List<T>? {
        if (json.isBlank()) return null
        val root = JsonParser.parseString(json)
        return when {
            root.isJsonArray -> root.asJsonArray.map { gson.fromJson(it, cls) }
            root.isJsonObject -> listOf(gson.fromJson(root, cls))
            else -> null
        }
    }
}
