/*
 * Lists the channel groups chosen so far. Each row shows the device label, the device type name,
 * an optional group name and the title, plus an X button. Items that are not ChannelGroupInfo
 * become empty footer rows. Pressing X first calls the listener's onRemove and then removes the
 * item from this adapter, so the listener sees the item while it is still listed.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelOverviewAdapter 
	extends SectionedListAdapter2<Object, ChannelGroupInfo, ChannelOverviewAdapter.FooterViewHolder, ChannelOverviewAdapter.OverviewViewHolder>
{
	interface OnOverviewActionListener
	{
		void onRemove(ChannelGroupInfo info);
	}

	/**
	 * Used for every non-ChannelGroupInfo item; it only draws its layout and binds nothing.
	 */
	class FooterViewHolder extends ItemViewHolder<Object>
	{
		FooterViewHolder(View view)
		{
			super(view);
		}

		@Override
		public void bind(int position, Object item) 
		{
		}
	}

	class OverviewViewHolder extends ItemViewHolder<ChannelGroupInfo>
	{
		private ChannelGroupInfo channel;
		TextView deviceLabelView;
		TextView typeRoomView;
		TextView metaGroupView;
		TextView groupView;

		OverviewViewHolder(View view)
		{
			super(view);
			deviceLabelView = (TextView) view.findViewById(R.id.deviceLabel);
			typeRoomView = (TextView) view.findViewById(R.id.devTypeNameAndRoomName);
			metaGroupView = (TextView) view.findViewById(R.id.channelMetaGroupLabel);
			groupView = (TextView) view.findViewById(R.id.channelGroupLabel);

			view.findViewById(R.id.theXButton).setOnClickListener(v -> onRemoveClicked(v));
		}

		private void onRemoveClicked(View v)
		{
			notifyRemove();
		}

		@Override
		public void bind(int position, ChannelGroupInfo info) 
		{
			this.channel = info;
			Device device = info.getDevice();

			// A missing device leaves the label and type name empty instead of failing.
			String deviceLabel = device != null ? info.getDevice().getLabel() : "";
			deviceLabelView.setText(deviceLabel == null ? "" : deviceLabel);

			String deviceTypeName = device != null ? DeviceUtil.getDeviceTypeName(getItemView().getContext(), device.getType(), device.getSerializedGlobalTradeItemNumber()) : "";
			typeRoomView.setText(deviceTypeName);
	
			// The group name row appears only for devices with several channel labels. Otherwise
			// it is hidden, so a recycled row does not keep an old name.
			if(DeviceUtil.hasMultipleChannelLabels(info.getDevice()))
			{
				String channelGroupLabel = info.getName();
				groupView.setVisibility(View.VISIBLE);
				groupView.setText(channelGroupLabel);
			}
			else
				groupView.setVisibility(View.GONE);

			// The item's title goes into the view named for the meta group; a null title shows as
			// empty.
			String rg = info.getTitle();
			metaGroupView.setText(rg != null ? rg : "");
		}

		void notifyRemove()
		{
			// Without a listener the X button does nothing: the item is neither reported nor
			// removed.
			if(listener != null)
			{
				listener.onRemove(channel);
				ChannelOverviewAdapter.this.removeItem(channel);
			}
		}
	}

	private OnOverviewActionListener listener;

	public ChannelOverviewAdapter(Context context, List items)
	{
		super(
			context, 
			items == null ? new ArrayList<ChannelGroupInfo>(0) : items,
			R.layout.rowlayout_recyclerlist_footer,
			R.layout.rowlayout_elsg_setup_overview);
	}

	@Override
	protected boolean isSectionHeader(Object item)
	{
		// This is the opposite test to ChannelGroupAdapter: any item that is not a
		// ChannelGroupInfo, whatever its type, counts as a header and is drawn with the footer
		// layout.
		return !(item instanceof ChannelGroupInfo);
	}
	
	@Override
	protected FooterViewHolder createHeaderViewHolder(View view)
	{
		return new FooterViewHolder(view);
	}

	@Override
	protected OverviewViewHolder createEntryViewHolder(View view)
	{
		return new OverviewViewHolder(view);
	}

	public void setListener(OnOverviewActionListener l)
	{
		this.listener = l;
	}
}
