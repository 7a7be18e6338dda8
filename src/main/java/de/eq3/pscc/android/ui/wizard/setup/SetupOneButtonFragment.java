/*
 * Builds a wizard step with one OK button, an info button and a progress bar. It inflates its own
 * layout and finds these three views. onViewCreated then links the inherited bouncyLayout to
 * applyBounce, which also moves the inherited instruction image, text and title.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.eq3.pscc.android.R;

public class SetupOneButtonFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button okButton;
    protected ImageView infoButton;
    protected ProgressBar progressBar;

    /**
     * Image and info button move up while text and title move down. For example, an offset of 15
     * gives -15 for the first two and +15 for the other two. All four views must be non-null when
     * the bounce fires.
     */
    private void applyBounce(int bounceOffset)
    {
        instructionImage.setTranslationY(-bounceOffset);
        instructionText.setTranslationY(bounceOffset);
        instructionTitle.setTranslationY(bounceOffset);
        infoButton.setTranslationY(-bounceOffset);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_one_button_step, inflater, container);

        okButton = (Button) layout.findViewById(R.id.okButton);
        infoButton = (ImageView) layout.findViewById(R.id.infoButton);
        progressBar = (ProgressBar) layout.findViewById(R.id.setup_one_button_progress_bar);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
