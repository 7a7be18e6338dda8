/*
 * Lets the user pick a humidity limit between 40 and 80 percent on an arc, or switch the limit
 * off. The arc range is widened by LIMIT_MARGIN on each side, to 38..82, and any value inside a
 * margin counts as off. For such a value applyValue shows the off text and onConfirm reports null
 * to the listener. The positive button added in setupDialog triggers onConfirm, which reads the
 * inherited lastValue, so the listener must be set before the user confirms.
 */
package de.eq3.pscc.android.ui.room.config;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomConfigHumidityLimitDialogFragment extends ArcViewConfigBaseDialogFragment {


    /**
     * Width of the off zone at each end of the arc; it both widens the range in newInstance and
     * defines the off test in applyValue and onConfirm.
     */
    private static int LIMIT_MARGIN = 2;
    TextView onTouchTextView;
    TextView valueTextView;
    private HumidityLimitListener listener = null;

    public interface HumidityLimitListener {

        void onLimitSelected(Integer newLimit);

    }

    public static RoomConfigHumidityLimitDialogFragment newInstance(Integer currentLimit) {

        RoomConfigHumidityLimitDialogFragment dialogFragment = new RoomConfigHumidityLimitDialogFragment();

        dialogFragment.setMinValue(40 - LIMIT_MARGIN);
        dialogFragment.setMaxValue(80 + LIMIT_MARGIN);

        // A missing limit starts the arc at 38, inside the lower off zone, so the dialog opens
        // showing off.
        if (currentLimit == null) {
            dialogFragment.setCurrentValue(40 - LIMIT_MARGIN);
        } else {
            dialogFragment.setCurrentValue(currentLimit);
        }

        return dialogFragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_simple_arcview;
    }

    @Override
    protected int getTitleResId() {
        return R.string.humidity_limit;
    }


    private List<View> touchViews = new ArrayList<>(1);

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        super.setupDialog(builder);

        onTouchTextView = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        valueTextView = view.findViewById(R.id.simple_arcview_limit_TextView);

        builder.setPositiveButton(R.string.confirm, this::onConfirm);

        touchViews.add(onTouchTextView);
    }

    @Override
    protected List<View> getExtraViews() {

        return touchViews;
    }

    @Override
    protected float convertValue(float value) {
        // Rounds half up for non-negative values: 55.6 becomes 56.1 and truncates to 56, while
        // 55.4 becomes 55.9 and truncates to 55.
        return (int) (value + 0.5f);
    }

    private void onConfirm(DialogInterface dialog, int which) {
        // Without a listener, pressing confirm does nothing.
        if (listener != null) {

            int lastValueAsInt = (int) lastValue;
            int minValueAsInt = (int) minValue;
            int maxValueAsInt = (int) maxValue;
            // With min 38 and max 82, values below 40 or above 80 mean off: 39 reports null, 40
            // reports 40.
            if (lastValueAsInt < minValueAsInt + LIMIT_MARGIN || lastValueAsInt > maxValueAsInt - LIMIT_MARGIN) {
                listener.onLimitSelected(null);

            } else {
                listener.onLimitSelected(lastValueAsInt);
            }
        }
    }

    @Override
    protected void applyValue(float value) {

        int valueAsInt = (int) value;
        int minValueAsInt = (int) minValue;
        int maxValueAsInt = (int) maxValue;
        if (valueAsInt < minValueAsInt + LIMIT_MARGIN || valueAsInt > maxValueAsInt - LIMIT_MARGIN) {
            valueTextView.setText(R.string.off);
            onTouchTextView.setText(R.string.off);
        } else {
            valueTextView.setText(((Integer) valueAsInt).toString() + " %");
            onTouchTextView.setText(valueAsInt + " %");
        }
    }

    public void setListener(HumidityLimitListener listener) {
        this.listener = listener;
    }
}
