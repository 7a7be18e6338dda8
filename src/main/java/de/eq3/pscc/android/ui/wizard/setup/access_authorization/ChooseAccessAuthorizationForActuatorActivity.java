/*
 * Chooses access authorization profile groups for a door lock drive actuator, acting as its own
 * presenter for the parent chooser. It keeps chosenClientIds, the clients already taken by chosen
 * groups, and treats any group that shares a client with that set as not selectable; takeClients
 * and releaseClients grow and shrink the set. assignDevice adds the device's next functional
 * channel, together with the group's existing door lock drive channels, to the group through a
 * PIN-guarded setActorChannels request and reports the outcome to the SelectionListener.
 * chosenClientIds is loaded in onCreate from saved state or intent extras and written back in
 * onSaveInstanceState.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public class ChooseAccessAuthorizationForActuatorActivity extends ChooseAccessAuthorizationActivity implements AccessAuthorizationWizardHost {

    /**
     * Filled in onCreate only when saved state or intent extras exist; it holds the client ids of
     * every group taken so far.
     */
    private Set<String> chosenClientIds;

    /**
     * Built once in onCreate. showDuplicateDialog shows it only when it is not already showing, so
     * repeated calls do not stack dialogs.
     */
    private AlertDialog duplicateDialog;

    /**
     * Not written to the saved state, so a recreated activity starts again at 2.
     */
    int nextChannelIndex = 2;

    /**
     * Looks the channel's device up in the cache and keeps the channel only if that device is a
     * door lock drive.
     */
    private boolean isAssignableChannel(final ChannelIdentifier channel) {

        return DeviceUtil.isDoorLockDrive(getCache().getDevice(channel.getDeviceId()).getType());
    }

    @Override
    public void showDuplicateDialog() {
        if(null != duplicateDialog && !duplicateDialog.isShowing()) {
            duplicateDialog.show();
        }
    }

    @Override
    public boolean isGroupSelectable(final String groupId) {
        // A group missing from the cache is never selectable.
        AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) getCache().getGroup(groupId);
        if (group == null) return false;

        Set<String> tempClientIds = new HashSet<>(group.getClientIds());

        // Example: group clients {a, b} and chosen {b, c} leave {b}, size 1, so the group is not
        // selectable; an empty overlap returns true.
        tempClientIds.retainAll(chosenClientIds);
        return tempClientIds.size() <= 0;
    }

    @Override
    public void releaseClients(AccessAuthorizationProfileGroup profileGroup) {
        chosenClientIds.removeAll(profileGroup.getClientIds());
    }

    @Override
    public void showMessageDialog(String name, DialogInterface.OnDismissListener onDismissListener) {


        AlertDialog.Builder duplicateBuilder = new AlertDialog.Builder(this, R.style.alert_dialog_theme);


        duplicateBuilder.setCancelable(true);
        duplicateBuilder.setTitle( R.string.already_in_use);
        // The message is formatted with the given name.
        duplicateBuilder.setMessage(getString(R.string.alert_enough_connections_dld_content, name));
        duplicateBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        duplicateBuilder.setOnDismissListener(onDismissListener);
        duplicateBuilder.create().show();
    };

    @Override
    public void takeClients(AccessAuthorizationProfileGroup profileGroup) {
        chosenClientIds.addAll(profileGroup.getClientIds());
    }

    @Override
    public String getDescription() {
        return this.getResources().getString(R.string.dld_add_to_access_authorization_description);
    }

    @Override
    public void assignDevice(String groupId, Device device, GroupService executor, SelectionListener listener) {

        // Devices that are not door lock drives return at once without calling the listener.
        if(!DeviceUtil.isDoorLockDrive(device.getType())) {
            return;
        }

        Set<ChannelIdentifier> channelIdentifiers = new HashSet<>();

        // The channel index starts at 2 and advances with each assigned device
        if (device.getFunctionalChannels().get(nextChannelIndex) != null) {
            // The first assignment uses channel 2, the next 3, and so on.
            channelIdentifiers.add(device.getFunctionalChannels().get(nextChannelIndex).toChannelIdentifier());
            nextChannelIndex++;

            AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) getCache().getGroup(groupId);

                // The request body combines the new channel with the group's current door lock
                // drive channels; channels of other device types are left out of the body.
                channelIdentifiers.addAll(group.getChannels().stream()
                    .filter( (channelIdentifier -> isAssignableChannel(channelIdentifier) ) )
                    .collect(Collectors.toSet()));


            SetGroupChannels body = new SetGroupChannels(groupId, channelIdentifiers);

            ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onErrorResponse(final int errorCode) {
                    // Both error paths run the shared REST error handler first, then pass the code
                    // to onIndexSelected.
                    RestErrorHandler.handleHttpError(ChooseAccessAuthorizationForActuatorActivity.this, errorCode);
                    listener.onIndexSelected(errorCode);
                }

                @Override
                public void onErrorResponse(final int errorCode, final ErrorResponse errorResponse) {
                    RestErrorHandler.handleError(ChooseAccessAuthorizationForActuatorActivity.this, errorCode, errorResponse);
                    listener.onIndexSelected(errorCode);
                }
            };


            // Success calls onDismissed, an error response passes its code to onIndexSelected, and
            // a PIN failure passes null.
            AccessAuthorizationHelper.execute(
                this,
                pin -> executor.setActorChannels(pin, body, result -> listener.onDismissed(), errorCallback),
                new AccessAuthorizationHelper.ApiFailureListener() {
                    @Override
                    public void onFailure() {
                        listener.onIndexSelected(null);
                    }
                });
        }
    }

    @Override
    public int getSelectionLimit() {
        // At most 8 groups can be selected.
        return 8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence; intent extras are used only on a fresh start.
        Bundle extras = savedInstanceState;

        if(null == extras) {
            extras = getIntent().getExtras();
        }

        if (extras != null) {
            // A missing key or null list both give an empty set.
            chosenClientIds = extras.containsKey("EXTRA_CHOSEN_CLIENTS") ?
                (extras.getStringArrayList("EXTRA_CHOSEN_CLIENTS") != null  ? new HashSet<>(extras.getStringArrayList("EXTRA_CHOSEN_CLIENTS")) : new HashSet<>() )
                    : new HashSet<>();


        }
        AlertDialog.Builder duplicateBuilder = new AlertDialog.Builder(this, R.style.alert_dialog_theme);
        duplicateBuilder.setCancelable(true);
        duplicateBuilder.setTitle(R.string.access_authorization_client_actuator_kombination_exists_title);
        duplicateBuilder.setMessage(R.string.access_authorization_client_actuator_kombination_exists_message);
        duplicateBuilder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        // The dialog is built but not shown here; showDuplicateDialog shows it on demand.
        duplicateDialog = duplicateBuilder.create();
        // Set after super.onCreate, so the parent chooser uses this activity as its presenter.
        presenter = this;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The set is copied into an ArrayList because Bundles store lists; onCreate converts it
        // back into a HashSet.
        outState.putStringArrayList("EXTRA_CHOSEN_CLIENTS", new ArrayList<>(chosenClientIds));
    }
}
