/*
 * Button for the message card's OK/details action; setNormalTheme swaps the background and sets
 * the label in one call, and only the layout-inflation constructor exists.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import de.eq3.pscc.android.R;

public class HomeMessageTiltedButton  extends AppCompatButton {
    public HomeMessageTiltedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalTheme(String text){
        setBackground(getResources().getDrawable(R.drawable.layout_tilted_button_background_secondary2));
        setText(text);
    }
}
