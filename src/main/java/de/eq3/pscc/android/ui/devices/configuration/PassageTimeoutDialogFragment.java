/*
 * Dialog fragment for picking a passage timeout on an arc control, in half-second steps from 0.5 s
 * to 5 s. The arc works in whole units from 1 to 10: newInstance converts seconds to units,
 * applyValue shows units as seconds, and the confirm button converts the last value back to
 * seconds for the registered listener.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigWithDescriptionBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PassageTimeoutDialogFragment extends ArcViewConfigWithDescriptionBaseDialogFragment {
    private OnTimeoutSelectedListener listener;
    /**
     * Gets the on-touch label once setupDialog adds it; getExtraViews returns this list.
     */
    private List<View> views = new ArrayList<>(1);

    TextView onTouchLabel;

    TextView limitTextView;

    TextView descriptionTextView;

    @Override
    protected View getDescriptionView() {
        return descriptionTextView;
    }

    @Override
    protected float convertValue(float value) {
        // Rounds arc positions to the nearest whole unit, e.g. 3.4 gives 3 and 3.6 gives 4.
        return (int) (value + 0.5f);
    }

    private void onConfirm(DialogInterface dialog, int which) {
        if (this.listener != null) {
            // Converts units to seconds rounded to 0.05 s, e.g. a last value of 3 gives
            // Math.round(30) * 0.05 = 1.5 s; with no listener set, nothing is reported.
            final double selectedValue = Math.round(lastValue * 10) * 0.05;
            this.listener.onTimeoutSelected(selectedValue);
        }
    }

    @Override
    protected List<View> getExtraViews() {
        return views;
    }

    @Override
    protected int getTitleResId() {
        return R.string.passage_timeout_title_label;
    }

    public static PassageTimeoutDialogFragment newInstance(double timeoutValue) {
        final PassageTimeoutDialogFragment fragment = new PassageTimeoutDialogFragment();
        fragment.setMinValue(1);
        fragment.setMaxValue(10);
        // Converts seconds to units, rounding half up, e.g. 1.3 s gives 3.1, which truncates to 3
        // units.
        fragment.setCurrentValue((int) (timeoutValue * 2 + 0.5));
        return fragment;
    }

    @Override
    protected void applyValue(float value) {
        // Both labels show the unit count as seconds with one decimal, e.g. 7 units gives "3.5 s".
        final String formattedValue = String.format("%1.1f s", value * 0.5F);
        limitTextView.setText(formattedValue);
        onTouchLabel.setText(formattedValue);
    }

    public void setOnTimeoutSelectedListener(OnTimeoutSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_simple_arcview_with_description;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        super.setupDialog(builder);
        onTouchLabel = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        limitTextView = view.findViewById(R.id.simple_arcview_limit_TextView);
        descriptionTextView = view.findViewById(R.id.simple_arcview_limit_description_text);
        views.add(onTouchLabel);
        descriptionTextView.setText(R.string.passage_timeout_description_label);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
    }

    public interface OnTimeoutSelectedListener {
        void onTimeoutSelected(double timeoutValue);
    }
}
