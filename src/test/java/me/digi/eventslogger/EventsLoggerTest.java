/*
 * Registers a dynamic-proxy Logger that records each method name and every Events batch it is
 * sent, then drives EventsLogger through init, server version, one event and a user change. The
 * assertions fix the order of the Logger calls and what each batch carries: user id, build type,
 * server version, event name and meta. A second test checks that buildMetaMap rejects a key with
 * no value and a null key.
 */
package me.digi.eventslogger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EventsLoggerTest {

    @Test
    public void eventsReachEveryLoggerWithTheUserAndMeta() {
        List<EventsLogger.Events> sent = new ArrayList<>();
        List<String> calls = new ArrayList<>();
        EventsLogger.add((EventsLogger.Logger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EventsLogger.Logger.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("sendEvents")) sent.add((EventsLogger.Events) args[0]);
                    return null;
                }));

        // The false flag is what yields buildType "standard" in the first batch.
        EventsLogger.onInit(false, "5.1.1", "user-1", new Device());
        EventsLogger.setServer("2.0");
        EventsLogger.logEvent(EventMessage.CHANGE_PASSWORD_SUCCESS,
                EventsLogger.buildMetaMap("service", "twitter", "dropped", null));
        EventsLogger.onCreatedUser("user-1", "user-2", "device-9");

        // The event's batch must go out before sync, and the user change must send its own batch
        // before onCreatedUser.
        assertEquals(List.of("onInit", "sendEvents", "sync", "sendEvents", "onCreatedUser"), calls);
        EventsLogger.Events first = sent.get(0);
        assertEquals("user-1", first.userId);
        assertEquals("standard", first.buildType);
        assertEquals("2.0", first.versionserver);
        assertEquals("client-change-password-success", first.events.get(0).event);
        Map<String, ?> meta = first.events.get(0).meta;
        assertArrayEquals(new Object[]{"twitter"}, (Object[]) meta.get("service"));
        assertFalse(meta.containsKey("dropped"));
        assertEquals("user-2", sent.get(1).userId);
        assertEquals(Map.of("useridtemp", "user-1", "userid", "user-2"), sent.get(1).events.get(0).meta);
    }

    @Test
    public void metaMapNeedsKeyValuePairs() {
        assertThrows(IllegalArgumentException.class, () -> EventsLogger.buildMetaMap("service"));
        assertThrows(IllegalArgumentException.class, () -> EventsLogger.buildMetaMap(null, "x"));
    }
}
