/*
 * Image view whose background drawable marks a message's state; each setter replaces the whole
 * background, and the fragment chooses one from the message's IconState.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import de.eq3.pscc.android.R;

public class HomeMessageTiltedIcon extends AppCompatImageView {
    public HomeMessageTiltedIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorBackground(){
        setBackground(getResources().getDrawable(R.drawable.layout_tilted_icon_background_error));
    }
    public void setInactiveBackground(){
        setBackground(getResources().getDrawable(R.drawable.layout_tilted_icon_background_inactive));
    }
    public void setNormalBackground(){
        setBackground(getResources().getDrawable(R.drawable.layout_tilted_icon_background_normal));
    }

    /**
     * NORMAL is the HomeMessage default, ERROR is set for alarms and failed access point updates,
     * and INACTIVE comes from SecurityAlarmMessage for an inactive alarm; the fragment hides the
     * OK/details button for INACTIVE.
     */
    public enum IconState{
        ERROR,
        INACTIVE,
        NORMAL
    }
}
