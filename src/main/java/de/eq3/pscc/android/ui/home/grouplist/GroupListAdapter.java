/*
 * Fills a sectioned list with group rows and header rows, and turns button taps on each group row
 * into calls on a GroupActionListener. The parent adapter is handed the group list and two
 * layouts; it treats every item that is not a Group as a header and asks this class for the
 * matching view holder. GroupViewHolder2.bind stores the row's group and shows only the button set
 * that fits its type (switching, shutter or garage door). The click handlers set up in the
 * holder's constructor read that stored group and the adapter's listener field at click time. The
 * activity passed to setHomeRef supplies the device cache used during binding.
 */
package de.eq3.pscc.android.ui.home.grouplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState.GarageDoorCommand;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupListAdapter extends SectionedListAdapter2<String, Group, GroupListAdapter.FooterViewHolder, GroupListAdapter.GroupViewHolder2> {

    public GroupListAdapter(final Context context, final List<Group> groups) {
        // A null group list is replaced by an empty list, so the parent adapter never receives
        // null. The footer layout is used for header rows and the extended group layout for
        // entries.
        super(context, groups == null ? new ArrayList<>(0) : groups, R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_extended_grouplist);
    }

    @Override
    protected boolean isSectionHeader(final Object o) {
        // Any object that is not a Group counts as a header, so the header type (String) is not
        // checked here.
        return !(o instanceof Group);
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(final View v) {
        // Header rows reuse the footer holder, whose bind does nothing.
        return new FooterViewHolder(v);
    }

    @Override
    protected GroupViewHolder2 createEntryViewHolder(final View view) {
        return new GroupViewHolder2(view);
    }

    /**
     * Holds the home activity through a weak reference, so get() can return null once the activity
     * has been collected. It stays null until setHomeRef is called.
     */
    private WeakReference<BaseHomeActivity> homeRef = null;

    public void setHomeRef(final BaseHomeActivity home) {
        this.homeRef = new WeakReference<>(home);
    }


    /*
     *  VIEWHOLDER
     */

    class GroupViewHolder2 extends ItemViewHolder<Group> {

        TextView label;
        ImageView icon;
        ViewGroup contentLayout;

        ViewGroup onOffLayout;

        ViewGroup shadingLayout;
        ImageButton upButton;
        ImageButton downButton;
        Button stopButton;

        ViewGroup garageLayout;
        ImageButton closeButton;
        ImageButton ventilationButton;
        ImageButton openButton;
        Button garageStopButton;

        ViewGroup impulseLayout;
        ImageButton impulseButton;

        private Group group;

        /**
         * Views and click listeners are set up once per holder. Each listener calls a method that
         * reads the holder's group field when the tap happens, so a recycled holder acts on
         * whichever group was bound last.
         */
        GroupViewHolder2(final View v) {
            super(v);
            this.label = v.findViewById(R.id.esgl_label);
            this.icon = v.findViewById(R.id.esgl_image);
            this.contentLayout = v.findViewById(R.id.esgl_layout);
            contentLayout.setOnClickListener(clicked -> onRowClick(clicked));
            this.onOffLayout = v.findViewById(R.id.esgl_OnOffButtonsLayout);
            this.shadingLayout = v.findViewById(R.id.esgl_ShadingButtonsLayout);
            this.upButton = v.findViewById(R.id.esgl_up_button);
            upButton.setOnClickListener(clicked -> onUpClick(clicked));
            this.downButton = v.findViewById(R.id.esgl_down_button);
            downButton.setOnClickListener(clicked -> onDownClick(clicked));
            this.stopButton = v.findViewById(R.id.esgl_stop_button);
            stopButton.setOnClickListener(clicked -> onStopClick(clicked));
            this.garageLayout = v.findViewById(R.id.esgl_GarageButtonsLayout);
            this.closeButton = v.findViewById(R.id.esgl_close_button);
            closeButton.setOnClickListener(clicked -> onCloseClick(clicked));
            this.ventilationButton = v.findViewById(R.id.esgl_ventilation_button);
            ventilationButton.setOnClickListener(clicked -> onVentilationClick(clicked));
            this.openButton = v.findViewById(R.id.esgl_open_button);
            openButton.setOnClickListener(clicked -> onOpenClick(clicked));
            this.garageStopButton = v.findViewById(R.id.esgl_garage_stop_button);
            garageStopButton.setOnClickListener(clicked -> onGarageStopClick(clicked));
            this.impulseLayout = v.findViewById(R.id.esgl_ImpulseButtonsLayout);
            this.impulseButton = v.findViewById(R.id.esgl_impulse_button);
            impulseButton.setOnClickListener(clicked -> onImpulseClick(clicked));
            // The on and off buttons are not kept in fields, because bind only changes their
            // shared layout and never the buttons themselves.
            v.findViewById(R.id.esgl_onbutton).setOnClickListener(clicked -> onOnClick(clicked));
            v.findViewById(R.id.esgl_offbutton).setOnClickListener(clicked -> onOffClick(clicked));
        }

        private void onOnClick(View clicked) {
            switchOn();
        }

        /**
         * Looks the device up by id in the cache of the activity held in homeRef, and dereferences
         * that activity directly.
         */
        private Device findDevice(final String deviceId) {
            return homeRef.get().getCache().getDevice(deviceId);
        }

        /**
         * Classifies a device by its type through DeviceUtil, and is used as the predicate in
         * bind's channel check.
         */
        private Boolean isGarageDoorDevice(final Device device) {
            return DeviceUtil.isGarageDoorDrive(device.getType());
        }


        private void onRowClick(View clicked) {
            openGroup();
        }

        private void onUpClick(View clicked) {
            shutterUp();
        }

        private void onOffClick(View clicked) {
            switchOff();
        }

        private void onDownClick(View clicked) {
            shutterDown();
        }

        private void onStopClick(View clicked) {
            shutterStop();
        }

        private void onCloseClick(View clicked) {
            closeGarage();
        }

        private void onVentilationClick(View clicked) {
            ventilateGarage();
        }

        private void onOpenClick(View clicked) {
            openGarage();
        }

        private void onGarageStopClick(View clicked) {
            stopGarage();
        }

        private void onImpulseClick(View clicked) {
            impulseGarage();
        }


        /**
         * Each action method has the same shape. If no listener is set, or the bound group is not
         * the expected subtype, the tap does nothing. Otherwise the group is cast and passed on
         * with a fixed argument, here the CLOSE command.
         */
        public void closeGarage() {
            if (listener != null) {
                if (group != null && group instanceof ExtendedLinkedGarageDoorGroup) {
                    listener.setGarageDoorState((ExtendedLinkedGarageDoorGroup) this.group, GarageDoorCommand.CLOSE);
                }
            }
        }

        /**
         * The down button sends target position 1.0, and shutterUp sends 0.0.
         */
        public void shutterDown() {
            if (listener != null) {
                if (group != null && group instanceof ExtendedLinkedShutterGroup) {
                    listener.setShutterPosition((ExtendedLinkedShutterGroup) this.group, 1.0);
                }
            }
        }

        /**
         * Impulse needs no command argument. Only groups whose channels include no garage door
         * drive show this button (see bind).
         */
        public void impulseGarage() {
            // GroupListAdapter.this.listener names the same field that closeGarage and shutterDown
            // reach through the plain name listener.
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedGarageDoorGroup) {
                    listener.impulseGarageDoor((ExtendedLinkedGarageDoorGroup) this.group);
                }
            }
        }

        /**
         * Off and on both go through setSwitchState, with false and true respectively.
         */
        public void switchOff() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedSwitchingGroup) {
                    listener.setSwitchState((ExtendedLinkedSwitchingGroup) this.group, false);
                }
            }
        }

        public void switchOn() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedSwitchingGroup) {
                    listener.setSwitchState((ExtendedLinkedSwitchingGroup) this.group, true);
                }
            }
        }

        public void openGarage() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedGarageDoorGroup) {
                    listener.setGarageDoorState((ExtendedLinkedGarageDoorGroup) this.group, GarageDoorCommand.OPEN);
                }
            }
        }

        /**
         * Shutter groups are handled first and return early; switching groups open the dim level
         * screen. Garage door groups do nothing here, and their rows are disabled in bind.
         */
        public void openGroup() {
            // The early return keeps a shutter group from also reaching the switching branch.
            // Because the types are separate classes, at most one of the two branches can match
            // anyway.
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedShutterGroup) {
                    listener.openShadingControl((ExtendedLinkedShutterGroup) this.group);
                    return;
                }
            }
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedSwitchingGroup) {
                    listener.openDimLevel((ExtendedLinkedSwitchingGroup) this.group);
                }
            }
        }

        /**
         * Shown only while a shutter group reports that it is processing, in place of the up and
         * down buttons.
         */
        public void shutterStop() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedShutterGroup) {
                    listener.stopShutter((ExtendedLinkedShutterGroup) this.group);
                }
            }
        }

        public void stopGarage() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedGarageDoorGroup) {
                    listener.setGarageDoorState((ExtendedLinkedGarageDoorGroup) this.group, GarageDoorCommand.STOP);
                }
            }
        }

        public void shutterUp() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedShutterGroup) {
                    listener.setShutterPosition((ExtendedLinkedShutterGroup) this.group, 0.0);
                }
            }
        }

        /**
         * The ventilation button sends PARTIAL_OPEN. bind shows it only when the group supports a
         * ventilation position.
         */
        public void ventilateGarage() {
            if (GroupListAdapter.this.listener != null) {
                if (group != null && group instanceof ExtendedLinkedGarageDoorGroup) {
                    listener.setGarageDoorState((ExtendedLinkedGarageDoorGroup) this.group, GarageDoorCommand.PARTIAL_OPEN);
                }
            }
        }

        @Override
        public void bind(final int position, final Group group) {
            // The group is stored first so that the click handlers act on this row's group. A null
            // label becomes an empty string, so text left over from a previous row is cleared.
            this.group = group;
            String loc_label = this.group.getLabel();
            this.label.setText(loc_label == null ? "" : loc_label);

            // Holders are recycled, so each branch sets the visibility of every layout and the
            // enabled state of the row. Otherwise a row could keep buttons or a disabled state
            // from the group it showed before. A group that matches none of the three types
            // changes nothing except its label.
            if (this.group instanceof ExtendedLinkedSwitchingGroup) {
                this.onOffLayout.setVisibility(View.VISIBLE);
                this.shadingLayout.setVisibility(View.GONE);
                this.garageLayout.setVisibility(View.GONE);
                this.impulseLayout.setVisibility(View.GONE);

                this.icon.setImageDrawable(ResourcesCompat.getDrawable(this.icon.getResources(), R.drawable.ic_nav_light_groups , this.icon.getContext().getTheme()));

                // If setHomeRef was never called, or the activity has been collected, the row
                // stays enabled and a row tap reaches openDimLevel. The activity is cast to
                // CacheProvider for the channel lookup.
                var grp = (ExtendedLinkedSwitchingGroup) this.group;
                // Disabled only when the home is known and the group has no dimmer channels
                this.contentLayout.setEnabled(!(Objects.nonNull(GroupListAdapter.this.homeRef)
                        && Objects.nonNull(GroupListAdapter.this.homeRef.get()) && !GroupChannels.hasFeatureChannels((CacheProvider) GroupListAdapter.this.homeRef.get(), grp, IFeatureDimmerState.class)));
            } else if (this.group instanceof ExtendedLinkedShutterGroup) {
                this.onOffLayout.setVisibility(View.GONE);
                this.shadingLayout.setVisibility(View.VISIBLE);
                this.garageLayout.setVisibility(View.GONE);
                this.impulseLayout.setVisibility(View.GONE);

                this.icon.setImageDrawable(ResourcesCompat.getDrawable(this.icon.getResources(), R.drawable.category_shutter_group , this.icon.getContext().getTheme()));

                var grp = (ExtendedLinkedShutterGroup) this.group;
                // Boolean.TRUE.equals treats a null processing flag as not processing. For
                // example, null shows the up and down buttons and hides stop.
                if (Boolean.TRUE.equals(grp.isProcessing())) {
                    this.downButton.setVisibility(View.GONE);
                    this.upButton.setVisibility(View.GONE);
                    this.stopButton.setVisibility(View.VISIBLE);
                } else {
                    this.downButton.setVisibility(View.VISIBLE);
                    this.upButton.setVisibility(View.VISIBLE);
                    this.stopButton.setVisibility(View.GONE);
                }
                // Shutter rows are always clickable and open the shading control through
                // openGroup.
                this.contentLayout.setEnabled(true);
            } else if (this.group instanceof ExtendedLinkedGarageDoorGroup) {
                this.onOffLayout.setVisibility(View.GONE);
                this.shadingLayout.setVisibility(View.GONE);

                this.icon.setImageDrawable(ResourcesCompat.getDrawable(this.icon.getResources(), R.drawable.category_garage_close , this.icon.getContext().getTheme()));

                var grp = (ExtendedLinkedGarageDoorGroup) this.group;

                // Maps each channel to its device id, looks the device up in the cache, and yields
                // true as soon as one device is a garage door drive. An empty channel list gives
                // false, so that group gets the impulse layout.
                var doorCount = grp.getChannels().stream().map(ChannelIdentifier::getDeviceId)
                        .map(this::findDevice)
                        .anyMatch(this::isGarageDoorDevice);

                // True means the full open, close and stop controls. Otherwise the single impulse
                // button is used.
                if (Boolean.TRUE.equals(doorCount)) {
                    this.impulseLayout.setVisibility(View.GONE);
                    this.garageLayout.setVisibility(View.VISIBLE);

                    // While the group is processing, only the stop button shows. Otherwise close
                    // and open always show and stop is hidden.
                    if (Boolean.TRUE.equals(grp.isProcessing())) {
                        closeButton.setVisibility(View.GONE);
                        ventilationButton.setVisibility(View.GONE);
                        openButton.setVisibility(View.GONE);
                        garageStopButton.setVisibility(View.VISIBLE);
                    } else {
                        closeButton.setVisibility(View.VISIBLE);
                        ventilationButton.setVisibility(grp.isVentilationPositionSupported() ? View.VISIBLE : View.GONE);
                        openButton.setVisibility(View.VISIBLE);
                        garageStopButton.setVisibility(View.GONE);
                    }
                } else {
                    this.garageLayout.setVisibility(View.GONE);
                    this.impulseLayout.setVisibility(View.VISIBLE);

                    // Continuing the empty-channel case from above: the impulse layout becomes
                    // visible but its button is hidden, so the row has no action. For example, a
                    // garage group with zero channels shows only its label and icon.
                    if (grp.getChannels().isEmpty()) {
                        this.impulseButton.setVisibility(View.GONE);
                    } else {
                        this.impulseButton.setVisibility(View.VISIBLE);
                    }

                    // Both branches set the drawable, the tint and the enabled state together, so
                    // a recycled button never mixes states. While processing, the rotation icon is
                    // shown in the secondary color and taps are blocked. Otherwise the up-down
                    // arrow is shown in the primary color and the button is enabled.
                    if (Boolean.TRUE.equals(grp.isProcessing())) {
                        this.impulseButton.setImageDrawable(ResourcesCompat.getDrawable(this.icon.getResources(), R.drawable.status_rotation_processing , this.icon.getContext().getTheme()));
                        this.impulseButton.setEnabled(false);
                        this.impulseButton.setColorFilter(ResourcesCompat.getColor(this.icon.getResources(), R.color.secondary , this.icon.getContext().getTheme()));
                    } else {
                        this.impulseButton.setImageDrawable(ResourcesCompat.getDrawable(this.icon.getResources(), R.drawable.ic_arrow_up_down , this.icon.getContext().getTheme()));
                        this.impulseButton.setColorFilter(ResourcesCompat.getColor(this.icon.getResources(), R.color.primary , this.icon.getContext().getTheme()));
                        this.impulseButton.setEnabled(true);
                    }
                }

                // Garage door rows never react to a row click, which matches openGroup having no
                // garage door case.
                this.contentLayout.setEnabled(false);
            }
        }
    }

    /*
     *  CALLBACKS
     */

    private GroupActionListener listener;

    /**
     * The action methods read this field when a tap happens, so the listener can be set or
     * replaced after rows are bound. A null listener makes every tap a no-op.
     */
    public void setListener(final GroupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Receives every user action from the group rows. The adapter only forwards these calls and
     * does not change the groups or the row state itself.
     */
    public interface GroupActionListener {

        /**
         * Called with 0.0 from the up button and 1.0 from the down button.
         */
        void setShutterPosition(ExtendedLinkedShutterGroup group, double targetPosition);

        void openDimLevel(ExtendedLinkedSwitchingGroup group);

        void stopShutter(ExtendedLinkedShutterGroup group);

        void setSwitchState(ExtendedLinkedSwitchingGroup group, boolean isSwitchedOn);

        void impulseGarageDoor(ExtendedLinkedGarageDoorGroup group);

        void openShadingControl(ExtendedLinkedShutterGroup group);

        /**
         * Receives CLOSE, OPEN, STOP and PARTIAL_OPEN from the four garage buttons.
         */
        void setGarageDoorState(ExtendedLinkedGarageDoorGroup group, GarageDoorCommand command);
    }

    /**
     * Header rows display the inflated footer layout unchanged, because bind ignores both the
     * position and the header string.
     */
    public class FooterViewHolder extends ItemViewHolder<String> {

        FooterViewHolder(final View v) {
            super(v);
        }

        @Override
        public void bind(final int position, final String header) {
        }
    }
}
