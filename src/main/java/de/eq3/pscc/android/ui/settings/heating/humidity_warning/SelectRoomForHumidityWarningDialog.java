/*
 * Dialog that lists the rooms from HumidityWarningUtils.buildRoomRows as single-choice rows, of
 * which only assignable rooms can be picked. OK passes the chosen room's meta group id to the
 * registered listener, while cancel does nothing. onCreate builds the rows and the adapter, and
 * setupDialog attaches that adapter to the list. On pause, pending requests that create a humidity
 * warning rule group are cancelled.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.rule.CreateHumidityWarningRuleGroup;
import de.eq3.pscc.android.boilerplate.SupportAlertDialogFragment;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.helpers.DimensionUtils;

import java.util.List;

public class SelectRoomForHumidityWarningDialog extends SupportAlertDialogFragment implements RadioSelectionAdapter.RadioSelectionListener {

    interface OnRoomSelectedListener {
        void onRoomSelected(String groupId);
    }

    private OnRoomSelectedListener listener;
    private GroupApiClient apiService;
    private List<HumidityWarningUtils.RoomRow> rooms;
    private RadioSelectionAdapter adapter;
    RecyclerView roomList;
    /**
     * -1 means no room has been picked, and OK then reports nothing.
     */
    private int selectedIndex = -1;

    private void onPositiveClicked(DialogInterface dialogInterface, int i) {
        // With no listener or no selection, the dialog just closes.
        if (listener != null && selectedIndex >= 0) {
            // The index is a position in rooms, which is the same list the adapter shows, so it
            // maps directly to a row.
            Group group = rooms.get(selectedIndex).getGroup();
            listener.onRoomSelected(group.getId());
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View layout = inflateLayout(R.layout.dialog_fragment_with_recyclerview);
        roomList = layout.findViewById(R.id.list_view);

        builder.setView(layout);
        builder.setTitle(R.string.humidity_warning);
        builder.setMessage(R.string.humidity_warning_for_rooms);
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> { });
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> onPositiveClicked(dialogInterface, i));
        roomList.setLayoutManager(new LinearLayoutManager(getActivity()));

        ViewGroup.LayoutParams layoutParams = roomList.getLayoutParams();
        // -1 is MATCH_PARENT. The height is set from DimensionUtils, so the list scrolls inside
        // the dialog instead of growing with the number of rooms.
        layoutParams.width = -1;
        layoutParams.height = DimensionUtils.getDialogListHeight(getActivity());
        roomList.setLayoutParams(layoutParams);
        roomList.setAdapter(adapter);
    }

    public void setOnRoomSelectedListener(OnRoomSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isSelected(int index) {
        return (selectedIndex == index);
    }

    @Override
    public void onItemSelected(boolean isSelected, int index) {
        // The isSelected argument is ignored. Rebinding every row clears the previous radio mark.
        selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    /**
     * Only rooms marked assignable by buildRoomRows can be picked. These are rooms with a climate
     * channel that no humidity rule covers yet.
     */
    @Override
    public boolean isSelectable(HumidityWarningUtils.RoomRow item) {
        return item.isAssignable();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast requires the hosting activity to be a BaseHomeActivity, since it supplies the
        // session, cache and request queue.
        BaseHomeActivity activity = (BaseHomeActivity) getActivity();
        AppSettings session = activity.getSession();
        ContainerCache cache = activity.getCache();
        RequestQueue queue = activity.getApp().getRequestQueue();
        this.apiService = new GroupApiClient(session, cache, queue);
        // The activity is passed as the cache provider. Room flags reflect the cache at the moment
        // the dialog is created.
        this.rooms = HumidityWarningUtils.buildRoomRows(activity);
        this.adapter = new RadioSelectionAdapter(activity, this.rooms, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        apiService.cancelRequests(CreateHumidityWarningRuleGroup.class);
    }
}
