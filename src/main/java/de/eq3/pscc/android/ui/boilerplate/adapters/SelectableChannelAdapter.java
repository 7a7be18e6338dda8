/*
 * Shows functional channels grouped under Group section headers, each row with the channel's label
 * texts and a checkbox. Selection state lives in the ChannelSelectionListener: rows ask it whether
 * a channel is selected or selectable and report toggles to it, so the checkbox only mirrors that
 * state. Label texts come from the channel's device, looked up in the container cache by the
 * channel's device id. While a row is being bound, a flag stops checkbox changes made by the code
 * from being reported as toggles.
 */
package de.eq3.pscc.android.ui.boilerplate.adapters;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectableChannelAdapter extends SectionedListAdapter2<Group, FunctionalChannel, SelectableChannelAdapter.GroupHeaderViewHolder, SelectableChannelAdapter.ChannelViewHolder> {
	
	private final ContainerCache repository;
	private ChannelSelectionListener channelListener = null;

	/**
	 * A null item list becomes an empty list.
	 */
	public SelectableChannelAdapter(Context context, ContainerCache repository, List optimizedItems) {
		super(context, (optimizedItems == null? new ArrayList<>() : optimizedItems), R.layout.rowlayout_header_small, R.layout.rowlayout_device_stateless_selectable);
		this.repository = repository;
	}
	
	/**
	 * Starts with an empty list; items are supplied later.
	 */
	public SelectableChannelAdapter(Context context, ContainerCache cache) {
		this(context, cache, new ArrayList<>());
	}

	@Override
	protected boolean isSectionHeader(Object item) {
		// Group elements become section headers, and every other element is bound as a
		// FunctionalChannel.
		return item instanceof Group;
	}

	@Override
	protected GroupHeaderViewHolder createHeaderViewHolder(View view) {
		return new GroupHeaderViewHolder(view);
	}

	@Override
	protected ChannelViewHolder createEntryViewHolder(View view) {
		return new ChannelViewHolder(view);
	}
	
	public void setChannelListener(ChannelSelectionListener listener) {
		this.channelListener = listener;
	}

	class GroupHeaderViewHolder extends ItemViewHolder<Group> {

		TextView labelView;

		GroupHeaderViewHolder(View view) {
			super(view);
		}

		@Override
		public void bind(int position, Group item) {
			// The label view is looked up only on this holder's first bind.
			if (labelView == null)
				this.labelView = (TextView) getItemView().findViewById(R.id.headerLabel);
			
			labelView.setText(item.getLabel());
		}
	}

	class ChannelViewHolder extends ItemViewHolder<FunctionalChannel> {

		TextView labelView, typeView;
		LinearLayout rowLayout;
		CheckBox checkBox;
		/**
		 * True only while bind runs.
		 */
		private boolean suppressCallbacks;

		ChannelViewHolder(View view) {
			super(view);
			this.suppressCallbacks = false;
		}
		
		/**
		 * Reports a toggle only when the checkbox state differs from what the listener reports.
		 * Example: after onRowClicked toggles a channel to selected, its setChecked(true) fires
		 * this handler with isChecked true, which matches isChannelSelected, so no second toggle
		 * is sent.
		 */
		private void onCheckedChanged(FunctionalChannel channel, CompoundButton buttonView, boolean isChecked) {
			if (channelListener != null && suppressCallbacks == false) {
				if (channelListener.isChannelSelected(channel) != isChecked) {
					channelListener.onChannelToggled(channel);
				}
			}
		}
		
		/**
		 * Toggles in the listener first, then syncs the checkbox with the listener's new state.
		 */
		private void onRowClicked(FunctionalChannel channel, View view) {
			if (channelListener != null) {
				channelListener.onChannelToggled(channel);
				checkBox.setChecked(channelListener.isChannelSelected(channel));
			}
		}
		
		/**
		 * The handlers capture this channel; a later bind replaces them with handlers for the new
		 * channel.
		 */
		private void bindListeners(FunctionalChannel channel) {
			checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                onCheckedChanged(channel, buttonView, isChecked);
            });
			
			rowLayout.setOnClickListener(v -> {
                onRowClicked(channel, v);
            });
		}

		@Override
		public void bind(int position, FunctionalChannel item) {
			if (labelView == null)
				this.labelView = (TextView) getItemView().findViewById(R.id.selectable_device_label);
			
			if (typeView == null)
				this.typeView = (TextView) getItemView().findViewById(R.id.selectable_device_type);
			
			if (rowLayout == null)
				this.rowLayout = (LinearLayout) getItemView().findViewById(R.id.selectable_device_row);
			
			if (checkBox == null)
				this.checkBox = (CheckBox) getItemView().findViewById(R.id.selectable_device_selected);

			// supress callbacks while binding the checkbox!
			suppressCallbacks = true;
			
			// The device must exist in the cache for the channel's labels; get(0) is used as the
			// label and get(1) as the type text, so the list needs at least two entries.
			Device parent = repository.getDevice(item.getDeviceId());
			List<String> texts = DeviceUtil.getChannelLabelsByIndex(getItemView().getContext(), parent, item.getIndex());

			labelView.setText(texts.get(0));
			typeView.setText(texts.get(1));
			
			if (channelListener != null) {
				// A channel that is not selectable gets a disabled checkbox and no handlers, so
				// neither the row nor the checkbox can toggle it.
				checkBox.setEnabled(channelListener.isChannelSelectable(item));
				// On a recycled row, the previous channel's handler is still attached at this
				// point; the suppress flag keeps this setChecked from toggling that old channel.
				checkBox.setChecked(channelListener.isChannelSelected(item));
				if (channelListener.isChannelSelectable(item)) {
					bindListeners(item);
				} else {
					checkBox.setOnCheckedChangeListener(null);
					rowLayout.setOnClickListener(null);
				}
			} else {
				// Without a listener the handlers are still bound, but both return early because
				// they check for a listener.
				bindListeners(item);
			}
			
			// From here on, checkbox changes count as user toggles again.
			suppressCallbacks = false;
		}
	}
	
	/**
	 * Owns the selection state that the rows display.
	 */
	public interface ChannelSelectionListener {
		public void onChannelToggled(FunctionalChannel item);
		public boolean isChannelSelected(FunctionalChannel item);
		public boolean isChannelSelectable(FunctionalChannel item);
	}
}
