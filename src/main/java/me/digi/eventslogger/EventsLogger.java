/*
 * Fans app lifecycle and analytics events out to pluggable Logger implementations through one root
 * Logger that loops over a snapshot array of registered loggers. Static session state (build type,
 * app version, user id, device, server version) is set by onInit and the user-change methods. Each
 * Events bundle copies that state when it is built, so onInit must run first or bundles carry
 * nulls. The user-change methods also dereference the stored device, so they need onInit with a
 * non-null device. Event pairs an EventMessage's text and level with a meta map and a timestamp,
 * and buildMetaMap turns alternating arguments into such maps.
 */
package me.digi.eventslogger;

import com.google.gson.annotations.SerializedName;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Allows to log important app events. Custom {@link Logger} implementations can be added so custom
 * analytics services can be used
 */
public class EventsLogger {

    /**
     * Shared empty array, so the snapshot starts non-null and the root logger loops zero times
     * before any logger is added.
     */
    private static final Logger[] LOGGERS_ARRAY_EMPTY = new Logger[0];

    /**
     * Mutable registry that also serves as the lock serialising add calls; dispatch never reads it
     * directly, only through the loggersAsArray snapshot.
     */
    private static final List<Logger> LOGGERS = new ArrayList<>();

    /**
     * Session details copied into each Events bundle at construction; volatile so a bundle built
     * on another thread sees the latest values written by onInit, setServer or the user-change
     * methods.
     */
    private volatile static String buildType;
    private volatile static String appVersion;
    private volatile static String usedId;
    private volatile static Device device;
    private volatile static String versionserver;

    /**
     * Copy-on-write snapshot of LOGGERS: add replaces the whole array under the lock, so the root
     * logger iterates a stable array without locking, and a logger added mid-dispatch is reached
     * only from the next call.
     */
    private volatile static Logger[] loggersAsArray = LOGGERS_ARRAY_EMPTY;

    /**
     * Composite Logger that forwards each callback, in registration order, to every logger in the
     * snapshot; an exception thrown by one logger ends the loop, so later loggers miss that call.
     */
    private static final Logger ROOT_LOGGER = new Logger() {

        @Override
        public void sendEvents(Events events) {
            for (Logger logger : loggersAsArray) {
                logger.sendEvents(events);
            }
        }

        @Override
        public void sync() {
            for (Logger logger : loggersAsArray) {
                logger.sync();
            }
        }

        @Override
        public void onInit(String id) {
            for (Logger logger : loggersAsArray) {
                logger.onInit(id);
            }

        }

        @Override
        public void onCreatedUser(String oldId, String newId, String deviceId) {
            for (Logger logger : loggersAsArray) {
                logger.onCreatedUser(oldId, newId, deviceId);
            }
        }

        @Override
        public void onRecognisedUser(String oldId, String newId, String deviceId) {
            for (Logger logger : loggersAsArray) {
                logger.onRecognisedUser(oldId, newId, deviceId);
            }
        }

        @Override
        public void onDisconnected(String newUserId) {
            for (Logger logger : loggersAsArray) {
                logger.onDisconnected(newUserId);
            }
        }

        @Override
        public void onOnBoardSuccess() {
            for (Logger logger : loggersAsArray) {
                logger.onOnBoardSuccess();
            }
        }

        @Override
        public void onOnBoardStarted() {
            for (Logger logger : loggersAsArray) {
                logger.onOnBoardStarted();
            }
        }

        @Override
        public void onCARequestDataSuccess() {
            for (Logger logger : loggersAsArray) {
                logger.onCARequestDataSuccess();
            }
        }

        @Override
        public void onCAContractShareStopped() {
            for (Logger logger : loggersAsArray) {
                logger.onCAContractShareStopped();
            }
        }

        @Override
        public void onCARequestRTBFSuccess() {
            for (Logger logger : loggersAsArray) {
                logger.onCARequestRTBFSuccess();
            }
        }

        @Override
        public void updateConnectedDevices(int numberOfConnections) {
            for (Logger logger : loggersAsArray) {
                logger.updateConnectedDevices(numberOfConnections);
            }
        }

        @Override
        public void updateConnectedServices(Set<String> connectedServices) {
            for (Logger logger : loggersAsArray) {
                logger.updateConnectedServices(connectedServices);
            }
        }

        @Override
        public void updatePCloud(String pCloud) {
            for (Logger logger : loggersAsArray) {
                logger.updatePCloud(pCloud);
            }
        }
    };


    /**
     * Adds custom loggers
     */
    public static void add(Collection<Logger> loggers) {
        // Only the collection itself is checked for null; its elements are added as they are.
        if (loggers == null) throw new NullPointerException("loggers == null");
        synchronized (LOGGERS) {
            LOGGERS.addAll(loggers);
            // Rebuilding the snapshot inside the lock keeps it matched to LOGGERS when add calls
            // race; for example, adding two loggers and then one more yields arrays of size 2 and
            // then 3.
            loggersAsArray = LOGGERS.toArray(new Logger[LOGGERS.size()]);
        }
    }

    /**
     * @see #add(Collection)
     */
    public static void add(Logger logger) {
        if (logger == null) throw new NullPointerException("logger == null");
        synchronized (LOGGERS) {
            LOGGERS.add(logger);
            loggersAsArray = LOGGERS.toArray(new Logger[LOGGERS.size()]);
        }
    }

    /**
     * Stores the app and user details attached to every event bundle and notifies the loggers
     */
    public static void onInit(boolean isBeta, String versionName, String userId,
            Device device) {
        // Beta builds are tagged "beta" and all others "standard" in the buildtype field of every
        // later bundle.
        buildType = isBeta ? "beta" : "standard";
        EventsLogger.appVersion = versionName;
        EventsLogger.usedId = userId;
        EventsLogger.device = device;
        // The server version resets to "unknown" on each init until setServer supplies a value.
        versionserver = "unknown";
        ROOT_LOGGER.onInit(userId);
    }

    public static void onCreatedUser(String oldId, String newId, String deviceId) {
        // Loggers sync before the id changes, so pending work is still tied to the old user; the
        // USER_ID_CHANGED event logged next already carries the new id and device identifier in
        // its bundle, with the old id only in its meta.
        ROOT_LOGGER.sync();
        usedId = newId;
        // Needs onInit to have stored a device, otherwise this dereference throws
        // NullPointerException.
        device.setIdentifier(deviceId);
        logEvent(EventMessage.USER_ID_CHANGED, buildMetaMap("useridtemp", oldId, "userid", newId));
        ROOT_LOGGER.onCreatedUser(oldId, newId, deviceId);
    }

    /**
     * Same sequence as onCreatedUser; only the final loggers callback differs, letting loggers
     * tell a new user from a recognised one.
     */
    public static void onRecognisedUser(String oldId, String newId, String deviceId) {
        ROOT_LOGGER.sync();
        usedId = newId;
        device.setIdentifier(deviceId);
        logEvent(EventMessage.USER_ID_CHANGED, buildMetaMap("useridtemp", oldId, "userid", newId));
        ROOT_LOGGER.onRecognisedUser(oldId, newId, deviceId);
    }

    /**
     * Unlike the other user changes, no event is logged here; the id becomes the anonymous one and
     * the device identifier is cleared before loggers are told.
     */
    public static void onDisconnected(String anonymousId) {
        ROOT_LOGGER.sync();
        usedId = anonymousId;
        device.setIdentifier(null);
        ROOT_LOGGER.onDisconnected(anonymousId);
    }

    /**
     * Called when OnBoard finishes successfully
     */
    public static void onOnBoardSuccess() {
        // The event bundle is sent before the dedicated callback, so loggers see the bundle first.
        logEvent(EventMessage.ONBOARD_SUCCESS);
        ROOT_LOGGER.onOnBoardSuccess();
    }

    /**
     * Called when OnBoard started
     */
    public static void onOnBoardStarted() {
        logEvent(EventMessage.ONBOARD_STARTED);
        ROOT_LOGGER.onOnBoardStarted();
    }

    /**
     * Called when a data request by connected apps finishes successfully
     */
    public static void onCARequestDataSuccess() {
        // Only the callback is forwarded; no event bundle is sent for connected-app outcomes.
        ROOT_LOGGER.onCARequestDataSuccess();
    }

    /**
     * Called when connected apps stop the share contract
     */
    public static void onCAContractShareStopped() {
        ROOT_LOGGER.onCAContractShareStopped();
    }

    /**
     * Called when a right to be forgotten request by a connected app finishes successfully
     */
    public static void onCARequestRTBFSuccess() {
        ROOT_LOGGER.onCARequestRTBFSuccess();
    }

    /**
     * Called when Personal Cloud authentication finishes successfully
     *
     * @param pcloud Personal cloud name
     */
    public static void onPCloudAuthSuccess(String pcloud, String userType, int onboardingVersion) {
        // The meta mixes strings and an int: pcloud "x", usertype "y" and version 2 give three
        // entries. The pcloud name is then also pushed to loggers separately.
        logEvent(new Event<>(EventMessage.CLIENT_ONBOARDING_AUTH_SUCCESS,
                buildMetaMap("pcloud", pcloud, "usertype", userType,
                        "onboardversion", onboardingVersion)));
        ROOT_LOGGER.updatePCloud(pcloud);
    }


    public static void updateConnectedDevices(int connections) {
        ROOT_LOGGER.updateConnectedDevices(connections);
    }

    public static void updateConnectedServices(Set<String> sources) {
        ROOT_LOGGER.updateConnectedServices(sources);
    }

    /**
     * Log a single event with no meta values.
     */
    public static void logEvent(EventMessage eventMessage) {
        // Uses an immutable empty meta map.
        logEvent(new Event<>(eventMessage));
    }

    /**
     * Log a single event with meta values.
     */
    public static <T> void logEvent(EventMessage eventMessage, Map<String, T> meta) {
        logEvent(new Event<>(eventMessage, meta));
    }

    /**
     * Log one or more events packaged together.
     */
    public static void logEvent(Event... events) {
        // All given events go into one Events bundle, so they share the user, device and version
        // snapshot taken when it is built; with no arguments an empty bundle is still sent.
        ROOT_LOGGER.sendEvents(new Events(events));
    }

    /**
     * Helper method for easier use of {@link EventsLogger.Event} class
     *
     * @param keysAndValues [key1, value1, key2, value2...]
     */
    public static HashMap<String, Object> buildMetaMap(Object... keysAndValues) {
        // Arguments are read in order: even positions are keys and must be non-null Strings (a
        // non-String key throws ClassCastException), and odd positions are their values.
        HashMap<String, Object> map = new HashMap<>();

        // An odd count is rejected before any pair is stored.
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Odd number of arguments");
        } else {
            String key = null;
            int index = -1;
            for (Object arg : keysAndValues) {
                if (++index % 2 == 0) {
                    if (arg == null) {
                        throw new IllegalArgumentException("Null key value");
                    } else {
                        key = (String) arg;
                    }
                } else {
                    // A null value skips its pair, so the key is absent rather than mapped to
                    // null; a repeated key overwrites the earlier value.
                    if (arg != null && key != null) {
                        // A single "service" value is wrapped in a one-element array so that key
                        // always holds a collection or array; for example, ("service", "mail")
                        // stores [mail], while a List is stored unchanged.
                        if (key.equals("service") && !(arg instanceof Collection)
                                && !(arg instanceof Object[])) {
                            map.put(key, new Object[]{arg});
                        } else {
                            // EventView values are stored as their log name rather than as the
                            // object.
                            if (arg instanceof EventView) {
                                map.put(key, ((EventView) arg).getLogName());
                            } else {
                                map.put(key, arg);
                            }
                        }
                    }
                }
            }
        }

        return map;
    }

    /**
     * Replaces the "unknown" placeholder set by onInit; only bundles built afterwards see the new
     * value.
     */
    public static void setServer(String fromServer) {
        EventsLogger.versionserver = fromServer;
    }

    public static String getServerVersion() {
        return versionserver;
    }

    /**
     * Manages events logging
     */
    public interface Logger {

        /**
         * Receives a bundle of events
         */
        void sendEvents(Events events);

        /**
         * Called by EventsLogger before each user id change, so an implementation can finish
         * pending work under the old id.
         */
        void sync();

        /**
         * Receives the user id passed to EventsLogger.onInit.
         */
        void onInit(String newId);

        void onCreatedUser(String oldId, String newId, String deviceId);

        void onRecognisedUser(String oldId, String newId, String deviceId);

        /**
         * Receives the anonymous id that replaces the user on disconnect.
         */
        void onDisconnected(String newUserId);

        /**
         * Called when OnBoard finishes successfully
         */
        void onOnBoardSuccess();

        /**
         * Called when OnBoard started
         */
        void onOnBoardStarted();

        /**
         * Called when a data request by connected apps finishes successfully
         */
        void onCARequestDataSuccess();

        /**
         * Called when connected apps stop the share contract
         */
        void onCAContractShareStopped();

        /**
         * Called when a right to be forgotten request by a connected app finishes successfully
         */
        void onCARequestRTBFSuccess();

        /**
         * Receives the count exactly as passed to EventsLogger.updateConnectedDevices.
         */
        void updateConnectedDevices(int numberOfConnections);

        /**
         * Receives the same set instance the caller passed to
         * EventsLogger.updateConnectedServices.
         */
        void updateConnectedServices(Set<String> connectedServices);

        /**
         * @param pCloud the pcloud the user authenticated himself to
         */
        void updatePCloud(String pCloud);

    }

    /**
     * Represents one bundle of events
     */
    public static class Events {

        /**
         * SerializedName fixes the Gson JSON key for each field, independent of the Java field
         * name.
         */
        @SerializedName("device")
        public final Device device;

        @SerializedName("userid")
        public final String userId;

        @SerializedName("events")
        public final List<Event> events;

        /**
         * These constants identify the client and are identical in every bundle.
         */
        @SerializedName("app")
        public final String app = "Android";

        @SerializedName("source")
        public final String source = "app";

        @SerializedName("whitelabel")
        public final String whitelabel = "digi.me";

        @SerializedName("platform")
        public final String platform = "android";


        @SerializedName("buildtype")
        public final String buildType;

        @SerializedName("version")
        public final String version;

        @SerializedName("versionserver")
        public final String versionserver;

        /**
         * Session fields are read from static state here, so a bundle keeps the values current at
         * creation even if they change before it is sent; before onInit they are null.
         */
        public Events(List<Event> events) {
            this.events = events;
            device = EventsLogger.device;
            userId = EventsLogger.usedId;
            buildType = EventsLogger.buildType;
            version = EventsLogger.appVersion;
            versionserver = EventsLogger.versionserver;
        }

        public Events(Event... events) {
            // Arrays.asList wraps the varargs array in a fixed-size list backed by that array.
            this(Arrays.asList(events));
        }

    }

    /**
     * Represents one event.
     *
     * @param <T> Extra data type
     */
    public static class Event<T> {

        @SerializedName("event")
        public final String event;

        /**
         * Event log level {@link Level}
         */
        @SerializedName("level")
        public final Level level;

        /**
         * key-value pairs with extra data
         */
        @SerializedName("meta")
        public final Map<String, T> meta;

        @SerializedName("timestamp")
        public final long timestamp;

        public Event(EventMessage eventMessage) {
            this(eventMessage, Collections.<String, T>emptyMap());
        }

        /**
         * The EventMessage supplies both the event text and its level; the meta map is kept by
         * reference.
         */
        public Event(EventMessage type, Map<String, T> meta) {
            event = type.getMessage();
            level = type.getLevel();
            this.meta = meta;
            // Epoch milliseconds from the current time in the default zone; using the same zone
            // for reading and converting gives the real instant.
            DateTime dateTime = DateTime.now(TimeZone.getDefault());
            timestamp = dateTime.getMilliseconds(TimeZone.getDefault());
        }

    }
}
