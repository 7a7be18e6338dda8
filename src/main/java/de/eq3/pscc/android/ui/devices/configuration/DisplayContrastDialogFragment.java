package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigWithDescriptionBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a dialog for adjusting the display contrast.
 *
 */
public class DisplayContrastDialogFragment extends ArcViewConfigWithDescriptionBaseDialogFragment {

    /**
     * Listener on caller side.
     */
    public interface ValueChangeListener {

        void onValueChanged(int value);
    }

    TextView valueText;

    TextView touchText;

    TextView descriptionText;

    Button restoreButton;

    private ValueChangeListener valueListener = null;

    /**
     * Holds only the touch text view, which is added in setupDialog.
     */
    private List<View> viewList = new ArrayList<>(1);

    /**
     * Stays R.string.empty until newInstance sets the real resource.
     */
    private int titleRes = R.string.empty;

    private int descriptionRes = R.string.empty;

    /**
     * Creates the dialog with the current contrast value and a value change listener.
     *
     * @param value         Current value
     * @param valueListener Value change listener on caller side
     *
     * @return Dialog
     */
    public static DisplayContrastDialogFragment newInstance(int value, ValueChangeListener valueListener) {

        DisplayContrastDialogFragment dialogFragment = new DisplayContrastDialogFragment();

        // Minimum and maximum value of display contrast
        dialogFragment.setMinValue(1.0f);
        // The contrast range is 1 to 16.
        dialogFragment.setMaxValue(16.0f);
        dialogFragment.setCurrentValue(value);
        dialogFragment.setValueListener(valueListener);
        dialogFragment.setTitleRes(R.string.display_contrast);
        dialogFragment.setDescriptionRes(R.string.display_contrast_description);

        return dialogFragment;
    }

    private void onRestoreClicked(View view) {

        // 11 is the standard contrast the restore button returns to; it lies inside the 1–16
        // range.
        arcView.setValue(11.0f);
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {

        // Callback for caller that value is changed confirmed by user.
        if (valueListener != null) {
            // The cast drops any fraction of lastValue. Nothing is reported when no listener is
            // set.
            valueListener.onValueChanged((int) lastValue);
        }
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.dialog_fragment_simple_arcview_with_description_and_restore_default;
    }

    private void setDescriptionRes(Integer descriptionRes) {

        this.descriptionRes = descriptionRes;
    }

    private void setTitleRes(Integer titleRes) {

        this.titleRes = titleRes;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {

        super.setupDialog(builder);

        touchText = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        valueText = view.findViewById(R.id.simple_arcview_limit_TextView);
        descriptionText = view.findViewById(R.id.simple_arcview_limit_description_text);
        restoreButton = view.findViewById(R.id.restore_default);
        // The touch text is the only view returned by getExtraViews.
        viewList.add(touchText);

        descriptionText.setText(descriptionRes);

        // Set on click listener for restore button. This button restores the default contrast value.
        restoreButton.setText(R.string.restore_standard);
        restoreButton.setOnClickListener(this::onRestoreClicked);

        // Set listener for saving the configuration.
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
    }

    @Override
    protected View getDescriptionView() {

        return descriptionText;
    }

    @Override
    protected List<View> getExtraViews() {

        return viewList;
    }

    @Override
    protected int getTitleResId() {

        return titleRes;
    }

    /**
     * Math.round yields the nearest whole number, e.g. 7.5 becomes 8.0 and 7.49 becomes 7.0.
     */
    @Override
    protected float convertValue(float value) {

        // round to a whole number
        return Math.round(value);
    }

    @Override
    protected void applyValue(float value) {

        // show the whole number in dialog
        int absoluteValue = (int) value;

        valueText.setText(String.valueOf(absoluteValue));
        touchText.setText(String.valueOf(absoluteValue));
    }

    public void setValueListener(ValueChangeListener valueListener) {

        this.valueListener = valueListener;
    }
}
