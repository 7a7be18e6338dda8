/*
 * Builds a wizard step with primary and secondary buttons plus an info icon, inflated from its own
 * layout. onViewCreated links the inherited bouncyLayout to applyBounce. That method moves the
 * inherited instruction image together with the info icon, and the text and title in the other
 * direction.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import de.eq3.pscc.android.R;

public class SetupTwoButtonWithInfoFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button primaryActionButton;
    protected Button secondaryActionButton;
    protected ImageView infoIcon;

    /**
     * For example, an offset of 10 moves the image and info icon to -10 and the text and title to
     * +10. All four views must be non-null once bounces arrive.
     */
    private void applyBounce(int bounceOffset) {
        instructionImage.setTranslationY(-bounceOffset);
        instructionText.setTranslationY(bounceOffset);
        instructionTitle.setTranslationY(bounceOffset);
        infoIcon.setTranslationY(-bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_two_button_with_info_step, inflater, container);

        primaryActionButton = (Button) layout.findViewById(R.id.primaryActionButton);
        secondaryActionButton = (Button) layout.findViewById(R.id.secondaryActionButton);
        infoIcon = (ImageView) layout.findViewById(R.id.infoIcon);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
