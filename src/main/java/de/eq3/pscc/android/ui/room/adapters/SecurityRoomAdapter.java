/*
 * Backs a two-row RecyclerView for one room: row 0 sums up intrusion detectors and row 1 threat
 * detectors, both read from one shared ChannelCategories snapshot. onBindViewHolder hides all four
 * counters, then bindRow sets the name, sensors label, dimming and click handler. bindRow then
 * hands off to bindIntrusionRow or bindThreatRow, which choose the status icon, color and text and
 * show only the counters whose channel lists are non-empty. The security home is looked up from
 * the host's cache on every bind. updateStatus swaps the snapshot and redraws both rows, and a
 * null snapshot leaves the rows blank.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.groups.util.channels.ChannelCategories;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.home.security.SecurityZoneUtils;

/**
 * Creates the list of security detectors in a particular room.
 */
public class SecurityRoomAdapter extends RecyclerView.Adapter<SecurityRoomAdapter.SecurityRoomViewHolder> {
    /**
     * Supplies the application context, resources, theme and home cache used on every bind.
     */
    private BaseHomeActivity host;
    /**
     * Channel snapshot read by every bind method; it may be null, and then bindRow blanks the row
     * and stops.
     */
    private ChannelCategories status;
    /**
     * Receiver of row taps; each bind wraps it in a fresh ItemClickListener.
     */
    private ModeSelectListener listener;

    /**
     * Holds the list item views.
     * Initializes the views.
     */
    static class SecurityRoomViewHolder extends RecyclerView.ViewHolder {

        /**
         * Card whose alpha drops to 0.5 to dim a row that has no detectors of its type.
         */
        CardView cardLayout;

        TextView nameText;
        TextView statusLabel;
        ImageView statusImage;
        TextView warningText;
        TextView sensorsLabel;

        /**
         * Each counter group is a layout holding a number and an icon; the layout is hidden on
         * every bind and shown again only when its count is above zero.
         */
        LinearLayout alarmLayout;
        TextView alarmNumber;
        ImageView alarmImage;

        LinearLayout problemLayout;
        TextView problemNumber;
        ImageView problemImage;

        LinearLayout inactiveLayout;
        TextView inactiveNumber;
        ImageView inactiveImage;

        LinearLayout activeLayout;
        TextView activeNumber;
        ImageView activeImage;

        /**
         * Looks up every child view once per inflated item, so binds never repeat findViewById.
         */
        SecurityRoomViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(R.id.sec_room_card_layout);

            nameText = view.findViewById(R.id.security_list_item_name);
            statusLabel = view.findViewById(R.id.security_room_status_label);
            statusImage = view.findViewById(R.id.security_room_status_image);
            warningText = view.findViewById(R.id.security_room_warning_text);
            sensorsLabel = view.findViewById(R.id.security_room_sensors_label);

            alarmLayout = view.findViewById(R.id.alarm_sensor_layout);
            alarmNumber = view.findViewById(R.id.alarm_sensor_number);
            alarmImage = view.findViewById(R.id.alarm_sensor_image);

            problemLayout = view.findViewById(R.id.problem_sensor_layout);
            problemNumber = view.findViewById(R.id.problem_sensor_number);
            problemImage = view.findViewById(R.id.problem_sensor_image);

            inactiveLayout = view.findViewById(R.id.inactive_sensor_layout);
            inactiveNumber = view.findViewById(R.id.inactive_sensor_number);
            inactiveImage = view.findViewById(R.id.inactive_sensor_image);

            activeLayout = view.findViewById(R.id.active_sensor_layout);
            activeNumber = view.findViewById(R.id.active_sensor_number);
            activeImage = view.findViewById(R.id.active_sensor_image);
        }

    }

    /**
     * Creates a new list adapter
     *
     * @param host   the associated activity
     * @param status the summary of device statuses
     */
    public SecurityRoomAdapter(BaseHomeActivity host, ChannelCategories status, ModeSelectListener listener) {
        super();
        this.host = host;
        // The status may still be null here; the rows stay blank until updateStatus supplies a
        // snapshot.
        this.status = status;
        this.listener = listener;
    }

    /**
     * Sets the view contents for an list item.
     *
     * @param position the list position
     * @param holder   the view holder
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(SecurityRoomViewHolder holder, int position) {
        // Holders are recycled and the bind methods only ever make counters visible, never hide
        // them, so without this reset a row could keep counts from an earlier bind of the other
        // row.
        holder.alarmLayout.setVisibility(View.GONE);    // hide detector counter
        holder.problemLayout.setVisibility(View.GONE);
        holder.activeLayout.setVisibility(View.GONE);
        holder.inactiveLayout.setVisibility(View.GONE);
        bindRow(position, holder);
    }

    private void bindRow(int position, SecurityRoomViewHolder holder) {
        // A new listener on each bind ties the row's position to its detector type: position 0
        // reports INTRUSION and any other position reports THREAT.
        ItemClickListener clickListener = new ItemClickListener(listener);
        clickListener.setType(position == 0 ? DetectorType.INTRUSION : DetectorType.THREAT);

        String msg;
        // Without a snapshot the row gets empty texts and the none status image, and no counter or
        // click handler is set.
        if (status == null) {
            holder.nameText.setText("");
            holder.statusLabel.setText("");
            holder.statusImage.setImageResource(R.drawable.status_securty_mode_none);
            holder.warningText.setText("");
            holder.sensorsLabel.setText("");
            return;
        }

        // A row has detectors when any of its channel lists is non-empty; ignorable channels count
        // toward the intrusion row only.
        boolean hasIntrusionDetector = status.getIntrusionAlarmChannels().size() > 0 || status.getIgnorableChannels().size() > 0 ||
                status.getIntrusionUnreachChannels().size() > 0 || status.getIntrusionFaultChannels().size() > 0 ||
                status.getActiveIntrusionChannels().size() > 0 || status.getInactiveIntrusionChannels().size() > 0;
        boolean hasThreatDetector = status.getSafetyUnreachChannels().size() > 0 || status.getSafetyFaultChannels().size() > 0 ||
                status.getActiveSafetyChannels().size() > 0 || status.getSafetyAlarmChannels().size() > 0;

        switch (position) {
            case 0:
                holder.nameText.setText(R.string.security_room_intrusion_detectors);
                if (hasIntrusionDetector) {
                    // The label string comes from the application context, with a colon added
                    // before the counters.
                    msg = host.getApplicationContext().getString(R.string.security_sensors_short) + ":";
                    holder.sensorsLabel.setText(msg);
                    holder.itemView.setOnClickListener(clickListener);
                    holder.cardLayout.setAlpha(1.0f);
                } else {
                    // A row without detectors of its type is dimmed to half opacity and gets no
                    // new click handler here, but its status and counters are still bound below.
                    holder.cardLayout.setAlpha(.5f);
                    holder.sensorsLabel.setText("");
                }
                bindIntrusionRow(holder);
                break;
            case 1:
                holder.nameText.setText(R.string.security_room_threat_detectors);
                if (hasThreatDetector) {
                    // Unlike row 0, this sensors label reuses the row's own name string.
                    msg = host.getApplicationContext().getString(R.string.security_room_threat_detectors) + ":";
                    holder.sensorsLabel.setText(msg);
                    holder.itemView.setOnClickListener(clickListener);
                    holder.cardLayout.setAlpha(1.0f);
                } else {
                    holder.cardLayout.setAlpha(.5f);
                    holder.sensorsLabel.setText("");
                }
                bindThreatRow(holder);
                break;
        }
    }

    private void bindIntrusionRow(SecurityRoomViewHolder holder) {
        Drawable statusDrawable = null;
        // Defaults give the none icon in primary color; the branches below change the color, and
        // change the icon only for an alarm or a checked zone.
        boolean checked = false;
        int textResId;
        int statusColor = R.color.primary;
        int statusDrawableResId = R.drawable.guide_securty_mode_none_large;

        // If the home has no security and alarm function, the method returns before setting any
        // status view or counter, so the counters stay hidden as onBindViewHolder left them.
        SecurityHome home = HomeChannels.getFunctionalHome(
                host.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

        if (home == null) {
            return;
        }

        // Intrusion alarm channels mean alarm and override every zone state below.
        if (status.getIntrusionAlarmChannels().size() > 0) {
            // An alarm shows the solution icon with its label and icon in the error color.
            statusDrawableResId = R.drawable.status_solution_security;
            statusColor = R.color.error;
            textResId = R.string.alarm;
        } else {
            // Both zones are read even when activation is in progress, although that state
            // outranks them below.
            SecurityZone internalZone = SecurityZoneUtils.getInternalZone(host);
            SecurityZone externalZone = SecurityZoneUtils.getExternalZone(host);
            boolean internalWasTriggered = SecurityZoneUtils.isZoneActive(internalZone);
            boolean externalWasTriggered = SecurityZoneUtils.isZoneActive(externalZone);

            // Counts the same problem channels that fill the problem counter further down; any of
            // them prevents the check icon.
            int size = status.getIntrusionFaultChannels().size()
                    + status.getIgnorableChannels().size()
                    + status.getIntrusionUnreachChannels().size();
            boolean hasIssues = size > 0;

            // The order of checks sets the precedence: activation in progress, then the internal
            // zone, then the external zone, then deactivated. With both zones active, the internal
            // label wins.
            if (home.isActivationInProgress()) {
                textResId = R.string.security_protection_state_activation_in_progress;
                statusColor = R.color.secondary;
            } else if (internalWasTriggered) {
                // The check icon appears only for an active zone with no ignorable, intrusion fault or
                // intrusion unreach problems. With problems the icon stays the none icon, in primary color.
                checked = !hasIssues;
                textResId = R.string.security_protection_state_internal;
            } else if (externalWasTriggered) {
                checked = !hasIssues;
                textResId = R.string.security_protection_state_external;
            } else {
                textResId = R.string.security_protection_state_deactivated;
                statusColor = R.color.secondary;
            }

            if (checked) {
                statusDrawableResId = R.drawable.guide_security_mode_check_large;
            }
        }

        Resources res = host.getResources();
        Resources.Theme theme = host.getTheme();
        // The drawable and color are resolved against the host theme, and one color tints both the
        // icon and the label. Example: an active internal zone with no issues gives the check icon
        // and the internal label in primary color.
        statusDrawable = ResourcesCompat.getDrawable(res, statusDrawableResId, theme);
        int color = ResourcesCompat.getColor(res, statusColor, theme);

        holder.statusImage.setImageDrawable(statusDrawable);
        holder.statusImage.setColorFilter(color);
        holder.statusLabel.setText(textResId);
        holder.statusLabel.setTextColor(color);
        // The warning is cleared first and refilled only when problem channels exist, so a
        // recycled row never shows an old warning.
        holder.warningText.setText("");

        if (status != null) {
            // Counter mapping: intrusion alarm to alarm, ignorable/intrusion fault/intrusion
            // unreach to problem, inactive intrusion to inactive, active intrusion channels to active.
            if (status.getIntrusionAlarmChannels().size() > 0) {
                holder.alarmLayout.setVisibility(View.VISIBLE);
                holder.alarmNumber.setText(String.valueOf(status.getIntrusionAlarmChannels().size()));
            }
            if (status.getIgnorableChannels().size() > 0 || status.getIntrusionFaultChannels().size() > 0
                    || status.getIntrusionUnreachChannels().size() > 0) {
                holder.problemLayout.setVisibility(View.VISIBLE);
                // Example: 1 intrusion unreach, 2 intrusion fault and 0 ignorable channels give 3 in the counter and a
                // warning built from the plural "sensors" form for 3.
                int size = status.getIntrusionUnreachChannels().size()
                        + status.getIntrusionFaultChannels().size()
                        + status.getIgnorableChannels().size();
                holder.problemNumber.setText(String.valueOf(size));
                String warning = host.getResources().
                        getQuantityString(R.plurals.sensors, size, size) + " "
                        + host.getString(R.string.security_with_problems);
                holder.warningText.setText(warning);
            }
            if (status.getInactiveIntrusionChannels().size() > 0) {
                holder.inactiveLayout.setVisibility(View.VISIBLE);
                holder.inactiveNumber.setText(String.valueOf(status.getInactiveIntrusionChannels().size()));
            }
            if (status.getActiveIntrusionChannels().size() > 0) {
                holder.activeLayout.setVisibility(View.VISIBLE);
                holder.activeNumber.setText(String.valueOf(status.getActiveIntrusionChannels().size()));
            }
        }
    }

    private void bindThreatRow(SecurityRoomViewHolder holder) {
        int statusColor;
        int statusDrawableResId;
        int textResId;

        // Same home lookup as the intrusion row; without a security home nothing below runs and
        // the counters stay hidden.
        SecurityHome home = HomeChannels.getFunctionalHome(
                host.getCache().getHome(), FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
        if (home == null) {
            return;
        }

        Resources res = host.getResources();
        Resources.Theme theme = host.getTheme();
        Drawable statusDrawable;

        // Safety unreach channels mean alarm and take precedence.
        if (status.getSafetyUnreachChannels().size() > 0) {
            statusDrawableResId = R.drawable.status_solution_security;
            statusColor = R.color.error;
            textResId = R.string.alarm;
        } else {
            // Protection counts as present only with active safety or safety fault channels. Safety alarm channels
            // alone leave the row at "none".
            if (status.getActiveSafetyChannels().size() + status.getSafetyFaultChannels().size() == 0) {
                statusDrawableResId = R.drawable.guide_securty_mode_none_large;
                statusColor = R.color.secondary;
                textResId = R.string.security_room_threat_protection_none;
            } else {
                // Example: 0 safety unreach, 0 active safety and 1 safety fault channel land here
                // and show the check icon with the protection text.
                statusDrawableResId = R.drawable.guide_security_mode_check_large;
                statusColor = R.color.primary;
                textResId = R.string.security_room_threat_protection;
            }
        }

        statusDrawable = ResourcesCompat.getDrawable(res, statusDrawableResId, theme);
        int color = ResourcesCompat.getColor(res, statusColor, theme);

        holder.statusImage.setImageDrawable(statusDrawable);
        holder.statusImage.setColorFilter(color);
        holder.statusLabel.setText(textResId);
        holder.statusLabel.setTextColor(color);
        // The threat row never writes a warning, so clearing it keeps a recycled holder from
        // showing the intrusion row's text.
        holder.warningText.setText("");

        if (status != null) {
            // Counter mapping: safety unreach to alarm, safety alarm plus safety fault to problem,
            // active safety to active. The inactive counter is never shown for this row. Example:
            // 2 safety alarm and 1 safety fault channel show 3.
            if (status.getSafetyUnreachChannels().size() > 0) {
                holder.alarmLayout.setVisibility(View.VISIBLE);
                holder.alarmNumber.setText(String.valueOf(status.getSafetyUnreachChannels().size()));
            }

            // Safety alarm channels count as problems in this row, not as alarms.
            if (status.getSafetyAlarmChannels().size() > 0 || status.getSafetyFaultChannels().size() > 0) {
                holder.problemLayout.setVisibility(View.VISIBLE);
                int size = status.getSafetyAlarmChannels().size() + status.getSafetyFaultChannels().size();
                holder.problemNumber.setText(String.valueOf(size));
            }

            if (status.getActiveSafetyChannels().size() > 0) {
                holder.activeLayout.setVisibility(View.VISIBLE);
                holder.activeNumber.setText(String.valueOf(status.getActiveSafetyChannels().size()));
            }
        }
    }

    /**
     * Creates a view holder for a list item.
     *
     * @param parent   the parent view group
     * @param viewType the type of the view (not used)
     * @return the view holder
     */
    @Override
    public SecurityRoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.security_room_list_item, parent, false);

        RelativeLayout layout = itemView.findViewById(R.id.sec_room_parent_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each item asks for half the parent's height so the two rows fill it, but never less than
        // the layout's minimum height. Example: a parent 900 px tall with a 300 px minimum gives
        // 450; a parent not yet laid out has height 0, which gives 300.
        params.height = Math.max(parent.getHeight() / 2, layout.getMinimumHeight());
        itemView.setLayoutParams(params);

        return new SecurityRoomViewHolder(itemView);
    }

    /**
     * Gets the number of room list items.
     *
     * @return The number of list items.
     */
    @Override
    public int getItemCount() {
        // One row per DetectorType constant, which is two; bindRow binds only positions 0 and 1.
        return DetectorType.values().length;
    }

    /**
     * Updates the list status of all devices
     *
     * @param status the summary of device statuses
     */
    public void updateStatus(ChannelCategories status) {
        // Replaces the shared snapshot and rebinds both rows; passing null makes bindRow blank
        // them.
        this.status = status;
        notifyDataSetChanged();
    }

}
