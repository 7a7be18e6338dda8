/*
 * Lets the user choose which door lock drives belong to one access authorization profile group,
 * then writes the choice to the server. onCreateView reads the group id, the actuator limit and
 * the assignable channels from the arguments or from saved state, and builds one row per door lock
 * drive in the cache; it must run before any click or save. A row click checks the limit and looks
 * for other groups that share clients with this group and already hold that device. Such conflicts
 * are walked one dialog at a time, and removing a client from another group needs a PIN. save maps
 * the selected device ids back to channels and sends them after a PIN prompt.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.SetClientsRequest;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.InfoRowAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AccessAuthorizationChooseActuatorFragment
        extends HMIPBaseFragment
        implements Saveable {

    /**
     * Door lock drives sorted by label; index i here and index i in rows describe the same device,
     * which the click handling relies on.
     */
    ArrayList<Device> devices = new ArrayList<>();
    /**
     * Channels the server allows for this group; save picks from these, and assignableIds is
     * derived from them.
     */
    ArrayList<ChannelIdentifier> assignableChannels;
    /**
     * Ids of the devices currently checked; their count is compared with actuatorLimit.
     */
    Set<String> selectedIds = new HashSet<>();
    /**
     * Device ids of assignableChannels; rows for other devices are not highlighted and only show
     * an alert when clicked.
     */
    Set<String> assignableIds = new HashSet<>();
    List<InfoRowAdapter.InfoRowItem> rows = new ArrayList<>();
    TextView descriptionView;
    RecyclerView valueListView;
    private InfoRowAdapter adapter;
    /**
     * Set to true by setSelected; restored from saved state, and false on first creation.
     */
    private Boolean changed;
    /**
     * Mirrors the session flag, so the shared-key hint is shown only once and not on every
     * multiple selection.
     */
    private Boolean hintShown;
    private int actuatorLimit;
    private String groupId;
    private AccessAuthorizationProfileGroup group;
    private List<AccessAuthorizationProfileGroup> groups;

    /**
     * Returns (client id, other group id) pairs for clients that this group shares with another
     * access authorization group that already holds deviceId. The scan stops at the first channel
     * that yields any pair, so one call reports at most one other group. For example, if group B
     * shares clients c1 and c2 with this group and holds the device, the result is (c1,B) and
     * (c2,B) in set order.
     */
    private ArrayList<Pair<String, String>> findConflicts(String deviceId) {
        ArrayList<Pair<String, String>> users = new ArrayList<>();
        if (group == null)
            return users;

        for (AccessAuthorizationProfileGroup iteratorGroup : groups) {
            // The reference comparison skips the group being edited.
            if (iteratorGroup == group) continue;

            for (ChannelIdentifier channelIdentifier : iteratorGroup.getChannels()) {
                if (getCache().getDevice(channelIdentifier.getDeviceId()) != null &&
                        DeviceUtil.isDoorLockDrive(getCache().getDevice(channelIdentifier.getDeviceId()).getType()) &&
                        (deviceId.contains(channelIdentifier.getDeviceId()))) {
                    Set<String> sharedClientIds = new HashSet<>(iteratorGroup.getClientIds());
                    sharedClientIds.retainAll(group.getClientIds());
                    users.addAll(sharedClientIds.stream().map((clientId -> new Pair<>(clientId, iteratorGroup.getId()))).collect(Collectors.toSet()));
                    if (!users.isEmpty()) break;
                }
            }

            if (!users.isEmpty()) break;
        }
        return users;
    }

    /**
     * Checks run in this order: a non-assignable row only gets an alert, conflicts come before any
     * toggling, unchecking has no limit, and checking is capped by actuatorLimit. For example,
     * with a limit of 2 and one device selected, a second selection passes the cap but first shows
     * the shared-key hint if it has not been shown yet.
     */
    private void onActuatorClick(int index) {
        if (rows.get(index).highlighted) {
            ArrayList<Pair<String, String>> conflicts = findConflicts(devices.get(index).getId());

            if (!conflicts.isEmpty()) {
                resolveConflicts(conflicts, index);
            } else if (rows.get(index).checked) {
                setSelected(index, false);
            } else if (selectedIds.size() < this.actuatorLimit) {
                if (!selectedIds.isEmpty() && !hintShown) {
                    showSharedKeyHint(index);
                } else {
                    setSelected(index, true);
                }
            } else {
                showAlert(getString(R.string.access_authorization_group_limit_reached_title),
                          getString(R.string.access_authorization_actuator_limit_reached_message));
            }
        } else {
            showAlert(getResources().getString(R.string.already_in_use),
                      getResources().getString(R.string.alert_enough_connections_dld_content, rows.get(index).title));
        }
    }

    /**
     * Runs after the server accepted the new client list. It drops the handled conflict and
     * mirrors the removal in the group object, so the final findConflicts no longer sees that
     * conflict. Then it continues with the next conflict.
     */
    private void onClientsAssigned(ArrayList<Pair<String, String>> users, AccessAuthorizationProfileGroup existingGroup, Set<String> clientIds, int index,
                                   ListAssignablesResponse unused) {
        users.remove(0);
        existingGroup.getClientIds().retainAll(clientIds);
        resolveConflicts(users, index);
    }

    private void assignClients(GroupService groupService, SetClientsRequest request, ArrayList<Pair<String, String>> users,
                               AccessAuthorizationProfileGroup existingGroup,
                               Set<String> clientIds, int index, ErrorCallback errorListener, String pin) {
        groupService.setGroupClients(pin, request,
                                     (response) -> onClientsAssigned(users, existingGroup, clientIds, index, response),
                                     errorListener);
    }

    /**
     * Keeps the conflict: the client stays in the other group, so the final check in
     * resolveConflicts finds it again and the device is not selected.
     */
    private void skipConflict(ArrayList<Pair<String, String>> users, int index, DialogInterface dialog, int which) {
        users.remove(0);
        resolveConflicts(users, index);
        dialog.cancel();
    }

    /**
     * Removes the first conflict's client from the other group by sending that group's remaining
     * client ids once a PIN is entered. The dialog closes at once, and the chain resumes only on
     * success, through onClientsAssigned.
     */
    private void replaceConflict(AccessAuthorizationProfileGroup existingGroup, ArrayList<Pair<String, String>> users, int index, DialogInterface dialog,
                                 int which) {
        Set<String> clientIds = new HashSet<>(existingGroup.getClientIds());
        clientIds.remove(users.get(0).first);

        SetClientsRequest request = new SetClientsRequest(users.get(0).second, clientIds);

        GroupService groupService = new GroupApiClient(getHostActivity().getSession(), getCache(), ((HMIPApplication) getHostActivity().getApp()).getRequestQueue());

        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                RestErrorHandler.handleHttpError(getHostActivity(), errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse response) {
                RestErrorHandler.handlePinError(getHostActivity(), errorCode, response);
            }
        };
        AccessAuthorizationHelper.requestPin(getHostActivity(),
                  (pin) -> assignClients(groupService, request, users, existingGroup, clientIds, index, errorListener, pin));
        dialog.cancel();
    }

    /**
     * Positive button of the shared-key hint; on this path the row is selected after the hint.
     */
    private void confirmSharedKey(int index, DialogInterface dialog, int which) {
        setSelected(index, true);
        dialog.cancel();
    }

    /**
     * The only place that changes the checked state: it keeps rows, selectedIds and changed in
     * step, then redraws the list.
     */
    private void setSelected(int index, boolean value) {
        changed = true;
        if (value) {
            rows.get(index).checked = true;
            selectedIds.add(devices.get(index).getId());
        } else {
            rows.get(index).checked = false;
            selectedIds.remove(devices.get(index).getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles conflicts head first, one dialog per client; each button removes the head and calls
     * back here, either directly or after the server call. When the list is empty, the device is
     * checked again and selected only if no conflict remains. If the other group is not cached, or
     * the dialog is dismissed without a button, the chain stops and nothing is selected.
     */
    private void resolveConflicts(ArrayList<Pair<String, String>> users, int index) {
        if (!users.isEmpty()) {
            AccessAuthorizationProfileGroup conflictGroup = (AccessAuthorizationProfileGroup) getCache().getGroup(users.get(0).second);

            if (conflictGroup == null) return;

            Set<String> deviceLabels = new HashSet<>();
            for (ChannelIdentifier conflictDevice : conflictGroup.getChannels()) {
                if (DeviceUtil.isDoorLockDrive(getCache().getDevice(conflictDevice.getDeviceId()).getType())) {
                    deviceLabels.add(getCache().getDevice(conflictDevice.getDeviceId()).getLabel());
                }
            }
            // Turns the set's text form into a dash-separated list: [Front, Back] becomes Front, a
            // line break, then "- Back".
            String deviceList =
                    deviceLabels.toString().replace("[", "").replace("]", "").replace(", ", "\n- ");

            String conflictClientName = getCache().getClient(users.get(0).first).getLabel();

            String conflictGroupLabel = conflictGroup.getLabel();

            String title = getResources().getString(R.string.alert_client_device_already_with_profile_error_headline);
            String message = getResources().getString(R.string.alert_client_device_already_with_profile_error_content,
                                                      conflictClientName,
                                                      conflictGroupLabel,
                                                      deviceList + "\n");

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getText(R.string.delete),
                                      (dialog, which) -> replaceConflict(conflictGroup, users, index, dialog, which));
            builder.setNegativeButton(getResources().getText(R.string.cancel),
                                      (dialog, which) -> skipConflict(users, index, dialog, which));
            builder.create().show();
        } else {
            if (findConflicts(devices.get(index).getId()).isEmpty())
                setSelected(index, true);
        }
    }

    /**
     * Stores the flag in the session before the dialog shows, so cancelling still counts as shown
     * and the next click selects directly.
     */
    private void showSharedKeyHint(int index) {
        hintShown = true;
        getHostActivity().getSession().setMultipleSelectionAlertShown(hintShown);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
        builder.setTitle(getResources().getString(R.string.hint));
        builder.setMessage(getResources().getString(R.string.two_doorlocks_same_key_hint));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getText(R.string.next),
                                  (dialog, which) -> confirmSharedKey(index, dialog, which));
        builder.setNegativeButton(getResources().getText(R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getText(R.string.ok), (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * For each selected device id, takes the first assignable channel whose device id contains it;
     * a selected device with no such channel adds nothing. The listener gets onDismissed on
     * success, the error code on a server error, and null when the PIN request fails.
     */
    @Override
    public void save(final SelectionListener listener) {
        Set<ChannelIdentifier> selectedChannels = new HashSet<>();
        for (String deviceId : selectedIds) {
            for (ChannelIdentifier channel : assignableChannels) {
                if (channel.getDeviceId().contains(deviceId)) {
                    selectedChannels.add(channel);
                    break;
                }
            }
        }

        // getActivity is cast to BaseHomeActivity, so the fragment must be hosted by one.
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        final GroupService groupService = new GroupApiClient(activity.getSession(), getCache(), activity.getApp().getRequestQueue());
        final SetGroupChannels payload = new SetGroupChannels(groupId, selectedChannels);

        ErrorCallback errorListener = new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                RestErrorHandler.handleHttpError(getHostActivity(), errorCode);
                listener.onIndexSelected(errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse response) {
                RestErrorHandler.handlePinError(getHostActivity(), errorCode, response);
                listener.onIndexSelected(errorCode);
            }
        };
        AccessAuthorizationHelper.requestPinOrFail(getHostActivity(),
                  (pin) -> groupService.setActorChannels(pin, payload, (response) -> listener.onDismissed(), errorListener),
                  new AccessAuthorizationHelper.ApiFailureListener() {
                      @Override
                      public void onFailure() {
                          listener.onIndexSelected(null);
                      }
                  });
    }

    @Override
    public boolean hasChanges() {
        return changed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflateLayout(R.layout.fragment_linear_layout_textview_listview, inflater, container);
        descriptionView = rootView.findViewById(R.id.description_text_view);
        valueListView = rootView.findViewById(R.id.value_list_view);

        descriptionView.setText(getResources().getString(R.string.dld_select_dlds_for_access_authorization_description));

        // Saved state is preferred over the arguments, so selections made before recreation
        // survive; with neither, the view stays empty.
        Bundle fragmentState = (savedInstanceState != null ? savedInstanceState : getArguments());
        if (fragmentState == null) return rootView;

        hintShown = getHostActivity().getSession().getMultipleSelectionAlertShown();
        // A fresh start counts as unchanged, even though selectedIds is filled from the group
        // below.
        changed = savedInstanceState != null && fragmentState.getBoolean("EXTRA_HAS_CHANGED");
        actuatorLimit = fragmentState.getInt("EXTRA_ACTUATOR_GROUP_LIMIT");
        groupId = fragmentState.getString("EXTRA_GROUP_ID");

        group = (AccessAuthorizationProfileGroup) getCache().getGroup(groupId);
        if (group == null) return rootView;
        groups = GroupChannels.getAccessAuthorizationGroups(getCache());

        assignableChannels = fragmentState.getParcelableArrayList("EXTRA_ASSIGNABLE_ACTUATOR_CHANNEL_IDS");
        // Highlighting is decided by device id, not by channel.
        assignableIds = assignableChannels.stream().map(ChannelIdentifier::getDeviceId).collect(Collectors.toSet());

        // On first start, the door lock drives already in the group are preselected; after
        // recreation the saved ids replace them.
        if (savedInstanceState == null) {
            for (ChannelIdentifier channelIdentifier : group.getChannels()) {
                Device device = getCache().getDevice(channelIdentifier.getDeviceId());
                if (DeviceUtil.isDoorLockDrive(device.getType()))
                    selectedIds.add(device.getId());
            }
        } else {
            selectedIds = new HashSet<>(fragmentState.getStringArrayList("EXTRA_SELECTED_ACTUATOR_IDS"));
        }

        for (Device device : getCache().getDevices()) {
            if (DeviceUtil.isDoorLockDrive(device.getType())) {
                devices.add(device);
            }
        }

        // Sorts case-insensitively by label; this order is both the row order and the index base
        // for clicks.
        Collections.sort(devices, (item1, item2) -> item1.getLabel().toUpperCase().compareTo(item2.getLabel().toUpperCase()));

        for (Device device : devices) {
            if (!DeviceUtil.isDoorLockDrive(device.getType())) continue;

            boolean checked = selectedIds.contains(device.getId());
            boolean highlighted = assignableIds.contains(device.getId());
            rows.add(new InfoRowAdapter.InfoRowItem(device.getLabel(), device.getModelType(), checked, highlighted));
        }
        // Hides the list when there are no door lock drives.
        valueListView.setVisibility(rows.size() != 0 ? View.VISIBLE : View.GONE);

        InfoRowAdapter.InfoRowListener infoRowListener = this::onActuatorClick;
        adapter = new InfoRowAdapter(getContext(), rows, infoRowListener);
        valueListView.setHasFixedSize(true);
        valueListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        valueListView.setAdapter(adapter);
        valueListView.setFocusable(false);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // The keys match those read in onCreateView; selectedIds is stored as a list.
        state.putBoolean("EXTRA_HAS_CHANGED", changed);
        state.putInt("EXTRA_ACTUATOR_GROUP_LIMIT", actuatorLimit);
        state.putString("EXTRA_GROUP_ID", groupId);
        state.putParcelableArrayList("EXTRA_ASSIGNABLE_ACTUATOR_CHANNEL_IDS", assignableChannels);
        state.putStringArrayList("EXTRA_SELECTED_ACTUATOR_IDS", new ArrayList<>(selectedIds));
    }

}
