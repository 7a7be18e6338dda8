/*
 * Fragment with a vertical 0–100 seekbar for the slats level and a text showing its value. When a
 * drag ends, the value is sent to the callback as message 2002 after a debounce delay. Each new
 * change cancels the pending task, so only the last value in a quick series is sent. Tapping the
 * value text sends message 2004 at once, with the seekbar value and the precision. No message is
 * sent while no callback is set.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.view.VerticalSeekbar;

import java.text.DecimalFormat;

public class SlatsViewFragment extends BaseFragment implements VerticalSeekbar.OnValueChangeListener {
    VerticalSeekbar seekbar;
    TextView valueText;
    TextView unitText;
    ViewGroup valueLayout;
    private Handler.Callback callback;
    private Precision precision = Precision.LOW;
    /**
     * Default debounce delay. setCallbackWithDelay replaces it, and the new delay applies to tasks
     * created after that.
     */
    private int debounceMillis = 500;
    /**
     * The most recently started task; it is cancelled on every seekbar change.
     */
    private DebouncedSetValueTask debounceTask;

    private void onValueLayoutClicked(View view) {
        notifyValueChanged();
    }

    /**
     * The Message passed in by the task is ignored and a new one is built. The float value is
     * stored in the Bundle as a double.
     */
    private boolean sendValueMessage(float value, Message message) {
        Bundle bundle = new Bundle();
        bundle.putDouble("VALUE_DATA_KEY", value);
        Message message1 = new Message();
        message1.what = 2002;
        message1.setData(bundle);
        callback.handleMessage(message1);
        return true;
    }

    public void showSeekbar() {
        seekbar.setVisibility(View.VISIBLE);
    }

    public double getSeekbarValue() {
        return seekbar.getValue();
    }

    public void hideValue() {
        valueLayout.setVisibility(View.INVISIBLE);
    }

    public void showValue() {
        valueLayout.setVisibility(View.VISIBLE);
    }

    void notifyValueChanged() {
        if (this.callback == null) {
            return;
        }
        Message message = new Message();
        message.what = 2004;
        Bundle bundle = new Bundle();
        bundle.putDouble("VALUE_DATA_KEY", seekbar.getValue());
        bundle.putSerializable("PRECISION_DATA_KEY", precision);
        message.setData(bundle);
        callback.handleMessage(message);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setCallbackWithDelay(Handler.Callback callback, int i) {
        this.callback = callback;
        this.debounceMillis = i;
    }

    /**
     * Values above 100 show "--", hide the unit and leave the seekbar where it is.
     */
    public void updateValueText(double d) {
        if (d > 100.0d) {
            valueText.setText("--");
            unitText.setVisibility(View.GONE);
            return;
        }
        this.seekbar.setValue((float) d);
        String str = "#";
        // One decimal place only for high precision and values away from the ends of the range
        str = ((d >= 99.95d || d <= 0.04d) || precision != Precision.HIGH) ? str : "#0.0";
        String format = new DecimalFormat(str).format(d);
        valueText.setText(format);
        unitText.setVisibility(View.VISIBLE);
    }

    public void setPrecision(Precision precision) {
        this.precision = precision;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_slats_view, viewGroup, false);
        ViewGroup viewGroup2 = inflate.findViewById(R.id.slats_value_text_layout);
        this.valueLayout = viewGroup2;
        viewGroup2.setOnClickListener((view) -> onValueLayoutClicked(view));
        this.valueText = inflate.findViewById(R.id.slats_value_text);
        this.unitText = inflate.findViewById(R.id.slats_value_unit_text);
        this.seekbar = inflate.findViewById(R.id.slatsSeekbar);
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Range and direction are set again on each start, with the maximum at the bottom.
        seekbar.setMinimumValue(0.0f);
        seekbar.setMaximumValue(100.0f);
        seekbar.setDirection(VerticalSeekbar.Direction.MAXIMUM_VALUE_BOTTOM);
        seekbar.setListener(this);
    }

    @Override
    public void onValueChanged(float value, boolean intermediate) {
        // The text follows every move, including intermediate ones.
        updateValueText(value);
        DebouncedSetValueTask setValueTask = this.debounceTask;
        if (setValueTask != null) {
            // cancel(false) does not interrupt the sleep, but the cancelled task then skips
            // onPostExecute, so its value is dropped.
            setValueTask.cancel(false);
        }
        // Cancelling comes first, so clearing the callback also drops a pending send.
        if (this.callback == null) {
            return;
        }
        // Only the final value of a drag schedules a send.
        if (!intermediate) {
            DebouncedSetValueTask debouncedSetValueTask = new DebouncedSetValueTask(this.debounceMillis);
            this.debounceTask = debouncedSetValueTask;

            // Captures value so the value sent is the one from this change, not a later seekbar
            // reading.
            debouncedSetValueTask.execute((message) -> sendValueMessage(value, message));
        }
    }
}
