/*
 * Holds one bitmask flag, PASSED with value 1, exposed through EntityFlag.
 */
package me.digi.app.service.government

import me.digi.app.database.EntityFlag

class Government {

    enum class Flag(val value: Long) : EntityFlag {
        PASSED(0x01)
        ;

        override fun value(): Long = value
    }

}
