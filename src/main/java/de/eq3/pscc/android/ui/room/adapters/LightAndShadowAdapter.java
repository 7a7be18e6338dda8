/*
 * Shows dimmable or switchable channels as rows, each with a label, an on/off switch and an
 * optional value text. bind branches on the channel's feature interface. Dimmer channels show a
 * percentage and a switch that is on from 1% up, and tapping the row opens an activity: the dim
 * level screen, or the optical signal screen for RGB channels, with a signal behaviour where the
 * channel has one. Switch channels show only on/off. Switch toggles go to the
 * LightAndShadowListener set through setListener, and any other channel type makes bind throw.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.ui.room.DimLevelActivity;
import de.eq3.pscc.android.ui.room.SimpleSetOpticalSignalActivity;
import de.eq3.pscc.android.view.EllipsizingTextView;

import java.util.ArrayList;
import java.util.List;

public class LightAndShadowAdapter extends ItemRecyclerAdapter<DeviceChannelItem, LightAndShadowAdapter.LightAndShadowViewHolder> {


    /**
     * Kept to read resources and to start the activities that row taps open.
     */
    private final Context adapterContext;
    /**
     * Optional; while it is null, switch toggles are dropped without sending anything.
     */
    private LightAndShadowListener listener;

    public LightAndShadowAdapter(Context context, List<DeviceChannelItem> data) {
        // A null list is replaced by an empty one, so the superclass always gets a list.
        super(context, data == null ? new ArrayList<>(0) : data, R.layout.rowlayout_light_and_shadow_device_list);
        this.adapterContext = context;
    }

    @Override
    protected LightAndShadowViewHolder createViewHolder(View itemView) {
        return new LightAndShadowViewHolder(itemView);
    }

    public void setListener(LightAndShadowListener listener) {
        this.listener = listener;
    }


    class LightAndShadowViewHolder extends ItemViewHolder<DeviceChannelItem> {

        Switch switchView;
        EllipsizingTextView label;
        TextView additionalValue;
        ViewGroup container;

        LightAndShadowViewHolder(View itemView) {
            super(itemView);

            switchView = (Switch) itemView.findViewById(R.id.rowlayout_lsdevlist_card_switch);
            label = (EllipsizingTextView) itemView.findViewById(R.id.rowlayout_lsdevlist_card_label);
            additionalValue = (TextView) itemView.findViewById(R.id.rowlayout_lsdevlist_card_additional_value);
            container = (ViewGroup) itemView.findViewById(R.id.rowlayout_lsdevlist);
        }

        /**
         * Switching on sends the full level 1.0 and switching off sends 0.0, so an earlier partial
         * level such as 0.4 is not restored by the switch.
         */
        private void onDimSwitchChanged(DeviceChannelItem item, CompoundButton buttonView, boolean isChecked) {
            if (listener != null)
                listener.setDimLevel(item.getDevice().getId(), item.getChannel().getIndex(), isChecked ? 1.0 : 0.0);
        }

        /**
         * The view argument is unused; the activity is started from the adapter's context.
         */
        private void launchIntent(Intent intent, View view) {
            adapterContext.startActivity(intent);
        }

        private void onSwitchChanged(DeviceChannelItem item, CompoundButton buttonView, boolean isChecked) {
            if (listener != null)
                listener.setSwitchState(item.getDevice().getId(), item.getChannel().getIndex(), isChecked);
        }

        @Override
        public void bind(int position, DeviceChannelItem item) {

            // Click listener and enabled state are cleared on every bind and only the dimmer
            // branch sets them again, so switch rows and rows without a device are not clickable.
            container.setOnClickListener(null);
            container.setEnabled(false);
            final Device device = item.getDevice();


            // Without a device or channel, only the switch is cleared; the label and value text
            // keep what they held.
            if (device == null || item.getChannel() == null) {
                switchView.setText("");
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(false);
            } else {
                final FunctionalChannel channel = item.getChannel();
                String displayLabel = DeviceUtil.getDeviceDisplayName(adapterContext.getResources(), item.getDevice(), channel.getIndex());
                label.setText(displayLabel);
                // Garage door drives get the solution_light string appended in parentheses after
                // their name.
                if (DeviceUtil.isGarageDoorDrive(item.getDevice().getType()))
                    label.setText(label.getText() + " (" + adapterContext.getResources().getString(R.string.solution_light) + ")");

                // The old listener is removed before setChecked below, so setting the state for
                // display does not fire onDimSwitchChanged or onSwitchChanged and send a command
                // back.
                switchView.setOnCheckedChangeListener(null);

                // DimLevel
                if (channel instanceof IFeatureDimmerState) {

                    Double dimLevel = ((IFeatureDimmerState) channel).getDimLevel();
                    String dimLabel;
                    if (dimLevel != null) {
                        // Example: a level of 0.456 gives Math.round(45.6) = 46, which is
                        // formatted with percentage_integer_with_space.
                        long percent = Math.round(dimLevel * 100);
                        dimLabel = getItemView().getResources().getString(R.string.percentage_integer_with_space, percent);
                    } else {
                        // A missing level counts as 0.0 for the switch state and the intent, and
                        // the value text stays empty.
                        dimLevel = 0.0;
                        dimLabel = "";
                    }

                    additionalValue.setVisibility(View.VISIBLE);
                    // The 0.01 threshold means a level of 0.005 shows the switch off and 0.01
                    // shows it on.
                    switchView.setChecked(dimLevel != null && dimLevel >= 0.01);
                    switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onDimSwitchChanged(item, buttonView, isChecked));

                    container.setEnabled(true);

                    // Default: DimIntent
                    Intent i = DimLevelActivity.createDeviceChannelIntent(adapterContext, item.getDevice().getId(), channel.getIndex(), dimLevel);
                    // RGB channels replace the default dim intent with the optical signal screen;
                    // a missing colour opens that screen with WHITE, and only a known colour adds
                    // its text to the label.
                    if (channel instanceof IFeatureSimpleRGBColorState) {
                        IFeatureSimpleRGBColorState.SimpleRGBColor simpleRGBColorState = ((IFeatureSimpleRGBColorState) channel).getSimpleRGBColorState();
                        // wenn colorlabel gesetzt ist, dann diesen benutzen
                        if (simpleRGBColorState != null) {
                            dimLabel = String.format("%s %s", dimLabel, RuleTextFormatter.getEnumText(getItemView().getContext(), simpleRGBColorState.name(), "simpleRGBColorState"));
                        }
                        i = SimpleSetOpticalSignalActivity.createIntent(adapterContext, item.getDevice().getId(), channel.getIndex(), dimLevel, simpleRGBColorState == null ? IFeatureSimpleRGBColorState.SimpleRGBColor.WHITE : simpleRGBColorState);
                        if (channel instanceof IFeatureOpticalSignalBehaviourState) {
                            IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour signalBehaviour = ((IFeatureOpticalSignalBehaviourState) channel).getOpticalSignalBehaviour();
                            // A missing behaviour is sent as ON without changing the label; the
                            // behaviour text is added only when a colour is set and that colour is
                            // not BLACK.
                            if (signalBehaviour == null) {
                                signalBehaviour = IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour.ON;
                            } else if (simpleRGBColorState != null && simpleRGBColorState != IFeatureSimpleRGBColorState.SimpleRGBColor.BLACK) {
                                dimLabel = String.format("%s %s", dimLabel, RuleTextFormatter.getEnumText(getItemView().getContext(), signalBehaviour.name(), "simpleRGBColorState"));
                            }
                            i = SimpleSetOpticalSignalActivity.createIntentWithBehaviour(adapterContext, item.getDevice().getId(), channel.getIndex(), dimLevel, simpleRGBColorState == null ? IFeatureSimpleRGBColorState.SimpleRGBColor.WHITE : simpleRGBColorState, signalBehaviour);
                        }

                    }
                    // The value text holds the percentage, then the colour text, then the
                    // behaviour text, each added after a single space.
                    additionalValue.setText(dimLabel);

                    // The lambda needs an effectively final variable, and i may have been
                    // reassigned above, so the chosen intent is copied first.
                    final Intent finalI = i;
                    container.setOnClickListener(view -> launchIntent(finalI, view));

                } else if (channel instanceof IFeatureSwitchState) {
                    // Switch rows have no value to show, so the value text is hidden.
                    additionalValue.setVisibility(View.GONE);
                    Boolean isChecked = ((IFeatureSwitchState) channel).isOn();

                    // A null on state shows the switch off.
                    switchView.setChecked(isChecked != null ? isChecked : false);
                    switchView.setOnCheckedChangeListener((buttonView, isChecked1) -> onSwitchChanged(item, buttonView, isChecked1));

                } else {
                    // Any channel that is neither a dimmer nor a switch makes bind throw, so the
                    // list given to the adapter must hold only these two kinds.
                    throw new IllegalArgumentException("LightAndShadowAdapter: Unsupported type");
                }
            }

        }
    }

    /**
     * Receives the device id and channel index of the row that was toggled.
     */
    public interface LightAndShadowListener {
        void setSwitchState(String deviceId, int channelIndex, boolean isChecked);

        void setDimLevel(String deviceId, int channelIndex, double dimLevel);
    }
}
