/*
 * Shows a single-choice dialog of 25 rows and reports the chosen row index to a listener; row 0 is
 * labelled off and rows 1 to 24 are labelled as a count of days. newInstance stores the index to
 * check first and the title. setupDialog inflates the layout, gathers the 25 labels and radio
 * buttons into lists in the same row order, wires each row's layout to a click handler, and adds
 * cancel and confirm buttons. Each row handler goes through a public select method to
 * updateSelection, which records the index and checks only the matching radio button. onResume
 * re-applies the stored index once the views exist, and confirming passes that index to the
 * listener if one is set.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SwitchingTimeDialogFragment extends AlertDialogFragment {

	// ------ Views ------
	List<TextView> labels;
	/**
	 * Radio buttons in row order: position i holds checkbox_i, so a list position equals the value
	 * kept in selectedIndex and reported on confirm. The list is filled in setupDialog and is null
	 * before that runs.
	 */
	List<RadioButton> checkboxes;
	
	/**
	 * Row currently chosen, 0 for off and n for the n-days row; it is set by newInstance, changed
	 * by each tap, and read by onResume and by the confirm button.
	 */
	private int selectedIndex;
	/**
	 * String resource id that setupDialog hands to the builder as the dialog title.
	 */
	private int titleResId;

	/**
	 * Receives the index on confirm; if it stays null, confirming closes the dialog without
	 * reporting anything.
	 */
	private OnIntervalSelectedListener listener;
	
	/**
	 * Creates the fragment with the row to check first and the title resource. Both values are
	 * kept in fields and only take effect when setupDialog and onResume run.
	 */
	public static SwitchingTimeDialogFragment newInstance(int selectedIndex, DeviceConfigurationProtectionActivity.ProtectionType protectionType, int titleResId) {
		SwitchingTimeDialogFragment fragment = new SwitchingTimeDialogFragment();
		fragment.setSelectedIndex(selectedIndex);
		fragment.setTitleResId(titleResId);
		return fragment;
	}
	
	private void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	private void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}

	/**
	 * Row handlers: each receives the tapped row layout, ignores it, and forwards to the select
	 * method with the same number; the off row maps to index 0.
	 */
	private void onOffClicked(View view) {
		selectOff();
	}
	
	private void onInterval1Clicked(View view) {
		selectInterval1();
	}	
	
	private void onInterval2Clicked(View view) {
		selectInterval2();
	}	

	private void onInterval3Clicked(View view) {
		selectInterval3();
	}	
	
	private void onInterval4Clicked(View view) {
		selectInterval4();
	}	
	
	private void onInterval5Clicked(View view) {
		selectInterval5();
	}	

	private void onInterval6Clicked(View view) {
		selectInterval6();
	}	
	private void onInterval7Clicked(View view) {
		selectInterval7();
	}	
	
	private void onInterval8Clicked(View view) {
		selectInterval8();
	}	
	
	private void onInterval9Clicked(View view) {
		selectInterval9();
	}	
	
	private void onInterval10Clicked(View view) {
		selectInterval10();
	}	

	private void onInterval11Clicked(View view) {
		selectInterval11();
	}	
	private void onInterval12Clicked(View view) {
		selectInterval12();
	}	
	
	private void onInterval13Clicked(View view) {
		selectInterval13();
	}	
	 
	private void onInterval14Clicked(View view) {
		selectInterval14();
	}	
	
	private void onInterval15Clicked(View view) {
		selectInterval15();
	}	

	private void onInterval16Clicked(View view) {
		selectInterval16();
	}	

	private void onInterval17Clicked(View view) {
		selectInterval17();
	}	

	private void onInterval18Clicked(View view) {
		selectInterval18();
	}	

	private void onInterval19Clicked(View view) {
		selectInterval19();
	}	

	private void onInterval20Clicked(View view) {
		selectInterval20();
	}	

	private void onInterval21Clicked(View view) {
		selectInterval21();
	}	

	private void onInterval22Clicked(View view) {
		selectInterval22();
	}	

	private void onInterval23Clicked(View view) {
		selectInterval23();
	}	
	private void onInterval24Clicked(View view) {
		selectInterval24();
	}	
	/**
	 * Stores the index, then walks every radio button, checking the one whose position equals it
	 * and clearing the rest, so only one row shows as chosen. For example, index 3 checks
	 * checkbox_3 and clears the other 24. An index outside 0 to 24 leaves all buttons unchecked
	 * but is still stored and later reported. The checkboxes list must already be filled by
	 * setupDialog.
	 */
	private void updateSelection(int index) {
		selectedIndex = index;
		for(int i = 0; i < checkboxes.size(); i++) {
			RadioButton checkBox = checkboxes.get(i);
			checkBox.setChecked(i == index);
		}
	}
	
	/**
	 * Positive-button callback: it reports selectedIndex as it stands at that moment and ignores
	 * the dialog and button arguments.
	 */
	private void onConfirmClicked(DialogInterface dialog,  int whichButton) {
		if(listener != null) listener.onIntervalSelected(selectedIndex);
	}
	
	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		View view = this.inflateLayout(R.layout.dialog_fragment_device_configuration_switching_interval);

		// Labels are collected in row order, text_0 to text_24, so the loop at the end of this
		// method can address each one by its index.
		labels = new ArrayList<TextView>();
		labels.add((TextView)view.findViewById(R.id.text_0));
		labels.add((TextView)view.findViewById(R.id.text_1));
		labels.add((TextView)view.findViewById(R.id.text_2));
		labels.add((TextView)view.findViewById(R.id.text_3));
		labels.add((TextView)view.findViewById(R.id.text_4));
		labels.add((TextView)view.findViewById(R.id.text_5));
		labels.add((TextView)view.findViewById(R.id.text_6));
		labels.add((TextView)view.findViewById(R.id.text_7));
		labels.add((TextView)view.findViewById(R.id.text_8));
		labels.add((TextView)view.findViewById(R.id.text_9));
		labels.add((TextView)view.findViewById(R.id.text_10));
		labels.add((TextView)view.findViewById(R.id.text_11));
		labels.add((TextView)view.findViewById(R.id.text_12));
		labels.add((TextView)view.findViewById(R.id.text_13));
		labels.add((TextView)view.findViewById(R.id.text_14));
		labels.add((TextView)view.findViewById(R.id.text_15));
		labels.add((TextView)view.findViewById(R.id.text_16));
		labels.add((TextView)view.findViewById(R.id.text_17));
		labels.add((TextView)view.findViewById(R.id.text_18));
		labels.add((TextView)view.findViewById(R.id.text_19));
		labels.add((TextView)view.findViewById(R.id.text_20));
		labels.add((TextView)view.findViewById(R.id.text_21));
		labels.add((TextView)view.findViewById(R.id.text_22));
		labels.add((TextView)view.findViewById(R.id.text_23));
		labels.add((TextView)view.findViewById(R.id.text_24));
		
		// Radio buttons use the same ordering, and updateSelection relies on position i being
		// checkbox_i.
		checkboxes = new ArrayList<RadioButton>();
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_0));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_1));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_2));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_3));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_4));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_5));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_6));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_7));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_8));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_9));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_10));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_11));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_12));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_13));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_14));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_15));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_16));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_17));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_18));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_19));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_20));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_21));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_22));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_23));
		checkboxes.add((RadioButton)view.findViewById(R.id.checkbox_24));
		
		// Tapping anywhere in a row's layout selects that row, not only tapping its radio button;
		// layout_i maps to index i.
		view.findViewById(R.id.layout_0).setOnClickListener(v-> onOffClicked(v));
		view.findViewById(R.id.layout_1).setOnClickListener(v-> onInterval1Clicked(v));
		view.findViewById(R.id.layout_2).setOnClickListener(v-> onInterval2Clicked(v));
		view.findViewById(R.id.layout_3).setOnClickListener(v-> onInterval3Clicked(v));
		view.findViewById(R.id.layout_4).setOnClickListener(v-> onInterval4Clicked(v));
		view.findViewById(R.id.layout_5).setOnClickListener(v-> onInterval5Clicked(v));
		view.findViewById(R.id.layout_6).setOnClickListener(v-> onInterval6Clicked(v));
		view.findViewById(R.id.layout_7).setOnClickListener(v-> onInterval7Clicked(v));
		view.findViewById(R.id.layout_8).setOnClickListener(v-> onInterval8Clicked(v));
		view.findViewById(R.id.layout_9).setOnClickListener(v-> onInterval9Clicked(v));
		view.findViewById(R.id.layout_10).setOnClickListener(v-> onInterval10Clicked(v));
		view.findViewById(R.id.layout_11).setOnClickListener(v-> onInterval11Clicked(v));
		view.findViewById(R.id.layout_12).setOnClickListener(v-> onInterval12Clicked(v));
		view.findViewById(R.id.layout_13).setOnClickListener(v-> onInterval13Clicked(v));
		view.findViewById(R.id.layout_14).setOnClickListener(v-> onInterval14Clicked(v));
		view.findViewById(R.id.layout_15).setOnClickListener(v-> onInterval15Clicked(v));
		view.findViewById(R.id.layout_16).setOnClickListener(v-> onInterval16Clicked(v));
		view.findViewById(R.id.layout_17).setOnClickListener(v-> onInterval17Clicked(v));
		view.findViewById(R.id.layout_18).setOnClickListener(v-> onInterval18Clicked(v));
		view.findViewById(R.id.layout_19).setOnClickListener(v-> onInterval19Clicked(v));
		view.findViewById(R.id.layout_20).setOnClickListener(v-> onInterval20Clicked(v));
		view.findViewById(R.id.layout_21).setOnClickListener(v-> onInterval21Clicked(v));
		view.findViewById(R.id.layout_22).setOnClickListener(v-> onInterval22Clicked(v));
		view.findViewById(R.id.layout_23).setOnClickListener(v-> onInterval23Clicked(v));
		view.findViewById(R.id.layout_24).setOnClickListener(v-> onInterval24Clicked(v));
		
		builder.setView(view);
		builder.setCancelable(false);
		builder.setTitle(titleResId);
		// The cancel button has no listener, so it closes the dialog without calling
		// onIntervalSelected and the current selection is not reported.
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, (dia,w)-> onConfirmClicked(dia, w));

		// Row texts are built here rather than taken from the layout. Index 0 gets the off string,
		// and every other index i gets i, a space and the days plural chosen for quantity i; for
		// example, i = 5 yields "5 " followed by the plural form the locale uses for five.
		for(int i = 0; i < labels.size(); i++) {
			if(i == 0) {
				labels.get(i).setText(this.getString(R.string.off));
			} else {
				labels.get(i).setText(i + " " + getResources().getQuantityString(R.plurals.days, i));
			}
		}
	}


	/**
	 * Public selectors: each calls updateSelection with its own number, with selectOff using 0, so
	 * callers outside the dialog can change the choice. They need setupDialog to have run first.
	 */
	public void selectOff() {
		updateSelection(0);
	}

	public void selectInterval10() {
		updateSelection(10);
	}
	public void selectInterval11() {
		updateSelection(11);
	}

	public void selectInterval12() {
		updateSelection(12);
	}
	public void selectInterval13() {
		updateSelection(13);
	}

	public void selectInterval14() {
		updateSelection(14);
	}

	public void selectInterval15() {
		updateSelection(15);
	}

	public void selectInterval16() {
		updateSelection(16);
	}

	public void selectInterval17() {
		updateSelection(17);
	}

	public void selectInterval18() {
		updateSelection(18);
	}

	public void selectInterval19() {
		updateSelection(19);
	}

	public void selectInterval1() {
		updateSelection(1);
	}

	public void selectInterval20() {
		updateSelection(20);
	}

	public void selectInterval21() {
		updateSelection(21);
	}

	public void selectInterval22() {
		updateSelection(22);
	}

	public void selectInterval23() {
		updateSelection(23);
	}

	public void selectInterval24() {
		updateSelection(24);
	}
	public void selectInterval2() {
		updateSelection(2);
	}

	public void selectInterval3() {
		updateSelection(3);
	}

	public void selectInterval4() {
		updateSelection(4);
	}
	public void selectInterval5() {
		updateSelection(5);
	}
	public void selectInterval6() {
		updateSelection(6);
	}
	public void selectInterval7() {
		updateSelection(7);
	}
	public void selectInterval8() {
		updateSelection(8);
	}
	public void selectInterval9() {
		updateSelection(9);
	}

	@Override
	public void onResume() {
		super.onResume();
		// newInstance sets the index before setupDialog builds the radio button list, so the
		// initial check can only be applied here. Running it on each resume also re-applies the
		// last choice when the dialog comes back.
		updateSelection(selectedIndex);
	}
	
	public void setListener(OnIntervalSelectedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callback for the confirmed choice; index 0 stands for the off row and n for the n-days row.
	 */
	interface OnIntervalSelectedListener {
		void onIntervalSelected(int index);
	}
}
