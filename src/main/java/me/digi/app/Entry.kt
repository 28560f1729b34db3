/*
 * Describes a file-system entry by URI, name, parent URI, directory flag and timestamp, and judges
 * whether it is a non-directory JSON file. Identity is the case-insensitive URI plus the directory
 * flag. For that reason, equals and hashCode must change together.
 */
package me.digi.app

import hirondelle.date4j.DateTime
import java.io.File
import java.util.TimeZone
import java.util.regex.Pattern

data class Entry(
    val uri: String,
    private val name: String = "",
    val parentUri: String = "",
    val isDir: Boolean = false,
    val updatedDate: DateTime = DateTime.now(TimeZone.getDefault())
) {

    /**
     * The pattern is case-sensitive, so "a.json" matches but "a.JSON" does not.
     */
    private val isJson: Boolean
        get() = Pattern.compile("(\\.json)$").matcher(name).find()

    val isProcessable: Boolean
        get() = !isDir && isJson

    fun uri(): String {
        return this.uri
    }

    fun fileName(): String {
        return this.name
    }

    fun parentUri(): String {
        return parentUri
    }

    fun updatedDate(): DateTime {
        return this.updatedDate
    }

    fun params(): Array<String> {
        val filename = File(this.name).nameWithoutExtension
        // For "ig_2020_posts.json" this yields ["ig","2020","posts"]; trailing empty pieces from a
        // final underscore, as in "a_b_", are dropped.
        return filename.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    override fun equals(o: Any?): Boolean {
        if (o === this) {
            return true
        } else if (o is Entry) {
            return this.uri.equals(o.uri(), ignoreCase = true) && this.isDir == o.isDir
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // Folding each character through upper then lower case gives URIs that equals treats as
        // equal the same hash.
        var result = uri.fold(0) { h, c -> 31 * h + c.uppercaseChar().lowercaseChar().code }
        result = 31 * result + isDir.hashCode()
        return result
    }

    override fun toString(): String {
        return String.format("Entry{uri=%s,name=%s}", this.uri, this.name)
    }

    companion object {
        @JvmStatic
        fun create(uri: String, name: String, parentUri: String, isDir: Boolean, updatedDate: DateTime): Entry {
            return Entry(uri, name, parentUri, isDir, updatedDate)
        }

        @JvmStatic
        fun create(uri: String, name: String, isDir: Boolean): Entry {
            val dateTime = DateTime.now(TimeZone.getDefault())

            return create(uri, name, "", isDir, dateTime)
        }

        @JvmStatic
        fun create(uri: String): Entry {
            // A bare URI becomes a directory entry whose name is the URI itself.
            return create(uri, uri, true)
        }
    }
}
