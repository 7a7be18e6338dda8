/*
 * Compound LinearLayout that shows a label and a value in two child TextViews, which are looked up
 * once inflation has finished.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;

public class RandomTimeBinder extends LinearLayout {

    private TextView labelView;
    private TextView valueView;

    public RandomTimeBinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        labelView = (TextView) findViewById(R.id.rules_random_time_label);
        valueView = (TextView) findViewById(R.id.rules_random_time_value);
    }

    public void setLabelText(String text) {
        // Calls made before onFinishInflate, or with no matching child view, are ignored.
        if(labelView != null) labelView.setText(text);
    }

    public void setValueText(String text) {
        if(valueView != null) valueView.setText(text);
    }
}
