/*
 * Turns access authorization profile groups into rows of a three-line list. Each GroupItem
 * computes its text, PIN flag and warning mode from the cache once, when it is constructed, and
 * GroupViewHolder2 only copies those fields into the views on bind. A row shows its checkbox only
 * when the item's checked is non-null. Clicks, long clicks and checkbox changes go to the
 * GroupItemListener with the row's group id. Checkbox changes are not written back into the item,
 * so getSelectedIds sees a change only after it is stored in the item, for example with
 * setChecked.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.IC2cClient;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.ui.helpers.DeviceUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AccessAuthorizationAdapter extends ItemRecyclerAdapter<AccessAuthorizationAdapter.GroupItem, AccessAuthorizationAdapter.GroupViewHolder2> {

    /**
     * Row model built once from a group. The view holder and the adapter read its fields directly.
     */
    public static class GroupItem {

        String id;
        String label;
        Boolean pinAssigned;
        Boolean enabled;
        /**
         * Three states: null means the row has no checkbox, and false or true is the checkbox
         * state.
         */
        Boolean checked;
        /**
         * One of the AuthorizationWarnings modes. Any value other than MODE_NONE shows the warning
         * icon.
         */
        int mode;
        String subline1;
        String subline2;
        /**
         * Adapter position from the last bind, written by the view holder.
         */
        int position;

        private void setPosition(int position) {
            this.position = position;
        }

        public String getId() {
            return id;
        }

        public Boolean getChecked() {
            return checked;
        }

        public int getPosition() {
            return position;
        }

        public String getLabel() {
            return label;
        }

        public void setEnabled(Boolean enabled) {
            this.enabled = enabled;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }

        /**
         * Builds the row text from the cache. alexaClientIdentifier must not be null because equals
         * is called on it.
         */
        public GroupItem(AccessAuthorizationProfileGroup group,
                         ContainerCache cache,
                         String alexaClientIdentifier,
                         String googleClientIdentifier) {
            this.label = group.getLabel();
            this.id = group.getId();
            this.pinAssigned = group.isAuthorizationPinAssigned();
            this.enabled = true;
            this.checked = null;
            this.mode = AuthorizationWarnings.MODE_NONE;

            List<String> subline1Entries = group.getClientIds().stream()
                    .map(cid -> {
                        AbstractClient client = cache.getClient(cid);
                        // A client missing from the cache still appears, as "Client deleted".
                        return client != null ? client.getLabel() : "Client deleted";
                    })
                    .collect(Collectors.toList());

            // Collecting into a set keeps one entry per device, so several channels of the same
            // device add its label only once.
            Set<Device> devicesInGroup = group.getChannels().stream()
                    .map(DeviceUtils::getChannelDeviceId)
                    .map(cache::getDevice)
                    .collect(Collectors.toSet());

            // Sensor devices share the first subline with the clients, and regulated devices go to
            // the second.
            subline1Entries.addAll(
                    devicesInGroup.stream()
                            .filter(DeviceUtils::isSensorType)
                            .map(DeviceUtils::getDeviceLabel)
                            .collect(Collectors.toList())
            );

            // Sorted alphabetically and cut to five lines. Example: seven entries give the first
            // five names, and the check below appends "..." to the end of the fifth line.
            String subline1 = subline1Entries.stream()
                    .sorted()
                    .limit(5)
                    .collect(Collectors.joining("\n"));

            Set<Device> regulatedDevices = devicesInGroup.stream()
                    .filter(DeviceUtils::isRegulatedType)
                    .collect(Collectors.toSet());

            String subline2 = regulatedDevices.stream()
                    .map(DeviceUtils::getDeviceLabel)
                    .sorted()
                    .limit(5)
                    .collect(Collectors.joining("\n"));

            // Compares the full count rather than the limited stream, so "..." marks only lists
            // that were cut.
            if (subline1Entries.size() > 5) {
                subline1 += "...";
            }

            if (regulatedDevices.size() > 5) {
                subline2 += "...";
            }

            this.subline1 = subline1;
            this.subline2 = subline2;

            boolean hasAlexaClient = false;
            boolean hasGoogleClient = false;

            // A client matching alexaClientIdentifier is never also counted as a Google client.
            if (group.getClientIds() != null) {
                for (String cid : group.getClientIds()) {
                    AbstractClient client = cache.getClient(cid);
                    if (client instanceof IC2cClient) {
                        IC2cClient c2cClient = ((IC2cClient) client);
                        // googleClientIdentifier is dereferenced only for C2C clients that did not
                        // match the Alexa identifier.
                        if (alexaClientIdentifier.equals(c2cClient.getC2cServiceIdentifier())) {
                            hasAlexaClient = true;
                        } else if (googleClientIdentifier.equals(c2cClient.getC2cServiceIdentifier())) {
                            hasGoogleClient = true;
                        }
                    }
                }
            }

            // Example: a group with an Alexa client and a PIN gets MODE_ALEXA_WITH_PIN, so bind
            // shows the warning icon.
            this.mode = AuthorizationWarnings.computeMode(hasAlexaClient, hasGoogleClient, group.isAuthorizationPinAssigned());
        }

        /**
         * checkable is unboxed, so it must not be null. When it is false, the row stays without a
         * checkbox.
         */
        public GroupItem(AccessAuthorizationProfileGroup group,
                         ContainerCache cache,
                         String alexaClientIdentifier,
                         String googleClientIdentifier,
                         Boolean checkable
        ) {
            this(group, cache, alexaClientIdentifier, googleClientIdentifier);
            this.checked = null;
            // Checkable rows start unchecked and drop the warning mode, so selection lists show no
            // warning icon.
            if(checkable) {
                this.checked = false;
                this.mode = AuthorizationWarnings.MODE_NONE;
            }
        }
    }

    /**
     * May be null. Then row clicks do nothing, long presses are not consumed and checkbox changes
     * are not reported.
     */
    private GroupItemListener listener;

    public AccessAuthorizationAdapter(Context context, List<GroupItem> itemList, GroupItemListener listener) {
        super(context, itemList, R.layout.rowlayout_three_lines_and_icons_with_status);
        this.listener = listener;
    }

    /**
     * Returns the ids of items whose checked is TRUE. Rows without a checkbox (null), unchecked
     * rows and null items are skipped, and duplicate ids collapse in the set.
     */
    public Set<String> getSelectedIds() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < this.getItemCount(); i++) {
            GroupItem groupItem = getItem(i);
            if (groupItem != null) {
                Boolean checked = groupItem.checked;
                if (checked != null && checked) {
                    ids.add(groupItem.getId());
                }
            }
        }
        return ids;
    }

    /**
     * Linear scan that returns the first item with an equal id, or null when none matches.
     */
    public GroupItem findItemById(String id) {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (getItem(i).id.equals(id)) {
                return getItem(i);
            }
        }
        return null;
    }

    @Override
    protected GroupViewHolder2 createViewHolder(View view) {
        return new GroupViewHolder2(view);
    }

    /**
     * Looks up its views once. The handlers set here read groupId, which bind updates each time
     * the holder is reused for another item.
     */
    class GroupViewHolder2 extends ItemViewHolder<GroupItem> {

        public GroupViewHolder2(View view) {
            super(view);
            rowView = view.findViewById(R.id.row_three_lines_and_icons_with_status);
            rowView.setOnClickListener(v -> onRowClick(v));
            rowView.setOnLongClickListener(v -> onRowLongClick(v));
            titleView = view.findViewById(R.id.cell_title);
            statusIcon = view.findViewById(R.id.image_view_status);
            sublineView1 = view.findViewById(R.id.cell_subline_1);
            sublineView2 = view.findViewById(R.id.cell_subline_2);
            sublineIcon1 = view.findViewById(R.id.image_view_subline_1);
            sublineIcon2 = view.findViewById(R.id.image_view_subline_2);
            checkBox = view.findViewById(R.id.check_box);
            warningIcon = view.findViewById(R.id.image_view_warning);
        }

        View rowView;

        TextView titleView;
        ImageView statusIcon;

        TextView sublineView1;
        TextView sublineView2;
        ImageView sublineIcon1;
        ImageView sublineIcon2;
        CheckBox checkBox;

        ImageView warningIcon;

        private CompoundButton.OnCheckedChangeListener checkChangedListener;

        /**
         * Id of the item currently bound, sent with every listener callback from this holder.
         */
        private String groupId;

        private void onRowClick(View view) {
            this.toggleCheck();
        }

        private boolean onRowLongClick(View view) {
            return handleLongClick();
        }

        @Override
        public void bind(int position, GroupItem entry) {
            groupId = entry.id;
            int mode = entry.mode;
            // Stores the adapter position back into the item, so code holding the item can find
            // its row.
            entry.setPosition(position);
            titleView.setText(entry.label);

            statusIcon.setImageDrawable(getItemView().getResources().getDrawable(R.drawable.status_pin_protected));
            statusIcon.setVisibility(entry.pinAssigned ? View.VISIBLE : View.GONE);

            sublineView1.setText(entry.subline1);
            sublineIcon1.setImageDrawable(getItemView().getResources().getDrawable(R.drawable.status_key));

            sublineView2.setText(entry.subline2);
            sublineIcon2.setImageDrawable(getItemView().getResources().getDrawable(R.drawable.status_actuator));

            warningIcon.setVisibility(entry.mode == AuthorizationWarnings.MODE_NONE ? View.GONE : View.VISIBLE);

            // Styling must run before the checkbox block because both set the checkbox visibility,
            // and the later GONE must win for rows without a checkbox.
            if (entry.enabled) {
                this.applyEnabledStyle();
            } else {
                this.applyDisabledStyle();
            }

            if (entry.checked != null) {
                if (this.checkChangedListener == null) {
                    this.checkChangedListener = (buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked);
                }
                // The listener is attached before setChecked, so a bind that changes the box's
                // state also reports onItemChecked for this group.
                checkBox.setOnCheckedChangeListener(this.checkChangedListener);
                checkBox.setChecked(entry.checked);
            } else {
                // With the listener removed, state changes on a hidden box never reach
                // onItemChecked.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * Disabling the row stops its click and long-click handlers. The checkbox becomes
         * INVISIBLE, so it keeps its space in the layout.
         */
        private void applyDisabledStyle() {
            rowView.setEnabled(false);
            titleView.setTextColor(getItemView().getResources().getColor(R.color.secondary));
            sublineView1.setTextColor(getItemView().getResources().getColor(R.color.secondary));
            sublineView2.setTextColor(getItemView().getResources().getColor(R.color.secondary));
            statusIcon.setColorFilter(getItemView().getResources().getColor(R.color.secondary));
            checkBox.setVisibility(View.INVISIBLE);
        }

        private void applyEnabledStyle() {
            rowView.setEnabled(true);
            titleView.setTextColor(getItemView().getResources().getColor(R.color.primary));
            sublineView1.setTextColor(getItemView().getResources().getColor(R.color.dark_grey));
            sublineView2.setTextColor(getItemView().getResources().getColor(R.color.dark_grey));
            statusIcon.setColorFilter(getItemView().getResources().getColor(R.color.primary));
            checkBox.setVisibility(View.VISIBLE);
        }

        /**
         * Reports only the new state. The item's checked field is left unchanged.
         */
        private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (AccessAuthorizationAdapter.this.listener != null) {
                AccessAuthorizationAdapter.this.listener.onItemChecked(this.groupId, isChecked);
            }
        }

        /**
         * Does nothing without a listener. Flipping the box first fires onItemChecked when the
         * checkbox listener is attached, and onItemClick follows.
         */
        public void toggleCheck() {
            if (AccessAuthorizationAdapter.this.listener != null) {
                if (checkBox != null) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                AccessAuthorizationAdapter.this.listener.onItemClick(this.groupId);
            }
        }

        /**
         * Consumes the long press only when a listener is present, and passes the row view as the
         * anchor.
         */
        public boolean handleLongClick() {
            if (AccessAuthorizationAdapter.this.listener != null) {
                AccessAuthorizationAdapter.this.listener.onItemLongClick(this.groupId, getItemView());
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Every callback receives the group id of the row that raised it.
     */
    public interface GroupItemListener {
        void onItemClick(String groupId);
        void onItemLongClick(String groupId, View anchor);
        void onItemChecked(String groupId, Boolean check);
    }
}
