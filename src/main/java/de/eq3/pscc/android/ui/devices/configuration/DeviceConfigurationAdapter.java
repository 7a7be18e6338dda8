/*
 * Renders a sectioned list in which String entries become small header rows and ChannelGroup
 * entries become configuration rows. Each row view holds three alternative containers: a plain
 * description row, an assignment card with up to five solution icons, and a channel card. bind
 * picks exactly one of them from the group's type, hides the other two, and then fills the value
 * area with either an icon or display text. Groups, meta groups and the home are looked up through
 * the shared CacheProvider. Clicks and long clicks go to the optional ConfigurationListener set
 * through setListener, and are dropped while none is set.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.view.StyledChannelStatus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for rendering the configuration data of a {@link de.eq3.pscc.android.data.model.Device}.
 */
public class DeviceConfigurationAdapter extends SectionedListAdapter<String, ChannelGroup, DeviceConfigurationAdapter.HeaderHolder, DeviceConfigurationAdapter.DeviceRowHolder> {

    /**
     * Source of the cache used to resolve groups, meta groups and the home while rows are bound.
     */
    private final CacheProvider dataContext;
    /**
     * Optional; every click handler checks it for null, so rows do nothing on tap until
     * setListener is called.
     */
    private ConfigurationListener listener = null;

    public DeviceConfigurationAdapter(Context context, CacheProvider dataContext) {
        // The first layout id holds the headerLabel view used by HeaderHolder, and the second
        // holds the row views looked up in DeviceRowHolder.bind.
        super(context, R.layout.rowlayout_header_extra_small, R.layout.rowlayout_device_configuration);
        this.dataContext = dataContext;
    }

    /**
     * Section headers are plain Strings; every other entry is bound as a ChannelGroup row.
     */
    @Override protected boolean isHeaderItem(Object o) {
        return o instanceof String;
    }

    @Override protected HeaderHolder createHeaderViewHolder() {
        return new HeaderHolder();
    }

    @Override protected DeviceRowHolder createValueViewHolder() {
        return new DeviceRowHolder();
    }

    public void setListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    /**
     * Binds a section title by writing the String item unchanged into headerLabel.
     */
    protected class HeaderHolder extends ItemBinder<String> {
        TextView headerText;
        @Override public void bind(int position, String item) {
            this.headerText = (TextView) getView().findViewById(R.id.headerLabel);
            this.headerText.setText(item);
        }
    }

    /**
     * Binds one ChannelGroup into a row that contains all three containers; the view references
     * below are looked up again on every bind rather than kept from an earlier one.
     */
    protected class DeviceRowHolder extends ItemBinder<ChannelGroup> {

        // shared components
        TextView descriptionText;
        TextView valueText;
        ImageView valueIcon;
        LinearLayout rowLayout;

        // assignment components
        LinearLayout assignmentCard;
        LinearLayout solutionsRow;
        /**
         * Holds the five solution icon cells in order, so the i-th solution of the iteration lands
         * in cell i.
         */
        List<ImageView> solutionCells;

        // channel components
        LinearLayout channelCard;
        TextView channelNumber;
        TextView deviceNameText;
        TextView deviceTypeText;
        StyledChannelStatus channelStatus;
        ImageView channelIcon;

        /**
         * The assignment, row, channel and default click handlers all pass the same ChannelGroup
         * to onItemClick; they differ only in which container they are attached to.
         */
        private void onAssignmentClick(ChannelGroup item, View view) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        }

        private void onRowClick(ChannelGroup item, View view) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        }

        private void onChannelClick(ChannelGroup item, View view) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        }

        /**
         * Passes the device, the channel card, the item's position and the name shown on the card.
         * Returning true marks the long click as consumed even when no listener is set, so Android
         * does not also fire the card's click.
         */
        private boolean onChannelLongClick(ChannelGroup item, String deviceName, View view) {
            if(listener != null) {
                listener.onDeviceGroupLongClick(item.getDevice(), channelCard, item.getPosition(), deviceName);
            }
            return true;
        }

        private void onDefaultClick(ChannelGroup item, View view) {
            if(listener != null) {
                listener.onItemClick(item);
            }
        }

        @Override public void bind(int position, ChannelGroup item) {

            // assignment components init
            solutionCells = new ArrayList<>();
            solutionCells.add((ImageView) getView().findViewById(R.id.solutions_cell_1));
            solutionCells.add((ImageView) getView().findViewById(R.id.solutions_cell_2));
            solutionCells.add((ImageView) getView().findViewById(R.id.solutions_cell_3));
            solutionCells.add((ImageView) getView().findViewById(R.id.solutions_cell_4));
            solutionCells.add((ImageView) getView().findViewById(R.id.solutions_cell_5));

            // shared components init
            this.valueText = (TextView) getView().findViewById(R.id.configurationValue);
            this.valueIcon = (ImageView) getView().findViewById(R.id.configurationValueIcon);
            this.descriptionText = (TextView) getView().findViewById(R.id.configurationDescription);
            this.rowLayout = (LinearLayout) getView().findViewById(R.id.row);

            // assignment components
            this.assignmentCard = (LinearLayout) getView().findViewById(R.id.assignmentCard);
            solutionsRow = (LinearLayout) getView().findViewById(R.id.solutions_row_2);

            // channel components
            this.channelStatus = (StyledChannelStatus) getView().findViewById(R.id.deviceState);
            this.channelCard = (LinearLayout) getView().findViewById(R.id.channelCard);
            this.channelIcon = (ImageView) getView().findViewById(R.id.channel_icon);
            this.channelNumber = (TextView) getView().findViewById(R.id.channel_number);
            this.deviceNameText = (TextView) getView().findViewById(R.id.roomDetailsDeviceName);
            this.deviceTypeText = (TextView) getView().findViewById(R.id.roomDetailsDeviceType);

            // Title string resource of the group; it is used as a format string for blind remotes
            // and as plain text in the default case.
            int resId = item.getTitleResId();

            Set<FunctionalChannel> assignmentChannels;
            switch (item.getType()) {
                // The description comes from an extended linked shutter group that the channels
                // belong to; if several match, the last one found wins.
                case IBlindGroupRemoteChannel:
                    String topic = "";
                    boolean foundTopic = false;

                    for (FunctionalChannel channel : item.getChannels()) {
                        for (String cyclicGroupId : channel.getGroups()) {
                            Group group = dataContext.getCache().getGroup(cyclicGroupId);
                            if (group instanceof ExtendedLinkedShutterGroup) {
                                topic = group.getLabel();
                                foundTopic = true;
                            }
                        }
                    }

                    // Fallback text is the device label, then " - ", then the title formatted with
                    // the index. With a title of "Button %d", index 2 and a device labelled
                    // "Hall", the text is "Hall - Button 2"; with no device it is " - Button 2".
                    if (!foundTopic) {
                        if (item.getDevice() != null) {
                            topic = item.getDevice().getLabel();
                        }

                        topic += " - " + String.format(getView().getResources().getString(resId), item.getIndex());
                    }

                    this.descriptionText.setText(topic);

                    this.rowLayout.setOnClickListener(view -> onRowClick(item, view));
                    // Each branch sets the visibility of all three containers, so a row reused
                    // from another type never shows two containers at once.
                    assignmentCard.setVisibility(View.GONE);
                    rowLayout.setVisibility(View.VISIBLE);
                    channelCard.setVisibility(View.GONE);
                    break;
                case Solution:
                    assignmentChannels = new HashSet<>();
                    Set<FunctionCategory> solutions;
                    // The selected group and position 0 show the device-wide solutions from the
                    // home; other positions show only the solutions of their own channels.
                    if (item.isSelected() || item.getPosition() == 0) {
                        Set<FunctionCategory> functionalHomeTypes = DeviceUtil.getFunctionalHomeTypes(item.getDevice(), dataContext.getCache().getHome());
                        solutions = functionalHomeTypes;
                    } else {
                        // Both branches collect the channels whose group index equals the item's
                        // position. With more than two group indices, the channels are collected
                        // only when the position is one of those indices; otherwise the set stays
                        // empty. For example, indices {1,2,3} and position 2 collect every channel
                        // with group index 2.
                        if (DeviceUtil.getGroupIndices(item.getDevice()).size() > 2) {
                            for (int groupIndex : DeviceUtil.getGroupIndices(item.getDevice())) {
                                if (groupIndex == item.getPosition()) {
                                    for (FunctionalChannel channel : item.getDevice().getFunctionalChannels().values()) {
                                        if (channel.getGroupIndex() == groupIndex) {
                                            assignmentChannels.add(channel);
                                        }
                                    }
                                }
                            }
                            solutions = DeviceUtil.getHomeTypesForChannels(dataContext, assignmentChannels);
                        } else {
                            for (FunctionalChannel channel : item.getDevice().getFunctionalChannels().values()) {
                                if (channel.getGroupIndex() == item.getPosition()) {
                                    assignmentChannels.add(channel);
                                }
                            }
                            Set<FunctionCategory> homeTypesForChannels = DeviceUtil.getHomeTypesForChannels(dataContext, assignmentChannels);
                            solutions = homeTypesForChannels;
                        }
                    }

                    // The second solutions row is shown only when there are more than two icons:
                    // three solutions show it, two or fewer hide it.
                    solutionsRow.setVisibility(solutions.size() > 2 ? View.VISIBLE : View.GONE);

                    // Cells beyond the solution count are hidden, so two solutions leave cells 1
                    // and 2 visible and cells 3 to 5 gone.
                    for (int i = 0; i < solutionCells.size(); i++) {
                        solutionCells.get(i)
                                .setVisibility(i < solutions.size() ? View.VISIBLE : View.GONE);
                    }

                    int cellCount = 0;
                    // Cells are filled in the set's iteration order, and the loop stops after the
                    // fifth cell, so any further solutions are not drawn.
                    for (FunctionCategory functionCategory : solutions) {
                        int drawableResId = 0;
                        switch (functionCategory) {
                            case ACCESS_CONTROL:
                                drawableResId = R.drawable.solution_access_control;
                                break;
                            case INDOOR_CLIMATE:
                                drawableResId = R.drawable.solution_indoor_climate;
                                break;
                            case LIGHT_AND_SHADOW:
                                drawableResId = R.drawable.solution_light_and_shadow;
                                break;
                            case SECURITY_AND_ALARM:
                                drawableResId = R.drawable.solution_security;
                                break;
                            case WEATHER_AND_ENVIRONMENT:
                                drawableResId = R.drawable.solution_environment;
                                break;
                        }
                        ImageView solutionCell = solutionCells.get(cellCount);
                        solutionCell.setImageDrawable(
                                ResourcesCompat
                                        .getDrawable(assignmentCard.getResources(), drawableResId, assignmentCard.getContext().getTheme()));

                        cellCount++;

                        if (cellCount >= solutionCells.size()) {
                            break;
                        }
                    }

                    assignmentCard.setOnClickListener((view) -> onAssignmentClick(item, view));
                    assignmentCard.setVisibility(View.VISIBLE);
                    rowLayout.setVisibility(View.GONE);
                    channelCard.setVisibility(View.GONE);
                    break;
                case MultiChannelDeviceChannel:
                    // Only the first channel of the group decides the meta group shown as the type
                    // line, while the number shown is the group's lowest channel index.
                    FunctionalChannel functionalChannel = item.getChannels().iterator().next();

                    channelNumber.setText(Integer.toString(item.getMinChannelIndex()));
                    // This name is also captured for the long-click callback.
                    String deviceName = DeviceUtil.getChannelName(valueText.getContext().getResources(),
                            item.getDevice(), item.getChannels());
                    deviceNameText.setText(deviceName);

                    String groupId = DeviceUtil
                            .getChannelMetaGroupId(dataContext, functionalChannel);

                    Group group = dataContext.getCache().getMetaGroup(groupId);

                    // An empty label is shown when the meta group is not in the cache.
                    String groupLabel;
                    if (group == null) {
                        groupLabel = "";
                    } else {
                        groupLabel = group.getLabel();
                    }

                    deviceTypeText.setText(groupLabel);

                    boolean unassigned = false;
                    Set<FunctionCategory>
                            homeTypes = DeviceUtil
                            .getHomeTypesForChannels(dataContext, item.getChannels());

                    // When these channels have no solution, the channel counts as unassigned: the
                    // texts and the icon are tinted secondary instead of primary, and the flag is
                    // passed to the status view. Both branches set every color, so a recycled card
                    // does not keep the previous tint.
                    if (homeTypes.size() == 0) {
                        channelNumber.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.secondary, valueText.getContext().getTheme()));
                        deviceNameText.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.secondary, valueText.getContext().getTheme()));
                        deviceTypeText.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.secondary, valueText.getContext().getTheme()));
                        channelIcon.setColorFilter(valueText.getContext().getResources().getColor(R.color.secondary));
                        unassigned = true;
                    } else {
                        channelNumber.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.primary, valueText.getContext().getTheme()));
                        deviceNameText.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.primary, valueText.getContext().getTheme()));
                        deviceTypeText.setTextColor(ResourcesCompat.getColor(valueText.getResources(), R.color.primary, valueText.getContext().getTheme()));
                        channelIcon.setColorFilter(valueText.getContext().getResources().getColor(R.color.primary));
                    }

                    // Groups of the whole device, not only of this channel, are handed to the
                    // status view.
                    Set<Group> groups = DeviceUtil.getGroups(dataContext, item.getDevice());

                    channelStatus
                            .updateStatus(item.getChannels(), homeTypes, groups, false, unassigned, dataContext.getCache());

                    channelCard.setOnClickListener((view) -> onChannelClick(item, view));
                    channelCard.setOnLongClickListener((view) -> onChannelLongClick(item, deviceName, view));

                    assignmentCard.setVisibility(View.GONE);
                    rowLayout.setVisibility(View.GONE);
                    channelCard.setVisibility(View.VISIBLE);
                    break;
                // Every other type is a plain row that shows the title resource as its
                // description.
                default:
                    this.descriptionText.setText(resId);
                    this.rowLayout.setOnClickListener((view) -> onDefaultClick(item, view));
                    assignmentCard.setVisibility(View.GONE);
                    rowLayout.setVisibility(View.VISIBLE);
                    channelCard.setVisibility(View.GONE);
                break;
            }

            // For every type, the value area then shows either the group's icon or its display
            // text, never both.
            if (item.hasIcon()) {
                valueIcon.setImageResource(item.getIconResId());
                valueIcon.setVisibility(View.VISIBLE);
                valueText.setVisibility(View.GONE);
            } else {
                valueText.setText(item.getDisplayText(valueText.getContext()));
                valueIcon.setVisibility(View.GONE);
                valueText.setVisibility(View.VISIBLE);
            }

        }
    }

    public interface ConfigurationListener {
        void onItemClick(ChannelGroup item);
        void onDeviceGroupLongClick(Device device, View channelCard, Integer position, String deviceName);
    }
}
