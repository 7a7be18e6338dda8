/*
 * Lists the rooms that have a humidity warning rule, shows the outdoor sensor those rules use, and
 * lets the user add or delete rooms. Tapping plus opens SelectRoomForHumidityWarningDialog, which
 * calls back onRoomSelected. That posts submitRuleGroup, which shows a progress dialog and sends
 * the create request. In onRuleGroupCreated, if the first existing rule has an outdoor sensor, the
 * same sensor is set on the new group before the new room's configuration opens. Both onStart and
 * every HomeLoader delivery rebuild the view from the cached rules through refreshRooms. onPause
 * cancels pending create and sensor requests.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateHumidityWarningRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.api.dto.group.rule.DeleteOutdoorClimateSensor;
import de.eq3.pscc.android.api.dto.group.rule.SetOutdoorClimateSensor;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementing OnRoomSelectedListener lets showSelectRoomDialog register this activity, so the
 * chosen room id comes back through onRoomSelected.
 */
public class HumidityWarningConfigurationActivity extends BaseHomeActivity implements SelectRoomForHumidityWarningDialog.OnRoomSelectedListener
{
    /**
     * The row is enabled only while at least one rule exists; updateSensorRow switches it.
     */
    LinearLayout sensorRowLayout;

    TextView sensorDeviceTextView;

    RecyclerView roomsRecyclerView;

    TextView emptyListTextView;

    /**
     * The field is set by submitRuleGroup and reset to null by dismissProgressDialog, so it is
     * non-null only while a create request is in progress.
     */
    private ProgressDialog progressDialog;

    /**
     * It is created at the end of onCreate and replaced when a group is deleted; onPause cancels
     * requests on whichever instance is current.
     */
    private GroupService service;


    /**
     * The intent carries no extras, because this screen reads everything from the cache.
     */
    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, HumidityWarningConfigurationActivity.class);

        return intent;
    }

    @Override
    public void onRoomSelected(String roomId)
    {
        // A null id returns before any request or progress dialog is started.
        if (roomId == null)
        {
            return;
        }

        final CreateHumidityWarningRuleGroup ruleGroup = new CreateHumidityWarningRuleGroup(roomId);

        ResponseCallback<CreateRuleGroupResponse> successCallback;
        successCallback = result -> onRuleGroupCreated(result);

        // Each error overload reports through RestErrorHandler and then closes the progress dialog
        // opened by submitRuleGroup.
        final ErrorCallback errorResponseListener = new ErrorCallback()
        {
            @Override
            public void onErrorResponse(int statusCode)
            {
                RestErrorHandler.handleHttpError(HumidityWarningConfigurationActivity.this,
                                                 statusCode);
                dismissProgressDialog();
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
            {
                RestErrorHandler.handleError(HumidityWarningConfigurationActivity.this,
                                             statusCode,
                                             errorResponse);
                dismissProgressDialog();
            }
        };

        // new Handler() binds to the calling thread's looper, and the work runs 100 ms later.
        // Until then neither the progress dialog nor the request exists, so a failure cannot occur
        // before the dialog is shown.
        new Handler().postDelayed(() -> submitRuleGroup(ruleGroup,
                                                   successCallback,
                                                   errorResponseListener),
                                  100);
    }

    /**
     * The progress dialog is closed first, then the cached rule list is read. If that list is
     * empty the method returns, and no configuration screen opens for the new group.
     */
    private void onRuleGroupCreated(CreateRuleGroupResponse result)
    {
        dismissProgressDialog();

        List<HumidityWarningRuleGroup> humidityWarningRuleGroups = HumidityWarningUtils.getHumidityWarningRules(getCache());

        if (humidityWarningRuleGroups.size() <= 0)
        {
            return;
        }

        // The first rule's sensor is treated as the sensor for all rooms, the same way
        // updateSensorRow shows it.
        HumidityWarningRuleGroup humidityWarningRuleGroup = humidityWarningRuleGroups.get(0);
        ChannelIdentifier outdoorClimateSensor = humidityWarningRuleGroup.getOutdoorClimateSensor();
        // A null sensor is shown as internet weather in updateSensorRow, so the new group needs no
        // sensor and its configuration opens directly.
        if (outdoorClimateSensor == null)
        {
            openRoomConfiguration(result.getGroupId());
        }
        else
        {
            // The set holds only the new group's id, so only that group gets the existing sensor.
            // Other rules are left unchanged.
            final Set<String> groupIds = new HashSet<>();
            groupIds.add(result.getGroupId());

            SetOutdoorClimateSensor setOutdoorClimateSensor = new SetOutdoorClimateSensor(outdoorClimateSensor, groupIds);

            // On success, onSensorSetForNewGroup opens the new room. On error the room screen is
            // not opened; only the error is shown.
            service.setOutdoorClimateSensor(setOutdoorClimateSensor,
                    result2 -> onSensorSetForNewGroup(result,result2),
                    new ErrorCallback()
                    {
                        @Override
                        public void onErrorResponse(int statusCode)
                        {
                            // The dialog was already closed in onRuleGroupCreated. This repeat
                            // call is harmless because dismissProgressDialog does nothing when the
                            // field is null.
                            dismissProgressDialog();
                            RestErrorHandler.handleHttpError(HumidityWarningConfigurationActivity.this, statusCode);
                        }

                        @Override
                        public void onErrorResponse(int statusCode, ErrorResponse errorResponse)
                        {
                            dismissProgressDialog();
                            RestErrorHandler.handleError(HumidityWarningConfigurationActivity.this, statusCode, errorResponse);
                        }
                    });

        }
    }

    /**
     * The Void argument is ignored. The group id comes from the create response that was captured
     * earlier.
     */
    private void onSensorSetForNewGroup(CreateRuleGroupResponse result, Void t)
    {
        openRoomConfiguration(result.getGroupId());
    }

    /**
     * Setting the field to null after dismissing makes later calls no-ops, so several callbacks
     * can call this method without checking state.
     */
    private void dismissProgressDialog()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_humidity_warning_configuration);

        sensorRowLayout = findViewById(R.id.humidity_warning_configuration_sensor_row);
        sensorDeviceTextView = findViewById(R.id.humidity_warning_configuration_sensor_row_device_text_view);
        roomsRecyclerView = findViewById(R.id.humidity_warning_configuration_rooms_recycler_view);
        emptyListTextView = findViewById(R.id.humidity_warning_configuration_rooms_empty_list_text_view);
        findViewById(R.id.humiditiy_warning_configuration_button_plus).setOnClickListener(view -> onAddButtonClick(view));

        findViewById(R.id.humidity_warning_configuration_sensor_row).setOnClickListener(view -> onSensorRowClick(view));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(R.string.humidity_warning);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The delivered Home and Origin are ignored. Each delivery rebuilds the list and sensor
        // row from the cache through refreshRooms.
        androidx.loader.app.LoaderManager.getInstance(this)
               .initLoader(0, null, new HomeLoader(this)
                {
                    @Override
                    public void deliver(Home home, Origin origin)
                    {
                        refreshRooms();
                    }
                });

        // The client is built after the views and loader are set up, so click handlers that send
        // requests depend on onCreate having finished.
        service = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The Up arrow closes this screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Leaving the screen, including when a room configuration opens, drops pending create and
        // outdoor-sensor requests. DeleteGroup requests are not cancelled here.
        if (service != null)
        {
            service.cancelRequests(DeleteOutdoorClimateSensor.class);
            service.cancelRequests(CreateHumidityWarningRuleGroup.class);
            service.cancelRequests(SetOutdoorClimateSensor.class);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Refreshing on every start shows changes made in the room configuration or sensor
        // selection screens once they are closed.
        refreshRooms();
    }

    private void onAddButtonClick(View view)
    {
        showSelectRoomDialog();
    }

    private void onSensorRowClick(View view)
    {
        openSensorSelection();
    }

    /**
     * The sensor row is always updated. When no rules exist, the empty-list text replaces the
     * recycler view.
     */
    private void refreshRooms()
    {
        List<HumidityWarningRuleGroup> humidityWarningRules = HumidityWarningUtils.getHumidityWarningRules(getCache());

        updateSensorRow(humidityWarningRules);

        if (humidityWarningRules.size() > 0)
        {
            showRooms(humidityWarningRules);
        }
        else
        {
            emptyListTextView.setVisibility(View.VISIBLE);
            roomsRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The displayed sensor comes from the first rule. For example: no rules gives a disabled row
     * in the secondary background color; a rule with a null sensor shows internet weather; a
     * sensor whose device is not in the cache shows unknown device.
     */
    private void updateSensorRow(List<HumidityWarningRuleGroup> humidityWarningRuleGroups)
    {
        if (humidityWarningRuleGroups == null || humidityWarningRuleGroups.size() == 0)
        {
            sensorRowLayout.setEnabled(false);
            sensorDeviceTextView.setTextColor(getResources().getColor(R.color.secondary_background));
            return;
        }

        sensorRowLayout.setEnabled(true);
        sensorDeviceTextView.setTextColor(getResources().getColor(R.color.primary));

        HumidityWarningRuleGroup humidityWarningRuleGroup = humidityWarningRuleGroups.get(0);
        String text = getString(R.string.internet_weather);

        ChannelIdentifier outdoorClimateSensor = humidityWarningRuleGroup.getOutdoorClimateSensor();
        if (outdoorClimateSensor != null)
        {
            String deviceId = outdoorClimateSensor.getDeviceId();

            Device device = getCache().getDevice(deviceId);
            text = device != null ? device.getLabel() : getString(R.string.unknown_device);
        }

        sensorDeviceTextView.setText(text);
    }

    /**
     * The list is sorted in place by the session's room ordering before the adapter gets it.
     * Because the click listeners capture this same list object, adapter positions match list
     * indexes. Each call builds a new layout manager and adapter.
     */
    private void showRooms(final List<HumidityWarningRuleGroup> groups)
    {
        emptyListTextView.setVisibility(View.GONE);
        roomsRecyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        roomsRecyclerView.setLayoutManager(layoutManager);
        roomsRecyclerView.setHasFixedSize(true);

        final View.OnClickListener clickListener = view -> onRoomClick(groups, view);

        final View.OnLongClickListener longClickListener = view -> onRoomLongClick(groups, view);

        Collections.sort(groups, new RoomGroupComparator(getSession().getRoomOrdering()));

        final HumidityWarningRuleAdapter adapter;
        adapter = new HumidityWarningRuleAdapter(groups, clickListener, longClickListener, this);
        roomsRecyclerView.setAdapter(adapter);
    }

    /**
     * The row's layout position is used directly as the index into the sorted list passed to
     * showRooms.
     */
    private void onRoomClick(List<HumidityWarningRuleGroup> humidityWarningRuleGroups, View view)
    {
        int rulePosition = roomsRecyclerView.getChildLayoutPosition(view);
        openRoomConfigurationAt(rulePosition, humidityWarningRuleGroups);
    }

    /**
     * Returning true consumes the long press, so the normal click handler does not also open the
     * room.
     */
    private boolean onRoomLongClick(List<HumidityWarningRuleGroup> humidityWarningRuleGroups, View v)
    {
        v.setSelected(true);
        startGroupActionMode(v, humidityWarningRuleGroups);
        return true;
    }

    private void openRoomConfigurationAt(int rulePosition, List<HumidityWarningRuleGroup> rooms)
    {
        HumidityWarningRuleGroup humidityWarningRuleGroup = rooms.get(rulePosition);
        startActivity(HumidityWarningRoomConfigurationActivity.createIntentForGroup(this, humidityWarningRuleGroup));
    }

    /**
     * The row position selects the group that the action mode will offer to delete.
     */
    private void startGroupActionMode(View v, List<HumidityWarningRuleGroup> humidityWarningRuleGroups)
    {
        int rulePosition = roomsRecyclerView.getChildLayoutPosition(v);
        HumidityWarningRuleGroup humidityWarningRuleGroup = humidityWarningRuleGroups.get(rulePosition);

        ActionModeCallback actionModeCallback = new ActionModeCallback(v, humidityWarningRuleGroup);
        startActionMode(actionModeCallback);
    }

    public void showSelectRoomDialog()
    {
        SelectRoomForHumidityWarningDialog dialog = new SelectRoomForHumidityWarningDialog();
        dialog.setOnRoomSelectedListener(this);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * The second argument is passed as null. The title and description come from string resources.
     */
    public void openSensorSelection()
    {
        startActivity(OutdoorSensorSelectionActivity.createIntent(this,
                                                                  null,
                                                                  getString(R.string.sensor_outdoor),
                                                                  getString(R.string.humidity_warning_sensor_description)
        ));
    }

    private void openRoomConfiguration(String groupId)
    {
        startActivity(HumidityWarningRoomConfigurationActivity.createIntent(this, groupId));
    }

    /**
     * ProgressDialog.show is called with a cancelable dialog (last argument true). Closing it with
     * Back only hides it; nothing here cancels the request it stands for.
     */
    private void submitRuleGroup(CreateHumidityWarningRuleGroup ruleGroup, ResponseCallback successCallback, ErrorCallback errorResponseListener)
    {
        this.progressDialog = ProgressDialog.show(this,
                                                  "",
                                                  this.getString(R.string.progress_dialog_text_submit_data),
                                                  false,
                                                  true);

        service.createHumidityWarningRuleGroup(ruleGroup, successCallback, errorResponseListener);
    }

    /**
     * Holds the long-pressed row and its group, so the delete confirmation can act on them after
     * the action mode has ended.
     */
    private class ActionModeCallback implements ActionMode.Callback
    {
        private final View view;
        private final Group group;

        ActionModeCallback(View view, Group group)
        {
            this.view = view;
            this.group = group;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            mode.getMenuInflater().inflate(R.menu.actionbar_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returning false tells the framework the menu did not change.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            // Only the delete item opens the confirmation dialog. The action mode is finished
            // right after for any item, and the dialog outlives it.
            if (item.getItemId() == R.id.action_delete)
            {
                String title = HumidityWarningConfigurationActivity.this.getString(R.string.delete);
                String message = HumidityWarningConfigurationActivity.this.getString(R.string.confirm_delete_humidity_warning_text);

                SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment.newInstance(title,
                                                                                                                 message,
                                                                                                                 R.string.delete,
                                                                                                                 R.string.cancel,
                                                                                                                 new SimpleTwoOptionDecisionDialogFragment.DecisionListener()
                                                                                                                 {
                                                                                                                     @Override
                                                                                                                     public void onPositive()
                                                                                                                     {
                                                                                                                         if (view != null)
                                                                                                                         {
                                                                                                                             view.setSelected(false);
                                                                                                                         }

                                                                                                                         DeleteGroup deleteGroup = new DeleteGroup(group);

                                                                                                                         // A fresh client replaces the field before the
                                                                                                                         // delete request is sent, so later onPause
                                                                                                                         // cancellations go to this new instance.
                                                                                                                         service =
                                                                                                                                 new GroupApiClient(getSession(),
                                                                                                                                                    getCache(),
                                                                                                                                                    getApp().getRequestQueue()
                                                                                                                                 );
                                                                                                                         // The success callback is empty. The list changes
                                                                                                                         // only when refreshRooms runs again, on a loader
                                                                                                                         // delivery or on the next onStart.
                                                                                                                         service.deleteGroup(deleteGroup,
                                                                                                                                 result -> {

                                                                                                                                 },
                                                                                                                                 new ActivityErrorListener(HumidityWarningConfigurationActivity.this));
                                                                                                                     }

                                                                                                                     @Override
                                                                                                                     public void onNegative()
                                                                                                                     {
                                                                                                                         if (view != null)
                                                                                                                         {
                                                                                                                             view.setSelected(false);
                                                                                                                         }
                                                                                                                     }
                                                                                                                 }
                                     );

                dialog.show(getSupportFragmentManager(), null);
            }

            // Finishing here triggers onDestroyActionMode, which clears the row's selected state
            // even before the user answers the dialog.
            mode.finish();
            return true;

        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // The row is deselected whenever the action mode ends, whether by an item tap or by
            // dismissal.
            if (view != null)
            {
                view.setSelected(false);
            }
        }
    }
}
