/*
 * Applies one push transaction from the websocket to the container cache. Dispatcher notifications
 * are buffered for the whole transaction and flushed in a `finally` block. In between, each
 * non-null event, taken in sorted order, is routed by its type to a put or remove on the cache for
 * groups, devices, clients or the home. A few types notify the dispatcher or start config report
 * caching instead. One `Origin` object from the transaction is shared by all events, and its
 * reason is overwritten per event.
 */
package de.eq3.pscc.android.data.engine;

import android.content.Context;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.push.event.BasePushEvent;
import de.eq3.pscc.android.data.push.event.PushEventTransaction;
import de.eq3.pscc.android.data.push.event.client.AbstractClientEvent;
import de.eq3.pscc.android.data.push.event.device.AbstractDeviceEvent;
import de.eq3.pscc.android.data.push.event.group.AbstractGroupEvent;
import de.eq3.pscc.android.data.push.event.home.AbstractHomeEvent;
import de.eq3.pscc.android.data.push.event.misc.AbstractRemovedEvent;
import de.eq3.pscc.android.data.push.event.misc.ConfigReportGeneratedEvent;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;

/**
 * Created by `Engine` with the same cache the engine fills from current-state requests.
 */
class PushEventHandler {

    private ContainerCache cache;

    private Context context;

    public PushEventHandler(ContainerCache cache, Context context) {
        this.cache = cache;
        this.context = context;
    }

    public void handle(PushEventTransaction transaction) {
        // Paired with the flush in `finally`, so listeners get the transaction's changes together,
        // even if handling stops midway.
        cache.getDispatcher().startBuffering();
        // A single `Origin` instance is reused: `setReason` overwrites it for each event, so any
        // holder of this reference sees the reason of the latest event.
        final Origin origin = transaction.getOrigin();
        try {
            // Events are processed in the order `getEventsSorted` returns, and null entries are
            // skipped.
            for (BasePushEvent event : transaction.getEventsSorted()) {
                if (event != null) {
                    origin.setReason(event.getPushEventType());
                    // Each cast assumes the event's class matches its type. A mismatch throws
                    // `ClassCastException`, ending the loop for the remaining events, but the
                    // pending notifications are still flushed.
                    switch (event.getPushEventType()) {
                        case GROUP_ADDED:
                        case GROUP_CHANGED:
                            updateGroup((AbstractGroupEvent) event, origin);
                            break;
                        case GROUP_REMOVED:
                            deleteGroup((AbstractRemovedEvent) event, origin);
                            break;
                        case DEVICE_ADDED:
                        case DEVICE_CHANGED:
                            updateDevice((AbstractDeviceEvent) event, origin);
                            break;
                        case DEVICE_REMOVED:
                            deleteDevice((AbstractRemovedEvent) event, origin);
                            break;
                        case CLIENT_CHANGED:
                        case CLIENT_ADDED:
                            updateClient((AbstractClientEvent) event, origin);
                            break;
                        case CLIENT_REMOVED:
                            deleteClient((AbstractRemovedEvent) event, origin);
                            break;
                        case HOME_CHANGED:
                            updateHome((AbstractHomeEvent) event, origin);
                            break;
                        case SECURITY_JOURNAL_CHANGED:
                            // Notified with `Origin.SERVER` instead of the transaction origin; the
                            // cache itself is not changed.
                            cache.getDispatcher().notifySecurityJournalChanged(Origin.SERVER);
                            break;
                        case INCLUSION_REQUESTED:
                            handleInclusionRequested((InclusionRequestedEvent) event);
                            break;
                        case CONFIG_REPORT_GENERATED:
                            // The access point id comes from the transaction, not from the event,
                            // and selects the report cache directory.
                            ConfigReportService.handleConfigReportGenerated(context, (ConfigReportGeneratedEvent) event, transaction.getAccessPointId());
                            break;
                        // Event types not listed here are ignored.
                        default:
                            break;
                    }
                }
            }
        } finally {
            cache.getDispatcher().flushPendingEvents();
        }
    }

    /**
     * The request is stored before listeners are notified, so anything they read in response
     * already includes it.
     */
    private void handleInclusionRequested(InclusionRequestedEvent event) {
        cache.addInclusionRequest(event);
        cache.getDispatcher().notifyDeviceInclusionRequest(event.getDeviceId(), Origin.SERVER);
    }

    /**
     * A change event without a home leaves the cached home unchanged.
     */
    private void updateHome(AbstractHomeEvent event, Origin origin) {
        Home home = event.getHome();
        if (home != null) {
            cache.setHome(home, origin);
        }
    }

    /**
     * Add and change events both go through `putDevice`; an event without a device leaves the
     * cache untouched.
     */
    private void updateDevice(AbstractDeviceEvent event, Origin origin) {
        final Device device = event.getDevice();
        if (device != null) {
            cache.putDevice(device, origin);
        } else {
            this.getClass().getSimpleName();
            final String msg = "Device that should be updated was null, event: "
                    + event.getPushEventType().toString();
        }
    }

    /**
     * Removal uses only the id carried by the event.
     */
    private void deleteDevice(AbstractRemovedEvent event, Origin origin) {
        cache.removeDevice(event.getId(), origin);
    }

    /**
     * Same handling as for devices: a missing group means no cache change.
     */
    private void updateGroup(AbstractGroupEvent event, Origin origin) {
        Group group = event.getGroup();
        if (group != null) {
            cache.putGroup(group, origin);
        } else {
            this.getClass().getSimpleName();
            final String msg = "Group that should be updated was null, event: "
                    + event.getPushEventType().toString();
        }
    }

    private void deleteGroup(AbstractRemovedEvent event, Origin origin) {
        cache.removeGroup(event.getId(), origin);
    }

    /**
     * Covers both client added and client changed; a missing client changes nothing.
     */
    private void updateClient(AbstractClientEvent event, Origin origin) {
        AbstractClient client = event.getClient();
        if (client != null) {
            cache.putClient(client, origin);
        } else {
            this.getClass().getSimpleName();
            final String msg = "CLient that should be updated was null, event: "
                    + event.getPushEventType().toString();
        }
    }

    private void deleteClient(AbstractRemovedEvent event, Origin origin) {
        cache.removeClient(event.getId(), origin);
    }

    /**
     * Serializes the event with the shared JSON mapper. A null event returns early, and a
     * serialization failure is printed rather than thrown.
     */
    private void logEvent(BasePushEvent event) {
        if (event == null) {
            return;
        }
        try {
            String logMessage = JsonMapperConfig.mapper.writeValueAsString(event);
            String.format("%s:%s", event.getPushEventType(), logMessage);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private final String LOG_TAG = PushEventHandler.class.getSimpleName();

}
