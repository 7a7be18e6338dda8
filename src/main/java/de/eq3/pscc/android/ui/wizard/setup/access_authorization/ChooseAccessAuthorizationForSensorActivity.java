/*
 * Adds a keypad device as a sensor to an access authorization group, with the activity serving as
 * its own wizard host. assignDevice obtains a PIN through AccessAuthorizationHelper and lists the
 * group's assignables with it. It then counts the keypads already linked to the group against the
 * sensor group limit. If there is room, it sends the device's assignable sensor channels with
 * setSensorChannels. The caller's SelectionListener gets onDismissed after a successful
 * assignment, and otherwise onIndexSelected with 0, 42 or an HTTP status code. The client hooks do
 * nothing and only one group can be chosen.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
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

import java.util.Set;
import java.util.stream.Collectors;

public class ChooseAccessAuthorizationForSensorActivity extends ChooseAccessAuthorizationActivity implements AccessAuthorizationWizardHost {

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and sets the inherited presenter field to this activity, so
        // the overrides below act as the presenter's implementation.
        presenter = this;
    }

    @Override
    public void showMessageDialog ( final String anyText,
                                    DialogInterface.OnDismissListener anyListener ) {
        // anyText is ignored; title and message are fixed resources. The dialog is cancelable, so
        // anyListener runs both when OK is pressed and when the dialog is cancelled.
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(this, R.style.alert_dialog_theme);
        lBuilder.setCancelable(true);
        lBuilder.setTitle(R.string.already_in_use);
        lBuilder.setMessage(R.string.access_authorization_sensor_max_link_message);
        lBuilder.setPositiveButton(R.string.ok, ( anyDialog, anyIndex ) -> anyDialog.dismiss());
        lBuilder.setOnDismissListener(anyListener);
        AlertDialog lDialog = lBuilder.create();
        lDialog.show();

    }

    @Override
    public void showDuplicateDialog ( ) {
        // no op
    }

    /**
     * No client conflict is checked in this flow, so every group is selectable.
     */
    @Override
    public boolean isGroupSelectable ( String anyText ) {
        return true;
    }

    @Override
    public void releaseClients ( AccessAuthorizationProfileGroup anyGroup ) {
        // no op
    }

    @Override
    public void takeClients ( AccessAuthorizationProfileGroup anyGroupId ) {
        // no op
    }

    @Override
    public int getSelectionLimit ( ) {
        // Exactly one group can be picked in this flow.
        return 1;
    }

    @Override
    public String getDescription ( ) {
        return getResources().getString(R.string.krck_add_to_access_authroization_description);
    }

    @Override
    public void assignDevice ( String anyGroupId,
                               Device anyPreselectedDevice,
                               GroupService anyGroupService,
                               final SelectionListener anyListener ) {
        // Only keypad device types are handled. For any other type the method returns before
        // touching anyListener, so the caller gets no callback at all.
        if ( !DeviceUtil.isKeyPadDevice(anyPreselectedDevice.getType()) ) {
            return;
        }

        // Built once and captured by onSelected, so each PIN entry lists assignables for the same
        // group id.
        ListAssignablesRequest lRequest = new ListAssignablesRequest(anyGroupId);

        ErrorCallback lErrorCallback = new ErrorCallback ( ) {
            @Override
            public void onErrorResponse ( int anyStatusCode ) {
                // An error with only a status code goes to RestErrorHandler and is not passed on
                // to anyListener.
                RestErrorHandler.handleHttpError(ChooseAccessAuthorizationForSensorActivity.this, anyStatusCode);
            }

            @Override
            public void onErrorResponse ( int anyStatusCode,
                                          ErrorResponse anyError ) {
                // An error with a body hands the HTTP status code itself to onIndexSelected, so
                // the caller receives a value such as 403 instead of an index.
                anyListener.onIndexSelected(anyStatusCode);
            }
        };

        // Used for the later setSensorChannels call. Its behaviour matches lErrorCallback.
        ErrorCallback lSensorErrorCallback = new ErrorCallback ( ) {
            @Override
            public void onErrorResponse ( int anyStatusCode ) {
                RestErrorHandler.handleHttpError(ChooseAccessAuthorizationForSensorActivity.this, anyStatusCode);
            }

            @Override
            public void onErrorResponse ( int anyStatusCode,
                                          ErrorResponse anyError ) {
                anyListener.onIndexSelected(anyStatusCode);
            }
        };

        // The helper asks for a PIN first. onSelected then runs the request chain, and a failure
        // in the helper ends in onFailure.
        AccessAuthorizationHelper.selectChannels(ChooseAccessAuthorizationForSensorActivity.this,
                new AccessAuthorizationHelper.ChannelSelectionCallback ( ) {
                    // Runs with a successful assignables response and decides between assigning,
                    // reporting no matching channel, and showing the limit dialog.
                    private void assignDeviceSensors (
                            String anyGroupId,
                            Device anyPreselectedDevice,
                            GroupService anyService,
                            String anyPin,
                            SelectionListener anyListener,
                            ErrorCallback anyErrorCallback,
                            ListAssignablesResponse anyResponse ) {
                        // The group's current channels come from the cache, not from the response.
                        // The cast requires the id to name an access authorization profile group.
                        AccessAuthorizationProfileGroup lGroup = (AccessAuthorizationProfileGroup) getCache().getGroup(anyGroupId);
                        Set<ChannelIdentifier> lAssignedChannels = lGroup.getChannels();
                        // Counts distinct keypad devices, not channels. For example, channels A:1,
                        // A:2 and B:1 from keypads A and B give a count of 2.
                        int lCurrentlyLinkedKeypadsCount = lAssignedChannels
                                .stream()
                                .filter(anySubject -> isKeyPadIdentifier(anySubject))
                                .map(ChannelIdentifier::getDeviceId)
                                .collect(Collectors.toSet())
                                .size();

                        // The limit counts as reached at equality: 2 linked keypads with a sensor
                        // group limit of 2 take the dialog branch.
                        boolean lSensorLimitReached = lCurrentlyLinkedKeypadsCount >= anyResponse.getSensorGroupLimit();

                        if ( !lSensorLimitReached ) {
                            // Keeps only the assignable sensor channels that belong to the
                            // preselected device.
                            Set<ChannelIdentifier> lSensorChannelsToAssign = anyResponse
                                    .getAssignableSensorChannels()
                                    .stream()
                                    .filter(( lSensorChannel ) -> lSensorChannel.getDeviceId().equals(anyPreselectedDevice.getId()))
                                    .collect(Collectors.toSet());

                            if ( lSensorChannelsToAssign.size() > 0 ) {
                                // Sends the group id and those channels with the same PIN. Success
                                // goes to finishAssignment, and errors go to the error callback
                                // passed in.
                                anyService.setSensorChannels(anyPin, new SetGroupChannels(anyGroupId, lSensorChannelsToAssign)
                                        , ( lListAssignableResponse ) -> {
                                            finishAssignment(anyPin, anyListener, lListAssignableResponse);

                                        }, anyErrorCallback);
                            } else {
                                Log.e(getClass().getSimpleName(), "sensorChannelsToAssign 0");
                                // No assignable channel belongs to the device: the case is logged
                                // and the listener receives 42, not the 0 used for the limit and
                                // helper-failure cases.
                                anyListener.onIndexSelected(42);
                            }
                        } else {
                            AlertDialog.Builder lBuilder = new AlertDialog.Builder(ChooseAccessAuthorizationForSensorActivity.this, R.style.alert_dialog_theme);
                            lBuilder.setTitle(R.string.access_authorization_group_limit_reached_title);
                            // The message joins the limit text and the change hint with a blank
                            // line between them.
                            lBuilder.setMessage(getString(R.string.access_authorization_sensor_limit_reached_message) + "\n\n" + getString(R.string.change_access_authorization));
                            lBuilder.setCancelable(true);
                            lBuilder.setPositiveButton(getResources().getText(R.string.ok), ( anyDialog, anyID ) -> anyDialog.cancel());

                            AlertDialog lDialog = lBuilder.create();

                            lDialog.show();
                            // Runs right after show, without waiting for the dialog to close.
                            anyListener.onIndexSelected(0);
                        }
                    }

                    // Looks up the channel's device in the cache by id and tests its type.
                    private boolean isKeyPadIdentifier ( ChannelIdentifier lChannelIdentifier ) {
                        Device lDevice = getCache().getDevice(lChannelIdentifier.getDeviceId());
                        return DeviceUtil.isKeyPadDevice(lDevice.getType());
                    }

                    // The response is not read; the profile comes back through the push.
                    private void finishAssignment (
                            String anyPin,
                            SelectionListener anyListener,
                            ListAssignablesResponse anyResponse ) {
                        anyListener.onDismissed();
                    }

                    @Override
                    public void onSelected ( String anyPin ) {
                        // Lists assignables with the entered PIN. A success calls
                        // assignDeviceSensors with lSensorErrorCallback for the follow-up request;
                        // a failure goes to lErrorCallback.
                        anyGroupService.listAssignables(anyPin, lRequest,
                                ( anyListAssignablesResponse ) -> assignDeviceSensors(
                                        anyGroupId,
                                        anyPreselectedDevice,
                                        anyGroupService,
                                        anyPin,
                                        anyListener,
                                        lSensorErrorCallback,
                                        anyListAssignablesResponse),
                                lErrorCallback);
                    }

                },
                new AccessAuthorizationHelper.ApiFailureListener ( ) {
                    @Override
                    public void onFailure ( ) {
                        // A failure while obtaining the PIN ends the flow with index 0.
                        anyListener.onIndexSelected(0);
                    }

                });

    }
}
