/*
 * Base for the setup wizard's steps. It binds the shared bouncy layout, instruction image, title
 * and text in onViewCreated. It fills them from three parallel host resources, the entry labels,
 * the entry values and an icon TypedArray, indexed by step. Subclasses pick a step through integer
 * resources, and the instruction views must already be bound, so those calls have to come after
 * this class's onViewCreated.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

public class SetupFragment<T extends SetupHost> extends HMIPBaseFragment<BaseHomeActivity> {


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    private void showLocalizedStep(int position, int image) {
        // The three host arrays are read as parallel lists. Only labels is checked for length, so
        // bodies and icons need at least as many entries.
        String[] labels = getSetupHost().getEntryLabels();
        String[] bodies = getSetupHost().getEntryValues();
        TypedArray icons = getSetupHost().getTypedArray();

        // Positions past the end fall back to the last entry: with 5 labels, position 7 shows
        // entry 4. The separate image index is not clamped.
        if (position >= labels.length) {
            position = labels.length - 1;
        }

        // An empty label hides the title view instead of showing a blank line.
        if (labels[position].isEmpty()) {
            instructionTitle.setVisibility(View.GONE);
        } else {
            instructionTitle.setText(labels[position]);
        }

        // Unlike showStep, the body text goes through DisplayStrings.formatWithBrandName before it
        // is displayed.
        instructionText.setText(DisplayStrings.formatWithBrandName(getActivity(), bodies[position]));

        instructionImage.setImageDrawable(icons.getDrawable(image));
    }

    private void showStep(int position) {
        String[] labels = getSetupHost().getEntryLabels();
        String[] bodies = getSetupHost().getEntryValues();
        TypedArray icons = getSetupHost().getTypedArray();

        if (position >= labels.length) {
            position = labels.length - 1;
        }

        if (labels[position].isEmpty()) {
            instructionTitle.setVisibility(View.GONE);
        } else {
            instructionTitle.setText(labels[position]);
        }

        instructionText.setText(bodies[position]);

        // Here the icon uses the clamped step index, while showLocalizedStep takes a separate
        // image index.
        instructionImage.setImageDrawable(icons.getDrawable(position));
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    protected T getSetupHost() {
        // The unchecked cast takes the hosting activity as T. getActivity returns null when the
        // fragment is not attached, so callbacks that may run after detaching need a null check.
        return (T) getActivity();
    }

    protected void showLocalizedStepByResId(int positionResId, int imageResId) {
        // Both arguments are IDs of integer resources, resolved here to the step index and the
        // image index.
        showLocalizedStep(getResources().getInteger(positionResId), getResources().getInteger(imageResId));

    }

    protected void showStepByResId(int resId) {
        showStep(getResources().getInteger(resId));
    }

    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    protected BouncyRelativeLayout bouncyLayout;

    protected ImageView instructionImage;

    protected TextView instructionTitle;

    protected TextView instructionText;


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    /**
     * Called after the view of this Fragment has been created.
     *
     * @param view                 The layout of this Fragment.
     * @param savedInstanceState   Any saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclasses and showStep use these fields, so they are valid only after this method has
        // run.
        bouncyLayout = view.findViewById(R.id.bouncyLayout);
        instructionImage = view.findViewById(R.id.instructionImage);
        instructionTitle = view.findViewById(R.id.instructionTitle);
        instructionText = view.findViewById(R.id.instructionText);
    }
}
