/*
 * Shows a sectioned list of sensor rows for the humidity warning settings: rows of type HEADER get
 * a small header layout and every other row gets an entry layout with a radio button. The adapter
 * keeps no selection of its own. On each bind the entry holder asks the SensorSelectionListener
 * whether the row is selected and whether it may be chosen, and it reports user changes back
 * through onSelectionChanged. Tapping the row and tapping the button both end in the button's
 * checked-change listener.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;

import java.util.List;

//
// Adapter for displaying rows of sensor devices in humidity warning settings
//

public class HumiditySensorSelectionAdapter extends
        SectionedListAdapter2<HumidityWarningUtils.SensorRow, HumidityWarningUtils.SensorRow, HumiditySensorSelectionAdapter.HeaderHolder, HumiditySensorSelectionAdapter.SensorRowHolder> {

    private SensorSelectionListener listener;

    /**
     * displayRows holds header and entry rows together in display order. listener may be null, in
     * which case every entry is shown unchecked and disabled.
     */
    HumiditySensorSelectionAdapter(Context context, List<HumidityWarningUtils.SensorRow> displayRows, SensorSelectionListener listener) {
        super(context, displayRows, R.layout.rowlayout_header_small, R.layout.rowlayout_single_sensor_selection);
        this.listener = listener;
    }

    @Override
    protected boolean isSectionHeader(Object item) {
        // Every item must be a SensorRow, since the cast throws for any other type; only
        // RowType.HEADER rows get the header layout.
        return ((HumidityWarningUtils.SensorRow) item).getType() == HumidityWarningUtils.RowType.HEADER;
    }

    @Override
    protected HumiditySensorSelectionAdapter.HeaderHolder createHeaderViewHolder(View headerView) {
        return new HumiditySensorSelectionAdapter.HeaderHolder(headerView);
    }

    @Override
    protected HumiditySensorSelectionAdapter.SensorRowHolder createEntryViewHolder(View entryView) {
        return new HumiditySensorSelectionAdapter.SensorRowHolder(entryView);
    }

    /**
     * Holds the selection state for the list: isSelected and isSelectable are read on every bind,
     * and each user change is reported through onSelectionChanged.
     */
    public interface SensorSelectionListener {
        void onSelectionChanged(boolean isSelected, HumidityWarningUtils.SensorRow sensor);

        boolean isSelected(HumidityWarningUtils.SensorRow sensor);

        boolean isSelectable(HumidityWarningUtils.SensorRow sensor);

    }
    class HeaderHolder extends ItemViewHolder<HumidityWarningUtils.SensorRow> {
        TextView headerLabel;

        HeaderHolder(View itemView) {
            super(itemView);
            headerLabel = itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, HumidityWarningUtils.SensorRow header) {
            String label = header.getLabel();
            // A null label is shown as empty text, so a recycled header never keeps the text of an
            // earlier row.
            headerLabel.setText(label != null ? label : "");
        }
    }

    class SensorRowHolder extends ItemViewHolder<HumidityWarningUtils.SensorRow> {

        TextView deviceLabel;
        TextView deviceTypeName;
        RadioButton checkBox;
        ViewGroup rowLayout;

        SensorRowHolder(View entryView) {
            super(entryView);
            this.deviceLabel = entryView.findViewById(R.id.profile_mode_selection_deviceLabel);
            this.deviceTypeName = entryView.findViewById(R.id.profile_mode_selection_devicetypename);
            this.checkBox = entryView.findViewById(R.id.profile_mode_selection_checkbox);
            this.rowLayout = entryView.findViewById(R.id.profile_mode_selection_rowlayout);
            // A tap anywhere on the row toggles the radio button, which then fires the
            // checked-change listener attached in bind.
            this.rowLayout.setOnClickListener((view) -> {
                onRowClicked(view);
            });
        }

        /**
         * Handle user checking/unchecking a sensor
         *
         * @param sensor which sensor is being checked/unchecked
         * @param box which checkbox is concerned?
         * @param isChecked is the box checked, or not?
         */
        private void notifySelection(HumidityWarningUtils.SensorRow sensor, CompoundButton box, boolean isChecked) {
            // box is not used; only the new checked state and the row captured at bind time reach
            // the listener.
            if ( listener != null ) {
                listener.onSelectionChanged(isChecked,sensor);
            }
        }

        private void onRowClicked(View view) {
            toggleChecked();
        }

        @Override
        public void bind(int position, HumidityWarningUtils.SensorRow current) {
            String label = current.getLabel();
            String deviceTypeNameValue = current.getValue();
            deviceLabel.setText(label != null ? label : "");
            deviceTypeName.setText(deviceTypeNameValue != null ? deviceTypeNameValue : "");

            // Set the checkbox state
            this.checkBox.setOnCheckedChangeListener(null);
            boolean isChecked = false;
            boolean isSelectable = false;
            if ( listener != null ) {
                isChecked = listener.isSelected(current);
                isSelectable = listener.isSelectable(current);
            }
            // A disabled view does not run its click listener, so an unselectable row cannot be
            // toggled by tapping the row or the button.
            rowLayout.setEnabled(isSelectable);
            this.checkBox.setEnabled(isSelectable);
            // Label color reflects whether the row is selectable
            deviceLabel.setTextColor(
                    ResourcesCompat.getColor(
                            deviceLabel.getResources(),
                            isSelectable ? R.color.primary : R.color.secondary,
                            deviceLabel.getContext().getTheme()));
            // The old listener is removed before this call, so restoring the bound state on a
            // recycled holder does not call onSelectionChanged for the previous row. The new
            // listener is attached only afterwards.
            this.checkBox.setChecked(isChecked);
            this.checkBox.setOnCheckedChangeListener((buttonView,  isChecked2) -> {
                notifySelection(current,buttonView,isChecked2);
            });
        }

        public void toggleChecked() {
            // Unlike a plain tap on a radio button, this also unchecks a checked button, so a row
            // tap can deselect a sensor.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
