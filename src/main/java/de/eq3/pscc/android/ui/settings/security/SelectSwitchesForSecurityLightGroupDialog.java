/*
 * A dialog that lets the user pick switching channels for one security light group type (ALARM,
 * PANIC or COMING_HOME), which is passed in the arguments by newInstance. setupDialog reads the
 * type, sets the matching title, loads the group's current channels as the starting selection, and
 * fills assignableChannels through SecurityChannelHelper. ALARM uses the signal channel types, and
 * the other two use the alarm channel types. The adapter toggles selectedChannels through the
 * listener methods. OK turns the selection into ChannelIdentifiers for the
 * SwitchSelectionListener, and Cancel drops it.
 */
package de.eq3.pscc.android.ui.settings.security;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.adapters.SelectableChannelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectSwitchesForSecurityLightGroupDialog extends AlertDialogFragment
        implements SelectableChannelAdapter.ChannelSelectionListener {

    /**
     * Filled by SecurityChannelHelper.addSwitchingChannels and given to the adapter as its items.
     */
    private final ArrayList assignableChannels = new ArrayList();
    RecyclerView recyclerView;
    private SwitchSelectionListener listener;
    /**
     * Starts as the group's current channels, is changed by toggles and is read when OK is
     * pressed.
     */
    private List<FunctionalChannel> selectedChannels;

    /**
     * Builds one identifier per selected channel from its device id and channel index. Without a
     * listener the selection is not reported anywhere.
     */
    private void submitSelection(DialogInterface dialog, int which) {
        if (listener != null) {
            Set<ChannelIdentifier> channels = new HashSet<>(selectedChannels.size());
            for (FunctionalChannel channel : selectedChannels) {
                ChannelIdentifier identifier = new ChannelIdentifier();
                identifier.setDeviceId(channel.getDeviceId());
                identifier.setChannelIndex(channel.getIndex());
                channels.add(identifier);
            }
            listener.onChannelsSelected(channels);
        }
    }

    /**
     * The type is stored as EXTRA_LIGHT_GROUP_ID and read in setupDialog. Only ALARM, PANIC and
     * COMING_HOME get a title and channels.
     */
    public static SelectSwitchesForSecurityLightGroupDialog newInstance(String type) {
        SelectSwitchesForSecurityLightGroupDialog dialogFragment = new SelectSwitchesForSecurityLightGroupDialog();

        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_LIGHT_GROUP_ID", type);
        dialogFragment.setArguments(arguments);

        return dialogFragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder dialogBuilder) {
        // The host activity must be a BaseHomeActivity, because the session's group ordering comes
        // from it.
        RoomGroupComparator groupComparator = new RoomGroupComparator(((BaseHomeActivity) getActivity()).getSession().getLsGroupOrdering());
        Bundle arguments = getArguments();
        // The arguments come from newInstance, so the dialog must be created through it.
        String lightGroupType = arguments.getString("EXTRA_LIGHT_GROUP_ID");

        dialogBuilder
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    // Only OK reports the selection, and Cancel closes without a callback.
                    submitSelection(dialogInterface, i);
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, which) -> {
                    // do nothing
                })
        ;

        View view = inflateLayout(R.layout.dialog_fragment_with_recyclerview);
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);

        dialogBuilder.setView(view);

        if ("ALARM".equals(lightGroupType)) {
            dialogBuilder.setTitle(R.string.title_activity_alarm_light);
        } else if ("PANIC".equals(lightGroupType)) {
            dialogBuilder.setTitle(R.string.title_activity_panic_light);
        } else if ("COMING_HOME".equals(lightGroupType)) {
            dialogBuilder.setTitle(R.string.title_activity_coming_home_light);
        }

        selectedChannels = SecurityChannelHelper.getSecurityChannels(this, getCache().getHome(), lightGroupType);
        if (selectedChannels == null) {
            // With no current channels, an empty list lets toggling and submitting work.
            selectedChannels = new ArrayList<>();
        }

        List<ChannelType> signalChannelTypes = Arrays.asList(SecurityChannelHelper.signalChannelTypes);
        List<ChannelType> alarmChannelTypes = Arrays.asList(SecurityChannelHelper.alarmChannelTypes);

        // PANIC and COMING_HOME offer the same alarm channel types, and only ALARM offers the
        // signal types.
        if ("ALARM".equals(lightGroupType)) {
            SecurityChannelHelper.addSwitchingChannels(getActivity(), this, getCache().getHome(),
                    assignableChannels, groupComparator,
                    signalChannelTypes);
        } else if ("PANIC".equals(lightGroupType)) {
            SecurityChannelHelper.addSwitchingChannels(getActivity(), this, getCache().getHome(),
                    assignableChannels, groupComparator,
                    alarmChannelTypes);
        } else  if ("COMING_HOME".equals(lightGroupType)) {
            SecurityChannelHelper.addSwitchingChannels(getActivity(), this, getCache().getHome(),
                    assignableChannels, groupComparator,
                    alarmChannelTypes);
        }

        // With nothing assignable, including an unknown group type, a hint is shown and the list
        // stays without an adapter.
        if (assignableChannels.size() == 0) {
            dialogBuilder.setMessage(R.string.hint_no_assignable_devices);
        } else {
            SelectableChannelAdapter adapter = new SelectableChannelAdapter(getActivity(), getCache());
            adapter.setChannelListener(this);

            adapter.setItems(assignableChannels);

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Must be set before OK is pressed, or submitSelection reports nothing.
     */
    public void setListener(SwitchSelectionListener listener) {
        this.listener = listener;
    }

    public interface SwitchSelectionListener {

        /**
         * Receives one identifier per selected channel when OK is pressed.
         */
        void onChannelsSelected(Set<ChannelIdentifier> channels);
    }

    @Override
    public boolean isChannelSelectable(FunctionalChannel channel) {
        // Every listed channel can be toggled.
        return true;
    }

    @Override
    public void onChannelToggled(FunctionalChannel channel) {
        // Toggling adds or removes the channel, so the list keeps the order in which channels were
        // checked.
        if (selectedChannels.contains(channel)) {
            selectedChannels.remove(channel);
        } else {
            selectedChannels.add(channel);
        }
    }

    @Override
    public boolean isChannelSelected(FunctionalChannel channel) {
        // The adapter uses this to draw each row's checked state.
        return selectedChannels.contains(channel);
    }
}
