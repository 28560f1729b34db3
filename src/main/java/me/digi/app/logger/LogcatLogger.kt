/*
 * Implements the events logger callbacks by writing each one to the debug log through Timber and
 * sending nothing elsewhere. Every callback produces a single debug line except sendEvents, which
 * writes one line per event. Sync and the user lifecycle callbacks only record that they were
 * called, plus the real id or uuid where one is passed.
 */
package me.digi.app.logger

import me.digi.eventslogger.EventsLogger

import timber.log.Timber

class LogcatLogger : EventsLogger.Logger {

    override fun sendEvents(events: EventsLogger.Events) {
        // Each line combines the batch's user id and device identifier with that event's name and
        // metadata, so a batch of three events gives three lines sharing the same user and device.
        events.events.forEach { Timber.d("%s using %s - %s: %s", events.userId, events.device.identifier, it.event, it.meta) }
    }

    override fun sync() {
        Timber.d("Triggered logger's sync")
    }

    override fun onInit(userId: String) {
        Timber.d("onInit callback called")
    }

    /**
     * Only the real id is logged; the temporary and device ids are ignored.
     */
    override fun onCreatedUser(tempId: String, realId: String, deviceId: String) {
        Timber.d("onCreatedUser callback called with uuid: %s", realId)
    }

    override fun onRecognisedUser(
        tempId: String,
        realId: String,
        deviceId: String
    ) {
        // As with onCreatedUser, tempId and deviceId are ignored here.
        Timber.d("onRecognisedUser callback called with uuid: %s", realId)
    }

    override fun onDisconnected(uuid: String) {
        Timber.d("onDisconnected callback called with uuid: %s", uuid)
    }

    override fun onOnBoardSuccess() {
        Timber.d("onOnBoardSuccess callback")
    }

    override fun onOnBoardStarted() {
        Timber.d("onOnBoardStarted callback")
    }

    override fun onCARequestDataSuccess() {
        Timber.d("onCARequestDataSuccess callback")
    }

    override fun onCAContractShareStopped() {
        Timber.d("onCAContractShareStopped callback")
    }

    override fun onCARequestRTBFSuccess() {
        Timber.d("onCARequestRTBFSuccess callback")
    }

    override fun updateConnectedDevices(number: Int) {
        Timber.d("updateConnectedDevices callback with device number: %d", number)
    }

    override fun updateConnectedServices(sources: Set<String>) {
        Timber.d("updateConnectedServices callback with: %s", sources)
    }

    override fun updatePCloud(pCloud: String) {
        Timber.d("updatePCloud callback with: %s", pCloud)
    }
}
