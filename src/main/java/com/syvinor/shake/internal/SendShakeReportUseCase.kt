/*
 * Turns the callback-based report manager into a suspending call. Execute suspends until the
 * manager reports either a created ticket id, which it returns, or a failure, which it throws.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

internal class SendShakeReportUseCase(
    private val shakeReportManager: ShakeReportManager
) : UseCase2<SendShakeReportUseCase.Params, String>() {

    data class Params(val shakeReport: ShakeReport)

    override suspend fun execute(params: Params?): String {
        /**
         * Null params fail at once, before anything is sent.
         */
        val input = params ?: throw Exception("Params not provided")
        return suspendCoroutine { continuation ->
            val callback = SendReportCallback(continuation)
            shakeReportManager.send(input.shakeReport, callback)
        }
    }

    /**
     * Each callback must be invoked at most once per execute, because resuming the same
     * continuation twice throws.
     */
    class SendReportCallback(private val continuation: Continuation<String>) :
        ShakeReportCallback {
        override fun onTicketCreated(ticketId: String) {
            continuation.resume(ticketId)
        }

        override fun onFailure() {
            continuation.resumeWithException(Exception("Failed to send shake report"))
        }
    }
}
