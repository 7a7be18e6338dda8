/*
 * Shows a device's serial number, model type and firmware, then either access point details or the
 * firmware update and signal details of any other device. onCreate inflates the layout and binds
 * the views, starts a DeviceLoader that hands each delivered device to bindDevice (or closes the
 * screen when the loader reports empty), and builds a DeviceSettingsService from the session,
 * cache and request queue. bindDevice fills the common fields, and showDeviceDetails picks the
 * access point branch or the branch for other devices, each hiding the rows of the other.
 * buildFirmwareText may send service-data requests through the service, and onPause cancels
 * pending requests of that kind.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureShadingDriveVersion;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureRssiValue;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.RequestServiceData;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.exchange.APExchangeWizardActivity;

import java.util.Collection;
import java.util.List;

/**
 * Shows information about a device and can start the Access Point exchange wizard.
 */
public class DeviceInformationActivity extends BaseHomeActivity {

    private static final String TAG = DeviceInformationActivity.class.getName();
    /**
     * Views are looked up once in reloadLayout; the row layouts are switched between VISIBLE and
     * GONE by the show and hide helpers, and the text views inside them are filled only when their
     * row is shown.
     */
    TextView sgtinText;
    TextView modelTypeText;
    TextView firmwareText;
    LinearLayout availableFirmwareRow;
    TextView availableFirmwareText;
    LinearLayout updateStateRow;
    TextView updateStateText;
    ImageView rssiImage;
    LinearLayout rssiRow;
    LinearLayout connectionStatusRow;
    TextView connectionStatusText;
    Button apWizardButton;
    /**
     * Read from the "EXTRA_DEVICE_ID" extra in onCreate and passed to the DeviceLoader.
     */
    private String deviceId;
    /**
     * Created at the end of onCreate; requestChannelStatus sends requests through it and onPause
     * cancels them through it.
     */
    private DeviceCommandService deviceService;

    /**
     * @param deviceId id of the device to show
     *
     * @return intent to start this activity
     */
    public static Intent createIntent(Context context, String deviceId) {

        Intent intent = new Intent(context, DeviceInformationActivity.class);
        // The key must match the one read in onCreate, otherwise deviceId is null there.
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);

        return intent;
    }

    private void onWizardButtonClick(View view) {

        openApExchangeWizard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The action bar can be absent; the up arrow it enables is handled in
        // onOptionsItemSelected by finishing.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The views must exist before the loader can deliver a device, because bindDevice writes
        // straight into them.
        reloadLayout();

        deviceId = getIntent().getStringExtra("EXTRA_DEVICE_ID");

        // Loader id 0: onEmpty closes the screen when no device is found, deliver binds the device
        // it receives.
        getSupportLoaderManager().initLoader(0, null, new DeviceLoader<Device>(this, deviceId) {

            @Override
            public void onEmpty(Origin origin) {

                DeviceInformationActivity.this.finish();
            }

            @Override
            public void deliver(Device device, Origin origin) {

                bindDevice(device);
            }
        });

        AppSettings appSettings = this.getSession();
        ContainerCache containerCache = this.getCache();
        RequestQueue requestQueue = getApp().getRequestQueue();

        // Without any one of these the service cannot be built, so the activity finishes instead.
        if (appSettings == null || containerCache == null || requestQueue == null) {

            finish();
            return;
        }

        deviceService = new DeviceSettingsService(appSettings, containerCache, requestQueue);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Up navigation just finishes this activity rather than starting a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Open the Access Point exchange wizard activity.
     */
    public void openApExchangeWizard() {

        // The wizard is started without extras.
        Intent intent = new Intent(this, APExchangeWizardActivity.class);
        startActivity(intent);
    }

    private void bindDevice(Device device) {

        if (device != null) {

            // A label counts as the default name when it is empty or equals the enum constant name
            // of the device type; then the localized type string from DeviceUtil is shown as the
            // title instead.
            boolean defaultName = device.getLabel().isEmpty() || device.getLabel().equals(device.getType().name());
            int deviceNameResId = DeviceUtil.getDeviceTypeStringId(device.getType(), device.getId());

            // on default name: Use deviceNameResId as name. Else use label of device.
            setTitleText(defaultName ? getResources().getString(deviceNameResId) : device.getLabel());

            sgtinText.setText(device.getSerializedGlobalTradeItemNumber());
            modelTypeText.setText(buildModelTypeText(device));
            firmwareText.setText(buildFirmwareText(device));
            // Runs after the common fields are set, to fill the rows that depend on the device
            // kind.
            showDeviceDetails(device);
        }
    }

    private void setTitleText(String name) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }
    }

    private void showDeviceDetails(Device device) {

        // Access points get connection status and possibly the wizard button; every other device
        // gets firmware, update state and signal rows.
        if (device.getType().isAccessPoint()) {

            hideOtauDetails();
            showVisiblityForRadioDevice(device);
            showConnectionStatus(device);

        } else {

            hideConnectionStatusDetails();
            hideVisiblityForRadioDevice();
            showAvailableFirmware(device);
            showUpdateState(device);
            showRssiIndicator(device);
        }
    }

    private void hideOtauDetails() {

        availableFirmwareRow.setVisibility(View.GONE);
        updateStateRow.setVisibility(View.GONE);
        rssiRow.setVisibility(View.GONE);
    }

    private void hideConnectionStatusDetails() {

        connectionStatusRow.setVisibility(View.GONE);
    }

    private void hideVisiblityForRadioDevice() {

        apWizardButton.setVisibility(View.GONE);
    }

    private void showVisiblityForRadioDevice(Device device) {

        AppSettings session = getSession();

        // The exchange wizard button is shown only for the access point whose id equals the
        // installation id of the current session.
        if (device.getId().equals(session.getInstallationId())) {

            apWizardButton.setVisibility(View.VISIBLE);

        } else {

            apWizardButton.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the weakest (lowest) RSSI of the device and peer values over all channels that support
     * the feature. Because rssiValue starts at 0, only negative readings count; zero or positive
     * ones leave hasRssiValue false. Example: device -50 and peer -70 give -70, which falls in the
     * -81 band and shows the two-bar icon.
     */
    private void showRssiIndicator(Device device) {

        rssiRow.setVisibility(View.VISIBLE);

        boolean isUnreachable = isDeviceUnreachable(device);
        int rssiValue = 0;
        boolean hasRssiValue = false;
        List<FunctionalChannel> statefeatureChannels = device.getFunctionalChannelByStateFeature(IFeatureRssiValue.class);

        for (FunctionalChannel channel : statefeatureChannels) {

            IFeatureRssiValue rssiValueFeature = (IFeatureRssiValue) channel;

            // Channels that list the RSSI feature but do not support it are ignored.
            if (!DeviceUtil.isOptionalFeatureSupported(rssiValueFeature, IFeatureRssiValue.class)) {
                continue;
            }

            if (rssiValueFeature.getRssiDeviceValue() != null && rssiValueFeature.getRssiDeviceValue() < rssiValue) {

                rssiValue = rssiValueFeature.getRssiDeviceValue();
                hasRssiValue = true;
            }

            if (rssiValueFeature.getRssiPeerValue() != null && rssiValueFeature.getRssiPeerValue() < rssiValue) {

                rssiValue = rssiValueFeature.getRssiPeerValue();
                hasRssiValue = true;
            }
        }

        // Wired devices always show the icon; other devices show it only when there is an RSSI
        // reading or the device is unreachable.
        rssiImage.setVisibility(
            device.getConnectionType() == ConnectionType.HMIP_WIRED || (hasRssiValue || isUnreachable) ?
            View.VISIBLE : View.GONE);

        // For wired devices RSSI is not used: the icon only shows reachable or not.
        if (device.getConnectionType() == ConnectionType.HMIP_WIRED) {

            if (isUnreachable) {
                rssiImage.setImageResource(R.drawable.status_wired_no_connection);
            } else {
                rssiImage.setImageResource(R.drawable.ic_action_tick);
            }
        } else if (isUnreachable) {

            rssiImage.setImageResource(R.drawable.status_unreachable_rf);

        } else if (hasRssiValue) {

            // Bands are 18 dB wide: -45 and above four bars, down to -63 three, -81 two, -99 one,
            // below that none; e.g. -90 shows one bar.
            if (rssiValue >= -45) {
                rssiImage.setImageResource(R.drawable.status_rssi_value_four);
            } else if (rssiValue >= -63) {
                rssiImage.setImageResource(R.drawable.status_rssi_value_three);
            } else if (rssiValue >= -81) {
                rssiImage.setImageResource(R.drawable.status_rssi_value_two);
            } else if (rssiValue >= -99) {
                rssiImage.setImageResource(R.drawable.status_rssi_value_one);
            } else {
                rssiImage.setImageResource(R.drawable.status_rssi_value_none);
            }
        }
    }

    private void showUpdateState(Device device) {

        updateStateRow.setVisibility(View.VISIBLE);
        // Runs after showAvailableFirmware, so buildUpdateStateText can hide the available
        // firmware row again when nothing is pending.
        updateStateText.setText(buildUpdateStateText(device));
    }

    private void showAvailableFirmware(Device device) {

        availableFirmwareRow.setVisibility(View.VISIBLE);
        availableFirmwareText.setText(device.getAvailableFirmwareVersion());
    }

    /**
     * True as soon as any channel reports unreach as TRUE; a null flag or no channels at all count
     * as reachable.
     */
    private boolean isDeviceUnreachable(Device device) {

        List<FunctionalChannel> statefeatureChannels = device.getFunctionalChannelByStateFeature(IFeatureUnreach.class);
        boolean isUnreachable = false;

        for (FunctionalChannel channel : statefeatureChannels) {

            IFeatureUnreach unreachFeature = (IFeatureUnreach) channel;

            if (Boolean.TRUE.equals(unreachFeature.isUnreach())) {

                isUnreachable = true;
                break;
            }
        }

        return isUnreachable;
    }

    private void showConnectionStatus(Device device) {

        if (isDeviceUnreachable(device)) {
            // This only sets the text; the row's visibility is not changed here.
            connectionStatusText.setText(R.string.not_connected);
        } else {
            connectionStatusText.setText(R.string.connected);
        }

    }

    private void reloadLayout() {

        // The content view must be set before the findViewById lookups below.
        setContentView(R.layout.activity_device_information);

        sgtinText = findViewById(R.id.device_info_sgtin);
        modelTypeText = findViewById(R.id.device_info_model_type);
        firmwareText = findViewById(R.id.device_info_current_firmware);
        availableFirmwareRow = findViewById(R.id.device_info_available_firmware_row);
        availableFirmwareText = findViewById(R.id.device_info_available_firmware);
        updateStateRow = findViewById(R.id.device_info_firmware_update_state_row);
        updateStateText = findViewById(R.id.device_info_firmware_update_state);
        rssiImage = findViewById(R.id.device_info_rssi_value);
        rssiRow = findViewById(R.id.device_info_rssi_row);
        connectionStatusRow = findViewById(R.id.device_info_connection_status_row);
        connectionStatusText = findViewById(R.id.device_info_connection_status_value);
        apWizardButton = findViewById(R.id.ap_exchange_wizard);
        // The click routes through onWizardButtonClick to openApExchangeWizard.
        findViewById(R.id.ap_exchange_wizard).setOnClickListener(this::onWizardButtonClick);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Drops pending service-data requests sent by requestChannelStatus, so their results do
        // not arrive while the screen is paused.
        deviceService.cancelRequests(RequestServiceData.class);
    }

    private String buildFirmwareText(Device device) {

        // Starts with the device firmware and appends " / <motor>: <version>" for each shading
        // drive channel that has a version, e.g. "1.4.2 / Motor: 2.0".
        StringBuilder firmwareBuilder = new StringBuilder(device.getFirmwareVersion());
        List<FunctionalChannel> channels = device.getFunctionalChannelByConfigurationFeature(IFeatureShadingDriveVersion.class);

        for (FunctionalChannel channel : channels) {

            String driveVersion = ((IFeatureShadingDriveVersion) channel).getShadingDriveVersion();

            if (driveVersion != null) {

                firmwareBuilder.append(" / ");
                firmwareBuilder.append(getString(R.string.motor));
                firmwareBuilder.append(": ");
                firmwareBuilder.append(driveVersion);

            } else {
                // A channel without a drive version triggers a service-data request instead; its
                // response is not used here, so the text is not updated from it.
                requestChannelStatus(channel);
            }
        }

        return firmwareBuilder.toString();
    }

    private void requestChannelStatus(FunctionalChannel channel) {

        String deviceId = channel.getDeviceId();
        int channelIndex = channel.getIndex();

        // Requests need a non-empty device id and a channel index of at least 1; otherwise nothing
        // is sent.
        if (deviceId == null || deviceId.isEmpty() || channelIndex < 1) {
            return;
        }

        RequestServiceData requestServiceData = new RequestServiceData(deviceId, channelIndex);

        // The response is ignored on purpose; only errors are surfaced.
        ResponseCallback<Void> responseCallback = response -> {

        };

        // Errors are reported through a listener bound to this activity.
        ActivityErrorListener errorCallback = new ActivityErrorListener(this);

        deviceService.sendRequestServiceData(requestServiceData, responseCallback, errorCallback);
    }

    private String buildModelTypeText(Device device) {

        // Appends " (<product name>) " for each shading channel with product id 10 or 11; other
        // ids add nothing, and several matching channels each add their own name.
        StringBuilder modelTypeBuilder = new StringBuilder(device.getModelType());
        Collection<FunctionalChannel> functionChannels = device.getFunctionalChannels().values();

        for (FunctionalChannel channel : functionChannels) {

            if (channel instanceof ShadingChannel) {

                String productName = null;
                int productId = ((ShadingChannel) channel).getProductId();

                switch (productId) {
                    case 10:
                        productName = getString(R.string.rollerblind);
                        break;
                    case 11:
                        productName = getString(R.string.double_roller);
                        break;
                }

                if (productName != null) {

                    modelTypeBuilder.append(" (");
                    modelTypeBuilder.append(productName);
                    modelTypeBuilder.append(") ");
                }
            }
        }

        return modelTypeBuilder.toString();
    }

    private String buildUpdateStateText(Device device) {

        // Default text when none of the cases below match.
        String result = getString(R.string.device_info_firmware_up_to_date);
        BackgroundUpdateStatus backgroudState = device.getUpdateState();
        UpdateStatus liveUpdateState = device.getLiveUpdateState();
        boolean isLiveUpdateSupportedByAP = this.getCache().getHome().isLiveUpdateSupported();

        // Hides the available firmware row when neither update path has anything pending, or when
        // the access point does not support live updates. This runs before the null defaults
        // below, so a null state never hides the row.
        if ((backgroudState == BackgroundUpdateStatus.UP_TO_DATE || backgroudState == BackgroundUpdateStatus.BACKGROUND_UPDATE_NOT_SUPPORTED) && (liveUpdateState == UpdateStatus.UP_TO_DATE || liveUpdateState == UpdateStatus.LIVE_UPDATE_NOT_SUPPORTED || !isLiveUpdateSupportedByAP)) {

            availableFirmwareRow.setVisibility(View.GONE);
        }

        // Null states are treated as up to date from here on.
        if (backgroudState == null) {
            backgroudState = BackgroundUpdateStatus.UP_TO_DATE;
        }

        if (liveUpdateState == null) {
            liveUpdateState = UpdateStatus.UP_TO_DATE;
        }

        // Priority: an available update (background, or live when the access point supports it)
        // beats an incomplete live update, which beats the background progress states.
        if (backgroudState == BackgroundUpdateStatus.UPDATE_AVAILABLE || (liveUpdateState == UpdateStatus.UPDATE_AVAILABLE && isLiveUpdateSupportedByAP)) {

            result = getString(R.string.device_update_wizard_update_available);

        } else if (liveUpdateState == UpdateStatus.UPDATE_INCOMPLETE) {

            result = getString(R.string.device_update_wizard_live_otau_incomplete);

        } else {

            // Background states other than these two keep the up-to-date text.
            switch (backgroudState) {
                case UPDATE_AUTHORIZED:

                    result = getString(R.string.device_update_wizard_content_updating);
                    break;

                case TRANSFERING_UPDATE:

                    result = getString(R.string.device_update_wizard_transfering_update);
                    break;
            }
        }

        return result;
    }
}
