/*
 * Base for a setup step with four action buttons in a two-by-two layout. onCreateView binds the
 * buttons to protected fields without labels or listeners, leaving both to subclasses.
 * onViewCreated hooks the bounce, so the instruction image moves up while the text and title move
 * down by the same offset.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.eq3.pscc.android.R;

public class SetupFourButtonFragment<T extends SetupController> extends SetupFragment<T> {


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    protected Button topLeftButton;

    protected Button topRightButton;

    protected Button bottomLeftButton;

    protected Button bottomRightButton;


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    private void applyBounceOffset(int offset) {
        instructionImage.setTranslationY(-offset);
        instructionText.setTranslationY(offset);
        instructionTitle.setTranslationY(offset);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the four buttons are looked up here. The image, title and text that
        // applyBounceOffset moves are bound later, in SetupFragment.onViewCreated.
        View setupStepLayout = inflateLayout(R.layout.fragment_setup_four_button_step, inflater, container);

        topLeftButton = setupStepLayout.findViewById(R.id.topLeftActionButton);

        topRightButton = setupStepLayout.findViewById(R.id.topRightActionButton);

        bottomLeftButton = setupStepLayout.findViewById(R.id.bottomLeftActionButton);

        bottomRightButton = setupStepLayout.findViewById(R.id.bottomRightActionButton);

        return setupStepLayout;
    }


    /**
     * Called after the view of this Fragment has been created.
     *
     * @param view                 The layout of this Fragment.
     * @param savedInstanceState   Any saved instance state.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This must follow the super call, which sets bouncyLayout and the instruction views that
        // the bounce handler moves.
        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }
}
