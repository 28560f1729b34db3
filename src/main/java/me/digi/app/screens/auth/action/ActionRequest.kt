/*
 * Defines a single-method action contract whose perform call reports one of five fixed outcome
 * statuses.
 */
package me.digi.app.screens.auth.action

interface ActionRequest {

    sealed class Status {
        object Done : Status()
        object Ignored : Status()
        object Deferred : Status()
        object Invalid : Status()
        object Failed : Status()
    }

    fun perform(): Status
}
