/*
 * Declares a Retrofit endpoint that posts a batch of events to logger/log, together with a Logger
 * implementation that queues events and sends them in batches on a background thread. sendEvents
 * pushes onto one relay and sync pushes onto another. The pipeline built in init collects
 * everything received between flush signals into a single request. These two methods are the only
 * ones with effect, and every other Logger callback here is empty.
 */
package me.digi.eventslogger

import com.jakewharton.rxrelay.BehaviorRelay
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

interface EventsLoggerAPI {

    @POST("logger/log")
    fun logEvent(@Body events: EventsLogger.Events): Observable<Void>

    class Service(api: EventsLoggerAPI) : EventsLogger.Logger {

        private val eventsSubject: BehaviorRelay<EventsLogger.Events> = BehaviorRelay.create()
        // Every value emitted here closes the current buffer window, just as an interval tick
        // does.
        private val flushTrigger: BehaviorRelay<Long> = BehaviorRelay.create()

        // Events are moved to a dedicated single-thread executor before buffering. If sendEvents
        // is called with 2 events and then with 3 in one window, one request carrying 5 events is
        // sent. A failed POST is retried up to three more times, and a final error becomes null,
        // so the outer stream survives and later batches are still sent.
        init {
            // Batches queued events every 10 seconds or on sync() and posts them as one request
            eventsSubject
                    .observeOn(Schedulers.from(Executors.newSingleThreadExecutor()))
                    .onBackpressureBuffer()
                    .buffer(Observable.merge(
                            Observable.interval(10, TimeUnit.SECONDS),
                            flushTrigger
                    ))
                    .filter { it.isNotEmpty() }
                    .map { list -> EventsLogger.Events(list.flatMap { it.events }) }
                    .flatMap { events ->
                        api
                                .logEvent(events)
                                .retry(3)
                                .onErrorReturn { null }
                    }
                    .subscribe()
        }

        override fun sendEvents(events: EventsLogger.Events) {
            // Returns at once, and the network work happens only when the window closes.
            eventsSubject.call(events)
        }

        override fun sync() {
            // The 0L value itself is ignored. Emitting it flushes whatever has been buffered
            // without waiting for the next 10-second tick.
            flushTrigger.call(0L)
        }

        // This callback and those below it do nothing. Their parameter names differ from the
        // interface, but overrides match by position.
        override fun onCreatedUser(tempId: String, realId: String, deviceId: String) {
        }

        override fun onInit(userId: String) {
        }

        override fun onOnBoardStarted() {
        }

        override fun onOnBoardSuccess() {
        }

        override fun onRecognisedUser(tempId: String, realId: String, deviceId: String) {
        }

        override fun updateConnectedDevices(number: Int) {
        }

        override fun updateConnectedServices(sources: Set<String>) {
        }

        override fun updatePCloud(pCloud: String) {
        }

        override fun onDisconnected(uuid: String) {
        }

        override fun onCARequestRTBFSuccess() {
        }

        override fun onCARequestDataSuccess() {
        }

        override fun onCAContractShareStopped() {
        }
    }
}
