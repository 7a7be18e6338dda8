/*
 * Builds the sectioned channel list for the light-and-shadow setup from one flat item list. Each
 * MetaGroup becomes a header row and each ChannelGroupInfo becomes a channel row. Rows read device
 * and group data when bound and grey out disabled entries. Devices with several channel labels get
 * an info icon that opens a dialog with the device images. Taps on enabled rows go to the
 * OnChannelSelectListener set through setListener, and that listener also decides whether a
 * disabled row should say an update is needed.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.ChannelDrawableViewerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ChannelGroupAdapter 
	extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo, ChannelGroupAdapter.HeaderViewHolder, ChannelGroupAdapter.ChannelRowViewHolder>
{
	/**
	 * Callback from the hosting screen. onChannelSelected fires only for enabled rows, while
	 * isChannelSelectable only changes the subtitle of disabled rows.
	 */
	public interface OnChannelSelectListener
	{
		void onChannelSelected(ChannelGroupInfo info);
        boolean isChannelSelectable(ChannelGroupInfo info);
	}

	class HeaderViewHolder extends ItemViewHolder<MetaGroup>
	{
		TextView headerView;

		HeaderViewHolder(View view)
		{
			super(view);
			headerView = (TextView) view.findViewById(R.id.headerLabel);
		}

		@Override
		public void bind(int position, MetaGroup group) 
		{
			String label = group.getLabel();
			// A null label shows as an empty header instead of passing null to the TextView.
			headerView.setText(label == null ? "" : label);
		}
	}

	class ChannelRowViewHolder extends ItemViewHolder<ChannelGroupInfo>
	{
		/**
		 * Item last bound to this holder; notifyClick reads it because holders are reused across
		 * positions.
		 */
		private ChannelGroupInfo channel;
		ViewGroup rowLayout;
		ImageView channelImage;
		TextView titleView;
		TextView subtitleView;

		ChannelRowViewHolder(View view)
		{
			super(view);
			rowLayout = (ViewGroup) view.findViewById(R.id.layout);
			channelImage = (ImageView) view.findViewById(R.id.imageViewChannelOverview);
			titleView = (TextView) view.findViewById(R.id.firstLine);
			subtitleView = (TextView) view.findViewById(R.id.secondLine);

			rowLayout.setOnClickListener(v -> onRowClicked(v));
		}

		/**
		 * Opens a dialog whose title is the device label plus its channel titles joined with line
		 * breaks, showing the image ids DeviceUtil returns for the device type and id, on the host
		 * activity's fragment manager.
		 */
		private void showChannelInfo(Device device, final ChannelGroupInfo info, View view)
		{
			List<Integer> icons = DeviceUtil.getDeviceImageIds(
                device.getType(),
                device.getId());

			Set<FunctionalChannel> channels = info.getChannels();

			DialogFragment dialog = ChannelDrawableViewerDialog.newInstance(
                DeviceUtil.getLabelWithChannelTitle(context3.getResources(), device, channels, "\n"),
                icons);

			dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_info_dialog);
            dialog.show(context3.getSupportFragmentManager(), null);
		}
		
		private void onRowClicked(View v)
		{
			notifyClick();
		}
		
		@Override
		public void bind(int position, ChannelGroupInfo group) 
		{
			this.channel = group;
			Device device = group.getDevice();
			boolean isEnabled = group.isEnabled();
			// Hidden first because a recycled holder may come from a row that showed the icon; it
			// is made visible again only for multi-label devices at the end of bind.
			this.channelImage.setVisibility(View.GONE);

			// get labels
			String title;
            String subtitle;

			// Single-label devices show the device label over the device type name. Devices with
			// several channel labels show the group name over the device label, so that rows of
			// the same device can be told apart.
			if(!DeviceUtil.hasMultipleChannelLabels(device))
			{
				title = device.getLabel();
                subtitle = DeviceUtil.getDeviceTypeName(getItemView().getContext(), device.getType(), device.getSerializedGlobalTradeItemNumber());
			}
			else
			{
				title = group.getName();
                subtitle = device.getLabel();
			}

            // A disabled group that the listener still reports as selectable shows the
            // update-needed text in place of the subtitle chosen above.
            if(listener != null && !isEnabled && listener.isChannelSelectable(group))
                subtitle = getItemView().getResources().getString(R.string.device_update_needed);

			titleView.setText(title == null ? "" : title);
			subtitleView.setText(subtitle == null ? "" : subtitle);

            // Despite its name this holds the resolved color value, not a resource id; it is
            // reused below to tint the icon.
            int fgColorId = getItemView().getResources().getColor(isEnabled ? R.color.primary : R.color.secondary);
			titleView.setTextColor(fgColorId);
			rowLayout.setEnabled(isEnabled);

			// Only multi-label devices get the info icon. Its click listener is set again on each
			// bind so it captures the current device and group.
			boolean hasInfo = DeviceUtil.hasMultipleChannelLabels(device);
			if(!hasInfo)
				return;

			this.channelImage.setVisibility(View.VISIBLE);
			this.channelImage.setOnClickListener(v -> this.showChannelInfo(device, group, v));
			this.channelImage.setEnabled(isEnabled);
			this.channelImage.setColorFilter(fgColorId);
		}

		void notifyClick()
		{
			// Drops the click when no listener is set, nothing has been bound yet, or the group is
			// disabled, so disabled rows never reach onChannelSelected.
			if(listener != null && channel != null && channel.isEnabled())
				listener.onChannelSelected(channel);
		}
	}

	/**
	 * Host activity, used by showChannelInfo for resources and the fragment manager.
	 */
	private final BaseHomeActivity context3;
	private OnChannelSelectListener listener;

	public ChannelGroupAdapter(BaseHomeActivity context3, List items)
	{
		// A null list becomes an empty one; headers use the small header layout and entries use
		// the rule item layout.
		super(
			context3, 
			items == null ? new ArrayList<ChannelGroupInfo>() : items,
			R.layout.rowlayout_header_small,
			R.layout.rowlayout_abstract_rule_item);

		this.context3 = context3;
	}

	@Override
	protected boolean isSectionHeader(Object item)
	{
		// Any MetaGroup in the item list is drawn as a header, and everything else as a channel
		// row.
		return item instanceof MetaGroup;
	}
	
	@Override
	protected HeaderViewHolder createHeaderViewHolder(View view)
	{
		return new HeaderViewHolder(view);
	}

	@Override
	protected ChannelGroupAdapter.ChannelRowViewHolder createEntryViewHolder(View view)
	{
		return new ChannelRowViewHolder(view);
	}

	public void setListener(OnChannelSelectListener l)
	{
		this.listener = l;
	}
}
