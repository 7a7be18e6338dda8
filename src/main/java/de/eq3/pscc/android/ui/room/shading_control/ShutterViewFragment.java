/*
 * Wraps a vertical shutter slider with a clickable value label and reports to a Handler.Callback
 * in two ways. A non-intermediate slider change is debounced and then sent with what 2001 and its
 * value, while a click on the label sends what 2003 with the slider's value and precision.
 * updateValueText both formats the label and moves the slider, so the host can push levels in from
 * outside. onStart fixes the slider range to 0 to 100 with the maximum at the bottom and registers
 * this fragment as its listener.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.view.ShutterView;
import de.eq3.pscc.android.view.VerticalSeekbar;

import java.text.DecimalFormat;

public class ShutterViewFragment extends BaseFragment implements VerticalSeekbar.OnValueChangeListener {

    /**
     * The activity routes 2001 straight to presenter.setPrimaryLevel and 2003 to its value picker.
     */
    public final static int DISABLE_AND_SEND_MESSAGE_CODE = 2001;
    public final static int CLICK_MESSAGE_CODE = 2003;

    ViewGroup valueContainer;

    TextView valueText;

    TextView unitText;

    ShutterView shutterView;

    private Handler.Callback callback;

    public static final String VALUE_DATA_KEY = "VALUE_DATA_KEY";
    private DebouncedSetValueTask updateTask;

    private Precision precision = Precision.LOW;
    private int debounceMillis = 500;

    private void onValueClicked(View v) {
        notifyValueCommitted();
    }

    public void showSlider() {
        shutterView.setVisibility(View.VISIBLE);
    }

    public double getValue() {
        return shutterView.getValue();
    }

    public void hideValue() {
        valueContainer.setVisibility(View.INVISIBLE);
    }

    public void showValueContainer() {
        valueContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Runs when the debounced task fires with the float captured when it was scheduled. The
     * callback is not checked again here; onValueChanged only schedules this after finding a
     * callback set.
     */
    private boolean sendValueMessage(float value, Message ignored) {
        Bundle bundle = new Bundle();
        bundle.putDouble(VALUE_DATA_KEY, value);

        Message msg = new Message();
        msg.what = DISABLE_AND_SEND_MESSAGE_CODE;
        msg.setData(bundle);

        callback.handleMessage(msg);

        return true;
    }

    /**
     * Called on a label click. It bundles the slider's current value rather than the shown text,
     * plus precision under the literal key the activity reads back.
     */
    public void notifyValueCommitted() {
        if (callback == null) {
            return;
        }

        Message msg = new Message();
        msg.what = CLICK_MESSAGE_CODE;
        Bundle bundle = new Bundle();
        bundle.putDouble(VALUE_DATA_KEY, shutterView.getValue());
        bundle.putSerializable("PRECISION_DATA_KEY", precision);
        msg.setData(bundle);
        callback.handleMessage(msg);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void updateValueText(double newValue) {
        float newValueFloat = (float) newValue;

        String text;
        // Values above 100 show as "--" with the unit hidden and leave the slider where it was;
        // the return skips the text update at the end.
        if (newValue > 100.0) {
            valueText.setText("--");
            unitText.setVisibility(View.GONE);
            return;
        } else {
            shutterView.setValue(newValueFloat);

            String pattern;
            // Near either end the pattern drops decimals; otherwise HIGH gives one decimal. For
            // example, 42.37 shows as 42.4 with HIGH and 42 with LOW, while 99.96 shows as 100
            // either way.
            if (newValue >= 99.95 || newValue <= 0.04) {
                pattern = "#";
            } else {
                pattern = precision == Precision.HIGH ? "#0.0" : "#";
            }
            text = new DecimalFormat(pattern).format(newValue);
        }

        valueText.setText(text);
        unitText.setVisibility(View.VISIBLE);
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    public void setMultiShutterCorners(boolean enabled) {
        shutterView.setDrawMultiShutterCorners(enabled);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_shutter_view, container, false);
        valueContainer = (ViewGroup) root.findViewById(R.id.shutter_view_value_container);
        valueContainer.setOnClickListener(v -> onValueClicked(v));
        valueText = (TextView) root.findViewById(R.id.shutter_value_text);
        unitText = (TextView) root.findViewById(R.id.shutter_value_unit_text);
        shutterView = (ShutterView) root.findViewById(R.id.shutter_control);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        shutterView.setMinimumValue(0.0f);
        shutterView.setMaximumValue(100.0f);
        shutterView.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        shutterView.setListener(this);
    }

    /**
     * The text always follows the slider at once. Only non-intermediate notifications schedule a
     * delayed send of their value, so an intermediate one cancels the pending send and schedules
     * nothing.
     */
    @Override
    public void onValueChanged(float newValue, boolean intermediate) {

        updateValueText(newValue);

        // always cancel a running update, to keep the app responsive
        if (updateTask != null) {
            updateTask.cancel(false);
        }

        if (callback == null) {
            return;
        }

        if (!intermediate) {
            // otherwise prepare a final notification that should be delayed
            // to keep the app responsive
            updateTask = new DebouncedSetValueTask(debounceMillis);
            updateTask.execute(msg -> sendValueMessage(newValue, msg));
        }
    }
}
