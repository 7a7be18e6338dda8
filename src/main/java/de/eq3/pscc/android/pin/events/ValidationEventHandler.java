/*
 * Registers with the default EventBus when constructed and handles each ValidateInfoItemEvent on a
 * background thread.
 */
package de.eq3.pscc.android.pin.events;

import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.events.model.ValidateInfoItemEvent;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Re-runs RoomItemBuilder.removeUnavailableItems with the current cache and settings on every
 * ValidateInfoItemEvent.
 */
public class ValidationEventHandler {

    private ContainerCache cache;
    private AppSettings settings;

    public ValidationEventHandler(ContainerCache cache, AppSettings settings) {
        this.cache = cache;
        this.settings = settings;

        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the references passed to the builder. The handler reads both fields on each event,
     * so the new ones apply from the next event on.
     */
    public void updateState(AppSettings settings, ContainerCache cache) {
        this.cache = cache;
        this.settings = settings;
    }

    /*******************************************
     * Event handling
     *******************************************
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onValidateInfoItemEvent(ValidateInfoItemEvent event) {
        RoomItemBuilder.removeUnavailableItems(cache, settings);
    }

}
