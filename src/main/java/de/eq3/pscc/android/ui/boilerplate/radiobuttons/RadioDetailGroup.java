/*
 * LinearLayout that makes its RadioDetailButton children behave as one radio group. addView gives
 * each such child an id if it has none, plus a click handler. A click unchecks every button,
 * checks the clicked one, records its id and notifies the click listener. That listener is static,
 * so setOnClickListener applies to every group at once.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class RadioDetailGroup extends LinearLayout {
	/**
	 * -1 stands for no checked button, as after clearSelection.
	 */
	private int checkedButtonId = -1;
	private static OnButtonClickListener clickListener;

	public RadioDetailGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void notifyClick(View button) {
		if (clickListener != null) {
			clickListener.onClick(button);
		}
	}

	private void onButtonSelected(View view, View v) {
		final RadioDetailButton button = (RadioDetailButton) view;
		this.clearSelection();
		setSelectedButtonToSelectedState(button);
		notifyClick(button);
	}

	private void clearSelection() {
		for (int i = 0; i < this.getChildCount(); i++) {
			final View child = this.getChildAt(i);
			if (child instanceof RadioDetailButton) {
				setButtonToUnselectedState((RadioDetailButton) child);
			}
		}
		this.checkedButtonId = -1;
	}

	private void setButtonToUnselectedState(final RadioDetailButton button) {
		button.setChecked(false);
	}

	public static void setOnClickListener(OnButtonClickListener listener) {
		clickListener = listener;
	}

	private void setSelectedButtonToSelectedState(final RadioDetailButton button) {
		button.setChecked(true);

		this.checkedButtonId = button.getId();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof RadioDetailButton) {
			// Selection is tracked by id, so a child without one gets a generated id.
			if (child.getId() == View.NO_ID) {
				child.setId(generateViewId());
			}
			child.setOnClickListener(v -> onButtonSelected(child, v));
		}
		super.addView(child, index, params);
	}

	/**
	 * Only clicks update this value; a child checked through its own setChecked leaves it
	 * unchanged.
	 */
	public int getCheckedRadioButtonId() {
		return this.checkedButtonId;
	}
}
