/*
 * Checkable row showing a value line and a detail line next to a RadioButton, all inflated into
 * this LinearLayout. The checked field holds the state. setChecked changes it only when the state
 * really changes, notifying the OnRadioCheckedListener first and then mirroring the state onto the
 * inner RadioButton. setValue and setDetail store their text and show it at once.
 */
package de.eq3.pscc.android.ui.boilerplate.radiobuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class RadioDetailButton extends LinearLayout implements Checkable {
	private TextView detailView;

	private RadioButton radioButton;

	private String detail;

	private String value;

	private TextView valueView;

	private boolean checked;

	private OnButtonClickListener clickListener;

	private OnRadioCheckedListener checkedListener;

	public RadioDetailButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void onButtonClicked(final View v) {
		this.toggle();
	}

	private void initClickListener() {
		if (clickListener != null) {
			clickListener = this::onButtonClicked;
		}
	}

	private void init() {
		inflateViews();
		bindText();
		initClickListener();
	}

	protected void bindText() {
		detailView.setText(detail);
		valueView.setText(value);
		// The inner RadioButton takes no clicks itself, so its mark moves only through setChecked
		// and stays in step with the checked field.
		this.radioButton.setClickable(false);
	}

	protected void inflateViews() {
		// The lookups below search children that exist only once this inflate has attached the
		// layout.
		LayoutInflater.from(getContext()).inflate(R.layout.view_radio_detail_button, this, true);
		this.valueView = findViewById(R.id.text_view_text);
		this.detailView = findViewById(R.id.text_view_subline);
		this.radioButton = findViewById(R.id.shadowRadioButton);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// The listener runs before the field changes, so isChecked still returns the old state
		// inside it; passing the current state notifies nobody.
		if (checkedListener != null && this.checked != checked) {
			checkedListener.onCheckedChanged(this, checked);
		}
		if (this.checked != checked) {
			this.checked = checked;
			if (checked) {
				this.radioButton.setChecked(true);
			} else {
				this.radioButton.setChecked(false);
			}
		}
	}

	public void setDetail(String detail) {
		this.detail = detail;
		detailView.setText(detail);
	}

	public void setOnCheckedChangeListener(OnRadioCheckedListener listener) {
		this.checkedListener = listener;
	}

	public void setValue(String value) {
		this.value = value;
		this.valueView.setText(value);
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}
}
