/*
 * Builds a wizard step with two side-by-side images, each with its own background border view,
 * plus subtitle texts and a next button. It only finds these views and stores them in protected
 * fields. No click handling or content is set in this class. On bounce, the image block moves down
 * and the instruction block moves up.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class SetupTwoClickableImageFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button nextButton;

    protected LinearLayout imageLayout;
    protected LinearLayout instructionLayout;

    protected TextView instructionTextSubtitle;
    protected TextView instructionTextSubtitleDescription;
    protected TextView instructionText3;

    protected ImageView imageLeft;
    protected ImageView imageRight;

    protected View backgroundBorderLeft;
    protected View backgroundBorderRight;

    /**
     * The direction is the reverse of the other setup screens: images go down and instructions go
     * up. For example, an offset of 10 gives +10 for imageLayout and -10 for instructionLayout.
     */
    private void applyBounce(int bounceOffset) {
        imageLayout.setTranslationY(bounceOffset);
        instructionLayout.setTranslationY(-bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_two_clickable_image_step, inflater, container);

        nextButton = (Button) layout.findViewById(R.id.nextButton);

        imageLayout = (LinearLayout) layout.findViewById(R.id.imageLayout);
        instructionLayout = (LinearLayout) layout.findViewById(R.id.instructionLayout);

        instructionTextSubtitle = (TextView) layout.findViewById(R.id.instructionTextSubtitle);
        instructionTextSubtitleDescription = (TextView) layout.findViewById(R.id.instructionTextSubtitleDescription);
        // Reads the view with id instructionText into this class's own field instructionText3.
        instructionText3 = (TextView) layout.findViewById(R.id.instructionText);

        imageLeft = (ImageView) layout.findViewById(R.id.imageLeft);
        imageRight = (ImageView) layout.findViewById(R.id.imageRight);

        // Looked up as plain View without a cast, so the layout may use any view type for the
        // borders.
        backgroundBorderLeft = layout.findViewById(R.id.background_border_left);
        backgroundBorderRight = layout.findViewById(R.id.background_border_right);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
