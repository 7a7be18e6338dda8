/*
 * Presenter for a shading control screen that previews, sends and saves shutter and slats levels
 * for one device channel. Moving a slider only updates the view and sets manualMode, which stops
 * refresh from redrawing the cached favorite levels and makes release ask about unsaved changes.
 * setLevels picks a request type from the detected shading mode. setFavoriteLevels either saves
 * the primary favorite alone or, in blind mode, saves the secondary favorite first and then the
 * primary. Each send shows progress, and the matching success or error callback hides it again.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetFavoriteShadingPosition;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSlatsLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Iterator;

public class ShadingControlPresenter extends DeviceShadingPresenter {
    /**
     * Set by either slider setter. No method in this class clears it.
     */
    private boolean manualMode;
    /**
     * Only marks that the no-remote hint has been shown, so refresh shows it at most once.
     */
    private boolean levelsSent;

    /**
     * Saves the primary favorite position. On success onFavoriteSaved hides progress and closes
     * the screen. On error the code is passed to requestHandler and progress is hidden, but the
     * screen stays open.
     */
    private void sendFavoritePosition(double shutterLevel) {
        final SetFavoriteShadingPosition sendShadingFavoriteRequest = new SetFavoriteShadingPosition(deviceId, channelIndex, shutterLevel);
        ResponseCallback<Void> responseCallback = (ResponseCallback<Void>) (obj) -> onFavoriteSaved(obj);

        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int i) {
                requestHandler.onErrorResponse(i);
                ShadingControlPresenter.this.view.hideProgress();
            }

            @Override
            public void onErrorResponse(int i, ErrorResponse errorResponse) {
                requestHandler.onErrorResponse(i, errorResponse);
                ShadingControlPresenter.this.view.hideProgress();
            }
        };

        commandSender.sendSetFavoritePrimaryShadingPosition(sendShadingFavoriteRequest, responseCallback, errorCallback);
    }

    /**
     * The secondary favorite slatsLevel is sent first. Only when it succeeds is the primary
     * position shutterLevel sent, and the screen closes only after that second success. An error
     * at either step hides the progress indicator and leaves the screen open.
     */
    private void sendFavoriteSlats(double shutterLevel, double slatsLevel) {
        final SetFavoriteShadingPosition sendShadingFavoriteRequest = new SetFavoriteShadingPosition(deviceId, channelIndex, slatsLevel);
        // Success chains to resendFavorite, which sends the primary position. That is the second
        // step of the blind-mode save.
        ResponseCallback<Void> responseCallback = (ResponseCallback<Void>) (obj) -> resendFavorite(shutterLevel, obj);

        final ErrorCallback errorCallback = new ErrorCallback() {
            @Override
            public void onErrorResponse(int i) {
                requestHandler.onErrorResponse(i);
                ShadingControlPresenter.this.view.hideProgress();
            }

            @Override
            public void onErrorResponse(int i, ErrorResponse errorResponse) {
                requestHandler.onErrorResponse(i, errorResponse);
                ShadingControlPresenter.this.view.hideProgress();
            }
        };

        commandSender.sendSetFavoriteSecondaryShadingPosition(sendShadingFavoriteRequest, responseCallback, errorCallback);
    }

    /**
     * Checks every channel of every cached device and skips null channels. Returns false at the
     * first BLIND_GROUP_REMOTE_CONTROL_CHANNEL, and true when there is none, including when the
     * cache holds no devices.
     */
    private boolean hasNoRemoteControlChannel() {
        Iterator<Device> it = cache.getDevices().iterator();
        while (it.hasNext()) {
            Iterator<FunctionalChannel> it2 = it.next().getFunctionalChannels().values().iterator();
            while (it2.hasNext()) {
                FunctionalChannel next2 = it2.next();
                if (next2 != null) {
                    if (ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL == next2.getFunctionalChannelType()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    private void onFavoriteSaved(Void obj) {
        view.hideProgress();
        view.closeScreen();
    }

    private void resendFavorite(double shutterLevel, Void obj) {
        sendFavoritePosition(shutterLevel);
    }

    /**
     * Closes at once unless a slider was moved since the screen opened; in that case the user is
     * asked about unsaved changes.
     */
    @Override
    public void release() {
        if(manualMode) {
            view.showUnsavedChangesDialog();
        } else {
            this.view.closeScreen();
        }
    }

    private void onLevelAccepted(Void obj) {
      this.view.hideProgress();
    }

    /**
     * Passes the device id and channel index to the base presenter, which stores them as deviceId
     * and channelIndex for every request.
     */
    ShadingControlPresenter(String str, int i, ShadingControlView shadingControlView, BaseHomeActivity baseHomeActivity) {
       super(str, i, shadingControlView, baseHomeActivity);
    }

    @Override
    public void setLevels(Double shutterLevel, Double slatsLevel) {
        // Percentages become fractions for the requests, so 75 becomes 0.75. Without a slats level
        // the current one is sent again.
        double newPrimaryLevel = shutterLevel / 100.0d;
        // shutterLevel is unboxed here, so it must not be null.
        double newSecondaryLevel = slatsLevel != null ? slatsLevel / 100.0d : getSlatsPosition(cache.getDevice(deviceId));
        // Success only hides progress. Errors go to requestHandler.
        ResponseCallback<Void> callback = (ResponseCallback<Void>) (obj) -> onLevelAccepted(obj);

        view.showProcessing();

        // The SHUTTER_SLATS and PRIMARY_SECONDARY modes send both levels, while SHUTTER_ONLY and
        // PRIMARY_ONLY send only the primary one. Any other mode sends no request.
        DeviceShadingPresenter.ShadingMode mode = detectShadingMode(deviceId, channelIndex);

        switch (mode) {
            case SHUTTER_ONLY: {
                SetShutterLevel shadingRequest = new SetShutterLevel(deviceId, channelIndex, newPrimaryLevel);
                commandSender.sendSetShutterLevel(shadingRequest, callback, requestHandler);
                break;
            }

            case SHUTTER_SLATS: {
                SetSlatsLevel shadingRequest = new SetSlatsLevel(deviceId, channelIndex, newPrimaryLevel, newSecondaryLevel);
                commandSender.sendSetSlatsLevel(shadingRequest, callback, requestHandler);
                break;
            }

            case PRIMARY_ONLY: {
                SetPrimaryShadingLevel shadingRequest = new SetPrimaryShadingLevel(deviceId, channelIndex, newPrimaryLevel);
                commandSender.sendSetPrimaryShadingLevel(shadingRequest, callback, requestHandler);
                break;
            }

            case PRIMARY_SECONDARY: {
                SetSecondaryShadingLevel shadingRequest = new SetSecondaryShadingLevel(deviceId, channelIndex, newPrimaryLevel, newSecondaryLevel);
                commandSender.sendSetSecondaryShadingLevel(shadingRequest, callback, requestHandler);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void refresh() {
        Device device = cache.getDevice(deviceId);

        // After a slider has moved, the title, favorite levels and hints are not redrawn, so the
        // user's unsaved positions are kept. The processing state below is still updated.
        if(!this.manualMode) {
            FunctionalChannel shadingChannel = device.getFunctionalChannels().get(channelIndex);

            view.showDeviceTitle(device);
            view.showFavoriteButton(IFeatureFavoritePrimaryShadingPosition.class);
            boolean hasShadingChannel = ShadingControlRouter.deviceHasShadingChannel(device);
            // High precision, with one decimal place, is used only when the router finds a shading
            // channel on the device.
            view.setHighPrecision(hasShadingChannel);

            // The favorite positions are shown, not the current levels.
            double primaryPosition = getFavoritePrimaryPosition(device);
            view.showDeviceShutterLevel(device, primaryPosition);

            // The slats level is shown only while tilt shading is active on this channel.
            if (DeviceUtil.isTiltShadingActive(shadingChannel)) {
                double secondaryPosition = getFavoriteSecondaryPosition(device);
                view.showDeviceSlatsLevel(device, secondaryPosition);
            }
            view.showSaveButton(true);
            view.showPreviewButton(true);
            view.showFavoriteHint(true);

            // The hint is shown only once
            if(hasNoRemoteControlChannel()) {
                if(!levelsSent) {
                    this.view.showNoRemoteHint();
                    levelsSent = true;
                }
            }
        }

        // Processing is shown while the device reports pending work on this channel. Otherwise the
        // default state is shown.
        boolean isProcessing = isProcessing(device, channelIndex);

        if (isProcessing) {
            view.showProcessing();
        } else {
            view.showDefaultState();
        }
    }

    @Override
    public void setFavoriteLevels(double shutterLevel, double slatsLevel) {
        Device device = cache.getDevice(deviceId);
        // Does nothing if the device is no longer cached.
        if (device == null) return;

        double newShutterLevel = shutterLevel / 100.0d;
        double newSlatsLevel = slatsLevel / 100.0d;

        // In blind mode both favorites are saved in sequence. Otherwise only the shutter favorite
        // is sent and slatsLevel is ignored.
        if(ShadingControlRouter.deviceHasBlindModeActive(device)) {
            sendFavoriteSlats(newShutterLevel, newSlatsLevel);
        } else {
            sendFavoritePosition(newShutterLevel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests of all five request types this presenter sends.
        if(commandSender != null) {
            commandSender.cancelRequests(SetFavoriteShadingPosition.class);
            commandSender.cancelRequests(SetShutterLevel.class);
            commandSender.cancelRequests(SetSlatsLevel.class);
            commandSender.cancelRequests(SetPrimaryShadingLevel.class);
            commandSender.cancelRequests(SetSecondaryShadingLevel.class);
        }
    }

    /**
     * Only previews the level in the view, converting a percentage such as 40 to 0.4. Nothing is
     * sent to the device here.
     */
    @Override
    public void setPrimaryLevel(double level) {
        Device device = cache.getDevice(deviceId);
        manualMode = true;
        view.showDeviceShutterLevel(device, level / 100.0d);

    }

    @Override
    public void setSecondaryLevel(double level) {
        Device device = cache.getDevice(deviceId);
        manualMode = true;
        view.showDeviceSlatsLevel(device, level / 100.0d);
    }
}
