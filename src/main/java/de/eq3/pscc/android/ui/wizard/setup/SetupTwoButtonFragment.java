/*
 * Builds a wizard step with a primary and a secondary action button. It finds both buttons and
 * keeps its own reference to the instruction title. On bounce it moves the inherited instruction
 * views, checking each one for null. It skips registering the bounce listener entirely when there
 * is no bouncyLayout.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class SetupTwoButtonFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button primaryActionButton;
    protected Button secondaryActionButton;
    protected TextView instructionTitle3;

    /**
     * Each view is checked separately, so a layout that lacks one of them still bounces the rest.
     */
    private void applyBounce(int bounceOffset)
    {
        if(instructionImage != null) {
            instructionImage.setTranslationY(-bounceOffset);
        }

        if(instructionText != null) {
            instructionText.setTranslationY(bounceOffset);
        }

        if(instructionTitle != null) {
            instructionTitle.setTranslationY(bounceOffset);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_two_button_step, inflater, container);

        primaryActionButton = (Button) layout.findViewById(R.id.primaryActionButton);
        secondaryActionButton = (Button) layout.findViewById(R.id.secondaryActionButton);
        // Stored in this class's own field under the id instructionTitle, separate from the
        // inherited instructionTitle field.
        instructionTitle3 = layout.findViewById(R.id.instructionTitle);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a bouncyLayout the method returns, so no bounce translation happens on this
        // screen.
        if(null == bouncyLayout) {
            return;
        }

        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
