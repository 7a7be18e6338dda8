/*
 * Flat, single-type list of channel groups. It shows each group's name, greyed out when the group
 * is disabled, and forwards taps on enabled rows to the OnChannelClickListener set with
 * setOnChannelClickListener.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends ItemRecyclerAdapter<ChannelGroupInfo, ChannelListAdapter.ChannelViewHolder>
{
	interface OnChannelClickListener
	{
		void onChannelClicked(ChannelGroupInfo channel);
	}

	class ChannelViewHolder extends ItemViewHolder<ChannelGroupInfo>
	{
		TextView labelView;
		ViewGroup rowLayout;

		/**
		 * Item from the latest bind; notifyClick reports this one because holders are recycled.
		 */
		private ChannelGroupInfo channel;

		ChannelViewHolder(View view)
		{
			super(view);
			labelView = (TextView) view.findViewById(R.id.elsg_setup__choose_channel_channelGroupLabel);
			rowLayout = (ViewGroup) view.findViewById(R.id.elsg_setup_choose_channel_list_layout);
			rowLayout.setOnClickListener(v -> onRowClicked(v));
		}

		private void onRowClicked(View v)
		{
			notifyClick();
		}

		@Override
		public void bind(int position, ChannelGroupInfo item) 
		{
			final boolean isEnabled = item.isEnabled();
		    // Resolved color value: primary for enabled groups and secondary otherwise, applied to
		    // the label text.
		    final int fgColorId = getItemView().getResources().getColor(isEnabled ? R.color.primary : R.color.secondary);
			
			this.channel = item;
			String label = item.getName();

			// and update colors and enabled state
			labelView.setText(label == null ? "" : label);
			labelView.setTextColor(fgColorId);
			// Disabling the row layout stops its click handling for disabled groups, and
			// notifyClick also checks isEnabled before calling the listener.
			rowLayout.setEnabled(isEnabled);
		}

		void notifyClick()
		{
			// No callback is made without a listener, before the first bind, or for a disabled
			// group.
			if(clickListener != null && channel != null && channel.isEnabled())
				clickListener.onChannelClicked(channel);
		}
	}

	private OnChannelClickListener clickListener;

	public ChannelListAdapter(Context context, List<ChannelGroupInfo> items)
	{
		// A null list is replaced with an empty one, so the adapter always holds a list.
		super(
			context, 
			items == null ? new ArrayList<ChannelGroupInfo>(0) : items, 
			R.layout.rowlayout_elsg_setup_choose_channel_list);
	}

	public void setOnChannelClickListener(OnChannelClickListener l)
	{
		this.clickListener = l;
	}

	@Override
	protected ChannelViewHolder createViewHolder(View view)
	{
		return new ChannelViewHolder(view);
	}
}
