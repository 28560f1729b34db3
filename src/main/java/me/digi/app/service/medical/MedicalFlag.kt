package me.digi.app.service.medical

import me.digi.app.database.EntityFlag

/**
 * The Long carried by each constant is what value() hands to EntityFlag callers.
 */
internal enum class MedicalFlag(val value: Long) : EntityFlag {

    // this flag is used to hide certain documents in the medical view
    // unless filtering
    HIDE_UNLESS_FILTERING(0x400);

    override fun value(): Long = value

}
