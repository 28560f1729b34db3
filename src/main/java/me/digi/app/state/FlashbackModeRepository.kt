/*
 * Contract for storing, reading and observing the chosen flashback mode.
 */
package me.digi.app.state

import rx.Observable

interface FlashbackModeRepository {

    fun set(mode: FlashbackMode)

    fun get(): FlashbackMode

    fun stream(): Observable<FlashbackMode>
}
