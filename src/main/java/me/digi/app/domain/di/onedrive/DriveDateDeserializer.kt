/*
 * Parses a Graph-style timestamp into a Calendar. A Z suffix is rewritten as a +0000 offset, and
 * any fraction longer than three digits is cut to milliseconds. A SimpleDateFormat pattern is then
 * picked with or without the fraction and offset to match.
 */
package me.digi.app.domain.di.onedrive

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class DriveDateDeserializer {
    companion object {
        @JvmStatic
        @Throws(ParseException::class)
        fun read(strVal: String): Calendar {
            var formattedVal = strVal //2017-04-15T06:02:45.453Z
            // Any Z both triggers the +0000 rewrite and adds the Z pattern letter, which
            // SimpleDateFormat reads as an RFC 822 offset such as +0000.
            val appendZ: Boolean = formattedVal.indexOf('Z') != -1

            if (appendZ) {
                formattedVal = formattedVal.replace("Z", "+0000")
            }

            val dateFormat = if (formattedVal.contains(".")) {
                // The fraction ends at the '+', or at the end of the string when there is no offset.
                val fractionEnd = formattedVal.indexOf("+").let { if (it == -1) formattedVal.length else it }
                val nanos = formattedVal.substring(formattedVal.indexOf(".") + 1, fractionEnd)
                // SSS holds only milliseconds, so .4530000+0000 becomes .453+0000, while fractions
                // of up to three digits are kept.
                if (nanos.length > 3) {
                    val sanitizedNanos = nanos.substring(0, 3)
                    val firstPart = formattedVal.substring(0, formattedVal.indexOf(".") + 1)
                    val lastPart = formattedVal.substring(fractionEnd)
                    formattedVal = "$firstPart$sanitizedNanos$lastPart"
                }
                "yyyy-MM-dd'T'HH:mm:ss.SSS${if (appendZ) "Z" else ""}"
            } else {
                "yyyy-MM-dd'T'HH:mm:ss${if (appendZ) "Z" else ""}"
            }

            // read string into date format
            val inputFormatter = SimpleDateFormat(dateFormat)
            // Strings with no Z carry no offset and are read as default-zone local time.
            inputFormatter.timeZone = TimeZone.getDefault()
            val parsedDate = inputFormatter.parse(formattedVal)

            // assign date to calendar object
            val calendar = Calendar.getInstance()
            calendar.time = parsedDate

            return calendar
        }
    }
}
