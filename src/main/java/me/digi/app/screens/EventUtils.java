/*
 * Static helpers that post marker events on the application's shared event bus, building a new
 * event object on each call. Only NewSubscriptionEvent carries data: the Subscription handed in,
 * which receivers read through getSubscription. LeaveSearchFilterEvent is package-private, so only
 * code in this package can name its type.
 */
package me.digi.app.screens;

import me.digi.app.BaseApplication;

import rx.Subscription;

public abstract class EventUtils {

    public static void sendLeaveSearchFilterEvent() {
        BaseApplication.getEventBus().post(new LeaveSearchFilterEvent());
    }

    public static void sendClearFocusEvent() {
        BaseApplication.getEventBus().post(new ClearFocusEvent());
    }

    public static void sendRebindSubscriptionsEvent() {
        BaseApplication.getEventBus().post(new RebindSubscriptionsEvent());
    }

    public static void sendNewSubscriptionEvent(Subscription subscription) {
        BaseApplication.getEventBus().post(new NewSubscriptionEvent(subscription));
    }

    static class LeaveSearchFilterEvent { }
    public static class ClearFocusEvent { }
    public static class RebindSubscriptionsEvent { }
    public static class NewSubscriptionEvent {
        private final Subscription subscription;

        NewSubscriptionEvent(Subscription subscription) {
            this.subscription = subscription;
        }

        public Subscription getSubscription() {
            return subscription;
        }
    }

}
