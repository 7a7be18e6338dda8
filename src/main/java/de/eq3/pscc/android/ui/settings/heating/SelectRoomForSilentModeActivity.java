/*
 * Lists the heating groups of the cached rooms, each with a checkbox, and sends the checked group
 * ids in a SetValveSilentModeGroups request. onCreate builds the sorted room list from the cache
 * and hands it to SilentModeRoomAdapter, which holds the selection. The OK button leads to
 * saveSilentMode, which reads that selection, opens a cancelable progress dialog and posts the
 * request. Success closes the dialog and the screen. An error closes the dialog and passes the
 * status to RestErrorHandler. Cancelling the dialog or pausing the activity cancels pending
 * requests of this type.
 */
package de.eq3.pscc.android.ui.settings.heating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.heating.SetValveSilentModeGroups;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectRoomForSilentModeActivity extends BaseHomeActivity {

    RecyclerView roomList;
    TextView descriptionText;
    /**
     * Holds the set of checked group ids, which saveSilentMode reads when it sends.
     */
    private SilentModeRoomAdapter adapter;
    private HomeService settingsApi = null;
    /**
     * Set while a save is in flight; dismissProgressDialog sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Orders rooms by the session's room ordering. It must be assigned before buildRoomList runs,
     * since that method sorts with it.
     */
    private RoomGroupComparator roomOrder;

    /**
     * Both variants close the progress dialog first, then hand the status to RestErrorHandler.
     * This relies on progressDialog being set when the callback runs, which saveSilentMode
     * ensures before sending.
     */
    private ErrorCallback createErrorCallback() {
        return new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                dismissProgressDialog();

                RestErrorHandler.handleHttpError(SelectRoomForSilentModeActivity.this, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                dismissProgressDialog();

                RestErrorHandler.handleError(SelectRoomForSilentModeActivity.this, statusCode, errorResponse);
            }
        };
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SelectRoomForSilentModeActivity.class);

        return intent;
    }

    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener cancelListener) {
        // ProgressDialog.show creates and displays the dialog in one call. The dialog is
        // indeterminate and can be cancelled by back or an outside touch, which runs
        // cancelListener.
        return ProgressDialog.show(this, "",
                getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
    }

    private List<SpinnerItem<HeatingGroup>> buildRoomList() {
        List<SpinnerItem<HeatingGroup>> result = new ArrayList<SpinnerItem<HeatingGroup>>();

        List<MetaGroup> metaGroups = getCache().getMetaGroups();

        // Sorts the list returned by the cache in place, so rows follow the session's room order.
        Collections.sort(metaGroups, roomOrder);

        // Each room adds one row per heating group, labelled with the room's label, and groups of
        // other kinds are skipped. A room holding heating groups A and B and a non-heating group C
        // yields two rows, both carrying the room label.
        for (MetaGroup metaGroup : metaGroups) {
            for (String groupId : metaGroup.getGroups()) {
                Group group = getCache().getGroup(groupId);
                if (group instanceof HeatingGroup) {
                    result.add(new SpinnerItem<HeatingGroup>((HeatingGroup) group, metaGroup.getLabel(), null));
                }
            }

        }

        return result;
    }

    private void dismissProgressDialog() {
        // Requires progressDialog to be non-null, so it must only run while a save is in flight.
        this.progressDialog.dismiss();
        this.progressDialog = null;
    }

    private void onOkClicked(View view) {
        saveSilentMode();
    }

    private void onSaveSuccess(Void v) {
        progressDialog.dismiss();
        finish(); //close the activity once the progress dialog is gone
    }

    /**
     * Cancelling the progress dialog makes the same cancelRequests call for this request type
     * that onPause makes.
     */
    private void onSaveCancelled(DialogInterface dialog) {
        this.settingsApi.cancelRequests(SetValveSilentModeGroups.class);
    }

    public void saveSilentMode() {
        // Taken from the adapter while the selection is still the one on screen.
        final SetValveSilentModeGroups dtoRequestValveSilentModeGroups = new SetValveSilentModeGroups(adapter.getSelectedIds());
        final ResponseCallback<Void> responseCallback = v -> onSaveSuccess(v);

        final ErrorCallback errorCallback = createErrorCallback();

        // The dialog is stored before the request goes out, so the error callback always has a
        // dialog to dismiss.
        progressDialog = showProgressDialog(dialog -> onSaveCancelled(dialog));
        progressDialog.show();

        this.settingsApi.setValveSilentModeGroups(dtoRequestValveSilentModeGroups, responseCallback, errorCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silent_mode);

        this.descriptionText = this.findViewById(R.id.silent_mode_description);
        this.roomList = this.findViewById(R.id.list_view);
        final Button okButton = this.findViewById(R.id.okButton);
        this.findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));

        final ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.silent_mode);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        this.descriptionText.setText(R.string.silent_mode_description);

        // Created once here and used both to send the save and to cancel it.
        this.settingsApi = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        this.roomOrder = new RoomGroupComparator(getSession().getRoomOrdering());

        // Runs after roomOrder is assigned, because buildRoomList sorts with it.
        List<SpinnerItem<HeatingGroup>> rooms = buildRoomList();

        // The activity also serves as the adapter's cache provider, and the adapter reads that
        // cache to preselect rooms.
        adapter = new SilentModeRoomAdapter(this, rooms, this);
        roomList.setAdapter(adapter);
        roomList.setHasFixedSize(false);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        roomList.setAdapter(adapter);
        roomList.setNestedScrollingEnabled(false);
        roomList.setFocusable(false);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        final HomeService settingsService = this.settingsApi;

        // Guarded because settingsApi starts as null and is only assigned part-way through
        // onCreate.
        if (settingsService != null) {
            settingsService.cancelRequests(SetValveSilentModeGroups.class);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
