/*
 * Shows a list of sensor-specific parameters, one row per SensorParameterItem, for the
 * linked-group settings screens. Each row's view holder reads the item's parameter type and fills
 * a type caption and either a text value or an icon. It also builds a device label from the item's
 * device and channel. A tap on the row's click layout sends the last bound item to the listener
 * set through setClickListener, if one is set.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ITwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.groups.parameter.GarageDoorInputActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.IlluminationSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.PassageDetectionActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.SingleChannelInputActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.TwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SensorParameterAdapter extends ItemRecyclerAdapter<SensorParameterItem, SensorParameterAdapter.ParameterViewHolder> {

    /**
     * Optional and may stay null, in which case taps are ignored. The inner view holders read it
     * at click time, so a listener set after rows exist still receives their taps.
     */
    private OnParameterSelectedListener clickListener;
    /**
     * Used when binding, to reach the resources for the device label.
     */
    private final Context context;

    public SensorParameterAdapter(Context context, List<SensorParameterItem> items) {

        // A null list becomes an empty one, so the base adapter never receives null. Every row
        // inflates the same config row layout.
        super(context, (items == null ? new ArrayList<SensorParameterItem>(0) : items), R.layout.rowlayout_config_sensor_specific_parameter);
        this.context = context;
    }

    @Override
    protected SensorParameterAdapter.ParameterViewHolder createViewHolder(View rowView) {

        return new SensorParameterAdapter.ParameterViewHolder(rowView);
    }

    public void setClickListener(OnParameterSelectedListener clickListener) {

        this.clickListener = clickListener;
    }

    /**
     * Inner rather than static, so each holder can read the adapter's clickListener and context.
     */
    class ParameterViewHolder extends ItemViewHolder<SensorParameterItem> {

        /**
         * The last item passed to bind. It is null until the first bind and is replaced when the
         * holder is recycled, so a click reports the row's current item.
         */
        private SensorParameterItem item;
        TextView valueText;
        ImageView valueImage;
        TextView typeText;
        TextView deviceLabel;

        ParameterViewHolder(View itemView) {

            super(itemView);

            valueText = itemView.findViewById(R.id.configTextViewValue);
            valueImage = itemView.findViewById(R.id.configImageViewValue);
            typeText = itemView.findViewById(R.id.configTextViewType);
            deviceLabel = itemView.findViewById(R.id.configTextViewDeviceLabel);

            // Clicks are taken on this inner layout only, not on the whole row view.
            View clickLayout = itemView.findViewById(R.id.configRowLayout);
            clickLayout.setOnClickListener(this::onRowClicked);
        }

        private void onRowClicked(View view) {

            dispatchSelection();
        }

        @Override
        public void bind(int position, SensorParameterItem item) {

            this.item = item;

            // Both texts are cleared first because holders are reused. A case that sets nothing
            // leaves them blank rather than showing a previous row's values.
            valueText.setText(R.string.empty);
            typeText.setText(R.string.empty);
            switch (item.getParameter().getType()) {
                case ILLUMINATION:
                    valueText.setVisibility(View.VISIBLE);
                    valueImage.setVisibility(View.GONE);

                    // The caption and value are set only for this concrete class; any other
                    // parameter of this type leaves both blank. The threshold is shown as a plain
                    // integer, e.g. 150 becomes "150".
                    if (item.getParameter() instanceof IlluminationSensorSpecificParameter) {
                        typeText.setText(R.string.illumination_threshold);
                        int threshold = ((IlluminationSensorSpecificParameter) item.getParameter()).getIlluminationDecisionValue();
                        valueText.setText(String.valueOf(threshold));
                    }
                    break;
                case PASSAGE_DIRECTION:
                    valueText.setVisibility(View.VISIBLE);
                    valueImage.setVisibility(View.GONE);

                    typeText.setText(R.string.passage_detection_action_parameter);

                    // Only the three listed actions get a value text. Any other action leaves the
                    // value blank while the caption still shows.
                    if (item.getParameter() instanceof PassageDetectionActionParameter) {
                        switch (((PassageDetectionActionParameter) item.getParameter()).getPassageDetectionAction()) {
                            case LEFT_OFF_RIGHT_ON:
                                valueText.setText(R.string.passage_detection_action_parameter_left_off_right_on_short);
                                break;
                            case LEFT_ON_RIGHT_OFF:
                                valueText.setText(R.string.passage_detection_action_parameter_left_on_right_off_short);
                                break;
                            case LEFT_ON_RIGHT_ON:
                                valueText.setText(R.string.passage_detection_action_parameter_left_on_right_on_short);
                                break;
                        }
                    }
                    break;
                case SINGLE_CHANNEL_INPUT_ACTION:
                    valueText.setVisibility(View.VISIBLE);
                    valueImage.setVisibility(View.GONE);

                    typeText.setText(R.string.single_channel_input_action_parameter);

                    if (item.getParameter() instanceof SingleChannelInputActionParameter) {
                        switch (((SingleChannelInputActionParameter) item.getParameter()).getSingleChannelInputAction()) {
                            case OFF_DOWN:
                                valueText.setText(R.string.single_channel_input_action_off_down_short);
                                break;
                            case ON_UP:
                                valueText.setText(R.string.single_channel_input_action_on_up_short);
                                break;
                            case TOGGLE:
                                valueText.setText(R.string.single_channel_input_action_toggle_short);
                                break;
                        }
                    }
                    break;
                case GARAGE_DOOR_INPUT_ACTION:
                    // This type shows its value as an icon, so the text view is hidden and the
                    // image is shown.
                    valueText.setVisibility(View.GONE);
                    valueImage.setVisibility(View.VISIBLE);

                    typeText.setText(R.string.single_channel_input_action_parameter);

                    if (item.getParameter() instanceof GarageDoorInputActionParameter) {
                        switch (((GarageDoorInputActionParameter) item.getParameter()).getGarageDoorInputAction()) {
                            case CLOSE:
                                valueImage.setImageResource(R.drawable.category_garage_close);
                                break;
                            case PARTIAL_OPEN:
                                valueImage.setImageResource(R.drawable.category_garage_ventilation);
                                break;
                            case OPEN:
                                valueImage.setImageResource(R.drawable.category_garage_open);
                                break;
                            case TOGGLE:
                                valueImage.setImageResource(R.drawable.category_processing);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case TWO_ILLUMINATION_THRESHOLDS:
                    valueText.setVisibility(View.VISIBLE);
                    valueImage.setVisibility(View.GONE);

                    typeText.setText(R.string.two_illumination_threshold_parameter);

                    if (item.getParameter() instanceof TwoIlluminationThresholdSensorSpecificParameter) {
                        // The row reads inactive only when both thresholds are NOT_USED. Because
                        // equals is called on the constant, a null threshold type counts as used:
                        // first NOT_USED and second null gives active.
                        if (ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED.equals(((TwoIlluminationThresholdSensorSpecificParameter)item.getParameter()).getFirstThresholdType()) &&
                                ITwoIlluminationThresholdSensorSpecificParameter.ThresholdType.NOT_USED.equals(((TwoIlluminationThresholdSensorSpecificParameter)item.getParameter()).getSecondThresholdType())) {
                            valueText.setText(R.string.inactive);
                        } else {
                            valueText.setText(R.string.active);
                        }
                    }
                    break;
            }

            // A one-element set holding the item's channel, looked up by its index in the device's
            // channel map. The label helpers take a set of channels.
            Set selectedChannels = new HashSet<>();
            selectedChannels.add(item.getDevice().getFunctionalChannels().get(item.getChannelIdentifier().getChannelIndex()));

            String formattedLabel;
            // A garage door single key that shares its group with another single key uses the
            // adjusted label; every other row uses the label with the channel name. Both join the
            // parts with " - ".
            if (item.isGarageDoorInputSingleKey()) {
                formattedLabel = DeviceUtil.getAdjustedLabel(context.getResources(), item.getDevice(), selectedChannels, " - ");
            } else {
                formattedLabel = DeviceUtil.getLabelWithChannelName(context.getResources(), item.getDevice(), selectedChannels, " - ");
            }

            // A null custom label becomes empty, so the row reads "X ()" when the formatted label
            // is "X".
            String customChannelLabel = item.getLabel() != null ? item.getLabel() : "";
            deviceLabel.setText(String.format("%s (%s)", formattedLabel, customChannelLabel));
        }

        /**
         * Called from the row click. It does nothing when no listener is set.
         */
        public void dispatchSelection() {

            if (clickListener != null) {
                clickListener.onParameterSelected(item);
            }
        }
    }

    /**
     * Receives the item of the tapped row.
     */
    interface OnParameterSelectedListener {

        void onParameterSelected(SensorParameterItem item);
    }
}
