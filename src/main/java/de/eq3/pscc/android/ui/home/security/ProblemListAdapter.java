/*
 * Renders a sectioned list in which String items are room headers and DeviceProblemEntry items are
 * device rows, each with its own row layout. HeaderViewHolder prints the section name.
 * DeviceViewHolder picks the name and type texts from channel labels and toggles one icon per kind
 * of security problem. A row becomes clickable only for hint-level or sabotage problems, and the
 * click is forwarded to the listener from setItemClickListener. The set from
 * setHighlightedChannels is read at bind time to choose the open-window icon variant.
 */
package de.eq3.pscc.android.ui.home.security;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.ConnectionType;
import de.eq3.cbcs.platform.api.dto.model.common.security.SecurityProblem;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProblemListAdapter extends SectionedListAdapter2<String, DeviceProblemEntry, ProblemListAdapter.HeaderViewHolder, ProblemListAdapter.DeviceViewHolder> {

	/**
	 * Receives the entry of a clickable row; the activity uses it to open that device's problem
	 * details.
	 */
	interface OnItemClickListener {
		void onItemClick(DeviceProblemEntry item);
	}

	private OnItemClickListener itemClickListener;
	/**
	 * Starts empty so bind can query it before any setter call; the setter replaces the set by
	 * reference.
	 */
	private Set<ChannelIdentifier> highlightedChannels = new HashSet<>();

	public ProblemListAdapter(final Context context, final List<Object> sectionsAndEntries) {
		// A null list is replaced with an empty one, giving an adapter with no items rather than a
		// null data list.
		super(context, sectionsAndEntries != null ? sectionsAndEntries : new ArrayList<>(0), R.layout.rowlayout_header_small, R.layout.rowlayout_device_activation_problems);
	}

	@Override
	protected boolean isSectionHeader(Object item) {
		// Any String counts as a header, which is how the activity's flat list interleaves room
		// labels with entries.
		return item instanceof String;
	}

	@Override
	protected ProblemListAdapter.HeaderViewHolder createHeaderViewHolder(View itemView) {
		return new ProblemListAdapter.HeaderViewHolder(itemView);
	}

	@Override
	protected DeviceViewHolder createEntryViewHolder(View itemView) {
		return new DeviceViewHolder(itemView);
	}


	public void setHighlightedChannels(Set<ChannelIdentifier> highlightedChannels) {
		this.highlightedChannels = highlightedChannels;
	}

	public void setItemClickListener(OnItemClickListener clickListener) {
		this.itemClickListener = clickListener;
	}

	class DeviceViewHolder extends ItemViewHolder<DeviceProblemEntry> {

		ViewGroup row;

		TextView  deviceName;
		TextView  deviceType;

		ImageView hintIcon;
		ImageView sabotageIcon;
		ImageView windowOpenIcon;
		ImageView lockOpenIcon;
		ImageView lowBatIcon;
		ImageView motionIcon;
		ImageView accelerationIcon;
		ImageView unreachRfIcon;
		ImageView unreachWiredIcon;

		Drawable  windowOpenDefaultImage;

		DeviceViewHolder(View itemView) {
			super(itemView);

			this.row = itemView.findViewById(R.id.row);
			this.deviceName = itemView.findViewById(R.id.roomDetailsDeviceName);
			this.deviceType = itemView.findViewById(R.id.roomDetailsDeviceType);

			this.hintIcon = itemView.findViewById(R.id.roomDetailsIconDeviceHint);
			this.sabotageIcon = itemView.findViewById(R.id.roomDetailsIconSabotage);
			this.windowOpenIcon = itemView.findViewById(R.id.roomDetailsIconWindowOpen);
			// Captured once from the layout so each bind can restore it after an earlier entry
			// swapped in the door image.
			this.windowOpenDefaultImage = this.windowOpenIcon.getDrawable();
			this.lockOpenIcon = itemView.findViewById(R.id.roomDetailsIconLockOpen);
			this.lowBatIcon = itemView.findViewById(R.id.roomDetailsIconLowBat);
			this.motionIcon = itemView.findViewById(R.id.roomDetailsIconMotion);
			this.accelerationIcon = itemView.findViewById(R.id.roomDetailsIconAcceleration);
			this.unreachRfIcon = itemView.findViewById(R.id.roomDetailsIconUnreachRF);
			this.unreachWiredIcon = itemView.findViewById(R.id.roomDetailsIconUnreachWired);
		}

		private void onRowClicked(final DeviceProblemEntry item, final View view) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(item);
			}
		}

		/**
		 * Enables the row and routes its click to the listener. If both the hint and sabotage
		 * checks call it, the second call just replaces the same handler.
		 */
		private void bindRowClick(final DeviceProblemEntry item) {
			row.setClickable(true);
			row.setEnabled(true);
			row.setOnClickListener(v -> onRowClicked(item, v));
		}

		/**
		 * Sets the values for all the UI elements with the given data.
		 *
		 * @param position position of current item in data list.
		 * @param item     the actual entry object, used to get the data.
		 */
		@Override
		public void bind(int position, DeviceProblemEntry item) {
			// Rows are recycled, so clickability left from an earlier entry is cleared first and
			// set again only if this entry's problems call for it.
			row.setClickable(false);
			row.setEnabled(false);
			row.setOnClickListener(null);

			final Device device = item.getDevice();
			if (device != null) {

				// The indices used below are positions in this list, so at least three labels are
				// expected whenever a device is present.
				List<String> labels = DeviceUtil.getChannelLabels(getItemView().getContext(), device, item.getChannels());

				// For access points, the name comes from index 1 only when the first channel in
				// the set's iteration order has a non-empty label, and from index 2 otherwise; the
				// type is always index 2. Non-main entries use indices 0 and 1, and main entries
				// use 1 and 2. iterator().next() needs a non-empty channel set.
				if (device.getType().isAccessPoint()) {

					if (item.getChannels().iterator().next().getLabel() == null  || item.getChannels().iterator().next().getLabel().isEmpty()) {
						deviceName.setText(labels.get(2));
					}
					else {
						deviceName.setText(labels.get(1));
					}
					deviceType.setText(labels.get(2));
				}
				else if (!item.isMainChannel()) {
					deviceName.setText(labels.get(0));
					deviceType.setText(labels.get(1));
				}
				else {
					deviceName.setText(labels.get(1));
					deviceType.setText(labels.get(2));
				}

				final Set<SecurityProblem> problems = item.getProblems();

				if (problems != null) {
					// Any one of these problems shows the single hint icon and makes the row
					// clickable.
					if (problems.contains(SecurityProblem.CONFIG_PENDING) ||
						problems.contains(SecurityProblem.DUTY_CYCLE) ||
						problems.contains(SecurityProblem.DUTY_CYCLE_UNKNOWN) ||
						problems.contains(SecurityProblem.MOTION_UNKNOWN) ||
						problems.contains(SecurityProblem.UNREACH_UNKNOWN) ||
						problems.contains(SecurityProblem.WINDOW_STATE_UNKNOWN) ||
						problems.contains(SecurityProblem.CARRIER_SENSE) ||
						problems.contains(SecurityProblem.CARRIER_SENSE_UNKNOWN) ||
						problems.contains(SecurityProblem.SABOTAGE_UNKNOWN) ||
						problems.contains(SecurityProblem.DOOR_LOCK_UNKNOWN)) {
						hintIcon.setVisibility(View.VISIBLE);
						bindRowClick(item);
					} else {
						hintIcon.setVisibility(View.GONE);
					}

					// Sabotage gets its own icon and also makes the row clickable.
					if (problems.contains(SecurityProblem.SABOTAGE)) {
						sabotageIcon.setVisibility(View.VISIBLE);
						bindRowClick(item);
					} else {
						sabotageIcon.setVisibility(View.GONE);
					}

					// Reset before the check so a recycled view does not keep the door image. If
					// any channel of the entry is highlighted, the door image replaces it; for
					// example, channels 1 and 2 with only channel 2 highlighted still show the
					// door image.
					windowOpenIcon.setImageDrawable(windowOpenDefaultImage);
					if (problems.contains(SecurityProblem.WINDOW_NOT_CLOSED)) {
						for (FunctionalChannel channel : item.getChannels()) {
							if (highlightedChannels.contains(channel.toChannelIdentifier())) {
								windowOpenIcon.setImageResource(R.drawable.status_door_open);
							}
						}
					}
						windowOpenIcon.setVisibility(problems.contains(SecurityProblem.WINDOW_NOT_CLOSED) ? View.VISIBLE : View.GONE);

					// These four icons follow set membership only; none of them enables row
					// clicks.
					lockOpenIcon.setVisibility(problems.contains(SecurityProblem.DOOR_LOCK_UNLOCKED) ? View.VISIBLE : View.GONE);
					lowBatIcon.setVisibility(problems.contains(SecurityProblem.LOW_BAT) ? View.VISIBLE : View.GONE);
					motionIcon.setVisibility(problems.contains(SecurityProblem.MOTION_DETECTED) ? View.VISIBLE : View.GONE);
					accelerationIcon.setVisibility(problems.contains(SecurityProblem.ACCELERATION_SENSOR_TRIGGERED) ? View.VISIBLE : View.GONE);

					// Both unreach icons start hidden. A device matching neither branch below
					// keeps both hidden even when UNREACH is reported.
					unreachWiredIcon.setVisibility(View.GONE);
					unreachRfIcon.setVisibility(View.GONE);

					// Radio devices and the two listed access point types show UNREACH with the
					// radio icon. Wired devices and the DIN rail access point use the wired icon.
					// If both conditions hold, the first branch wins.
					if (device.getConnectionType() == ConnectionType.HMIP_RF || device.getType() == DeviceType.HOME_CONTROL_ACCESS_POINT || device.getType() == DeviceType.WIRELESS_ACCESS_POINT) {
						unreachRfIcon.setVisibility(problems.contains(SecurityProblem.UNREACH) ? View.VISIBLE : View.GONE);
						unreachWiredIcon.setVisibility(View.GONE);
					}
					else if (device.getConnectionType() == ConnectionType.HMIP_WIRED || device.getType() == DeviceType.WIRED_DIN_RAIL_ACCESS_POINT) {
						unreachWiredIcon.setVisibility(problems.contains(SecurityProblem.UNREACH) ? View.VISIBLE : View.GONE);
						unreachRfIcon.setVisibility(View.GONE);
					}
				}
				else {
					// Without a problem set every icon is hidden, and the row stays non-clickable
					// from the reset above.
					hintIcon.setVisibility(View.GONE);
					sabotageIcon.setVisibility(View.GONE);
					windowOpenIcon.setVisibility(View.GONE);
					lockOpenIcon.setVisibility(View.GONE);
					lowBatIcon.setVisibility(View.GONE);
					motionIcon.setVisibility(View.GONE);
					accelerationIcon.setVisibility(View.GONE);
					unreachRfIcon.setVisibility(View.GONE);
					unreachWiredIcon.setVisibility(View.GONE);
				}

			} else {
				// A null device clears both texts and all icons, so nothing from a previously
				// bound entry remains.
				deviceName.setText("");
				deviceType.setText("");

				hintIcon.setVisibility(View.GONE);
				sabotageIcon.setVisibility(View.GONE);
				windowOpenIcon.setVisibility(View.GONE);
				lockOpenIcon.setVisibility(View.GONE);
				lowBatIcon.setVisibility(View.GONE);
				motionIcon.setVisibility(View.GONE);
				accelerationIcon.setVisibility(View.GONE);
				unreachRfIcon.setVisibility(View.GONE);
				unreachWiredIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * ViewHolder representing the ui component of a section header.
	 */
	class HeaderViewHolder extends ItemViewHolder<String> {

		TextView headerLabel;

		HeaderViewHolder(final View itemView) {
			super(itemView);
			headerLabel = itemView.findViewById(R.id.headerLabel);
		}

		/**
		 * Sets the values for all the UI elements with the given data.
		 *
		 * @param position    position of current item in data list.
		 * @param sectionName the section name shown in the header.
		 */
		@Override
		public void bind(int position, String sectionName) {
			// A null section name is shown as empty text.
			headerLabel.setText(sectionName != null ? sectionName : "");
		}
	}

}
