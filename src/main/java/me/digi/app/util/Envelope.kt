/*
 * Gson model that wraps one value under a dynamic JSON key, so Envelope(content, "user")
 * serializes as an object whose only member "user" holds content.
 */
package me.digi.app.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@JsonAdapter(Envelope.Adapter::class)
data class Envelope<T>(
    val content: T,
    val key: String
) {

    inner class Adapter : JsonSerializer<Envelope<T>>, JsonDeserializer<Envelope<T>> {

        override fun serialize(
            src: Envelope<T>,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement =

            JsonObject().apply {
                add(src.key, context.serialize(src.content))
            }

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): Envelope<T> {

            // Any JSON element that is not an object throws IllegalArgumentException.
            val jsonObject = json as? JsonObject
                ?: throw IllegalArgumentException()

            // Only the first key is read, and an empty object throws. The content type is the
            // first type argument of typeOfT when that type is parameterized, otherwise Any, so
            // Gson falls back to its generic handling.
            return jsonObject.keySet().first().let { key ->
                val contentType = (typeOfT as? ParameterizedType)?.actualTypeArguments?.first()
                    ?: Any::class.java
                Envelope<T>(context.deserialize<T>(jsonObject[key], contentType), key)
            }
        }
    }
}
