/*
 * Shows a list of heating rooms, ordered by the session's room ordering, in which the user picks
 * rooms for a channel type. It reports the picked room ids on OK. setupDialog builds the
 * comparator and loads the rooms from the cache. It then sets up a RoomEcoSelectAdapter with the
 * listener's preselected ids and the channel. The listener must be set before the dialog is built,
 * because setupDialog asks it for the preselection.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SelectRoomForHeatDemandDialog extends AlertDialogFragment {

    ListView                                        roomList;
    TextView                                        messageView;

    private String                                  title;
    private String                                  message;
    private ChannelType                             channel;
    private OnRoomSelectedListener                  listener;
    private RoomEcoSelectAdapter                    adapter;
    /**
     * Built in setupDialog from the session's room ordering; loadRooms needs it, so it is created
     * before the rooms are loaded.
     */
    private RoomGroupComparator                     comparator;

    private List<SpinnerItem<HeatingGroup>> loadRooms() {

        List<SpinnerItem<HeatingGroup>> rooms = new ArrayList<>();
        List<MetaGroup> metaGroups = getCache().getMetaGroups();
        // Sorts the meta-group list returned by the cache in place before the rooms are collected.
        Collections.sort(metaGroups, comparator);

        for (MetaGroup metaGroup : metaGroups) {
            for (String groupRid : metaGroup.getGroups()) {
                Group group = getCache().getGroup(groupRid);
                // Skips ids that the cache cannot resolve and any group that is not a HEATING
                // group. A heating group named by two meta groups is added once for each.
                if(group!=null && group.getType()==GroupType.HEATING)
                    rooms.add(new SpinnerItem<>((HeatingGroup) group, metaGroup.getLabel(), null));
            }
        }

        return rooms;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Reports whatever set of room ids the adapter holds as selected when OK is pressed.
            listener.onRoomsSelected(adapter.getSelectedRoomIds());
        }
    }

    public static SelectRoomForHeatDemandDialog newInstance(String title, String message, ChannelType channelType) {
        SelectRoomForHeatDemandDialog dialog = new SelectRoomForHeatDemandDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setChannel(channelType);
        return dialog;
    }

    private void setChannel(ChannelType channel) {
        this.channel = channel;
    }

    private void setMessage(String message) {
        this.message = message;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View v = inflateLayout(R.layout.dialog_fragment_with_list);
        roomList = v.findViewById(R.id.list_view);
        messageView = v.findViewById(R.id.frag_message);
        // Casts the host activity to BaseHomeActivity; any other host would throw
        // ClassCastException here.
        comparator = new RoomGroupComparator(((BaseHomeActivity) getActivity()).getSession().getRoomOrdering());


        builder.setPositiveButton(R.string.ok, (dialog, which) -> onPositiveClick(dialog, which));
        // The empty handler makes cancel only close the dialog.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {});
        builder.setView(v);
        builder.setTitle(title);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);

        List<SpinnerItem<HeatingGroup>> rooms = loadRooms();
        adapter = new RoomEcoSelectAdapter(getActivity(), new ArrayList<>(), this);
        // The listener is used without a null check, so setOnRoomSelectedListener must be called
        // before the dialog is set up.
        adapter.setSelectedRoomIds(listener.getPreselectedRoomIds());
        adapter.setChannelType(channel);
        // The adapter starts empty; the preselection and channel are given to it before the loaded
        // rooms arrive through setItems.
        adapter.setItems(rooms);

        roomList.setAdapter(adapter);

    }

    public void setOnRoomSelectedListener(OnRoomSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the room ids checked when the dialog opens and receives the selected ids when OK is
     * pressed.
     */
    public interface OnRoomSelectedListener {
        void onRoomsSelected(Set<String> roomIds);
        Collection<String> getPreselectedRoomIds();
    }

}
