/*
 * Base for dialogs in which the user picks a number on an OpenArcView. Subclasses supply the
 * layout, the title, the value conversion and how a value is displayed through applyValue. The
 * caller sets the min, max and current values before the dialog resumes. onResume runs each of
 * them through convertValue, loads the arc and registers a change listener. Each change is
 * converted, applied and kept as lastValue; it also shows the extra views and restarts a 500 ms
 * timer that hides them again. Confirm hands lastValue to the host activity when that activity
 * implements OnArcValueSelectedListener, and cancel reports nothing.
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


public abstract class ArcViewConfigBaseDialogFragment extends AlertDialogFragment {

    protected OnArcValueSelectedListener listener;

    /**
     * Optional second set of views that is shown and hidden along with getExtraViews(). It stays
     * null unless a subclass assigns it, and every use checks for null.
     */
    protected List<View> extraViews;
    protected View view;
    protected float minValue;
    protected float maxValue;
    protected float currentValue;
    /**
     * Latest converted value, set by onResume or by the arc. This is what confirm reports, in
     * converted units.
     */
    protected float lastValue;
    /**
     * Compared with each converted arc value. Because this field is a double, the float is widened
     * before the exact equality test.
     */
    private double defaultValue;


    OpenArcView arcView;
    private Handler handler;
    private HideViewsRunnable hideRunnable;

    private void onConfirm(final DialogInterface dialog, final int which) {
        if (this.listener == null) {
            return;
        }

        this.listener.onValueSelected(this.lastValue);
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {

        // The layout must contain a view with id roomConfigurationArcView, because onResume uses
        // arcView without a null check.
        this.view = inflateLayout(getLayoutResId());
        this.arcView = view.findViewById(R.id.roomConfigurationArcView);
        builder.setView(this.view);
        builder.setTitle(getTitleResId());


        // If the host activity does not implement the interface, listener stays null and confirm
        // only closes the dialog.
        if (getActivity() instanceof OnArcValueSelectedListener) {
            this.listener = (OnArcValueSelectedListener) getActivity();
        }

        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirm(dialog, which));
        builder.setNegativeButton(R.string.cancel, null);

        // The handler and runnable are created here and shared by the change listener and
        // onDismiss, so setupDialog has to run before either of them.
        this.hideRunnable = new HideViewsRunnable();
        this.handler = new Handler();

    }

    protected abstract int getLayoutResId();

    protected abstract List<View> getExtraViews();

    protected abstract int getTitleResId();

    protected abstract float convertValue(float value);

    protected abstract void applyValue(float value);

    protected void setDefaultValue(double value) {
        this.defaultValue = value;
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

        // Drops a pending hide so it does not touch the views after the dialog is gone.
        this.handler.removeCallbacks(this.hideRunnable);
        super.onDismiss(dialog);

    }

    @Override
    public void onResume() {
        super.onResume();

        // The bounds and the start value go through the same convertValue as arc changes, so every
        // value the arc holds is in converted units.
        this.arcView.setArcMinValue(convertValue(this.minValue));
        this.arcView.setArcMaxValue(convertValue(this.maxValue));

        float current = convertValue(this.currentValue);
        this.arcView.setValue(current);
        applyValue(current);
        this.lastValue = current;

        final ArcValueChangeListener arcValueChangeListener = new ArcValueChangeListener();
        this.arcView.addValueListener(arcValueChangeListener);

    }

    protected class ArcValueChangeListener implements ArcValueListener {

        @Override
        public void onValueChanged(float value, boolean intermediate) {

            final float convertedValue = convertValue(value);
            applyValue(convertedValue);

            ArcViewConfigBaseDialogFragment.this.lastValue = convertedValue;

            // Example: with defaultValue 0 and a converted value of 0, only the extraViews field
            // is made visible (when set). Any other value shows the views returned by
            // getExtraViews().
            if (convertedValue == ArcViewConfigBaseDialogFragment.this.defaultValue) {
                if (ArcViewConfigBaseDialogFragment.this.extraViews != null) {
                    for (final View extraView : ArcViewConfigBaseDialogFragment.this.extraViews) {
                        extraView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                for (final View extraView : getExtraViews()) {
                    extraView.setVisibility(View.VISIBLE);
                }
            }


            // hide the views again once the value stays unchanged for 500 ms
            ArcViewConfigBaseDialogFragment.this.handler.removeCallbacks(ArcViewConfigBaseDialogFragment.this.hideRunnable);
            ArcViewConfigBaseDialogFragment.this.handler.postDelayed(ArcViewConfigBaseDialogFragment.this.hideRunnable, 500);

        }

    }

    /**
     * Implemented by the host activity to receive the confirmed, converted value.
     */
    public interface OnArcValueSelectedListener {
        void onValueSelected(float value);
    }

    /**
     * The same listener under the name the configuration screens implement.
     */
    public interface ConfigBaseDialogListener extends OnArcValueSelectedListener {
    }


    private class HideViewsRunnable implements Runnable {

        @Override
        public void run() {

            // Hides both sets, whichever set the last change showed.
            for (final View extraView : getExtraViews()) {
                extraView.setVisibility(View.INVISIBLE);
            }

            if (ArcViewConfigBaseDialogFragment.this.extraViews != null) {
                for (final View extraView : ArcViewConfigBaseDialogFragment.this.extraViews) {
                    extraView.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

}
