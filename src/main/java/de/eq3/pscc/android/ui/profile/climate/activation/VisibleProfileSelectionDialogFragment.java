/*
 * Shows three profile slots, each with heating and cooling names and one checkbox, and reports the
 * checked states through SelectionListener when the user confirms. The selections array comes from
 * the saved state if there is one, otherwise from the arguments set by newInstance, and it is
 * written back in onSaveInstanceState. setupDialog creates the views, onCreateDialog loads the
 * selections and wires the checkboxes, and onResume copies the selections into the views. Checkbox
 * clicks only change which boxes are enabled; they reach the selections only in onConfirmClicked.
 */
package de.eq3.pscc.android.ui.profile.climate.activation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class VisibleProfileSelectionDialogFragment extends AlertDialogFragment {

    private static String selectionDataKey = "EXTRA_ACTIVE_PROFILE_SELECTION_DATA_ARRAY";
    /**
     * This array is replaced in onCreateDialog by the one from saved state or arguments. The bind
     * and apply steps use slots 0 to 2, so that array needs at least three entries.
     */
    private ProfileSelection[] selections = new ProfileSelection[3];

    private SelectionListener listener;

    TextView heatingName1;
    TextView heatingName2;
    TextView heatingName3;
    TextView coolingName1;
    TextView coolingName2;
    TextView coolingName3;
    CheckBox heatingCheckbox;
    CheckBox coolingCheckbox1;
    CheckBox coolingCheckbox2;

    public VisibleProfileSelectionDialogFragment() {
    }

    /**
     * The listener is held only as a field of this instance and is not put into the arguments
     * bundle.
     */
    public static VisibleProfileSelectionDialogFragment newInstance(ProfileSelection[] selections,
                                                                    SelectionListener listener) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(selectionDataKey, selections);

        VisibleProfileSelectionDialogFragment fragment = new VisibleProfileSelectionDialogFragment();
        fragment.setArguments(bundle);
        fragment.setListener(listener);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The checkbox fields must already have been assigned by setupDialog when the listeners
        // are attached below.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state is preferred over the arguments, so the selections stored in
            // onSaveInstanceState survive recreation.
            selections = toSelections(savedInstanceState.getParcelableArray(selectionDataKey));
        } else {
            selections = toSelections(getArguments().getParcelableArray(selectionDataKey));
        }

        View.OnClickListener checkboxListener = (View v) -> onCheckboxClicked(v);
        heatingCheckbox.setOnClickListener(checkboxListener);
        coolingCheckbox1.setOnClickListener(checkboxListener);
        coolingCheckbox2.setOnClickListener(checkboxListener);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding on every resume sets the checkboxes from selections, so any clicks not yet
        // confirmed are replaced by the stored values.
        bindSelections();
    }

    private void updateCheckboxStates(){
        boolean firstProfileChecked = heatingCheckbox.isChecked();
        boolean secondProfileChecked = coolingCheckbox1.isChecked();
        boolean thirdProfileChecked = coolingCheckbox2.isChecked();

        // The count adds 1 for each unchecked box. With exactly one box checked the count is 2, so
        // that box is disabled and cannot be unchecked while the other two stay enabled. With no
        // boxes checked, or with two or three checked, all boxes are enabled.
        int checkedProfileCount = 0;
        checkedProfileCount += firstProfileChecked ? 0 : 1;
        checkedProfileCount += secondProfileChecked ? 0 : 1;
        checkedProfileCount += thirdProfileChecked ? 0 : 1;

        if(checkedProfileCount >= 2){
            heatingCheckbox.setEnabled(!firstProfileChecked);
            coolingCheckbox1.setEnabled(!secondProfileChecked);
            coolingCheckbox2.setEnabled(!thirdProfileChecked);
        }else{
            heatingCheckbox.setEnabled(true);
            coolingCheckbox1.setEnabled(true);
            coolingCheckbox2.setEnabled(true);
        }

    }

    private void onCheckboxChanged() {
        updateCheckboxStates();
    }

    private void onCheckboxClicked(View v) {
        onCheckboxChanged();
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // With no listener, confirming neither copies the checkbox states nor reports anything.
        if (this.listener != null) {
            applySelections();
            listener.onSelectionsConfirmed(selections);
        }
    }

    private void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new typed array whatever the runtime type of the bundle's array. System.arraycopy
     * checks each element, so an entry that is not a ProfileSelection throws ArrayStoreException.
     * A missing array gives null.
     */
    private static ProfileSelection[] toSelections(Parcelable[] parcelables) {
        if (parcelables == null) {
            return null;
        }
        ProfileSelection[] result = new ProfileSelection[parcelables.length];
        System.arraycopy(parcelables, 0, result, 0, parcelables.length);
        return result;
    }

    /**
     * Each checkbox writes heatingChecked of the slot at its position: heatingCheckbox to slot 0,
     * coolingCheckbox1 to slot 1 and coolingCheckbox2 to slot 2.
     */
    private void applySelections() {
        selections[0].setHeatingChecked(heatingCheckbox.isChecked());
        selections[1].setHeatingChecked(coolingCheckbox1.isChecked());
        selections[2].setHeatingChecked(coolingCheckbox2.isChecked());
    }

    private void bindSelections() {
        heatingName1.setText(selections[0].getHeatingName());
        heatingName2.setText(selections[1].getHeatingName());
        heatingName3.setText(selections[2].getHeatingName());
        coolingName1.setText(selections[0].getCoolingName());
        coolingName2.setText(selections[1].getCoolingName());
        coolingName3.setText(selections[2].getCoolingName());

        // A slot's cooling name is shown only when cooling is enabled for it, and GONE also frees
        // the space it takes.
        coolingName1.setVisibility(selections[0].isCoolingEnabled() ? View.VISIBLE : View.GONE);
        coolingName2.setVisibility(selections[1].isCoolingEnabled() ? View.VISIBLE : View.GONE);
        coolingName3.setVisibility(selections[2].isCoolingEnabled() ? View.VISIBLE : View.GONE);

        heatingCheckbox.setChecked(selections[0].isHeatingChecked());
        coolingCheckbox1.setChecked(selections[1].isHeatingChecked());
        coolingCheckbox2.setChecked(selections[2].isHeatingChecked());

        // Enablement is recomputed here because setChecked changes state from code and fires no
        // click listener.
        updateCheckboxStates();
    }

    @Override
    protected void setupDialog(AlertDialog.Builder dialogBuilder) {

        View contentView = inflateLayout(R.layout.fragment_active_profile_selection);

        heatingName1 = contentView.findViewById(R.id.profileName1heating);
        heatingName2 = contentView.findViewById(R.id.profileName2heating);
        heatingName3 = contentView.findViewById(R.id.profileName3heating);
        coolingName1 = contentView.findViewById(R.id.profileName1cooling);
        coolingName2 = contentView.findViewById(R.id.profileName2cooling);
        coolingName3 = contentView.findViewById(R.id.profileName3cooling);
        heatingCheckbox = contentView.findViewById(R.id.profileCheckbox1);
        coolingCheckbox1 = contentView.findViewById(R.id.profileCheckbox2);
        coolingCheckbox2 = contentView.findViewById(R.id.profileCheckbox3);

        dialogBuilder.setView(contentView);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmClicked(dialog, which));
        // A null handler for the negative button lets the dialog close without touching
        // selections.
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setTitle(getResources().getString(R.string.active_profile_selection_dialog_title));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // selections is null when the arguments held no array. Then nothing is saved, and the
        // arguments are read again on recreation.
        if (selections != null) {
            outState.putParcelableArray(selectionDataKey, selections);
        }
        super.onSaveInstanceState(outState);
    }


    public interface SelectionListener {
        void onSelectionsConfirmed(ProfileSelection[] selections);
    }
}
