/*
 * Lets the user choose one of four end stop offsets for a door lock channel group and sends the
 * choice as the locked or the open end stop offset, depending on the value type passed in.
 * onCreate reads its arguments from the saved state or the intent extras, looks the device up in
 * the cache, and finishes unless the device exists and the value type is one of the two door lock
 * offset types. initViews then fills title, description, option list and image. Tapping an option
 * marks the screen as changed and swaps the image. Saving asks for a PIN through
 * AccessAuthorizationHelper and calls the matching DeviceSettingsService setter, and leaving with
 * unsaved changes asks whether to save or discard.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.common.AngleRange;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.configuration.SetDoorLockEndStopOffset;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.auth.AccessAuthorizationHelper;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.DeviceSettingsService;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.base.FlowActivity;

import de.eq3.pscc.android.ui.devices.configuration.ChannelGroup.OptionalFeatureType;

/**
 * Lets the user choose the end stop offset of a door lock.
 *
 */
public class DoorLockEndStopOffsetActivity extends FlowActivity {

    private static final String TAG = DoorLockEndStopOffsetActivity.class.getName();

    private ImageView offsetImage;
    private ListView optionList;
    /**
     * The list position is used as an index into both imageIds and AngleRange.values(), so both
     * need at least four entries in the same order as these labels.
     */
    private String[] optionLabels = {"1", "2", "3", "4"};
    private ArrayAdapter<String> optionAdapter;
    private TextView titleText;
    private TextView descriptionText;
    private int[] imageIds;

    private String deviceId;
    private Device device;
    private int channelGroupIndex;
    private OptionalFeatureType valueType;
    /**
     * Set only by tapping a list item; it starts false on every creation.
     */
    private Boolean changed = false;

    /**
     * selected is the initially checked list position; it also picks the first image shown.
     */
    public static Intent createIntent(Context context, String deviceId,
                                      int channelGroupIndex,
                                      OptionalFeatureType valueType,
                                      int selected,
                                      String title,
                                      String description,
                                      int[] imageIds) {

        Intent intent = new Intent(context, DoorLockEndStopOffsetActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_GROUP_INDEX", channelGroupIndex);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_DESCRIPTION", description);
        intent.putExtra("EXTRA_IMAGE_IDS", imageIds);
        intent.putExtra("EXTRA_VALUE_TYPE", valueType);
        intent.putExtra("EXTRA_INITIAL_VALUE", selected);

        return intent;
    }

    private void confirmExit() {

        // Unsaved changes open a save-or-discard dialog; without changes the screen just closes.
        if (changed) {
            SimpleTwoOptionDecisionDialogFragment.newInstance(
                    getString(R.string.profile_not_saved_title),
                    getString(R.string.not_saved_text),
                    R.string.save,
                    R.string.dismiss,
                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                        @Override
                        public void onPositive() {
                            // saveOffset finishes the activity only once the request succeeds.
                            saveOffset();
                        }

                        @Override
                        public void onNegative() {
                            finish();
                        }
                    }

                                                                             ).show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    private void initViews(Bundle args) {

        titleText = findViewById(R.id.dld_end_stop_offset_title);
        titleText.setText(args.getString("EXTRA_TITLE"));

        descriptionText = findViewById(R.id.dld_end_stop_offset_description);
        descriptionText.setText(args.getString("EXTRA_DESCRIPTION"));

        offsetImage = findViewById(R.id.dld_end_stop_offset_image);
        // One image id per option, indexed by list position.
        imageIds = args.getIntArray("EXTRA_IMAGE_IDS");

        optionList = findViewById(R.id.dld_end_stop_offset_listview);
        optionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, optionLabels);

        optionList.setAdapter(optionAdapter);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

            // device was already checked to be non-null in onCreate, so its label can be read
            // here.
            final String title = device.getLabel();
            setTitle(title);
        }

        optionList.setItemChecked(args.getInt("EXTRA_INITIAL_VALUE"), true);
        // Shows the image matching the initially checked option.
        offsetImage.setImageResource(imageIds[args.getInt("EXTRA_INITIAL_VALUE")]);
    }

    /**
     * Success path: closes the progress dialog and leaves the screen.
     */
    private void onSaveFinished(ProgressDialog progressDialog, Void result) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    private void saveOffset() {

        // Nothing was changed, so nothing is sent.
        if (!changed) {
            finish();
            return;
        }

        // Indeterminate and cancelable, so the user can dismiss it while the request is running.
        final ProgressDialog progressDialog = ProgressDialog.show(this,
                "",
                getString(R.string.progress_dialog_text_submit_data), true, true);

        ResponseCallback<Void> responseCallback = (Void responseEntity) -> onSaveFinished(progressDialog, responseEntity);

        // Both error paths close the progress dialog and keep the screen open. A plain status code
        // goes to the HTTP error handler; a code with an error body goes to the PIN error handler.
        ErrorCallback errorCallback = new ErrorCallback() {

            @Override
            public void onErrorResponse(int errorCode) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                RestErrorHandler.handleHttpError(DoorLockEndStopOffsetActivity.this, errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                RestErrorHandler.handlePinError(DoorLockEndStopOffsetActivity.this, errorCode, errorResponse);
            }
        };

        // The checked position maps to the AngleRange constant with the same ordinal, e.g.
        // position 2 gives the third constant.
        AngleRange selectedValue = AngleRange.values()[optionList.getCheckedItemPosition()];
        SetDoorLockEndStopOffset offset = new SetDoorLockEndStopOffset(deviceId, channelGroupIndex, selectedValue);

        RequestQueue requestQueue = getApp().getRequestQueue();
        final DeviceSettingsService deviceSettingsService = new DeviceSettingsService(getSession(), getCache(), requestQueue);

        // The setter runs only after a PIN is obtained, and the value type chooses the locked or
        // the open end stop.
        if (valueType == OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked) {
            AccessAuthorizationHelper.runWithAuthorization(this, pin -> deviceSettingsService.setDoorLockEndStopOffsetLocked(pin, offset, responseCallback, errorCallback));
        } else if (valueType == OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen) {
            AccessAuthorizationHelper.runWithAuthorization(this, pin -> deviceSettingsService.setDoorLockEndStopOffsetOpen(pin, offset, responseCallback, errorCallback));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorlock_end_stop_offset_settings);

        // Saved state is preferred; it holds a copy of the original extras put there by
        // onSaveInstanceState.
        Bundle args = savedInstanceState;

        if (savedInstanceState == null) {
            args = getIntent().getExtras();
        }

        if (args == null) {
            finish();
            return;
        }

        deviceId = args.getString("EXTRA_DEVICE_ID");
        device = getCache().getDevice(deviceId);

        if (device == null) {
            finish();
            return;
        }

        channelGroupIndex = args.getInt("EXTRA_CHANNEL_GROUP_INDEX");
        valueType = (OptionalFeatureType) args.get("EXTRA_VALUE_TYPE");

        // Only the two door lock offset types are accepted, because saveOffset handles no others.
        if (valueType == null ||
                (valueType != OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetOpen && valueType != OptionalFeatureType.IOptionalFeatureDoorLockEndStopOffsetLocked)) {
            finish();
            return;
        }

        initViews(args);

        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                // Any tap marks the screen as changed, even on the option that was already
                // checked.
                changed = true;
                offsetImage.setImageResource(imageIds[pos]);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Copies the launch extras into the saved state so that onCreate finds the same keys after
        // the activity is recreated.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            outState.putAll(extras);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.profile_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_save_profile:

                // Save and up navigation both route through the changed flag: save sends only if
                // something changed, up asks first.
                saveOffset();
                return true;

            case android.R.id.home:

                confirmExit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
