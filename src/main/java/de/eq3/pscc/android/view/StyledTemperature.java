/*
 * Shows a temperature with one decimal place in a child TextView that is looked up in
 * onFinishInflate, so setTemperature works only after inflation.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;

import java.text.DecimalFormatSymbols;

public class StyledTemperature extends LinearLayout {

	private TextView temperatureView;

	public StyledTemperature(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		temperatureView = findViewById(R.id.temperatureValue);
	}

	public void setTemperature(double temperature) {
		setTemperature((float) temperature);
	}

	/**
	 * Rounds to tenths, then joins the integer part, the default locale's decimal separator and
	 * the tenths digit. A minus sign is added by hand when the integer part is 0, because -0.4
	 * truncates to 0: -0.4 shows -0, separator, 4, and 21.46 shows 21, separator, 5.
	 */
	public void setTemperature(float temperature) {
		boolean negative = temperature < 0;

		temperature = Math.round(temperature * 10) / 10f;
		float value1 = Math.abs(temperature * 10 % 10);
		int value0 = (int) temperature;

		String format0;
		if (negative && (value0 == 0)) {
			format0 = String.format("-%1$d", value0);
		} else {
			format0 = String.format("%1$d", value0);
		}

		DecimalFormatSymbols format1 = DecimalFormatSymbols.getInstance();

		String format = format0 + format1.getDecimalSeparator() + String
				.format("%1$,.0f", value1);

		temperatureView.setText(format);
	}
}
