/*
 * Shows one checkbox row per heating group and keeps the ids of checked groups in a set that the
 * owning screen reads when saving. The constructor seeds the set from the cache: groups whose
 * valve silent mode is already enabled start checked, but only when the home has an indoor-climate
 * functional home. Each bound row reads the set to set its checkbox. Rows for groups that support
 * silent mode also write changes back to the set.
 */
package de.eq3.pscc.android.ui.settings.heating;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SilentModeRoomAdapter extends ItemRecyclerAdapter<SpinnerItem<HeatingGroup>, SilentModeRoomAdapter.RoomViewHolder> {
    private final CacheProvider listener;
    /**
     * Ids of the checked groups. getSelectedIds returns this same instance, so later checkbox
     * changes appear in it.
     */
    private Set<String> selectedIds = new HashSet<String>();

    public SilentModeRoomAdapter(Context context, List<SpinnerItem<HeatingGroup>> items, CacheProvider listener) {
        super(context, items != null ? items : new LinkedList<SpinnerItem<HeatingGroup>>(), R.layout.rowlayout_room_eco_select);

        this.listener = listener;

        // A null list is treated as empty, which gives an empty selection.
        updateSelectedIds(items != null ? items : new LinkedList<SpinnerItem<HeatingGroup>>());
    }

    private void updateSelectedIds(List<SpinnerItem<HeatingGroup>> items) {
        // Cleared first so that the set holds only ids from the given items.
        selectedIds.clear();

        Home home = listener.getCache().getHome();
        HeatingHome heatingHome = HomeChannels.getFunctionalHome(home, FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

        // Without a heating functional home nothing is preselected, even if some groups report
        // silent mode as enabled.
        if (heatingHome != null) {
            for (SpinnerItem<HeatingGroup> item : items) {
                if (item.getValue().isValveSilentModeEnabled()) {
                    selectedIds.add(item.getValue().getId());
                }
            }
        }


    }

    public Set<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    protected RoomViewHolder createViewHolder(final View view) {
        return new RoomViewHolder(view);
    }

    class RoomViewHolder extends ItemViewHolder<SpinnerItem<HeatingGroup>> {
        TextView labelView;
        CheckBox checkBox;

        RoomViewHolder(final View view) {
            super(view);

            this.labelView = view.findViewById(R.id.labelRoom);
            this.checkBox = view.findViewById(R.id.selectRoomCheckbox);
        }

        private void onCheckedChanged(String id, CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                selectedIds.add(id);
            } else {
                selectedIds.remove(id);
            }
        }

        private void onRowClicked(View view) {
            // Toggling the checkbox fires its change listener, so tapping the row updates
            // selectedIds the same way a tap on the checkbox does.
            checkBox.toggle();
        }

        @Override
        public void bind(final int position, final SpinnerItem<HeatingGroup> item) {
            this.labelView.setText(item.getLabel());

            // The listener is removed before the checked state is set, because a recycled view
            // still carries the listener of its previous row. Without this, setChecked would add
            // or remove the previous group's id.
            checkBox.setOnCheckedChangeListener(null);

            // associate checkbox with id
            String id = item.getValue().getId();

            checkBox.setChecked(selectedIds.contains(id));

            if (item.getValue().isValveSilentModeSupported()) {
                checkBox.setEnabled(true);

                labelView.setTextColor(ResourcesCompat.getColor(labelView.getResources(), R.color.primary, labelView.getContext().getTheme()));

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(id, buttonView, isChecked));

                getItemView().setOnClickListener(view -> onRowClicked(view));
            } else {
                // Unsupported groups are shown unchecked and disabled. No listener is attached at
                // this point, so unchecking here leaves any id already in selectedIds where it is.
                checkBox.setEnabled(false);
                // do not check it
                checkBox.setChecked(false);

                labelView.setTextColor(ResourcesCompat.getColor(labelView.getResources(), R.color.secondary, labelView.getContext().getTheme()));

                // Clears a click handler left behind by a supported row that was previously bound
                // to this view.
                getItemView().setOnClickListener(null);
            }

        }
    }
}
