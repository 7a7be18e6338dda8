/*
 * Works like the plain arc dialog base, but adds a description view that is visible while the arc
 * is idle and hidden while the value is changing. Values set before resume are converted, loaded
 * into the arc and applied. Each arc change is converted, applied and stored in lastValue, which
 * confirm hands to the host activity when it implements the nested listener. A change shows the
 * extra views and hides the description, and a 500 ms timer, restarted by every change, reverses
 * that. Setting suppressUpdate skips the visibility switch for the next arc change only.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.List;

/**
 * DialogFragment for setting up certain values using the arc view.
 */
public abstract class ArcViewConfigWithDescriptionBaseDialogFragment extends AlertDialogFragment {

    /**
     * One-shot flag. When true, the next arc change still updates the value and restarts the hide
     * timer but leaves visibility alone, and then the flag is cleared. It is public, so it can be
     * set from outside the class.
     */
    public boolean suppressUpdate = false;

    protected View view;
    protected OpenArcView arcView;
    /**
     * Converted value last loaded or reported by the arc; confirm passes it on.
     */
    protected float lastValue;
    /**
     * Private and null unless assigned; every use checks for null before iterating.
     */
    private List<View> extraViews;
    private OnArcValueSelectedListener listener;
    private float minValue;
    private float maxValue;
    private float currentValue;

    private Handler handler;
    private HideViewsRunnable hideRunnable;

    /**
     * Compared exactly with each converted float, which is widened to double for the test.
     */
    private double defaultValue;

    private void onConfirm(final DialogInterface dialog, final int which) {

        // we make sure the listener exists ...
        if (this.listener == null) {
            return;
        }

        // and inform it about the new value:
        this.listener.onValueSelected(this.lastValue);

    }

    protected abstract float convertValue(float value);

    protected abstract void applyValue(float value);

    protected abstract View getDescriptionView();

    protected abstract int getLayoutResId();

    protected abstract List<View> getExtraViews();

    protected abstract int getTitleResId();

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {

        builder.setTitle(getTitleResId());

        this.view = inflateLayout(getLayoutResId());
        this.arcView = view.findViewById(R.id.roomConfigurationArcView);
        builder.setView(this.view);

        // The nested interface is protected, and the host activity only becomes the listener when
        // it implements it; otherwise confirm reports nothing.
        if (getActivity() instanceof OnArcValueSelectedListener) {
            this.listener = (OnArcValueSelectedListener) getActivity();
        }


        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
        builder.setNegativeButton(R.string.cancel, null);

        // Shared by the change listener and onDismiss, so setupDialog has to run before either of
        // them.
        this.hideRunnable = new HideViewsRunnable();
        this.handler = new Handler();
    }

    public void setCurrentValue(float value) {
        this.currentValue = value;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        // Removes a pending hide so the runnable does not touch views after dismissal.
        this.handler.removeCallbacks(this.hideRunnable);
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.arcView.setArcMinValue(convertValue(this.minValue));
        this.arcView.setArcMaxValue(convertValue(this.maxValue));

        final float current = convertValue(this.currentValue);
        this.arcView.setValue(current);
        applyValue(current);
        this.lastValue = current;

        // The description starts visible because no change is in progress yet.
        // getDescriptionView() may return null when a subclass has no description.
        if (getDescriptionView() != null) {
            getDescriptionView().setVisibility(View.VISIBLE);
        }

        final ArcValueChangeListener arcValueChangeListener = new ArcValueChangeListener();
        this.arcView.addValueListener(arcValueChangeListener);

    }

    protected interface OnArcValueSelectedListener {
        void onValueSelected(float value);
    }

    protected class ArcValueChangeListener implements ArcValueListener {

        @Override
        public void onValueChanged(float value, boolean intermediate) {
            final float convertedValue = convertValue(value);
            applyValue(convertedValue);

            ArcViewConfigWithDescriptionBaseDialogFragment.this.lastValue = convertedValue;

            // The value, applyValue and the hide timer are handled either way; only the visibility
            // switch is skipped.
            if (!ArcViewConfigWithDescriptionBaseDialogFragment.this.suppressUpdate) {

                // Example: with defaultValue 0 and a converted value of 0, only the extraViews
                // field (if set) is shown. Any other value shows the views from getExtraViews().
                if (convertedValue == ArcViewConfigWithDescriptionBaseDialogFragment.this.defaultValue) {
                    if (ArcViewConfigWithDescriptionBaseDialogFragment.this.extraViews != null) {
                        for (final View extraView : ArcViewConfigWithDescriptionBaseDialogFragment.this.extraViews) {
                            extraView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    for (final View extraView : getExtraViews()) {
                        extraView.setVisibility(View.VISIBLE);
                    }
                }

                if (getDescriptionView() != null) {
                    getDescriptionView().setVisibility(View.INVISIBLE);
                }
            }

            // hide the views again once the value stays unchanged for 500 ms
            ArcViewConfigWithDescriptionBaseDialogFragment.this.handler.removeCallbacks(ArcViewConfigWithDescriptionBaseDialogFragment.this.hideRunnable);
            ArcViewConfigWithDescriptionBaseDialogFragment.this.handler.postDelayed(ArcViewConfigWithDescriptionBaseDialogFragment.this.hideRunnable, 500);
            // Cleared after every change, so a true flag covers exactly one change.
            ArcViewConfigWithDescriptionBaseDialogFragment.this.suppressUpdate = false;
        }

    }


    private class HideViewsRunnable implements Runnable {

        @Override
        public void run() {

            // Restores the idle state: both sets of extra views are hidden and the description is
            // shown again.
            for (final View extraView : getExtraViews()) {
                extraView.setVisibility(View.INVISIBLE);
            }

            if (getDescriptionView() != null) {
                getDescriptionView().setVisibility(View.VISIBLE);
            }


            if (ArcViewConfigWithDescriptionBaseDialogFragment.this.extraViews != null) {
                for (final View extraView : ArcViewConfigWithDescriptionBaseDialogFragment.this.extraViews) {
                    extraView.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

}
