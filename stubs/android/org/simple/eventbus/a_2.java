// Stand-in for AndroidEventBus (not served by any registry), under the obfuscated name the app writes: the default bus.
package org.simple.eventbus;

public class a_2 {
    /** EventBus.getDefault */
    public static EventBus a() {
        return EventBus.getDefault();
    }
}
