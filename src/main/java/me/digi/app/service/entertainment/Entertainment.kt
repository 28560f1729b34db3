/*
 * Defines the bit flags for entertainment entities; each Flag holds a distinct bit of a Long,
 * exposed through EntityFlag.
 */
package me.digi.app.service.entertainment

import me.digi.app.database.EntityFlag

class Entertainment {
    enum class Flag(val value: Long) : EntityFlag {
        HIDE_UNLESS_FILTERING(1L shl 10),
        IS_LIKED(1L shl 0),
        IS_MULTI_MEDIA(1L shl 1),
        IS_FOLLOWED(1L shl 2),
        IS_IN_PLAY_HISTORY(1L shl 3);

        override fun value() = value
    }
}
