/*
 * Alert dialog that lists items as radio buttons labelled by their toString, under an optional
 * title and message. A factory stores either resource ids or plain texts, and setupDialog turns
 * them into the view and buttons. Checking a button reports its index to the
 * OnItemCheckedListener, except for the first check of the preset item. The positive button passes
 * the checked index and item to the OnItemSelectedListener when the index differs from
 * checkedIndex, and to the OnDialogActionListener. The negative button notifies the action
 * listener.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class SimpleRadioButtonDialogFragment<T> extends AlertDialogFragment {
	private Integer titleRes;
	private String title;
	private String message;
	private String positiveText;
	private String negativeText;
	/**
	 * 0 means no resource, and the matching plain text is used instead.
	 */
	private int positiveRes;
	private int negativeRes;
	/**
	 * Index of the preset item; onItemChecked sets it to -1 once that item's check comes back.
	 */
	private int checkedIndex;
	private T[] items;
	private RadioGroup radioGroup;
	private OnItemSelectedListener positiveListener = null;
	private OnDialogActionListener actionListener = null;
	private OnItemCheckedListener selectionListener = null;

	private void onPositiveClicked(DialogInterface dialogInterface, int i) {
		if (this.positiveListener != null || this.actionListener != null) {
			int checkedId = this.radioGroup.getCheckedRadioButtonId();
			// getCheckedRadioButtonId gives -1 when no button is checked, and then nothing is
			// reported.
			if (checkedId <= 0) return;
			RadioButton selectedRadioButton = this.radioGroup.findViewById(checkedId);
			int selectedIndex = this.radioGroup.indexOfChild(selectedRadioButton);
			// indexOfChild counts every child of the group, so the index is bounded by items
			// before it is used.
			if (selectedIndex >= items.length) return;
			// After the preset's check has set checkedIndex to -1, this test passes for any
			// checked button.
			if (this.positiveListener != null && selectedIndex != this.checkedIndex) {
				this.positiveListener.onItemSelected(selectedIndex, items[selectedIndex]);
			}
			if (this.actionListener != null) {
				this.actionListener.onPositiveAction(selectedIndex, items[selectedIndex]);
			}
		}
	}

	private void onNegativeClicked(DialogInterface dialogInterface, int i) {
		if (this.actionListener != null) {
			this.actionListener.onNegativeAction();
		}
	}

	/**
	 * Both index arguments get the same loop index from setupDialog. Unchecks are ignored, so
	 * moving from item 1 to item 2 reports only 2.
	 */
	private void onItemChecked(int index, int selectedIndex, CompoundButton compoundButton, boolean b) {
		if (!b) return;

		// the initially checked item does not count as a selection
		if (index == this.checkedIndex) {
			this.checkedIndex = -1;
			return;
		}

		if (this.selectionListener != null) {
			this.selectionListener.onItemChecked(selectedIndex);
		}
	}

	@SafeVarargs
	public static <T> SimpleRadioButtonDialogFragment<T> newInstance(Integer title, String message, int positiveTextRes, int negativeTextRes, int checkedIndex, T... items) {
		SimpleRadioButtonDialogFragment<T> fragment = new SimpleRadioButtonDialogFragment<>();
		fragment.setTitleRes(title);
		fragment.setMessage(message);
		fragment.setPositiveRes(positiveTextRes);
		fragment.setNegativeRes(negativeTextRes);
		fragment.setCheckedIndex(checkedIndex);
		fragment.setItems(items);
		return fragment;
	}

	@SafeVarargs
	public static <T> SimpleRadioButtonDialogFragment<T> newInstanceWithTitle(String title, String message, String positiveText, String negativeText, int checkedIndex, T... items) {
		SimpleRadioButtonDialogFragment<T> fragment = new SimpleRadioButtonDialogFragment<>();
		fragment.setTitle(title);
		fragment.setMessage(message);
		fragment.setPositiveText(positiveText);
		fragment.setNegativeText(negativeText);
		fragment.setCheckedIndex(checkedIndex);
		fragment.setItems(items);
		return fragment;
	}

	private void setCheckedIndex(int checkedIndex) {
		this.checkedIndex = checkedIndex;
	}

	private void setItems(T[] items) {
		this.items = items;
	}

	private void setMessage(String message) {
		this.message = message;
	}

	private void setNegativeText(String negativeText) {
		this.negativeText = negativeText;
	}

	private void setNegativeRes(int negativeTextRes) {
		this.negativeRes = negativeTextRes;
	}

	private void setPositiveText(String positiveText) {
		this.positiveText = positiveText;
	}

	private void setPositiveRes(int positiveTextRes) {
		this.positiveRes = positiveTextRes;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	private void setTitleRes(Integer title) {
		this.titleRes = title;
	}

	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		View inflated = inflateLayout(R.layout.dialog_fragment_simple_radio_buttons);
		this.radioGroup = inflated.findViewById(R.id.frag_srb_radioGroup);
		builder.setView(inflated);
		// Back presses do not cancel the dialog, so it closes through its buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(this.positiveRes != 0 ? getString(this.positiveRes) : this.positiveText,
				this::onPositiveClicked);
		// Without an action listener the negative button gets no handler and only closes the
		// dialog.
		builder.setNegativeButton(this.negativeRes != 0 ? getString(this.negativeRes) : this.negativeText,
				this.actionListener == null ? null : this::onNegativeClicked);

		if (this.titleRes != null) {
			builder.setTitle(this.titleRes);
		}
		// Because it is applied after the resource title, a plain title replaces the resource
		// title when both are set.
		if (this.title != null) {
			builder.setTitle(this.title);
		}
		if (this.message != null) {
			TextView textView = inflated.findViewById(R.id.frag_srb_message);
			textView.setText(this.message);
			textView.setVisibility(View.VISIBLE);
		}

		if (this.items == null) return;

		for (int i = 0; i < items.length; i++) {
			T item = this.items[i];
			// Each item gets its own inflated RadioButton, and adding it to the RadioGroup makes
			// it exclusive with the others.
			RadioButton radioButton = (RadioButton) inflateLayout(R.layout.dialog_fragment_simple_radio_buttons_item);
			radioButton.setText(item.toString());
			final int selectedIndex = i;
			radioButton.setOnCheckedChangeListener((compoundButton,
					b) -> onItemChecked(selectedIndex, selectedIndex, compoundButton, b));
			this.radioGroup.addView(radioButton);
		}
		// Checking the preset here fires onItemChecked, which sets checkedIndex to -1 instead of
		// reporting it; an index outside the items checks nothing.
		if (this.checkedIndex >= 0 && this.checkedIndex < this.radioGroup.getChildCount()) {
			((RadioButton) this.radioGroup.getChildAt(this.checkedIndex)).setChecked(true);
		}
	}

	public void setSelectionListener(OnItemCheckedListener listener) {
		this.selectionListener = listener;
	}

	public void setActionListener(OnDialogActionListener listener) {
		this.actionListener = listener;
	}

	public void setPositiveListener(OnItemSelectedListener listener) {
		this.positiveListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A missing item array shows an error toast when an activity is attached and dismisses the
		// fragment; a dialog is still returned, as the method requires.
		if (this.items == null) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.unknown_error_message, Toast.LENGTH_LONG).show();
			}
			dismiss();
		}
		return super.onCreateDialog(savedInstanceState);
	}
}
