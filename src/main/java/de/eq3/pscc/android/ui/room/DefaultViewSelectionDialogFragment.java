/*
 * Shows a dialog where the user picks one solution as the default view, offering only the
 * solutions passed in. newInstance stores the current default as a serializable and the available
 * solutions as enum ordinals in the arguments. onCreateDialog reads both back, from saved state if
 * present, into availableSolutions and mSelectedSolution. setupDialog caches the row views and
 * wires each row to a select method that sets mSelectedSolution and calls updateUi. updateUi hides
 * unavailable rows and checks only the chosen box, and the positive button hands mSelectedSolution
 * to the listener.
 */
package de.eq3.pscc.android.ui.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.common.UISolution;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultViewSelectionDialogFragment extends AlertDialogFragment {

    /**
     * Both keys are written by newInstance and by onSaveInstanceState, so onCreateDialog can read
     * either bundle the same way.
     */
    private static final String EXTRA_CURRENT_DEFAULT_SOLUTION = "EXTRA_CURRENT_DEFAULT_SOLUTION";
    private static final String EXTRA_AVAILABLE_SOLUTIONS = "EXTRA_AVAILABLE_SOLUTIONS";
    /**
     * Not written to saved state, so after recreation this stays null until setListener is called
     * again, and confirming then reports nothing.
     */
    private OnDefaultSolutionSelectedListener mListener;
    /**
     * Starts empty and is filled by onCreateDialog; updateUi uses it only through contains(), so
     * order and duplicates do not matter there.
     */
    private List<UISolution> availableSolutions = new ArrayList<>(0);

    ViewGroup indoorClimateLayout;
    ViewGroup lightLayout;
    ViewGroup shadowLayout;
    ViewGroup securityLayout;
    ViewGroup environmentLayout;
    ViewGroup accessControlLayout;
    CheckBox indoorClimateCheckBox;
    CheckBox lightCheckBox;
    CheckBox shadowCheckBox;
    CheckBox securityCheckBox;
    CheckBox environmentCheckBox;
    CheckBox accessControlCheckBox;

    /**
     * Null means no choice yet: updateUi then leaves every box unchecked and confirm passes null
     * to the listener.
     */
    private UISolution mSelectedSolution = null;

    private void onIndoorClimateClicked(View view) {
        selectIndoorClimate();
    }

    private void onLightClicked(View view) {
        selectLight();
    }

    private void onShadowClicked(View view) {
        selectShadow();
    }

    private void onSecurityClicked(View view) {
        selectSecurityAndAlarm();
    }

    private void onEnvironmentClicked(View view) {
        selectWeatherAndEnvironment();
    }

    private void onAccessControlClicked(View view) {
        selectAccessControl();
    }

    /**
     * Runs only for the positive button; the negative button has no handler, so cancelling just
     * closes without notifying anyone.
     */
    private void onConfirmClicked(DialogInterface di, int i) {
        if (mListener != null) {
            mListener.onSolutionSelected(mSelectedSolution);
        }
    }

    /**
     * The current default may be null; putSerializable stores that, and onCreateDialog then leaves
     * the selection unset.
     */
    public static DefaultViewSelectionDialogFragment newInstance(UISolution currentDefaultSolution, Collection<UISolution> availableSolutions) {
        DefaultViewSelectionDialogFragment fragment = new DefaultViewSelectionDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_CURRENT_DEFAULT_SOLUTION, currentDefaultSolution);

        // Solutions are passed by their ordinal
        ArrayList<Integer> solutions = new ArrayList<>(availableSolutions.size());
        // Duplicates in the collection are kept as repeated ordinals, e.g. two copies of a
        // solution with ordinal 2 give [2, 2].
        for (UISolution solution : availableSolutions) {
            solutions.add(solution.ordinal());
        }
        args.putIntegerArrayList(EXTRA_AVAILABLE_SOLUTIONS, solutions);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Touches every cached view, so it must not run before setupDialog has filled the fields, or
     * it throws NullPointerException.
     */
    private void updateUi() {
        indoorClimateLayout.setVisibility(availableSolutions.contains(UISolution.INDOOR_CLIMATE) ? View.VISIBLE : View.GONE);
        lightLayout.setVisibility(availableSolutions.contains(UISolution.LIGHT) ? View.VISIBLE : View.GONE);
        shadowLayout.setVisibility(availableSolutions.contains(UISolution.SHADOW) ? View.VISIBLE : View.GONE);
        securityLayout.setVisibility(availableSolutions.contains(UISolution.SECURITY_AND_ALARM) ? View.VISIBLE : View.GONE);
        environmentLayout.setVisibility(availableSolutions.contains(UISolution.WEATHER_AND_ENVIRONMENT) ? View.VISIBLE : View.GONE);
        accessControlLayout.setVisibility(availableSolutions.contains(UISolution.ACCESS_CONTROL) ? View.VISIBLE : View.GONE);

        // At most one of these flags becomes true, so the six checkboxes act like a single-choice
        // group.
        boolean indoorclimateSolutionSelected = false;
        boolean lightSolutionSelected = false;
        boolean shadowSolutionSelected = false;
        boolean securitySolutionSelected = false;
        boolean environmentSolutionSelected = false;
        boolean accessControlSolutionSelected = false;

        // Guard needed because a switch on a null enum throws NullPointerException.
        if (mSelectedSolution != null) {
            switch (mSelectedSolution) {
                case INDOOR_CLIMATE:
                    indoorclimateSolutionSelected = true;
                    break;
                case LIGHT:
                    lightSolutionSelected = true;
                    break;
                case SHADOW:
                    shadowSolutionSelected = true;
                    break;
                case SECURITY_AND_ALARM:
                    securitySolutionSelected = true;
                    break;
                case WEATHER_AND_ENVIRONMENT:
                    environmentSolutionSelected = true;
                    break;
                case ACCESS_CONTROL:
                    accessControlSolutionSelected = true;
                    break;
            }
        }

        // Every box is set explicitly so the previously checked one is cleared when the selection
        // moves.
        indoorClimateCheckBox.setChecked(indoorclimateSolutionSelected);
        lightCheckBox.setChecked(lightSolutionSelected);
        shadowCheckBox.setChecked(shadowSolutionSelected);
        securityCheckBox.setChecked(securitySolutionSelected);
        environmentCheckBox.setChecked(environmentSolutionSelected);
        accessControlCheckBox.setChecked(accessControlSolutionSelected);
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // The found views are kept in fields because updateUi, the click handlers and the select
        // methods all read them later.
        View dialogView = inflateLayout(R.layout.dialog_select_default_view);
        indoorClimateCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_indoorclimate);
        lightCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_light);
        shadowCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_shadow);
        securityCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_security);
        environmentCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_environment);
        accessControlCheckBox = (CheckBox) dialogView.findViewById(R.id.dsdv_checkbox_access_control);
        indoorClimateLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_indoorclimate);
        lightLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_light);
        shadowLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_shadow);
        securityLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_security);
        environmentLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_environment);
        accessControlLayout = (ViewGroup) dialogView.findViewById(R.id.dsdv_layout_access_control);
        // Clicks are handled on the whole row layout; the handler sets the selection and updateUi
        // then overwrites every box's checked state.
        indoorClimateLayout.setOnClickListener(this::onIndoorClimateClicked);
        lightLayout.setOnClickListener(this::onLightClicked);
        shadowLayout.setOnClickListener(this::onShadowClicked);
        securityLayout.setOnClickListener(this::onSecurityClicked);
        environmentLayout.setOnClickListener(this::onEnvironmentClicked);
        accessControlLayout.setOnClickListener(this::onAccessControlClicked);

        // Dismissing by back or cancel does not call the listener, so the caller keeps its old
        // default.
        builder.setCancelable(true);
        builder.setTitle(R.string.default_view);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
        builder.setNegativeButton(R.string.cancel, null);
    }

    /**
     * Each select method works like the matching row click and needs the views from setupDialog to
     * exist.
     */
    public void selectAccessControl() {
        mSelectedSolution = UISolution.ACCESS_CONTROL;
        updateUi();
    }

    public void selectWeatherAndEnvironment() {
        mSelectedSolution = UISolution.WEATHER_AND_ENVIRONMENT;
        updateUi();
    }

    public void selectIndoorClimate() {
        mSelectedSolution = UISolution.INDOOR_CLIMATE;
        updateUi();
    }

    public void selectLight() {
        mSelectedSolution = UISolution.LIGHT;
        updateUi();
    }

    public void selectSecurityAndAlarm() {
        mSelectedSolution = UISolution.SECURITY_AND_ALARM;
        updateUi();
    }

    public void selectShadow() {
        mSelectedSolution = UISolution.SHADOW;
        updateUi();
    }

    public void setListener(OnDefaultSolutionSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = super.onCreateDialog(savedInstanceState);

        // Saved state wins over the arguments, so a row picked before a configuration change
        // survives instead of reverting to the initial default.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        Serializable currentDefaultSolution = args.getSerializable(EXTRA_CURRENT_DEFAULT_SOLUTION);
        // A missing or null value leaves mSelectedSolution as it was, which is null on a new
        // instance.
        if (currentDefaultSolution != null) {
            mSelectedSolution = (UISolution) currentDefaultSolution;
        }
        ArrayList<Integer> solutions = args.getIntegerArrayList(EXTRA_AVAILABLE_SOLUTIONS);
        // An ordinal equal to or above this count is skipped, e.g. with six values the ordinal 6
        // is dropped instead of indexing past the array.
        int numValues = UISolution.values().length;

        // Results are appended to availableSolutions rather than replacing it.
        for (Integer solution : solutions) {
            if (solution < numValues) {
                availableSolutions.add(UISolution.values()[solution]);
            }
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys and ordinal format as newInstance, so onCreateDialog restores from
        // this bundle unchanged.
        outState.putSerializable(EXTRA_CURRENT_DEFAULT_SOLUTION, mSelectedSolution);
        ArrayList<Integer> solutions = new ArrayList<>(availableSolutions.size());
        for (UISolution solution : availableSolutions) {
            solutions.add(solution.ordinal());
        }
        outState.putIntegerArrayList(EXTRA_AVAILABLE_SOLUTIONS, solutions);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on each resume so the row visibility and the checked box match the state read
        // in onCreateDialog.
        updateUi();
    }

    /**
     * The argument may be null when no default was given and no row was clicked before confirming.
     */
    public interface OnDefaultSolutionSelectedListener {
        void onSolutionSelected(UISolution solution);
    }
}
