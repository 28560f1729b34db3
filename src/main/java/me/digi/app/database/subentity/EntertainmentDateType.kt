/*
 * Kinds of entertainment date, each with an integer typeId, zero meaning not set.
 */
package me.digi.app.database.subentity

enum class EntertainmentDateType(val typeId: Int) {
    NOT_SET(0),
    PLAYED_AT(1),
    ADDED_AT(2)
}
