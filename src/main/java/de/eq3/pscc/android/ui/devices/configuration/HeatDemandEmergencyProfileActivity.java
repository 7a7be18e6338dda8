/*
 * Lets the user view and change the emergency profile of a heat demand rule group, held as an on
 * time and an off time in seconds. The group comes from the cache in onStart and again from a
 * GroupLoader. applyRuleGroup turns the group's times into two mode flags, and updateModeSelection
 * pushes those flags into the mode spinner. The spinner callback then writes the flags back and
 * refreshes the views through updateViews. On save, buildProfileTime turns the flags and picker
 * positions into a SetEmergencyProfileTime, which a GroupApiClient sends while a cancelable
 * progress dialog is shown, and success closes the screen.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.SetEmergencyProfileTime;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.BaseHeatDemandRuleGroup;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.heating.SetEmergencyProfileTimeRequest;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the spinner's own selection listener, registered in setupPickers.
 */
public class HeatDemandEmergencyProfileActivity extends BaseHomeActivity implements AdapterView.OnItemSelectedListener
{
    private static final String TAG = HeatDemandEmergencyProfileActivity.class.getSimpleName();

    TextView notSupportedText;

    LinearLayout controlsLayout;

    AppCompatSpinner modeSpinner;

    TextView onTimeText;

    NumberPicker onTimePicker;

    TextView offTimeText;

    NumberPicker offTimePicker;

    private String deviceId;
    private String groupId;
    private String channelGroupName;

    /**
     * Set only from the group in applyRuleGroup; while false, updateViews hides the controls and
     * shows the not-supported text.
     */
    private boolean emergencyProfileSupported = false;
    /**
     * Together with indefiniteMode this encodes the three spinner positions: both false is
     * position 0, timedMode alone is position 1, and both true is position 2. indefiniteMode is
     * never set without timedMode.
     */
    private boolean timedMode = false;
    private boolean indefiniteMode = false;
    /**
     * Times in seconds, filled from the group, from the picker listeners and by buildProfileTime;
     * updateViews converts them back into picker positions.
     */
    private double onTimeSeconds = 0;
    private double offTimeSeconds = 0;
    /**
     * Created in save and kept so that onStop can cancel pending requests; it is null until the
     * first save.
     */
    private GroupService service;
    /**
     * Assigned in showProgressAndSave before the request is sent, because both the success and the
     * error callbacks dismiss it.
     */
    private ProgressDialog progressDialog6;
    /**
     * Minute labels shared by both pickers; a picker value is an index into this array.
     */
    private String[] durations;

    /**
     * The extra keys here must match the ones restoreArguments reads.
     */
    public static Intent createIntent(final Context context, final String deviceId, final String groupId, final String channelGroupName)
    {
        final Intent intent = new Intent(context, HeatDemandEmergencyProfileActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        intent.putExtra("EXTRA_CHANNEL_GROUP_NAME", channelGroupName);
        return intent;
    }

    private ProgressDialog showProgressDialog(ProgressDialog.OnCancelListener cancelListener)
    {
        return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    /**
     * Without extras all three ids stay null, and onStart then returns before touching the cache.
     */
    private void restoreArguments(final Bundle arguments)
    {

        if(arguments != null)
        {
            deviceId = arguments.getString("EXTRA_DEVICE_ID");
            groupId = arguments.getString("EXTRA_GROUP_ID");
            channelGroupName = arguments.getString("EXTRA_CHANNEL_GROUP_NAME");
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_demand_emergency_profile);
        notSupportedText = findViewById(R.id.emergency_profile_not_supported_text);
        controlsLayout = findViewById(R.id.emergency_profile_controls);
        modeSpinner = findViewById(R.id.emergency_profile_mode_spinner);
        onTimeText = findViewById(R.id.emergency_profile_ontime_text_view);
        onTimePicker = findViewById(R.id.emergency_profile_ontime_picker);
        offTimeText = findViewById(R.id.emergency_profile_offtime_text_view);
        offTimePicker = findViewById(R.id.emergency_profile_offtime_picker);
        findViewById(R.id.emergency_profile_mode_save_button).setOnClickListener(view -> {HeatDemandEmergencyProfileActivity.this.onSaveClicked(view);});
        restoreArguments(getIntent().getExtras());
    }

    @Override public void onNothingSelected(final AdapterView<?> parent)
    {

    }
    /**
     * Maps the spinner position to the two mode flags and then refreshes every view. A position
     * outside 0 to 2 leaves the flags unchanged but still refreshes. This is the only path from a
     * spinner change to updateViews.
     */
    @Override public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        String msg = "selected: " + position;
        switch(position)
        {
            case 0:
            {
                timedMode = false;
                indefiniteMode = false;
            }
            break;

            case 1:
            {
                timedMode = true;
                indefiniteMode = false;
            }
            break;

            case 2:
            {
                timedMode = true;
                indefiniteMode = true;
            }
            break;
        }
        updateViews();
    }

    /**
     * Produces 60 minute labels with coarser steps as the values grow: 1 to 29 one by one (indices
     * 0 to 28), 30 to 115 in fives (indices 29 to 46), and 120 to 240 in tens (indices 47 to 59).
     */
    private String[] buildDurations()
    {
        final List<String> prod = new ArrayList<>();
        for(int i = 1; i < 30; i++)
        {
            prod.add(String.valueOf(i));
        }
        for(int i = 30; i < 120; i += 5)
        {
            prod.add(String.valueOf(i));
        }
        for(int i = 120; i <= 240; i += 10)
        {
            prod.add(String.valueOf(i));
        }

        return prod.toArray(new String[0]);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reselecting the spinner here makes its selection callback apply the mode flags loaded in
     * onStart, and that callback in turn calls updateViews.
     */
    @Override protected void onResume()
    {
        super.onResume();
        updateModeSelection();
    }

    @Override public void onSaveInstanceState(final Bundle outState, final PersistableBundle outPersistentState)
    {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Runs on every start: it fills the action bar, applies the cached group if one exists,
     * rebuilds the spinner adapter and the pickers, and registers a loader whose deliveries
     * reapply the group and reselect the mode.
     */
    @Override protected void onStart()
    {
        super.onStart();

        if(deviceId == null)
        {
            return;
        }

        final Device device = getCache().getDevice(deviceId);
        BaseHeatDemandRuleGroup group = (BaseHeatDemandRuleGroup) getCache().getGroup(groupId);
        final ActionBar actionBar = getSupportActionBar();

        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(device.getLabel() + " - " + channelGroupName);
            actionBar.setSubtitle(getString(R.string.emergency_profile));
        }

        // Durations and the spinner adapter are set up even when the group is not yet cached and
        // arrives through the loader.
        if(group != null)
        {
            applyRuleGroup(group);
        }
        setupPickers();

        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new GroupLoader<BaseHeatDemandRuleGroup>(this, groupId)
        {
            @Override public void deliver(final BaseHeatDemandRuleGroup data, final Origin origin)
            {
                if(data != null)
                {
                    applyRuleGroup(data);
                    // updateViews is not called directly here; the spinner selection triggers it.
                    updateModeSelection();
                }
            }
        });
    }

    /**
     * Any time above 14400 seconds (240 minutes, the largest picker entry) marks a permanent mode.
     * An on time above it means permanently on; otherwise an off time above it means permanently
     * off. For example, on 111600 and off 0 gives timedMode true and indefiniteMode false. When
     * both times are at or below the limit, individual mode is selected.
     */
    private void applyRuleGroup(final BaseHeatDemandRuleGroup group)
    {
        emergencyProfileSupported = group.isEmergencyProfileSupported();
        onTimeSeconds = group.getEmergencyProfileOnTime();
        offTimeSeconds = group.getEmergencyProfileOffTime();

        if(onTimeSeconds > 60 * 240)
        {
            timedMode = true;
            indefiniteMode = false;
        }
        else if(offTimeSeconds > 60 * 240)
        {
            timedMode = false;
            indefiniteMode = false;
        }
        else
        {
            timedMode = true;
            indefiniteMode = true;
        }
    }

    /**
     * Both pickers get the same 60 labels with bounds 0 to 59, so durationToIndex and
     * buildProfileTime can treat either picker's value as an index into durations.
     */
    private void setupPickers()
    {
        ArrayList<String> modes = new ArrayList<>();
        modes.add(getString(R.string.permanently_off));
        modes.add(getString(R.string.permanently_on));
        modes.add(getString(R.string.indivually));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_simple_spinner_item, modes);
        adapter.setDropDownViewResource(R.layout.custom_simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(this);

        durations = buildDurations();
        onTimePicker.setDisplayedValues(durations);
        onTimePicker.setMaxValue(durations.length - 1);
        onTimePicker.setMinValue(0);
        onTimePicker.setOnValueChangedListener(new OnTimeChangeListener());

        offTimePicker.setDisplayedValues(durations);
        offTimePicker.setMaxValue(durations.length - 1);
        offTimePicker.setMinValue(0);
        offTimePicker.setOnValueChangedListener(new OffTimeChangeListener());
    }

    /**
     * Converts the selected label into seconds; for example index 29, label 30, gives 1800.0.
     */
    class OnTimeChangeListener implements NumberPicker.OnValueChangeListener
    {
        @Override public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
        {
            final String val = durations[newVal];
            onTimeSeconds = Integer.parseInt(val) * 60.0;
        }
    }

    class OffTimeChangeListener implements NumberPicker.OnValueChangeListener
    {
        @Override public void onValueChange(final NumberPicker picker, final int oldVal, final int newVal)
        {
            final String val = durations[newVal];
            offTimeSeconds = Integer.parseInt(val) * 60.0;
        }
    }

    /**
     * Cancels pending SetEmergencyProfileTime requests on the service created by the most recent
     * save, if any.
     */
    @Override protected void onStop()
    {
        super.onStop();

        if(service != null)
        {
            service.cancelRequests(SetEmergencyProfileTime.class);
        }
    }

    /**
     * Only the success path closes the screen; errors leave it open with the current selection.
     */
    private void onSaveSucceeded(final Void response)
    {
        progressDialog6.dismiss();
        finish();
    }

    /**
     * Writes the chosen times back into the fields as well as into the request. Permanent modes
     * use 111600 seconds for the always-active side, and applyRuleGroup reads that back as the
     * same mode because it exceeds 14400. Individual mode reads the picker positions: on index 32
     * (45) and off index 47 (120) give 2700.0 and 7200.0 seconds.
     */
    private SetEmergencyProfileTime buildProfileTime()
    {
        if(!timedMode)
        {
            onTimeSeconds = 0;
            offTimeSeconds = 111600.0;
        }
        else if(!indefiniteMode)
        {
            onTimeSeconds = 111600.0;
            offTimeSeconds = 0;
        }
        else
        {
            int selectedOn = onTimePicker.getValue();
            int selectedOff = offTimePicker.getValue();

            final String onTimeIndex = durations[selectedOn];
            final String offTimeIndex = durations[selectedOff];
            final int onM = Integer.parseInt(onTimeIndex);
            final int offM = Integer.parseInt(offTimeIndex);

            onTimeSeconds = (double) (onM * 60);
            offTimeSeconds = (double) (offM * 60);
        }

        return new SetEmergencyProfileTime(onTimeSeconds, offTimeSeconds, groupId);
    }

    private void onSaveClicked(final View view)
    {
        save();
    }

    /**
     * Maps seconds to a picker index through whole minutes, truncating. 2700 seconds gives 45
     * minutes and index 32, anything from 240 minutes up gives the last index 59, and zero or less
     * gives index 0. Both pickers share the same range, so the on-time picker's bounds serve for
     * either.
     */
    private int durationToIndex(double seconds)
    {
        final int minutes = (int) (seconds / 60.0);

        if(minutes >= 240)
        {
            return onTimePicker.getMaxValue();
        }
        else if(minutes <= 0)
        {
            return onTimePicker.getMinValue();
        }
        else
        {
            return minutesToIndex(minutes);
        }
    }

    /**
     * Looks for an exact label; a minute count not in the list, such as 31, falls back to index 0,
     * which shows 1.
     */
    private int minutesToIndex(int minutes)
    {
        List<Integer> list = new ArrayList<>();
        for(final String duration : durations)
        {
            list.add(Integer.parseInt(duration));
        }

        int index = list.indexOf(minutes);

        if(index != -1)
        {
            return index;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Checks indefiniteMode first because individual mode also has timedMode set.
     */
    private void updateModeSelection()
    {
        if(indefiniteMode)
        {
            modeSpinner.setSelection(2, true);
        }
        else if(timedMode)
        {
            modeSpinner.setSelection(1, true);
        }
        else
        {
            modeSpinner.setSelection(0, true);
        }
    }

    @Override protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    /**
     * A new GroupApiClient is built on every save and stored in service. The progress dialog is
     * shown before the request is dispatched, so the callbacks always find it assigned.
     */
    public void save()
    {
        service = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        final SetEmergencyProfileTime setEmergencyProfileTime = buildProfileTime();
        final ResponseCallback<Void> callback = new ResponseCallback<Void>()
        {
            @Override
            public void onResponse(Void response)
            {
                onSaveSucceeded(response);
            }
        };

        // Errors only log and close the dialog, leaving the activity open for another attempt.
        ErrorCallback errorCallback = new ErrorCallback()
        {
            @Override public void onErrorResponse(final int failureCode)
            {
                Log.e(TAG, String.valueOf(failureCode));
                progressDialog6.dismiss();
            }

            @Override public void onErrorResponse(final int failureCode, final ErrorResponse errorResponse)
            {
                Log.e(TAG, String.valueOf(failureCode));
                Log.e(TAG, errorResponse.toString());
                progressDialog6.dismiss();
            }
        };

        // The dialog's cancel listener cancels requests keyed by this class.
        final Class requestClass6 = SetEmergencyProfileTimeRequest.class;
        showProgressAndSave(requestClass6, service);
        service.setEmergencyProfileTime(setEmergencyProfileTime, callback, errorCallback);
    }

    /**
     * The dialog is cancelable, so back or an outside touch cancels it, which also cancels the
     * pending request.
     */
    private void showProgressAndSave(final Class request, final GroupService service)
    {
        progressDialog6 = showProgressDialog(new ProgressDialog.OnCancelListener()
        {
            @Override public void onCancel(final DialogInterface dialog)
            {
                service.cancelRequests(request);
            }
        });
    }

    /**
     * Visibility follows the flags: the controls appear only when the profile is supported, the
     * pickers and their labels only in individual mode, and the pickers accept input only when
     * timedMode is set. Picker positions are recalculated from the stored seconds on each call.
     */
    private void updateViews()
    {
        notSupportedText.setVisibility(emergencyProfileSupported ? View.GONE : View.VISIBLE);
        controlsLayout.setVisibility(emergencyProfileSupported ? View.VISIBLE : View.GONE);
        onTimeText.setVisibility(indefiniteMode ? View.VISIBLE : View.INVISIBLE);
        int onIndex = durationToIndex(onTimeSeconds);
        onTimePicker.setValue(onIndex);
        onTimePicker.setEnabled(timedMode);
        onTimePicker.setVisibility(indefiniteMode ? View.VISIBLE : View.INVISIBLE);
        offTimeText.setVisibility(indefiniteMode ? View.VISIBLE : View.INVISIBLE);
        int offIndex = durationToIndex(offTimeSeconds);
        offTimePicker.setValue(offIndex);
        offTimePicker.setEnabled(timedMode);
        offTimePicker.setVisibility(indefiniteMode?View.VISIBLE:View.INVISIBLE);
    }
}
