/*
 * Lets the user pick a whole-number value on the arc from
 * ArcViewConfigWithDescriptionBaseDialogFragment and reports it on confirm. The factories set the
 * range, the start value and the optional title and description texts before the dialog is shown.
 * setupDialog then looks up the labels, adds the confirm button and fills in the description. The
 * base class calls convertValue to round the value and applyValue to print it, and onConfirm hands
 * the stored lastValue to the listener.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment that shows a percentage value on an arc view with a description text
 */
public class PercentageValueArcViewDialogFragment extends ArcViewConfigWithDescriptionBaseDialogFragment {

    /**
     * When this stays null, confirming reports nothing.
     */
    private PercentageValueArcViewDialogFragment.OnValueSelectedListener valueListener = null;
    private List<View> extraViews = new ArrayList<>(1);
    /**
     * Both texts default to the empty string resource and change only when a factory gets a
     * non-null id.
     */
    private int titleRes = R.string.empty;
    private int descriptionRes = R.string.empty;
    TextView limitOnTouchText;
    TextView limitText;
    TextView descriptionText;

    public PercentageValueArcViewDialogFragment() {
    }

    private void onConfirm(DialogInterface dialog, int which) {
        if (valueListener != null) {
            valueListener.onValueConfirmed((int) lastValue);
        }
    }

    /**
     * Fixes the range at 0 to 100 and sets no listener, so confirming reports nothing unless
     * setListener is called.
     */
    public static PercentageValueArcViewDialogFragment create(final int currentPercentage, @Nullable final Integer titleTextId, @Nullable final Integer descriptionTextId) {
        final PercentageValueArcViewDialogFragment fragment = new PercentageValueArcViewDialogFragment();
        fragment.setMinValue(0);
        fragment.setMaxValue(100);
        fragment.setCurrentValue(currentPercentage);

        // The null checks keep the unboxing setters from ever receiving null.
        if (titleTextId != null)
            fragment.setTitleRes(titleTextId);

        if (descriptionTextId != null)
            fragment.setDescriptionRes(descriptionTextId);

        return fragment;
    }

    public static PercentageValueArcViewDialogFragment createWithListener(final int currentPercentage, @Nullable final Integer titleTextId, @Nullable final Integer descriptionTextId, final int minValue, final int maxValue, PercentageValueArcViewDialogFragment.OnValueSelectedListener listener) {
        final PercentageValueArcViewDialogFragment fragment = new PercentageValueArcViewDialogFragment();
        fragment.setMinValue(minValue);
        fragment.setMaxValue(maxValue);
        fragment.setCurrentValue(currentPercentage);
        fragment.setListener(listener);
        if (titleTextId != null)
            fragment.setTitleRes(titleTextId);

        if (descriptionTextId != null)
            fragment.setDescriptionRes(descriptionTextId);

        return fragment;
    }

    private void setDescriptionRes(@Nullable final Integer textId) {
        this.descriptionRes = textId;
    }

    private void setTitleRes(@Nullable final Integer textId) {
        this.titleRes = textId;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        super.setupDialog(builder);

        limitOnTouchText = view.findViewById(R.id.simple_arcview_limit_ontouch_text);
        limitText = view.findViewById(R.id.simple_arcview_limit_TextView);
        descriptionText = view.findViewById(R.id.simple_arcview_limit_description_text);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
        // Passed to the base class through getExtraViews.
        extraViews.add(limitOnTouchText);
        descriptionText.setText(descriptionRes);
    }

    @Override
    protected View getDescriptionView() {
        return descriptionText;
    }

    @Override
    protected List<View> getExtraViews() {
        return extraViews;
    }

    @Override
    protected int getTitleResId() {
        return titleRes;
    }

    @Override
    protected void applyValue(float value) {
        // Both labels show the value cut to an int plus a percent sign, e.g. 42.0 shows as "42 %".
        limitText.setText(Integer.valueOf((int) value).toString() + " %");
        limitOnTouchText.setText(Integer.valueOf((int) value) + " %");
    }

    public void setListener(PercentageValueArcViewDialogFragment.OnValueSelectedListener listener) {
        this.valueListener = listener;
    }

    public interface OnValueSelectedListener {
        void onValueConfirmed(final int selectedValue);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_fragment_simple_arcview_with_description;
    }

    @Override
    protected float convertValue(float value) {
        // Adding 0.5 before the int cast rounds to the nearest whole number: 42.6 becomes 43.1 and
        // then 43, while 42.4 becomes 42.9 and then 42.
        int roundedValue = (int) (value + 0.5f);
        return roundedValue;
    }
}
