/*
 * Binds a sectioned list in which Group items become header rows showing the group label, and all
 * other items become FunctionalChannel rows. A channel row shows the channel label and device type
 * name, looked up from the cache by the channel's device id.
 */
package de.eq3.pscc.android.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;

import java.util.List;

public class SecurityZoneAdapter
	extends SectionedListAdapter<Group, FunctionalChannel, SecurityZoneAdapter.GroupViewHolder2, SecurityZoneAdapter.ChannelViewHolder> {

	private Context context;

	private ContainerCache deviceRepository;

	/**
	 * @param context the current context.
	 */
	public SecurityZoneAdapter(Context context, ContainerCache deviceRepository) {
		super(context, R.layout.rowlayout_header_small, R.layout.rowlayout_device_stateless);
		this.context = context;
		this.deviceRepository = deviceRepository;
	}

	@Override
	protected boolean isHeaderItem(Object item) {
		// Any Group subtype, including MetaGroup, becomes a header; everything else is bound as a
		// channel.
		return item instanceof Group;
	}

	@Override
	protected GroupViewHolder2 createHeaderViewHolder() {
		return new GroupViewHolder2();
	}

	@Override
	protected ChannelViewHolder createValueViewHolder() {
		return new ChannelViewHolder();
	}

	protected class ChannelViewHolder extends ItemBinder<FunctionalChannel> {

		TextView labelView;

		TextView typeView;

		LinearLayout rowLayout;

		@Override
		public void bind(int position, FunctionalChannel channel) {
			// The views are looked up again on every bind rather than cached once.
			labelView = getView().findViewById(R.id.devicestateless_deviceLabel);
			typeView = getView().findViewById(R.id.devicestateless_devicetypename);
			rowLayout = getView().findViewById(R.id.devicestateless_rowlayout);
			rowLayout.setBackgroundColor(getView().getResources().getColor(R.color.primary_background));

			String label = "";
			String deviceType = "";
			// If the device is missing from the cache, both texts are left empty.
			Device device = deviceRepository.getDevice(channel.getDeviceId());
			if (device != null) {
				// The first entry is used as the channel label and the second as the device type
				// name.
				List<String> labels = DeviceUtil.getChannelLabelsByIndex(context, device, channel.getIndex());
				deviceType = labels.get(1);
				// An access point channel without its own label falls back to the generic access
				// point name.
				if (device.getType().isAccessPoint()) {
					if (channel.getLabel() != null) {
						label = labels.get(0);
					} else {
						label = getView().getResources().getString(R.string.HOME_CONTROL_ACCESS_POINT);
					}
				} else {
					label = labels.get(0);
				}
			}
			labelView.setText(label);
			typeView.setText(deviceType);
		}

	}

	protected class GroupViewHolder2 extends ItemBinder<Group> {

		TextView headerLabel;

		@Override
		public void bind(int position, Group group) {
			headerLabel = getView().findViewById(R.id.headerLabel);
			headerLabel.setText(group.getLabel());
		}
	}
}
