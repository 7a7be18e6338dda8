/*
 * Shows heating rooms as checkable rows for choosing which rooms take part in cooling, and keeps
 * the ids of the rooms the user has unchecked. The constructor fills that id list from each room's
 * cooling-ignored flag. Each bind shows a row as checked unless its id is in the list. The
 * checkbox listener then adds or removes the id as the box changes. The owning dialog reads the
 * list through getIgnoredRoomIds when the user confirms.
 */
package de.eq3.pscc.android.ui.settings.heating.cooling;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.ArrayList;
import java.util.List;

public class CoolingRoomAdapter extends ItemListAdapter<SpinnerItem<HeatingGroup>, CoolingRoomAdapter.CoolingRoomViewHolder> {

    private final CacheProvider callback;
    /**
     * Holds the ids of rooms currently unchecked, shared by every row binder; getIgnoredRoomIds
     * returns this same list rather than a copy.
     */
    private ArrayList<String> ignoredRoomIds = new ArrayList<>();

    public CoolingRoomAdapter(Context context, List<SpinnerItem<HeatingGroup>> items, CacheProvider callback) {
        super(context, items, R.layout.rowlayout_room_eco_select);
        this.callback = callback;
        updateIgnoredRooms(items);
    }

    private void updateIgnoredRooms(List<SpinnerItem<HeatingGroup>> items) {
        ignoredRoomIds.clear();
        // The home's indoor-climate heating part only gates the seeding: without it the list stays
        // empty, so every row starts checked.
        final HeatingHome heatingHome = HomeChannels.getFunctionalHome(callback.getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);
        if (heatingHome != null) {
            for (SpinnerItem<HeatingGroup> spinnerItem : items) {
                if (spinnerItem.getValue().isCoolingIgnored()) {
                    ignoredRoomIds.add(spinnerItem.getValue().getId());
                }
            }
        }
    }

    public ArrayList<String> getIgnoredRoomIds() {
        return ignoredRoomIds;
    }

    @Override
    protected CoolingRoomViewHolder createViewHolder() {
        return new CoolingRoomViewHolder();
    }

    class CoolingRoomViewHolder extends ItemBinder<SpinnerItem<HeatingGroup>> {

        TextView labelView;

        CheckBox checkBox;

        @Override
        public void bind(int position, SpinnerItem<HeatingGroup> item) {
            // The row views are looked up again on every bind and stored in the binder for
            // onRowClick to use.
            labelView = (TextView) getView().findViewById(R.id.labelRoom);
            checkBox = (CheckBox) getView().findViewById(R.id.selectRoomCheckbox);

            labelView.setText(item.getLabel());

            // Detaching the listener first keeps the setChecked below from firing a listener left
            // from an earlier bind and editing the list for the wrong room id.
            checkBox.setOnCheckedChangeListener(null);

            final String roomId = item.getValue().getId();
            // Checked means cooled, so a room whose id is in the ignored list, for example from
            // its cooling-ignored flag, shows unchecked.
            checkBox.setChecked(!ignoredRoomIds.contains(roomId));
            if (item.getValue().isCoolingAllowed()) {
                checkBox.setEnabled(true);
                labelView.setTextColor(ResourcesCompat.getColor(labelView.getResources(), R.color.primary, labelView.getContext().getTheme()));
                checkBox.setOnCheckedChangeListener((seekBar, isChecked) -> onCheckedChanged(roomId, seekBar, isChecked));
                getView().setOnClickListener(this::onRowClick);
            } else {
                checkBox.setEnabled(false);
                labelView.setTextColor(ResourcesCompat.getColor(labelView.getResources(), R.color.secondary, labelView.getContext().getTheme()));
                getView().setOnClickListener(null);
            }
        }

        /**
         * The contains check keeps the list free of duplicates, so the single remove on re-check
         * clears the id completely.
         */
        private void onCheckedChanged(String id, CompoundButton seekBar, boolean isChecked) {
            if (!isChecked) {
                if (!ignoredRoomIds.contains(id)) {
                    ignoredRoomIds.add(id);
                }
            } else {
                ignoredRoomIds.remove(id);
            }
        }

        /**
         * Toggling the box fires the checked-change listener, so a row click updates the ignored
         * list the same way a direct tap does.
         */
        private void onRowClick(View view) {
            checkBox.toggle();
        }

    }

}
