/*
 * Base class for the reference-running-time wizard pages. It wires the optional back and next
 * buttons of each page's view to the BACK and NEXT actions. It passes every action to the hosting
 * RRTimeSetupActivity through dispatchNavigation, which fires it on the state machine. Subclasses
 * may override goBack, goNext or skip to change what a button or skip does.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;
import de.eq3.pscc.android.view.BouncyRelativeLayout;

public abstract class AbstractRRTimeFragment extends BaseFragment {

  protected BouncyRelativeLayout bouncyLayout;

  public AbstractRRTimeFragment() {
    super();
  }

  private void onBackClicked(final View v) {
    goBack();
  }

  private void onNextClicked(final View v) {
    goNext();
  }

  /**
   * The cast ties these pages to RRTimeSetupActivity as their host; getActivity returns null once
   * the fragment is detached.
   */
  protected RRTimeSetupActivity getSetupActivity() {
    return (RRTimeSetupActivity) getActivity();
  }

  private void sendBackAction() {
    getSetupActivity().dispatchNavigation(NavigationAction.BACK);
  }

  protected void sendNextAction() {
    getSetupActivity().dispatchNavigation(NavigationAction.NEXT);
  }

  public void goBack() {
    sendBackAction();
  }

  public void goNext() {
    sendNextAction();
  }

  /**
   * Skips the calibration steps with a fast forward. Pages may override it.
   */
  public void skip() {
    getSetupActivity().dispatchNavigation(NavigationAction.FAST_FORWARD);
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bouncyLayout = (BouncyRelativeLayout) view.findViewById(R.id.bouncyLayout);

    final Button buttonBack = (Button) view.findViewById(R.id.button_back);
    // Each button is looked up by id and may be missing from a page's layout, in which case no
    // listener is set.
    if (buttonBack != null) {
      buttonBack.setOnClickListener(v -> onBackClicked(v));
    }

    final Button buttonNext = (Button) view.findViewById(R.id.button_next);
    if (buttonNext != null) {
      buttonNext.setOnClickListener(v -> onNextClicked(v));
    }
  }

}
