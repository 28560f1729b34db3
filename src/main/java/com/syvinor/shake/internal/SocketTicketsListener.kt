/*
 * Runs a ticket sync whenever the socket emits to this listener, ignoring the event arguments.
 */
package com.syvinor.shake.internal

import io.socket.emitter.Emitter

internal class SocketTicketsListener(private val fetchTicketsUseCase: ChatNotificationSync) :
    Emitter.Listener {

    override fun call(vararg args: Any?) {
        fetchTicketsUseCase.perform()
    }
}
