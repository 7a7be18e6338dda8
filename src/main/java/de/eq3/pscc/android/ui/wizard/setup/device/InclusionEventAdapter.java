/*
 * Lists pending inclusion requests by a shortened device id and a device type name. The closed
 * view uses rowlayout_device_identifier and the drop-down rows use
 * spinnerlayout_device_identifier, and the same view holder fills both. The constructor keeps its
 * own reference to the context for the string lookups done in bind.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.List;

public class InclusionEventAdapter
        extends ItemListAdapter<InclusionRequestedEvent, InclusionEventAdapter.InclusionEventViewHolder> {

    private final Context adapterContext;

    public InclusionEventAdapter(Context context, List<InclusionRequestedEvent> items) {
        super(context, items, R.layout.rowlayout_device_identifier);
        adapterContext = context;
    }

    @Override
    protected InclusionEventViewHolder createViewHolder() {
        return new InclusionEventViewHolder();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows inflate a different layout than the closed view, so both layouts must
        // contain the deviceShortIdentifier and roomDetailsDeviceType ids.
        InclusionEventViewHolder holder =
                getViewHolder(convertView, parent, R.layout.spinnerlayout_device_identifier);

        holder.bind(position, getItem(position));
        return holder.getView();
    }

    class InclusionEventViewHolder extends ItemBinder<InclusionRequestedEvent> {

        TextView shortIdentifierView;
        TextView deviceTypeView;

        @Override
        public void bind(int position, InclusionRequestedEvent item) {
            this.shortIdentifierView = getView().findViewById(R.id.deviceShortIdentifier);
            this.deviceTypeView = getView().findViewById(R.id.roomDetailsDeviceType);
            // When the item or its id is null, nothing is set and the views keep whatever text
            // they already hold.
            if (item != null && item.getDeviceId() != null) {
                // Shows the first 20 characters of the device id followed by the
                // short_sgtin_suffix_spinner string; the id must be at least 20 characters long,
                // because substring throws otherwise.
                shortIdentifierView.setText(String.format("%s%s",
                        item.getDeviceId().substring(0, 20),
                        adapterContext.getString((R.string.short_sgtin_suffix_spinner))));
                deviceTypeView.setText(DeviceUtil.getDeviceTypeName(adapterContext,
                        item.getDeviceType(), item.getDeviceId()));
            }
        }
    }
}
