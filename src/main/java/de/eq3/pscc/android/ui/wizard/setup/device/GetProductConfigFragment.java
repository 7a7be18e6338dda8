/*
 * Waits during device setup until the device model shows shading support, then moves setup on with
 * CONTINUE. onViewCreated builds a DeviceConfigRequestHandler from the host's session, cache and
 * request queue. It finds the cached device's first shading channel and starts a DeviceLoader
 * whose deliveries are checked for shading support. If the cached device already supports shading,
 * setup continues at once; otherwise product-settings requests go out on a timed retry loop, which
 * the loader stops by clearing the handler. When the attempts run out, setup goes to the error
 * step with a broken-device error.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.oem.GetProductSettings;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.cloud.request.DeviceConfigRequestHandler;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.room.shading_control.ShadingSupport;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;

import java.util.Random;

public class GetProductConfigFragment extends CommunicationFragment<DeviceSetupView> {

    /**
     * Created in onViewCreated; onDeactivate uses it to cancel outstanding GetProductSettings
     * requests, so the view must have been created before deactivation.
     */
    private DeviceConfigService settingsRequester;
    private String deviceId;
    /**
     * -1 when the device is not cached or has no shading channel; that value is still passed into
     * GetProductSettings.
     */
    private int shadingChannelIndex;
    /**
     * Counts requests already sent by the retry loop; nothing shown here resets it.
     */
    private int retryCount;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * posted retries run on that thread.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Returns the index of the first channel implementing IShadingChannel, in the iteration order
     * of the device's channel map values.
     */
    private int findShadingChannelIndex(ContainerCache cache, String deviceId) {
        Device device = cache.getDevice(deviceId);
        if (device == null) return -1;

        for (FunctionalChannel fc : device.getFunctionalChannels().values()) {
            if (fc instanceof IShadingChannel)
                return fc.getIndex();
        }
        return -1;
    }

    private void requestProductSettings() {
        GetProductSettings settings = new GetProductSettings(deviceId, shadingChannelIndex);

        // The success callback ignores the DTO; progress is detected only through the loader's
        // deliveries in onViewCreated.
        settingsRequester.getProductSettings(settings, dto -> {
            // no-op
        }, new ActivityErrorListener(getActivity()));
    }

    private void retryProductSettings() {
        // up to four attempts, five seconds apart, then the device is reported as broken
        if (retryCount < 4) {
            // Trace: calls at 0, 5, 10 and 15 seconds send requests with retryCount 0 to 3; the
            // call at 20 seconds sees 4 and reports the error.
            requestProductSettings();
            retryCount++;
            retryHandler.postDelayed(this::retryProductSettings, 5000);
        } else {
            getSetupHost().setError(DeviceSetupView.DeviceErrorType.DEVICE_BROKEN);
            getSetupHost().fireEvent(SetupStep.ERROR);
        }
    }

    @Override
    protected void onActivate() {
        // no-op
    }

    @Override
    protected void onDeactivate() {
        // Only in-flight requests are cancelled here; posted retries are removed in onDestroyView
        // or when shading support arrives.
        settingsRequester.cancelRequests(GetProductSettings.class);
    }

    @Override
    public void onDestroyView() {
        // A null token matches every posted callback, so no retry runs after the view is gone.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showStepByResId(R.integer.device_setup_wait_for_inclusion);

        instructionTitle.setText(R.string.network_in_progress_title);
        instructionText.setText(R.string.fetching_product_info);

        // A random id makes it unlikely that initLoader finds and reuses an existing loader under
        // the same id.
        int loaderId = new Random().nextInt();

        // The host must be a BaseHomeActivity, or this cast throws.
        BaseHomeActivity host = ((BaseHomeActivity) getSetupHost());
        AppSettings session = host.getSession();
        ContainerCache cache = host.getCache();
        RequestQueue queue = host.getApp().getRequestQueue();

        settingsRequester = new DeviceConfigRequestHandler(session, cache, queue);

        // The SGTIN serves as the device id for the cache lookup, the settings request and the
        // loader.
        deviceId = getSetupHost().getSgtin();
        shadingChannelIndex = findShadingChannelIndex(cache, deviceId);

        // Deliveries without shading support are ignored, so the retry loop keeps running until
        // one arrives or the attempts run out.
        DeviceLoader l = new DeviceLoader<Device>(host, deviceId) {
            @Override
            public void deliver(Device content, Origin origin) {
                if (ShadingSupport.isShadingSupported(content)) {
                    retryHandler.removeCallbacksAndMessages(null);
                    getSetupHost().fireEvent(SetupStep.CONTINUE);
                }
            }
        };

        LoaderManager.getInstance(this).initLoader(loaderId, null, l);

        // A missing device and a device without shading support both start the retry loop; only a
        // cached, supported device skips the requests.
        Device d =  getCache().getDevice(deviceId);
        if(d != null) {
            if (ShadingSupport.isShadingSupported(d))
                getSetupHost().fireEvent(SetupStep.CONTINUE);
            else {
                retryProductSettings();
            }
        } else {
            retryProductSettings();
        }
    }
}
