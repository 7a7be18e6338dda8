/*
 * Builds the REST clients and event handlers for device commands, census submission and info-item
 * validation from one set of settings, cache and application. Each client is created on the
 * application's request queue and handed to the handler that uses it. The handlers are built once.
 * reinitialize later pushes new settings, a new cache and fresh clients into those same instances
 * instead of creating new ones.
 */
package de.eq3.pscc.android.feature.events;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.pin.events.CensusReporter;
import de.eq3.pscc.android.pin.events.DeviceCommandDispatcher;
import de.eq3.pscc.android.pin.events.PinCorrectSubscriber;
import de.eq3.pscc.android.pin.events.ValidationEventHandler;
import de.eq3.pscc.android.cloud.request.CensusRestApi;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.settings.AppSettings;

public class CensusManager {

    private DeviceCommandDispatcher commandHandler;
    private CensusReporter censusReporter;
    private ValidationEventHandler validationHandler;
    private PinCorrectSubscriber stateHandler;

    /**
     * DeviceCommandDispatcher, CensusReporter and ValidationEventHandler register with the default
     * EventBus in their constructors, so they receive events as soon as they are built here.
     */
    public CensusManager(AppSettings settings, ContainerCache containerCache, HMIPApplication app) {
        DeviceSettingsService deviceSettingsService = new DeviceSettingsService(settings, containerCache, app.getRequestQueue());
        GroupApiClient groupApiClient = new GroupApiClient(settings, containerCache, app.getRequestQueue());
        CensusRestApi censusRestApi = new CensusRestApi(settings, containerCache, app.getRequestQueue());

        this.commandHandler = new DeviceCommandDispatcher(containerCache, deviceSettingsService, groupApiClient, settings, app);
        censusReporter = new CensusReporter(app, settings, censusRestApi);
        validationHandler = new ValidationEventHandler(containerCache, settings);
        stateHandler = new PinCorrectSubscriber(settings);
    }

    /**
     * Reuses the handler instances that are already registered and only replaces what they point
     * at, so events handled afterwards use the new settings, cache and clients.
     */
    public void reinitialize(AppSettings settings, ContainerCache containerCache, HMIPApplication app) {
        DeviceSettingsService deviceSettingsService = new DeviceSettingsService(settings, containerCache, app.getRequestQueue());
        GroupApiClient groupApiClient = new GroupApiClient(settings, containerCache, app.getRequestQueue());
        CensusRestApi censusRestApi = new CensusRestApi(settings, containerCache, app.getRequestQueue());

        this.commandHandler.reconfigure(settings, containerCache, deviceSettingsService, groupApiClient);
        censusReporter.updateModels(settings, censusRestApi);
        validationHandler.updateState(settings, containerCache);
        stateHandler.setStore(settings);
    }
}
