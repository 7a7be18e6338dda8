/*
 * Lists heating rooms as checkable rows and tracks which room ids are selected. setItems works
 * out, for each room id, whether the room has a channel of the current channel type, and bind
 * enables the checkbox only for those rooms. Checking or unchecking an enabled row updates the
 * selected id set that getSelectedRoomIds returns. setChannelType has to be called before setItems
 * for the enabled flags to reflect that type.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomEcoSelectAdapter extends ItemListAdapter<SpinnerItem<HeatingGroup>, RoomEcoSelectAdapter.RoomHolder> {

    private final CacheProvider dataContext;
    private ChannelType channelType;
    /**
     * Changed directly by checkbox events; getSelectedRoomIds hands out this same set.
     */
    private Set<String> selectedRoomIds = new HashSet<>();
    /**
     * Maps each room id to whether that room has a channel of channelType; rebuilt from scratch on
     * each setItems.
     */
    private Map<String, Boolean> ecoEnabled = new HashMap<>();

    public RoomEcoSelectAdapter(Context context, List<SpinnerItem<HeatingGroup>> items, CacheProvider dataContext) {
        super(context, items, R.layout.rowlayout_room_eco_select);
        this.dataContext = dataContext;
    }

    @Override public void setItems(List<SpinnerItem<HeatingGroup>> items) {
        super.setItems(items);

        ecoEnabled.clear();
        for (SpinnerItem<HeatingGroup> item : items) {
            // Uses the channelType set at this moment; changing the type later does not recompute
            // these flags.
            ecoEnabled.put(item.getValue().getId(), GroupChannels.hasChannelOfTypes(dataContext, item.getValue(), channelType));
        }
    }

    public Set<String> getSelectedRoomIds() {
        return selectedRoomIds;
    }

    @Override protected RoomHolder createViewHolder() {
        return new RoomHolder();
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public void setSelectedRoomIds(Collection<String> selectedRoomIds) {
        // Copies the given ids into a new set, so later changes to the argument do not affect the
        // selection. A set obtained earlier from getSelectedRoomIds stops tracking the selection
        // after this call.
        this.selectedRoomIds = new HashSet<>();
        this.selectedRoomIds.addAll(selectedRoomIds);
    }

    class RoomHolder extends ItemBinder<SpinnerItem<HeatingGroup>> {


        TextView labelText;
        CheckBox checkBox;

        private void onRoomCheckedChanged(String id, CompoundButton compoundButton, boolean checked) {
            if (checked) {
                selectedRoomIds.add(id);
            } else {
                selectedRoomIds.remove(id);
            }
        }

        /**
         * Toggling the checkbox fires its change listener, which updates the selection just as a
         * direct tap would.
         */
        private void onRowClicked(View v) {
            checkBox.toggle();
        }

        @Override public void bind(int position, SpinnerItem<HeatingGroup> item) {

            labelText = (TextView) getView().findViewById(R.id.labelRoom);
            checkBox = (CheckBox) getView().findViewById(R.id.selectRoomCheckbox);
            labelText.setText(item.getLabel());

            // Clears the listener before setChecked, so restoring this row's checked state does
            // not run a listener left over from the previously bound room and change that room's
            // selection.
            checkBox.setOnCheckedChangeListener(null);

            String id = item.getValue().getId();
            checkBox.setChecked(selectedRoomIds.contains(id));

            // Disabled rooms keep their checked state from the selection, but they get no change
            // listener and no row click, so they cannot be toggled.
            if (ecoEnabled.get(item.getValue().getId())) {

                checkBox.setEnabled(true);
                labelText
                        .setTextColor(ResourcesCompat.getColor(labelText.getResources(), R.color.primary, labelText.getContext().getTheme()));

                checkBox.setOnCheckedChangeListener((compoundButton, checked) -> onRoomCheckedChanged(id, compoundButton, checked));

                getView().setOnClickListener(this::onRowClicked);

            } else {

                checkBox.setEnabled(false);
                labelText
                        .setTextColor(ResourcesCompat.getColor(labelText.getResources(), R.color.secondary, labelText.getContext().getTheme()));
                getView().setOnClickListener(null);
            }
        }
    }
}
