/*
 * Base for wizard steps that run a communication task while a progress indicator shows. Subclasses
 * supply startStep and stopStep. On first show, the step starts only when the entering animator
 * built by onCreateAnimator ends, through RestartStepListener. onPause calls stopStep once a step
 * has started, removes the animator's listeners and clears animationIdle, so the next onResume
 * starts the step directly. onCreate resets both flags, so a new fragment instance always waits
 * for its enter animation first.
 */
package de.eq3.pscc.android.ui.wizard.setup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import de.eq3.pscc.android.R;

public abstract class SetupWhapCommunicationFragment<T extends SetupController> extends SetupFragment<T> {
    protected Button okButton;
    protected ImageView infoButton;
    ViewGroup progressIndicator;
    /**
     * Holds the last animator built by onCreateAnimator, entering or exiting. onPause strips its
     * listeners so a pending end callback cannot start the step.
     */
    private Animator currentAnimator;
    /**
     * This stays true until the step first starts or the screen pauses before that. While it is
     * true, onResume does not start anything.
     */
    private boolean animationIdle;
    /**
     * Becomes true in restartStep once startStep has run, and tells onPause to call stopStep. Only
     * onCreate sets it back to false.
     */
    private boolean hasPendingStop;
    /**
     * Only the end callback acts. Android also calls onAnimationEnd after a cancel, so a cancelled
     * enter animation still starts the step unless its listeners were removed first.
     */
    class RestartStepListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            SetupWhapCommunicationFragment.this.restartStep();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animationIdle = true;
        hasPendingStop = false;
    }

    protected abstract void startStep();
    protected abstract void stopStep();

    /**
     * The flags are set before startStep runs, so a later onPause will call stopStep and a later
     * onResume will start the step again.
     */
    private void restartStep() {
        animationIdle = false;
        hasPendingStop = true;
        startStep();
    }

    /**
     * Image and info button move up while the progress indicator moves down. For example, an
     * offset of 6 gives -6 and +6.
     */
    private void applyBounce(int bounceOffset)
    {
        instructionImage.setTranslationY(-bounceOffset);
        infoButton.setTranslationY(-bounceOffset);
        progressIndicator.setTranslationY(bounceOffset);
    }

    /**
     * Every entering animator gets the restart listener. If nextAnim does not resolve, wizard_in
     * or wizard_out is used, and wizard_in carries the listener as well.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            // A nextAnim of 0, as passed when no custom animation is set, makes loadAnimator throw
            // NotFoundException. Control then moves to the wizard_in or wizard_out fallback.
            currentAnimator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

            if (enter) {
                currentAnimator.addListener(new RestartStepListener());
            }
        } catch (Resources.NotFoundException ex) {
            try {
                if (enter) {
                    currentAnimator = AnimatorInflater.loadAnimator(getActivity(), de.eq3.pscc.android.R.animator.wizard_in);
                    currentAnimator.addListener(new RestartStepListener());
                } else {
                    currentAnimator = AnimatorInflater.loadAnimator(getActivity(), de.eq3.pscc.android.R.animator.wizard_out);
                }
            } catch (Resources.NotFoundException ex2) {
                // do nothing
            }
        }

        // If neither load succeeded, this returns whatever currentAnimator already held, which is
        // null on a new fragment instance.
        return currentAnimator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflateLayout(R.layout.fragment_setup_whap_communication, inflater, container);

        okButton = layout.findViewById(R.id.okButton);
        progressIndicator = layout.findViewById(R.id.progressIndicator);
        infoButton = layout.findViewById(R.id.infoButton);

        return layout;
    }

    @Override
    public void onPause() {
        // stopStep is called only after startStep has run through restartStep.
        if(hasPendingStop) {
            stopStep();
        }

        // Removing the listeners keeps a still-running enter animation from starting the step
        // while paused. Clearing animationIdle hands the start over to onResume.
        if(currentAnimator != null) {
            currentAnimator.removeAllListeners();
            animationIdle = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The step restarts if it ran before or a pause cut its enter animation short. Otherwise
        // the first start still waits for the enter animation.
        if(!animationIdle) {
            restartStep();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the inherited bouncyLayout, and all three views moved by applyBounce must be
        // non-null.
        bouncyLayout.setOnBounceChangeListener(bounceOffset -> applyBounce(bounceOffset));
    }
}
