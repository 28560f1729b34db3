/*
 * Gives fragment subclasses the application's shared event bus, fetched in onCreate, and keeps
 * them subscribed only while resumed: onResume registers them and onPause unregisters them.
 */
package me.digi.app.screens

import android.os.Bundle
import me.digi.app.BaseApplication
import org.greenrobot.eventbus.EventBus

abstract class EventBusFragment : BaseSupportFragment() {

    lateinit var eventBus: EventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = BaseApplication.getEventBus()
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        eventBus.unregister(this)
    }
}
