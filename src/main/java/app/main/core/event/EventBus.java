package app.main.core.event;

import com.squareup.otto.Bus;

/**
 * Holder of the one app-wide Otto bus. Screens register in onResume and unregister in onPause;
 * adapters and dialogs post their events (positions, codes, strings, models) through the same
 * instance. Otto's default main-thread enforcement applies.
 */
public class EventBus {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
