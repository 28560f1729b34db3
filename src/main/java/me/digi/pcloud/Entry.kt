/*
 * Describes one listed file or folder by URI, with a file name, parent URI and update time that
 * defaults to now. The factories fill in defaults for what the caller omits. isProcessable and
 * params read the file name, while equals and hashCode use only the URI, ignoring case, and the
 * directory flag.
 */
package me.digi.pcloud

import hirondelle.date4j.DateTime
import java.io.File
import java.util.TimeZone
import java.util.regex.Pattern

data class Entry(
        val uri: String,
        private val name: String = "",
        val parentUri: String = "",
        val isDir: Boolean = false,
        val updatedDate: DateTime = DateTime.now(TimeZone.getDefault())) {

    companion object {

        @JvmStatic
        fun create(uri: String,
                   name: String,
                   parentUri: String,
                   isDir: Boolean,
                   updatedDate: DateTime): Entry {

            return Entry(uri, name, parentUri, isDir, updatedDate)
        }


        @JvmStatic
        fun create(uri: String, name: String, isDir: Boolean): Entry {
            val date = DateTime.now(TimeZone.getDefault())
            return create(uri, name, "", isDir, date)
        }

        @JvmStatic
        fun create(uri: String): Entry {
            // With only a URI, the URI doubles as the name and the entry counts as a directory, so
            // isProcessable is false.
            return create(uri, uri, true)
        }

    }

    fun params(): Array<String> {
        // Keeps the name before its last dot and splits on underscores, dropping trailing empty
        // pieces: "a_b_.json" gives [a, b].
        return File(name).nameWithoutExtension.split("_".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
    }

    private val isJson: Boolean
        get() = Pattern.compile("(\\.json)$").matcher(name).find()


    val isProcessable: Boolean
        get() = !isDir && isJson
    fun uri(): String {
        return uri
    }

    fun fileName(): String {
        return name
    }

    fun parentUri(): String {
        return parentUri
    }

    fun updatedDate(): DateTime {
        return updatedDate
    }

    override fun equals(obj: Any?): Boolean {
        if (obj === this) return true
        if (obj is Entry) {
            return uri.equals(obj.uri, ignoreCase = true) && isDir == obj.isDir
        }
        return false
    }

    override fun hashCode(): Int {
        // Folds each character to one case, so URIs that equals treats as matching also get the
        // same hash.
        val result = uri.map { Character.toLowerCase(Character.toUpperCase(it)) }.joinToString("").hashCode()
        return 31 * result + isDir.hashCode()
    }

    override fun toString(): String {
        return "Entry{" +
                "uri=%s,name=%s}".format(uri, name)
    }

}
