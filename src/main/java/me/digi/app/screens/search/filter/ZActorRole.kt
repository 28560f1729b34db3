/*
 * Actor roles with distinct bit values: 0, 1, 2 and 4.
 */
package me.digi.app.screens.search.filter

enum class ZActorRole(val value: Int) {
    ANY(0),
    AUTHOR(1),
    COMMENTER(1.shl(1)),
    MERCHANT(1.shl(2));
}
