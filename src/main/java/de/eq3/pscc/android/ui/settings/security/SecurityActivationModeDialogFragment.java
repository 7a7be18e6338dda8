/*
 * Lets the user choose between two security activation conditions, using two checkboxes that
 * behave like a single choice. newInstance puts the current ActivationCondition in the arguments.
 * onCreateDialog reads it, preferring saved state, and ticks the matching box. Clicking either row
 * ticks its box and clears the other. On confirm, the listener hears about the ticked mode only
 * when it differs from the starting mode, so an unchanged choice sends no update.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.common.ActivationCondition;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class SecurityActivationModeDialogFragment extends AlertDialogFragment {

  CheckBox allActiveStateCheckBox;
  CheckBox deviceIgnoreListCheckBox;

  private static final String EXTRA_SECURITY_ACTIVATION_MODE = "EXTRA_SECURITY_ACTIVATION_MODE";
  interface ActivationModeListener {
    void onActivationModeSelected(ActivationCondition mode);
  }

  private ActivationModeListener listener;
  /**
   * Holds the mode the dialog opened with; clicks change only the checkboxes, never this field, so
   * confirm can compare against it.
   */
  private ActivationCondition activationMode;

  private void onAllActiveStateClicked(View view) {
    selectAllActiveState();
  }

  private void onDeviceIgnoreListClicked(View view) {
    selectDeviceIgnoreList();
  }

  /**
   * The boxes are tested in order. For example, opened with ACTIVATION_WITH_DEVICE_IGNORELIST and
   * switched to the all-active box, it reports ACTIVATION_IF_ALL_IN_VALID_STATE; left unchanged,
   * it reports nothing. If neither box is ticked, nothing is sent either.
   */
  private void applyActivationMode(DialogInterface dialogInterface, int i) {
    if (listener == null) {
      return;
    }

    if (allActiveStateCheckBox.isChecked() && activationMode != ActivationCondition.ACTIVATION_IF_ALL_IN_VALID_STATE) {
      listener.onActivationModeSelected(ActivationCondition.ACTIVATION_IF_ALL_IN_VALID_STATE);
    } else if (deviceIgnoreListCheckBox.isChecked() && activationMode != ActivationCondition.ACTIVATION_WITH_DEVICE_IGNORELIST) {
      listener.onActivationModeSelected(ActivationCondition.ACTIVATION_WITH_DEVICE_IGNORELIST);
    }
  }

  public static SecurityActivationModeDialogFragment newInstance(ActivationCondition activationCondition) {
    SecurityActivationModeDialogFragment dialog = new SecurityActivationModeDialogFragment();
    Bundle args = new Bundle();
    args.putSerializable(EXTRA_SECURITY_ACTIVATION_MODE, activationCondition);
    dialog.setArguments(args);
    return dialog;
  }


  @Override
  protected void setupDialog(AlertDialog.Builder builder) {
    View view = inflateLayout(R.layout.dialog_security_activation_mode);

    allActiveStateCheckBox = (CheckBox) view.findViewById(R.id.securityActivationModeAllActiveStateCheckbox);
    deviceIgnoreListCheckBox = (CheckBox) view.findViewById(R.id.securityActivationModeDeviceIgnoreListCheckbox);

    // Clicks are handled on the views with these row ids, not the checkbox ids, and each click
    // forces the exclusive pair of check states.
    view.findViewById(R.id.securityActivationModeAllActiveState).setOnClickListener(clickedView -> onAllActiveStateClicked(clickedView));
    view.findViewById(R.id.securityActivationModeDeviceIgnoreList).setOnClickListener(clickedView -> onDeviceIgnoreListClicked(clickedView));

    builder.setView(view);
    builder.setTitle(R.string.title_sec_activation_mode);
    builder.setCancelable(true);
    builder.setNegativeButton(R.string.cancel, null);
    builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> applyActivationMode(dialogInterface, i));
  }

  /**
   * Clearing the other box keeps exactly one option ticked after any click, which
   * applyActivationMode depends on to pick a single mode.
   */
  public void selectAllActiveState() {
    allActiveStateCheckBox.setChecked(true);
    deviceIgnoreListCheckBox.setChecked(false);
  }

  public void selectDeviceIgnoreList() {
    allActiveStateCheckBox.setChecked(false);
    deviceIgnoreListCheckBox.setChecked(true);
  }

  public void setListener(ActivationModeListener listener) {
    this.listener = listener;
  }


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);

    // Saved state is preferred. When both bundles are null, activationMode stays null and neither
    // box is changed.
    Bundle bundleToUse = savedInstanceState;
    if (bundleToUse == null) {
      bundleToUse = getArguments();
    }

    if (bundleToUse != null) {
      activationMode = (ActivationCondition) bundleToUse.getSerializable(EXTRA_SECURITY_ACTIVATION_MODE);
      // A null mode, or any other ActivationCondition, leaves both boxes as the layout defines
      // them. In that case confirm can still report whichever box the user then ticks.
      if(activationMode != null){
        switch (activationMode) {
          case ACTIVATION_WITH_DEVICE_IGNORELIST:
            allActiveStateCheckBox.setChecked(false);
            deviceIgnoreListCheckBox.setChecked(true);
            break;

          case ACTIVATION_IF_ALL_IN_VALID_STATE:
            allActiveStateCheckBox.setChecked(true);
            deviceIgnoreListCheckBox.setChecked(false);
            break;

          default:
            break;
        }
      }
    }

    return dialog;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the starting mode, not the current box state, so after recreation the comparison in
    // applyActivationMode still uses the original mode.
    outState.putSerializable(EXTRA_SECURITY_ACTIVATION_MODE, activationMode);

    super.onSaveInstanceState(outState);
  }
}
