/*
 * Shows one list row per shading channel, either a shutter or blind or a primary/secondary shading
 * channel, with its name, level percentages and up, down and stop buttons, and forwards user
 * actions to a ShadowDeviceListener. The buttons and the row's layout are wired once in the
 * holder's constructor. Bind stores the item and redraws the row, and the action methods send the
 * stored device with its channel index. The holder is an inner class that reads the adapter's
 * listener at click time, so setListener also reaches rows already on screen.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.PercentageFormatter;
import de.eq3.pscc.android.helper.RoundingUtil;

import java.util.ArrayList;
import java.util.List;

public class ShadowDeviceListAdapter extends ItemRecyclerAdapter<DeviceChannelItem, ShadowDeviceListAdapter.ShadowDeviceViewHolder> {


    /**
     * Receives row actions. setLevel gets a fraction, where this adapter sends 1 for down and 0
     * for up; select comes from a tap on the row and stop from the stop button.
     */
    public interface ShadowDeviceListener {
        void setLevel(Device dev, int channelIndex, double level);

        void select(Device dev, int channelIndex);

        void stop(Device dev, int channelIndex);
    }

    private ShadowDeviceListener listener;


    public ShadowDeviceListAdapter(Context context,
                                   List<DeviceChannelItem> items) {

        // A null list becomes an empty one.
        super(context, (items == null) ? new ArrayList<>(0) : items, R.layout.rowlayout_shadow_device_list);

    }

    public void setListener(ShadowDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    protected ShadowDeviceViewHolder createViewHolder(View row) {
        return new ShadowDeviceViewHolder(row);
    }


    /**
     * RecyclerView ViewHolder
     */
    class ShadowDeviceViewHolder extends ItemViewHolder<DeviceChannelItem> {

        DeviceChannelItem item;

        TextView label;

        TextView shutterValue;
        TextView slatsValue;

        ViewGroup layout;

        ImageView workingImage;
        ImageView shutterImage;
        ImageView slatsImage;

        ImageButton upButton;
        ImageButton downButton;
        Button stopButton;


        ShadowDeviceViewHolder(View itemView) {

            super(itemView);

            label = (TextView) itemView.findViewById(R.id.shadow_dev_list_text_label);
            shutterValue = (TextView) itemView.findViewById(R.id.shadow_dev_list_shutter_value);
            slatsValue = (TextView) itemView.findViewById(R.id.shadow_dev_list_slats_value);

            layout = (ViewGroup) itemView.findViewById(R.id.shadow_dev_list_layout);

            workingImage = (ImageView) itemView.findViewById(R.id.shadow_dev_list_working_image);
            shutterImage = (ImageView) itemView.findViewById(R.id.shadow_dev_list_shutter_image);
            slatsImage = (ImageView) itemView.findViewById(R.id.shadow_dev_list_slats_image);

            upButton = (ImageButton) itemView.findViewById(R.id.shadow_dev_list_button_up);
            downButton = (ImageButton) itemView.findViewById(R.id.shadow_dev_list_button_down);
            stopButton = (Button) itemView.findViewById(R.id.shadow_dev_list_button_stop);

            // Wired once per holder; the handlers use the item kept by the latest bind.
            upButton.setOnClickListener(this::onUpClick);
            downButton.setOnClickListener(this::onDownClick);
            stopButton.setOnClickListener(this::onStopClick);
            layout.setOnClickListener(this::onLayoutClick);
        }

        private void onUpClick(View v) {
            moveUp();
        }

        private void onDownClick(View v) {
            moveDown();
        }

        private void onStopClick(View v) {
            stop();
        }

        private void onLayoutClick(View v) {
            select();
        }


        @Override
        public void bind(int index, DeviceChannelItem item) {

            // A null item returns before the field is replaced, so the row keeps both the look and
            // the click target of the item bound before.
            if (item == null) return;

            this.item = item;

            // The channel is used without a null check, so every bound item needs one.
            final FunctionalChannel channel = item.getChannel();

            String labelText = DeviceUtil.getDeviceDisplayName(label.getResources(),
                    this.item.getDevice(), channel.getIndex());

            label.setText(labelText);


            // Only a channel that reports processing as exactly true gets the moving layout. Both
            // values and images are GONE, the working image shows and stop replaces up and down.
            if (channel instanceof IFeatureProcess &&
                    Boolean.TRUE.equals(((IFeatureProcess) channel).isProcessing())) {

                /*
                 * Processing State
                 */
                shutterValue.setVisibility(View.GONE);
                slatsValue.setVisibility(View.GONE);

                shutterImage.setVisibility(View.GONE);
                slatsImage.setVisibility(View.GONE);

                workingImage.setVisibility(View.VISIBLE);


                downButton.setVisibility(View.GONE);
                upButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);

            } else {

                /*
                 * Normal State
                 */
                workingImage.setVisibility(View.GONE);
                // The slats views are not set here; each feature branch below decides them. A
                // channel with neither shutter nor primary shading state leaves them and the
                // shutter text as an earlier bind left them.
                shutterValue.setVisibility(View.VISIBLE);

                downButton.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);

                if (channel instanceof IFeatureShutterState) {

                    IFeatureShutterState shutterState = (IFeatureShutterState) channel;
                    // Levels are fractions. A null level clears the text instead of showing a
                    // number.
                    Double shutterLevel = shutterState.getShutterLevel();

                    if(shutterLevel != null){
                        // The level is scaled to percent, passed to RoundingUtil.roundHalfUp with
                        // 2, then cast to int, which drops any fraction left. A level of 0.5 gives
                        // 50.0 and shows as 50.
                        final int shutterNormalized = (int) RoundingUtil.roundHalfUp(shutterLevel * 100.0, 2);
                        shutterValue.setText(getItemView().getResources().
                                getString(R.string.percentage_integer_with_space, shutterNormalized));
                    } else {
                        shutterValue.setText("");
                    }

                    // Slats are shown only when the channel also supports blind mode and has it
                    // active. Otherwise the slats text and both images are GONE.
                    if (channel instanceof IFeatureSlatsState
                            && channel instanceof IFeatureBlindMode
                            && ((IFeatureBlindMode) channel).isBlindModeActive()) {

                        IFeatureSlatsState slatsState = (IFeatureSlatsState) channel;
                        Double slatsLevel = slatsState.getSlatsLevel();

                        if (slatsLevel != null) {
                            final int slatsNormalized = (int) RoundingUtil.roundHalfUp(slatsLevel * 100.0, 2);
                            slatsValue.setText(getItemView().getResources().
                                    getString(R.string.percentage_integer_with_space, slatsNormalized));
                        } else {
                            slatsValue.setText("");
                        }

                        slatsValue.setVisibility(
                                (slatsLevel != null) ? View.VISIBLE : View.GONE);

                        // In blind mode each image follows its own level, so a missing shutter
                        // level hides only the shutter image.
                        shutterImage.setVisibility(
                                (shutterLevel != null) ? View.VISIBLE : View.GONE);

                        slatsImage.setVisibility((slatsLevel != null)
                                ? View.VISIBLE : View.GONE);
                    } else {

                        slatsValue.setVisibility(View.GONE);

                        shutterImage.setVisibility(View.GONE);
                        slatsImage.setVisibility(View.GONE);

                    }

                } else if (channel instanceof IFeaturePrimaryShadingState) {
                    IFeaturePrimaryShadingState shutterState = (IFeaturePrimaryShadingState) channel;
                    Double shutterLevel = shutterState.getPrimaryShadingLevel();
                    // PercentageFormatter builds the text here, including for a null level, unlike
                    // the shutter branch, which formats the number itself.
                    shutterValue.setText(PercentageFormatter.formatPercentage(shutterLevel, getItemView().getContext()));

                    // The secondary level counts as slats only when the channel declares its
                    // secondary shading type as TILT_USED.
                    if (channel instanceof IFeatureSecondaryShadingState &&
                            channel instanceof IFeatureSecondaryShadingStateType &&
                            ((IFeatureSecondaryShadingStateType) channel).getSecondaryShadingStateType()
                                    == ShadingStateType.TILT_USED) {

                        IFeatureSecondaryShadingState slatsState = (IFeatureSecondaryShadingState) channel;
                        Double slatsLevel = slatsState.getSecondaryShadingLevel();

                        slatsValue.setText(PercentageFormatter.formatPercentage(slatsLevel, getItemView().getContext()));

                        slatsValue.setVisibility(
                                (slatsLevel != null) ? View.VISIBLE : View.GONE);

                        shutterImage.setVisibility(
                                (shutterLevel != null) ? View.VISIBLE : View.GONE);

                        slatsImage.setVisibility((slatsLevel != null)
                                ? View.VISIBLE : View.GONE);
                    } else {

                        slatsValue.setVisibility(View.GONE);

                        shutterImage.setVisibility(View.GONE);
                        slatsImage.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Each action does nothing without a stored item or a listener. Down sends level 1 and up
         * sends level 0, the two ends of the fraction range.
         */
        public void moveDown() {
            if (item == null || listener == null) { return; }
            listener.setLevel(
                    item.getDevice(), item.getChannel().getIndex(), 1);
        }

        /**
         * Triggered by a tap anywhere on the row layout, not by a button.
         */
        public void select() {
            if (item == null || listener == null) { return; }
            listener.select(item.getDevice(), item.getChannel().getIndex());
        }

        public void stop() {
            if (item == null || listener == null) { return; }
            listener.stop(item.getDevice(), item.getChannel().getIndex());
        }

        public void moveUp() {
            if (item == null || listener == null) { return; }
            listener.setLevel(
                    item.getDevice(), item.getChannel().getIndex(), 0);
        }

    }

}
