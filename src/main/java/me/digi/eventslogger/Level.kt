/*
 * Defines the log severity levels, each with a short tag. The nested Gson adapter serializes a
 * level as its tag, so CRITICAL becomes "crit".
 */
package me.digi.eventslogger

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

enum class Level(@JvmField val tag: String) {
    DEBUG("debug"),
    INFO("info"),
    NOTICE("notice"),
    WARNING("warning"),
    ERROR("error"),
    CRITICAL("crit");

    class GsonAdapter : TypeAdapter<Level>() {
        override fun write(out: JsonWriter, value: Level?) {
            when {
                value == null -> out.nullValue()
                else -> out.value(value.tag)
            }
        }

        /**
         * This always throws, so the adapter is only usable for writing JSON.
         */
        override fun read(`in`: JsonReader): Level {
            throw UnsupportedOperationException("We don't need to parse Level back from JSON")
        }
    }
}
