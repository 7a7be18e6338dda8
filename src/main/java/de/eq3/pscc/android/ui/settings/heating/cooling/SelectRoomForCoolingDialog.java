/*
 * A dialog fragment that lists the home's heating rooms with checkboxes and reports which rooms
 * are to be excluded from cooling. setupDialog builds the room-order comparator from the session
 * and inflates the list layout. It then takes the hosting activity as listener, builds the room
 * items and attaches a CoolingRoomAdapter. OK passes the adapter's ignored ids to the activity,
 * and Cancel does nothing.
 */
package de.eq3.pscc.android.ui.settings.heating.cooling;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectRoomForCoolingDialog extends AlertDialogFragment {

    /**
     * Set in setupDialog by casting the hosting activity, so that activity must implement
     * OnRoomsSelectedListener.
     */
    private SelectRoomForCoolingDialog.OnRoomsSelectedListener listener;

    private CoolingRoomAdapter adapter;
    private RoomGroupComparator groupComparator;

    ListView listView;

    TextView messageView;

    /**
     * Walks meta groups in comparator order and, within each, its member group ids. Only ids found
     * in the cache with type HEATING become rows, each labelled with its meta group's label, so a
     * meta group with two heating groups yields two rows with the same label.
     */
    private List<SpinnerItem<HeatingGroup>> buildRoomList() {
        List<SpinnerItem<HeatingGroup>> items = new ArrayList<>();

        List<MetaGroup> metaGroups = getCache().getMetaGroups();
        // Sorts the cache's list in place and needs groupComparator to be set, which setupDialog
        // does before calling this method.
        Collections.sort(metaGroups, groupComparator);

        for (MetaGroup metaGroup : metaGroups) {
            for (String id : metaGroup.getGroups()) {
                Group group = getCache().getGroup(id);
                if (group != null && group.getType() == GroupType.HEATING) {
                    items.add(new SpinnerItem<>((HeatingGroup) group, metaGroup.getLabel(), null));
                }
            }
        }

        return items;
    }

    private void onPositiveClick(DialogInterface dialog, int id) {
        // Passes the adapter's live list of unchecked room ids.
        listener.onRoomsSelected(adapter.getIgnoredRoomIds());
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The host activity must be a BaseHomeActivity; the comparator has to exist before
        // buildRoomList runs further down.
        groupComparator = new RoomGroupComparator(((BaseHomeActivity) getActivity()).getSession().getRoomOrdering());
        builder.setPositiveButton(R.string.ok, (dialog, id) -> onPositiveClick(dialog, id));
        builder.setNegativeButton(R.string.cancel, (dialog, id) -> {});

        View v = inflateLayout(R.layout.dialog_fragment_with_list);
        listView = (ListView) v.findViewById(R.id.list_view);
        messageView = (TextView) v.findViewById(R.id.frag_message);

        builder.setView(v);
        builder.setTitle(R.string.cooling_rooms);

        messageView.setText(R.string.explaination_cooling_room_list);
        messageView.setVisibility(View.VISIBLE);

        listener = (OnRoomsSelectedListener) getActivity();

        List<SpinnerItem<HeatingGroup>> items = buildRoomList();
        // The fragment itself is passed as the CacheProvider that the adapter uses to read the
        // home when seeding its ignored ids.
        adapter = new CoolingRoomAdapter(getActivity(), items, this);
        listView.setAdapter(adapter);
    }

    public interface OnRoomsSelectedListener {
        /**
         * Called when the user confirms
         *
         * @param coolingIgnoredRoomIds The ids of the rooms excluded from cooling
         */
        void onRoomsSelected(List<String> coolingIgnoredRoomIds);
    }

}
