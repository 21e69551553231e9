package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: greenrobot's default bus, which the posters use directly.
 */
public class EventBusManager {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
