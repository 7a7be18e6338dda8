/*
 * Shows a list in which MetaGroup entries become section headers and ChannelGroupInfo entries
 * become sensor rows, each with a radio button. The SelectionListener is the shared state. On
 * every bind the row asks it whether the item is selected and whether it is selectable, and any
 * checked change the user makes is reported back through onSelectionChanged. Tapping anywhere on
 * the row toggles the radio button, which fires the checked-change listener installed during bind.
 * A null entries list is replaced with an empty one before it reaches the superclass.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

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
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class SensorSelectionAdapter
		extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo, SensorSelectionAdapter.HeaderViewHolder, SensorSelectionAdapter.SensorViewHolder>
{

	/**
	 * Read only during bind and when a checked state changes. While it is null, every row binds
	 * unchecked and disabled, and no change is reported. Rows already bound are not rebound when
	 * it is set, so set it before the list is shown.
	 */
	private SelectionListener selectionListener;

	public SensorSelectionAdapter(Context context, List entries)
	{
		super(context, entries != null ? entries : new ArrayList<>(), R.layout.rowlayout_header_small, R.layout.rowlayout_single_sensor_selection);
	}

	@Override
	protected boolean isSectionHeader(Object entry)
	{
		// Any MetaGroup is a header; every other entry is bound as a sensor row.
		return entry instanceof MetaGroup;
	}

	@Override
	protected HeaderViewHolder createHeaderViewHolder(View itemView)
	{
		return new HeaderViewHolder(itemView);
	}

	@Override
	protected SensorViewHolder createEntryViewHolder(View itemView)
	{
		return new SensorViewHolder(itemView);
	}

	public void setSelectionListener(SelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}

	class HeaderViewHolder
			extends ItemViewHolder<MetaGroup>
	{

		TextView labelView;

		HeaderViewHolder(View itemView)
		{
			super(itemView);
			labelView = itemView.findViewById(R.id.headerLabel);
		}

		@Override
		public void bind(int position, MetaGroup item)
		{
			String label = item.getLabel();
			labelView.setText(label != null ? label : "");
		}

	}

	class SensorViewHolder
			extends ItemViewHolder<ChannelGroupInfo>
	{

		TextView labelView;
		TextView typeView;

		RadioButton checkBox;

		ViewGroup rowLayout;

		/**
		 * Holds the item last bound to this row; the checked-change lambda captures its own copy
		 * of the item at bind time.
		 */
		ChannelGroupInfo device;

		SensorViewHolder(View itemView)
		{
			super(itemView);

			labelView = itemView.findViewById(R.id.profile_mode_selection_deviceLabel);
			typeView = itemView.findViewById(R.id.profile_mode_selection_devicetypename);
			checkBox = itemView.findViewById(R.id.profile_mode_selection_checkbox);

			rowLayout = itemView.findViewById(R.id.profile_mode_selection_rowlayout);
			// The row click only toggles the radio button. For rows that are not selectable, bind
			// disables rowLayout so these clicks do nothing.
			rowLayout.setOnClickListener(this::onRowClick);
		}

		private void onCheckedChanged(ChannelGroupInfo device, CompoundButton compoundButton, boolean isChecked)
		{
			if (selectionListener != null)
			{
				selectionListener.onSelectionChanged(isChecked, device);
			}
		}

		private void onRowClick(View view)
		{
			toggleCheck();
		}

		@Override
		public void bind(int position, ChannelGroupInfo item)
		{
			this.device = item;

			// no device means the internet weather service is the source
			if (item.getDevice() == null)
			{
				labelView.setText(R.string.internet_weather);
				typeView.setText(R.string.open_weather_map);
			}
			else
			{
				String label = device.getDevice().getLabel();
				labelView.setText(label != null ? label : "");
				// The type text is built from the device type and its serialized trade item number
				// by DeviceUtil.
				typeView.setText(DeviceUtil.getDeviceTypeName(getItemView().getContext(), device.getDevice().getType(), device.getDevice().getSerializedGlobalTradeItemNumber()));
			}

			// Detaching the listener first stops the setChecked call below from reporting the
			// restored state as a user change through onSelectionChanged.
			checkBox.setOnCheckedChangeListener(null);

			boolean isSelected = false;
			boolean isSelectable = false;

			if (selectionListener != null)
			{
				isSelected = selectionListener.isSelected(item);
				isSelectable = selectionListener.isSelectable(item);
			}

			// One flag drives the row, the radio button and the label colour, so a non-selectable
			// row is both disabled and shown in the secondary colour.
			rowLayout.setEnabled(isSelectable);
			checkBox.setEnabled(isSelectable);
			labelView.setTextColor(ResourcesCompat.getColor(labelView.getResources(), isSelectable ? R.color.primary : R.color.secondary, labelView.getContext().getTheme()));

			checkBox.setChecked(isSelected);

			// Reattached only after the state is set. The lambda captures this bind's item, so the
			// report names the device currently shown.
			checkBox.setOnCheckedChangeListener((checkBox, isChecked) -> onCheckedChanged(item, checkBox, isChecked));
		}

		public void toggleCheck()
		{
			// Works in both directions, so the listener receives deselections as well as
			// selections with the new checked state.
			checkBox.setChecked(!checkBox.isChecked());
		}

	}

	/**
	 * isSelected and isSelectable are queried per row on each bind; onSelectionChanged gets the
	 * new checked state and that row's item.
	 */
	public interface SelectionListener
	{
		void onSelectionChanged(boolean isSelected, ChannelGroupInfo device);

		boolean isSelected(ChannelGroupInfo device);

		boolean isSelectable(ChannelGroupInfo device);
	}

}
