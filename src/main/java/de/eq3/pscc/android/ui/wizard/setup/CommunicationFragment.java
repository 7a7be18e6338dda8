package de.eq3.pscc.android.ui.wizard.setup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.eq3.pscc.android.R;

/**
 * Base for steps that run a communication process. onActivate starts only after the enter
 * animation ends, or on a later resume. onDeactivate runs on pause once the step has been
 * activated.
 */
public abstract class CommunicationFragment<T extends SetupController> extends SetupFragment<T> {


    //////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    private boolean startPending;

    /**
     * Becomes true on the first activation and stays true for this instance, so every later pause
     * calls onDeactivate.
     */
    private boolean active;

    private Animator currentAnimator;


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED PROPERTIES
    //
    //////////////////////////////////////////////////////////////////////////
    protected ViewGroup progressIndicator;


    //////////////////////////////////////////////////////////////////////////
    //
    // INTERNAL CLASSES
    //
    //////////////////////////////////////////////////////////////////////////
    private class ResumeAnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Initiate the asynch task. A fragment resumed only after its enter animation (as the
            // fragment library's state manager does) is activated by onResume instead.
            if (isResumed()) {
                beginActivation();
            } else {
                startPending = false;
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // UI CALLBACKS
    //
    //////////////////////////////////////////////////////////////////////////
    private void applyBounceOffset(int offset) {
        // The image moves opposite to the progress indicator and the title.
        instructionImage.setTranslationY(-offset);
        progressIndicator.setTranslationY(offset);
        instructionTitle.setTranslationY(offset);
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED METHODS
    //
    //////////////////////////////////////////////////////////////////////////
    private void beginActivation() {
        // Clearing this makes each later onResume activate directly instead of waiting for an
        // animation.
        startPending = false;

        active = true;

        onActivate();
    }

    protected abstract void onActivate();

    protected abstract void onDeactivate();


    //////////////////////////////////////////////////////////////////////////
    //
    // FRAGMENT LIFECYCLE
    //

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Activation waits for the end of the enter animation.
        startPending = true;

        active = false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View communicationLayout = inflateLayout(R.layout.fragment_communication_process, inflater, container);

        progressIndicator = communicationLayout.findViewById(R.id.progressIndicator);

        return communicationLayout;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Activate again when resumed after the first activation, otherwise
        // activation starts when the enter animation has finished
        if (!startPending) {
            // On the first resume this is skipped. ResumeAnimationListener starts the activation
            // when the enter animation ends.
            beginActivation();
        }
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

        bouncyLayout.setOnBounceChangeListener(this::applyBounceOffset);
    }


    /**
     * Called when the Fragment is paused.
     */
    @Override
    public void onPause() {
        // Deactivate only if the Fragment has been activated
        if (active) {
            onDeactivate();
        }

        if (this.currentAnimator != null) {
            // Keeps an enter animation that finishes after the pause from calling beginActivation.
            this.currentAnimator.removeAllListeners();
            startPending = false;
        }

        super.onPause();
    }


    //////////////////////////////////////////////////////////////////////////
    //
    // SETUP STEP LIFECYCLE
    //

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {

        try {

            // A nextAnim that names no animator resource throws NotFoundException and falls
            // through to the fixed wizard animators.
            this.currentAnimator = AnimatorInflater.loadAnimator(getActivity(), nextAnim);

            if (enter) {
                // Ensure that asynch process continues only after screen transition has finished
                this.currentAnimator.addListener(new ResumeAnimationListener());
            }

        } catch (Resources.NotFoundException exception) {

            if (enter) {

                try {

                    // The fallback enter animator also starts the activation when it ends.
                    this.currentAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.wizard_in);
                    this.currentAnimator.addListener(new ResumeAnimationListener());
                } catch (Resources.NotFoundException ignored) {

                }

            } else {

                try {

                    this.currentAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.wizard_out);
                } catch (Resources.NotFoundException ignored) {

                }
            }
        }

        // Null if every load failed, in which case the transition runs without an animator.
        return this.currentAnimator;
    }
}
