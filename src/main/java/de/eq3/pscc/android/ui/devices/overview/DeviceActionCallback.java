/*
 * Drives the contextual action mode for one channel entry of the device overview, offering rename
 * and delete. onCreateActionMode inflates the menu, and onActionItemClicked starts the chosen flow
 * and then finishes the mode. Delete goes one of three ways: a hint for the current client's own
 * access point, a reset dialog that unassigns a solution-only channel from its group, or a
 * confirmation dialog that deletes the device. Keypads and door locks are deleted only after a PIN
 * is obtained. Every request goes through a fresh DeviceSettingsService, and onFinished runs both
 * when the mode is destroyed and when a dialog flow ends.
 */
package de.eq3.pscc.android.ui.devices.overview;

import android.content.res.Resources;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.DeleteDevice;
import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

class DeviceActionCallback implements ActionMode.Callback {

    /**
     * Called with no arguments once an action flow ends, so the owner can reset its selection
     * state.
     */
    interface Completion {
        void execute();
    }

    private final BaseHomeActivity host;
    /**
     * The entry being acted on; its channel supplies the device id, channel index and group index
     * for every request built here.
     */
    private final ContentData.ChannelEntry item;
    /**
     * Runs from onDestroyActionMode, from each dialog button and after the rename dialog is shown,
     * so one action can trigger it more than once.
     */
    private final Completion onFinished;

    DeviceActionCallback(BaseHomeActivity host, ContentData.ChannelEntry item, Completion onFinished) {
        this.host = host;
        this.item = item;
        this.onFinished = onFinished;
    }

    /**
     * Builds the body text shared by the delete and reset dialogs. A non-zero channel index picks
     * the reset-channel text, and index 0 picks the delete-device text. Up to two hint paragraphs
     * follow, each set off by two CRLF line breaks. For example, channel 2 of a door lock that is
     * not permanently reachable, in a home with a PIN assigned, gets the reset text plus both
     * hints.
     */
    private String deleteMessage() {
        Resources r = host.getResources();

        String message = item.channel.getIndex() != 0
                ? r.getString(R.string.notice_reset_channel_text)
                : r.getString(R.string.notice_delete_device_text);

        // The device is resolved from the host's cache by the channel's device id; its
        // reachability and type decide the extra hints.
        Device device = host.getCache().getDevice(item.channel.getDeviceId());

        // Devices that are not permanently reachable get an extra hint paragraph.
        if (!device.isPermanentlyReachable()) {
            message += "\r\n";
            message += "\r\n";
            message += r.getString(R.string.hint) + ":";
            message += "\r\n";
            message += r.getString(R.string.delete_device_additional_text);
        }

        // Keypads and door locks get a hint only when the home has a PIN assigned.
        if (DeviceUtil.isKeyPadOrDoorLock(device.getType()) && host.getCache().getHome().isPinAssigned()) {

            message += "\r\n";
            message += "\r\n";
            message += r.getString(R.string.hint) + ":";
            message += "\r\n";
            message += r.getString(R.string.delete_access_control_device_additional_text);
        }
        return message;
    }

    /**
     * Confirm sends the delete request and then runs onFinished. Cancel only runs onFinished.
     */
    private void showDeleteDialog() {
        SimpleTwoOptionDecisionDialogFragment dialog =
                SimpleTwoOptionDecisionDialogFragment.newInstance(host.getString(R.string.confirm_delete_device_text),
                        deleteMessage(),
                        R.string.confirm,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                // deleteDevice only sends the request, and its success callback is
                                // empty, so onFinished runs without waiting for any server
                                // response.
                                deleteDevice();
                                onFinished.execute();
                            }

                            @Override
                            public void onNegative() {
                                onFinished.execute();
                            }
                        });
        dialog.show(host.getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * The primary access point check comes first, so the current client's own access point only
     * ever shows the hint. This holds even when the entry is solution-only. Solution-only entries
     * are reset, meaning unassigned from their group, rather than deleted.
     */
    private void onDeleteClicked() {
        if (isPrimaryAccessPoint()) {
            showPrimaryDeleteHint();
        } else if (item.isSolutionOnly) {
            showResetDialog();
        } else {
            showDeleteDialog();
        }
    }

    /**
     * If the device is missing from the cache the method returns early, and onFinished is not run
     * from here. The field is prefilled with DeviceUtil's display name for a channel, or with the
     * raw device label for index 0. onFinished runs as soon as the dialog is shown; the rename
     * itself happens later through the listener.
     */
    private void showRenameDialog() {
        String dialogTitle = host.getResources().getString(R.string.rename_device_dialog_title);
        String editTextTitle = host.getResources().getString(R.string.rename_device_dialog_text);
        String deviceId = item.channel.getDeviceId();

        Device device = host.getCache().getDevice(deviceId);
        if (device == null) {
            return;
        }

        int channelIndex = item.channel.getIndex();
        boolean isChannel = channelIndex != 0;
        String label = isChannel
                ? DeviceUtil.getDeviceDisplayName(host.getResources(), device, channelIndex)
                : device.getLabel();

        RenameDialogFragment dlg = RenameDialogFragment.newInstance(dialogTitle, editTextTitle, label);
        final String currentLabel = label;
        // currentLabel is the prefilled text, so renameDevice can skip names the user did not
        // change.
        dlg.setRenameListener(newName -> applyRename(currentLabel, isChannel, deviceId, channelIndex, newName));
        dlg.show(host.getSupportFragmentManager(), dlg.getTag());
        onFinished.execute();
    }

    /**
     * Returns true only when the device type is an access point and DeviceUtil.isCurrentClient
     * reports that device id for this host.
     */
    private boolean isPrimaryAccessPoint() {
        String deviceId = item.channel.getDeviceId();
        boolean isAccessPoint = host.getCache().getDevice(deviceId).getType().isAccessPoint();
        return isAccessPoint && DeviceUtil.isCurrentClient(host, deviceId);
    }

    /**
     * Reorders the listener's arguments into renameDevice's parameter order.
     */
    private void applyRename(String currentLabel, boolean isChannel, String deviceId, int chanIdx, String newName) {
        renameDevice(currentLabel, newName, isChannel, deviceId, chanIdx);
    }

    /**
     * Returns without sending anything if the device is no longer in the cache. The service is
     * built from the host's session, cache and request queue, and the success callback does
     * nothing.
     */
    private void deleteDevice() {
        Device device = host.getCache().getDevice(item.channel.getDeviceId());
        if (device == null) {
            return;
        }

        DeviceCommandService service =
                new DeviceSettingsService(host.getSession(), host.getCache(), host.getApp().getRequestQueue());

        DeleteDevice request = new DeleteDevice(item.channel.getDeviceId());

        ResponseCallback<Void> callback = response -> {
        };

        // Keypads and door locks are deleted through an authorized call with a PIN from
        // AccessAuthorizationHelper, and their error responses go to the PIN error handler. Other
        // devices use the plain delete request.
        if (DeviceUtil.isKeyPadOrDoorLock(device.getType())) {

            // Errors carrying only a status code go to the generic HTTP handler. Errors that also
            // carry an ErrorResponse body go to the PIN error handler.
            ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    RestErrorHandler.handleHttpError(host, statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    RestErrorHandler.handlePinError(host, statusCode, errorResponse);
                }
            };

            // The delete request is sent only inside this lambda, once runAuthorized supplies the
            // PIN.
            AccessAuthorizationHelper.runAuthorized(host, pin ->
                    service.sendDeleteDevicePinProtected(pin, request, callback, errorCallback));

        } else {

            // Failures are reported through an ActivityErrorListener bound to the host.
            service.sendDeleteDevice(request, callback, new ActivityErrorListener(host));
        }
    }

    /**
     * Sends nothing when newName is null, empty or equal to oldName; for example, renaming
     * "Kitchen" to "Kitchen" sends no request. oldName must be non-null because equals is called
     * on it. Channels get a SetDeviceChannelLabel carrying their index, and index 0 gets a
     * SetDeviceLabel for the whole device.
     */
    private void renameDevice(String oldName, String newName, boolean isChannel, String deviceId, int channelIndex) {
        if (newName != null && !newName.isEmpty() && !oldName.equals(newName)) {
            ResponseCallback<Void> callback = response -> {
            };
            ActivityErrorListener errorListener = new ActivityErrorListener(host);
            DeviceCommandService service =
                    new DeviceSettingsService(host.getSession(), host.getCache(), host.getApp().getRequestQueue());

            if (isChannel) {
                SetDeviceChannelLabel request = new SetDeviceChannelLabel(deviceId, channelIndex, newName);
                service.sendSetDeviceChannelLabel(request, callback, errorListener);
            } else {
                SetDeviceLabel request = new SetDeviceLabel(deviceId, newName);
                service.sendSetDeviceLabel(request, callback, errorListener);
            }
        }
    }

    /**
     * Removes the channel from its group, identified by device id and group index. Only the reset
     * dialog's confirm button calls this.
     */
    private void unassignChannel() {
        UnassignChannelGroupRequest request = new UnassignChannelGroupRequest(item.channel.getDeviceId(), item.channel.getGroupIndex());

        DeviceSettingsService service =
                new DeviceSettingsService(host.getSession(), host.getCache(), host.getApp().getRequestQueue());

        ResponseCallback<Void> callback = response -> {
        };
        ActivityErrorListener errorListener = new ActivityErrorListener(host);

        service.sendUnassignChannelGroup(request, callback, errorListener);
    }

    /**
     * Uses the same body text as the delete dialog, but confirming unassigns the channel instead
     * of deleting the device.
     */
    private void showResetDialog() {
        SimpleTwoOptionDecisionDialogFragment dialog =
                SimpleTwoOptionDecisionDialogFragment.newInstance(host.getString(R.string.confirm_reset_channel_title),
                        deleteMessage(),
                        R.string.reset,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                            @Override
                            public void onPositive() {
                                unassignChannel();
                                onFinished.execute();
                            }

                            @Override
                            public void onNegative() {
                                onFinished.execute();
                            }
                        }
                );
        dialog.show(host.getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Purely informative: it sends no request and does not call onFinished itself.
     */
    private void showPrimaryDeleteHint() {
        SimpleHintDialogFragment primaryDeleteHint = SimpleHintDialogFragment.create(host.getString(R.string.hint),
                host.getString(R.string.delete_of_primary_access_point));
        primaryDeleteHint.show(host.getSupportFragmentManager(), primaryDeleteHint.getTag());
    }

    /**
     * Dialogs are shown before the mode is finished. Any item id, including ids that match no
     * case, finishes the mode and is reported as handled by returning true.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.device_action_delete:
                onDeleteClicked();
                break;
            case R.id.device_action_rename:
                showRenameDialog();
                break;
        }
        actionMode.finish();
        return true;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Returning true lets the action mode start with the rename and delete menu.
        actionMode.getMenuInflater().inflate(R.menu.actionbar_rename_and_delete, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // This also fires from the finish() call in onActionItemClicked, in addition to any later
        // onFinished call from a dialog.
        onFinished.execute();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The menu never changes after creation, so false reports that nothing was updated.
        return false;
    }
}
