/*
 * Lets the user choose which clients and keypad devices belong to an access authorization profile
 * group, and writes both choices to the server once the flow completes. onCreateView builds one
 * list of models, with clients first and keypads second, each sorted by label, plus a parallel
 * itemStates list, so a single position indexes both. Row taps go through onItemClicked to
 * toggleClient or toggleSensor, which edit selectedClientIds or selectedSensorIds, enforce the
 * group limits and set hasChanged. save stores the listener and restarts the flow. onFlowComplete
 * asks for a PIN, sets the clients, then the sensor channels, and finally dismisses or shows a
 * keypress hint.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.ClientType;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linkedProfile.ListAssignablesResponse;
import de.eq3.pscc.android.api.dto.group.linkedProfile.SetClientsRequest;
import de.eq3.pscc.android.boilerplate.SelectionListener;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.InfoRowAdapter;
import de.eq3.pscc.android.ui.boilerplate.base.FlowHost;
import de.eq3.pscc.android.ui.boilerplate.base.NavigationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AccessAuthorizationChooseClientAndSensorFragment extends HMIPBaseFragment<AccessAuthorizationOverviewActivity> implements Saveable, FlowHost {

    /**
     * Bundle keys used both for the fragment arguments and for the saved state.
     * onSaveInstanceState writes the same keys that onCreateView reads, so a restore rebuilds the
     * same selection. The string values match the extra names that
     * AccessAuthorizationDetailActivity puts on its intent.
     */
    private static final String EXTRA_HAS_CHANGED = "EXTRA_HAS_CHANGED";
    private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
    private static final String EXTRA_SENSOR_GROUP_LIMIT = "EXTRA_SENSOR_GROUP_LIMIT";
    private static final String EXTRA_CLIENTS_GROUP_LIMIT = "EXTRA_CLIENTS_GROUP_LIMIT";
    private static final String EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS = "EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS";
    private static final String EXTRA_ASSIGNABLE_CLIENT_IDS = "EXTRA_ASSIGNABLE_CLIENT_IDS";
    private static final String EXTRA_SELECTED_CLIENT_IDS = "EXTRA_SELECTED_CLIENT_IDS";
    private static final String EXTRA_SELECTED_SENSOR_IDS = "EXTRA_SELECTED_SENSOR_IDS";
    private static final String EXTRA_PRESELECTED_CLIENT = "EXTRA_PRESELECTED_CLIENT";

    TextView descriptionTextView;
    RecyclerView valueListView;
    private String groupId;
    /**
     * Upper bounds on the size of each selection set. Both are read with getInt, so a missing key
     * gives 0, and then every attempt to check a row is refused with the limit alert.
     */
    private int sensorGroupLimit;
    private int clientsGroupLimit;
    /**
     * Set by every accepted toggle and never cleared in this class. It is reported by hasChanges
     * and carried through saved state.
     */
    private boolean hasChanged;
    private Group group;
    /**
     * Stays null when onCreateView returns before reading it. onFlowComplete treats null as
     * "nothing to send" and only dismisses.
     */
    private ArrayList<ChannelIdentifier> assignableSensorChannels;
    /**
     * Device ids taken from the assignable channels. A keypad row is highlighted, and so can be
     * toggled, only if its id is in this set.
     */
    private Set<String> assignableSensorDeviceIds = new HashSet<>();
    private Set<String> assignableClientIds = new HashSet<>();
    private String preselectedClientId;
    /**
     * items and itemStates are parallel lists: each client and each keypad in items gets exactly
     * one InfoRowItem, added in the same order. The adapter only sees itemStates, so click
     * positions are looked up in items to find the model.
     */
    private final ArrayList<Object> items = new ArrayList<>();
    private final List<InfoRowAdapter.InfoRowItem> itemStates = new ArrayList<>();
    private Set<String> selectedSensorIds = new HashSet<>();
    private Set<String> selectedClientIds = new HashSet<>();
    private InfoRowAdapter adapter;
    /**
     * Null until save is called. Several paths check for null before using it.
     */
    private SelectionListener callback;

    /**
     * Rows that are not highlighted, meaning the client is not assignable, cannot change and show
     * the combination alert. On a highlighted row, unchecking always succeeds, while checking
     * succeeds only while the selection is below clientsGroupLimit. For example, with a limit of 2
     * and two clients already selected (a preselected client counts too), a third tap shows the
     * limit alert and leaves everything unchanged.
     */
    private void toggleClient(int position) {
        AbstractClient item = (AbstractClient) items.get(position);

        if (itemStates.get(position).highlighted) {
            if (itemStates.get(position).checked) {
                hasChanged = true;

                itemStates.get(position).checked = false;
                this.selectedClientIds.remove(item.getId());
                // The adapter holds the same InfoRowItem objects, so flipping the checked flag
                // only needs a refresh to become visible.
                this.adapter.notifyDataSetChanged();
            } else {
                if (this.selectedClientIds.size() < clientsGroupLimit) {
                    itemStates.get(position).checked = true;
                    hasChanged = true;
                    this.selectedClientIds.add(item.getId());
                    this.adapter.notifyDataSetChanged();
                } else {
                    showAlert(getString(R.string.access_authorization_group_limit_reached_title), getString(R.string.access_authorization_client_limit_reached_message));
                }
            }
        } else {
            showAlert(getString(R.string.access_authorization_client_actuator_kombination_exists_title), getString(R.string.access_authorization_client_actuator_kombination_exists_message));
        }
    }

    /**
     * Dispatches on the runtime type of the model at that position. A model of neither type is
     * ignored.
     */
    private void onItemClicked(int position) {
        if (items.get(position) instanceof Device) {
            toggleSensor(position);
        }
        if (items.get(position) instanceof AbstractClient) {
            toggleClient(position);
        }
    }

    /**
     * Follows the same rules as toggleClient, but for keypads and against sensorGroupLimit. A row
     * that is not highlighted shows the already-in-use alert instead of toggling.
     */
    private void toggleSensor(int position) {
        Device item = (Device) items.get(position);
        if (!(itemStates.get(position).highlighted)) {
            showAlert(getResources().getString(R.string.already_in_use), getString(R.string.access_authorization_sensor_max_link_message));
        } else if (itemStates.get(position).checked) {
            hasChanged = true;
            itemStates.get(position).checked = false;

            this.selectedSensorIds.remove(item.getId());
            this.adapter.notifyDataSetChanged();
        } else {
            if (this.selectedSensorIds.size() < sensorGroupLimit) {
                itemStates.get(position).checked = true;
                hasChanged = true;

                this.selectedSensorIds.add(item.getId());
                this.adapter.notifyDataSetChanged();
            } else {
                showAlert(getString(R.string.access_authorization_group_limit_reached_title), getString(R.string.access_authorization_sensor_limit_reached_message));
            }
        }
    }

    /**
     * Runs when the OK button of the keypress hint is pressed, and ends the flow through the
     * listener.
     */
    private void onHintConfirmed(DialogInterface dialog, int which) {
        if (this.callback != null)
            this.callback.onDismissed();
    }

    /**
     * changedSensorIds is the set of keypads whose assignment changed, not the current
     * selection. An empty set finishes at once; otherwise the callback runs only through the
     * hint's OK button. With no context the method returns without notifying the callback.
     */
    private void finishOrShowKeypressHint(Set<String> changedSensorIds, ListAssignablesResponse r) {
        if (changedSensorIds.isEmpty()) {
            if (this.callback != null)
                this.callback.onDismissed();
        } else {
            Context context = getContext();
            if (context == null)
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alert_dialog_theme);
            builder.setTitle(getString(R.string.hint));
            builder.setMessage(getString(R.string.access_authorization_sensors_keypress));
            builder.setCancelable(true);
            builder.setPositiveButton(getResources().getText(R.string.ok), (dialog, i) -> onHintConfirmed(dialog, i));

            builder.create().show();
        }
    }

    /**
     * Second server step. It runs only from the success callback of setGroupClients, and its own
     * success leads to the hint or the dismissal. A failure goes to errorCallback, so the chain
     * stops there.
     */
    private void assignSensors(GroupService groupApi, String pin, SetGroupChannels setGroupChannels, Set<String> changedSensorIds, ErrorCallback errorCallback, ListAssignablesResponse response) {
        groupApi.setSensorChannels(pin, setGroupChannels, assignables -> {
            finishOrShowKeypressHint(changedSensorIds, assignables);
        }, errorCallback);
    }

    /**
     * First server step after the PIN is obtained. The same PIN is passed on so the sensor request
     * can reuse it.
     */
    private void assignClients(GroupService groupApi, SetClientsRequest request, SetGroupChannels setGroupChanels, Set<String> changedSensorIds, ErrorCallback errorCallback, String pin) {
        groupApi.setGroupClients(pin, request, response -> assignSensors(groupApi, pin, setGroupChanels, changedSensorIds, errorCallback, response), errorCallback);
    }

    /**
     * Looks the device up in the cache and checks its type. onFlowComplete uses it to reduce the
     * group's channels to keypads only.
     */
    private boolean isSensorType(String deviceId) {
        Device sensorDevice = getCache().getDevice(deviceId);
        return DeviceUtil.isKeyPadDevice(sensorDevice.getType());
    }

    /**
     * A channel counts as selected when its device is selected, so every assignable channel of a
     * selected keypad is sent.
     */
    private boolean isSelectedSensor(ChannelIdentifier c) {
        return selectedSensorIds.contains(c.getDeviceId());
    }

    private void onItemClick(int position) {
        onItemClicked(position);
    }

    /**
     * Shows a cancelable dialog with a single OK button that cancels it. The dialog only informs
     * and changes no state.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.alert_dialog_theme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getText(R.string.ok), (dialog, id) -> dialog.cancel());
        builder.create().show();
    }

    /**
     * The listener is stored before the flow restarts, so the later completion paths have
     * something to report to.
     */
    @Override
    public void save(SelectionListener callback) {
        this.callback = callback;
        restartFlow(getHostActivity());
    }

    @Override
    public void launchIntent() {
        this.callback.onIndexSelected(null);
    }

    @Override
    public boolean hasChanges() {
        return hasChanged;
    }

    /**
     * Builds the list from cached data plus the arguments or saved state. Any early return leaves
     * the list without an adapter and leaves assignableSensorChannels null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateLayout(R.layout.fragment_linear_layout_textview_listview, inflater, container);
        descriptionTextView = view.findViewById(R.id.description_text_view);
        valueListView = view.findViewById(R.id.value_list_view);
        descriptionTextView.setText(getResources().getString(R.string.dld_select_client_device_for_access_authorization_description));

        // Saved state takes precedence, so the user's in-progress selection survives recreation. A
        // fresh start uses the arguments instead.
        Bundle extra = savedInstanceState != null ? savedInstanceState : getArguments();
        if (extra == null)
            return view;
        hasChanged = extra.containsKey(EXTRA_HAS_CHANGED) && extra.getBoolean(EXTRA_HAS_CHANGED);

        sensorGroupLimit = extra.getInt(EXTRA_SENSOR_GROUP_LIMIT);
        clientsGroupLimit = extra.getInt(EXTRA_CLIENTS_GROUP_LIMIT);

        groupId = extra.getString(EXTRA_GROUP_ID);
        group = getCache().getGroup(groupId);
        if (group == null)
            return view;
        if (group.getType() != GroupType.ACCESS_AUTHORIZATION_PROFILE)
            return view;

        assignableSensorChannels = extra.getParcelableArrayList(EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS);
        // A keypad with several assignable channels still contributes only one device id.
        assignableSensorDeviceIds = assignableSensorChannels.stream().map(i -> i.getDeviceId()).collect(Collectors.toSet());

        assignableClientIds = extra.getStringArrayList(EXTRA_ASSIGNABLE_CLIENT_IDS).stream().collect(Collectors.toSet());
        // On first creation, the selection starts from the clients already stored in the group. On
        // restore, it starts from the saved selection.
        selectedClientIds = null == savedInstanceState ? new HashSet<>(((AccessAuthorizationProfileGroup) this.group).getClientIds()) : new HashSet<>(extra.getStringArrayList(EXTRA_SELECTED_CLIENT_IDS));

        // The preselected client is added on top of the starting selection, so it appears checked
        // even if the group does not hold it yet. The id is kept in saved state so that it is
        // applied again after a restore.
        if (extra.containsKey(EXTRA_PRESELECTED_CLIENT)) {
            preselectedClientId = extra.getString(EXTRA_PRESELECTED_CLIENT);
            selectedClientIds.add(preselectedClientId);
        }

        // On first creation, the keypads among the group's channels seed the sensor selection.
        // Several channels of one keypad collapse into a single id.
        if (savedInstanceState == null) {
            for (ChannelIdentifier c : this.group.getChannels()) {
                Device device = getCache().getDevice(c.getDeviceId());
                boolean isKeyPad = DeviceUtil.isKeyPadDevice(device.getType());
                if (isKeyPad) {
                    selectedSensorIds.add(device.getId());
                }
            }
        } else {
            selectedSensorIds = new HashSet<>(extra.getStringArrayList(EXTRA_SELECTED_SENSOR_IDS));
        }

        // build Client lists first
        List<AbstractClient> clients = new ArrayList<>();
        for (String id : getCache().getHome().getClients()) {
            AbstractClient client = getCache().getClient(id);
            // Client ids with no cached client are skipped, and so get no row.
            if (client != null)
                clients.add(client);
        }

        // Sorts case-insensitively, so "alpha" comes before "Beta".
        Collections.sort(clients, (cl, cl1) -> cl.getLabel().compareToIgnoreCase(cl1.getLabel()));
        items.addAll(clients);

        // build device lists second
        List<Device> sensors = new ArrayList<>();
        for (Device d : getCache().getDevices()) {
            if (DeviceUtil.isKeyPadDevice(d.getType()))
                sensors.add(d);
        }
        Collections.sort(sensors, (cl, cl1) -> cl.getLabel().compareToIgnoreCase(cl1.getLabel()));
        items.addAll(sensors);

        // and convert model objects into info row adapter items
        for (Object obj : items) {
            if (obj instanceof AbstractClient) {

                BaseHomeActivity homeActivity = (BaseHomeActivity) getActivity();

                AbstractClient client = (AbstractClient) obj;
                // Any client type other than APP gets the C2C assignment label.
                String assignementType = client.getClientType().equals(ClientType.APP) ? getResources().getString(R.string.access_authorization_wizard_assignment_app) : getResources().getString(R.string.access_authorization_wizard_assignment_c2c);
                Boolean checked = selectedClientIds.contains(client.getId());
                Boolean highlighted = assignableClientIds.contains(client.getId());
                // Uses contains rather than equality, so any client id that includes the session's
                // client id is flagged as local.
                Boolean isLocalClient = client.getId().contains(homeActivity.getSession().getClientId());
                itemStates.add(new InfoRowAdapter.InfoRowItem(client.getLabel(), isLocalClient, assignementType, checked, highlighted));
            } else if (obj instanceof Device) {
                Device device = (Device) obj;
                if (DeviceUtil.isKeyPadDevice(device.getType())) {
                    Boolean checked = selectedSensorIds.contains(device.getId());
                    Boolean highlighted = assignableSensorDeviceIds.contains(device.getId());
                    itemStates.add(new InfoRowAdapter.InfoRowItem(device.getLabel(), device.getModelType(), checked, highlighted));
                }
            }
        }

        // Hides the list entirely when there is no client and no keypad to show.
        valueListView.setVisibility(itemStates.size() == 0 ? View.GONE : View.VISIBLE);
        InfoRowAdapter.InfoRowListener listener = position -> onItemClick(position);
        // The adapter receives itemStates itself, not a copy, which is why the toggles can change
        // its elements and then call notifyDataSetChanged.
        this.adapter = new InfoRowAdapter(getContext(), itemStates, listener);
        valueListView.setHasFixedSize(true);
        valueListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        valueListView.setAdapter(adapter);
        valueListView.setFocusable(false);
        this.adapter.notifyDataSetChanged();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The sets are copied to ArrayLists because a Bundle stores string lists, not sets.
        ArrayList<String> clientIds = new ArrayList<>(assignableClientIds);

        outState.putBoolean(EXTRA_HAS_CHANGED, hasChanged);
        outState.putString(EXTRA_GROUP_ID, groupId);
        outState.putInt(EXTRA_SENSOR_GROUP_LIMIT, sensorGroupLimit);
        outState.putInt(EXTRA_CLIENTS_GROUP_LIMIT, clientsGroupLimit);
        outState.putParcelableArrayList(EXTRA_ASSIGNABLE_SENSOR_CHANNEL_IDS, assignableSensorChannels);
        outState.putStringArrayList(EXTRA_ASSIGNABLE_CLIENT_IDS, clientIds);
        outState.putStringArrayList(EXTRA_SELECTED_CLIENT_IDS, new ArrayList<>(selectedClientIds));
        outState.putStringArrayList(EXTRA_SELECTED_SENSOR_IDS, new ArrayList<>(selectedSensorIds));
        // The preselected client is only stored when present and non-empty, which matches the
        // containsKey check in onCreateView.
        if (preselectedClientId != null && !preselectedClientId.isEmpty()) {
            outState.putString(EXTRA_PRESELECTED_CLIENT, preselectedClientId);
        }
    }

    @Override
    public void onFlowComplete() {
        // Works out which keypads changed, then sends the full client and sensor selection behind
        // a PIN check.
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        GroupService groupApi = new GroupApiClient(activity.getSession(), getCache(), activity.getApp().getRequestQueue());

        // Sensors currently assigned to the group
        HashSet<String> currentSelectedSensorIds = group == null ? new HashSet<>() : new HashSet<>(group.getChannels().stream().map(c -> c.getDeviceId()).filter(id -> isSensorType(id)).collect(Collectors.toSet()));

        // sensor - intersection of assigned sensors and selected sensors
        Set<String> selectedOnlysensorChannelIds = new HashSet<>(currentSelectedSensorIds);
        selectedOnlysensorChannelIds.retainAll(selectedSensorIds);

        // sensor - union of assigned sensors and selected sensors
        Set<String> allSensorChannelIds = new HashSet<>();
        allSensorChannelIds.addAll(currentSelectedSensorIds);
        allSensorChannelIds.addAll(selectedSensorIds);

        // sensor - without the intersection only sensors whose assignment changes remain
        allSensorChannelIds.removeAll(selectedOnlysensorChannelIds);

        // Null means onCreateView returned early, so no request is sent and the flow just
        // dismisses.
        if (assignableSensorChannels != null) {
            // Only channels from the assignable list are sent. A selected keypad without
            // assignable channels therefore contributes none.
            Set<ChannelIdentifier> selectedChannels = assignableSensorChannels.stream().filter(e -> isSelectedSensor(e)).collect(Collectors.toSet());
            // Both requests carry the complete selection, not just the differences.
            SetClientsRequest setClientsRequest = new SetClientsRequest(groupId, selectedClientIds);
            SetGroupChannels setSensorChanels = new SetGroupChannels(groupId, selectedChannels);
            // A plain HTTP error only goes to the generic handler. An error that comes with a
            // response body goes to the PIN handler and also reports the status code through
            // onIndexSelected.
            ErrorCallback errorCallback = new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    RestErrorHandler.handleHttpError(getHostActivity(), statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    RestErrorHandler.handlePinError(getHostActivity(), statusCode, errorResponse);
                    callback.onIndexSelected(statusCode);
                }
            };

            // The PIN is requested first. Then the clients are set, then the sensor
            // channels, then the hint or dismiss follows. Each step starts only from the previous
            // success callback. A PIN failure reports onIndexSelected(null) instead.
            AccessAuthorizationHelper.requestCheckedPin(getHostActivity(), pin -> assignClients(groupApi, setClientsRequest, setSensorChanels, allSensorChannelIds, errorCallback, pin), new AccessAuthorizationHelper.ApiFailureListener() {
                @Override
                public void onFailure() {
                    callback.onIndexSelected(null);
                }
            });
        } else {
            if (this.callback != null)
                this.callback.onDismissed();
        }
    }

    @Override
    public boolean isFlowActive() {
        return NavigationHelper.canNavigate(this);
    }

    @Override
    public void navigateTo(BaseHomeActivity activity, int stepIndex) {
        NavigationHelper.navigateToStep(this, activity, stepIndex);
    }

    /**
     * save calls this method, which sends the host back to the first step of the flow.
     */
    @Override
    public void restartFlow(BaseHomeActivity activity) {
        NavigationHelper.navigateToFirst(this, activity);
    }
}
