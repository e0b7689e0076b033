/*
 * Wraps the default EventBus so events go through one shared bus, and a subscriber can be
 * registered or unregistered more than once without error because each call checks isRegistered
 * first.
 */
package com.belvalin.mobileaudit.util;

import com.belvalin.mobileaudit.model.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void postEvent(EventMessage msg) {
        EventBus.getDefault().post(msg);
    }

    public static void registerEvents(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
    }

    public static void unregisterEvents(Object subscriber) {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
    }
}
