/*
 * Sets the sans serif typeface on text-entry children the moment they are added: each of the five
 * addView overloads first lets the framework add the child, then passes it to applySansSerif.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

// Number picker whose text input uses the sans serif typeface
public class SpecialCharNumberPicker extends NumberPicker {

	public SpecialCharNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Children that are not EditText keep their own typeface.
	 */
	private void applySansSerif(View view) {
		if (view instanceof EditText) {
			((EditText) view).setTypeface(Typeface.SANS_SERIF);
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		applySansSerif(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		applySansSerif(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		applySansSerif(child);
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
		applySansSerif(child);
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
		applySansSerif(child);
	}
}
