/*
 * Compound control with a left and a right button, each a container holding an icon, plus a stop
 * container. Taps on the three containers run the ActionCallback given for each by setActions.
 * setHighlighted styles the two buttons independently, and setProcessing switches between showing
 * the two buttons and showing only the stop container.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.items.ActionCallback;

public class TwoToggleButtonsControl extends LinearLayout {

    //region Fields
    private RelativeLayout leftContainer;
    private ImageView leftIcon;
    private RelativeLayout rightContainer;
    private ImageView rightIcon;
    private ViewGroup stopContainer;

    /**
     * No-op defaults, so a tap before setActions does nothing.
     */
    private ActionCallback leftAction = () -> {};
    private ActionCallback rightAction = () -> {};
    private ActionCallback stopAction = () -> {};
    //endregion

    //region Constructors
    public TwoToggleButtonsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }
    //endregion

    //region Listener
    private void onLeftClicked(View view) {
        // setActions accepts null, and a null action just ignores the tap.
        if (leftAction == null) {
            return;
        }
        leftAction.execute();
    }

    private void onRightClicked(View view) {
        if (rightAction == null) {
            return;
        }
        rightAction.execute();
    }

    private void onStopClicked(View view) {
        if (stopAction == null) {
            return;
        }
        stopAction.execute();
    }
    //endregion

    //region Methods
    private void initViews(Context c, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated views under this layout, so findViewById finds
        // them.
        inflater.inflate(R.layout.two_toggle_buttons_control, this, true);

        leftContainer = findViewById(R.id.two_toggle_button_control_container_left);
        leftIcon = findViewById(R.id.two_toggle_button_control_image_button_left);
        rightContainer = findViewById(R.id.two_toggle_button_control_container_right);
        rightIcon = findViewById(R.id.two_toggle_button_control_image_button_right);
        stopContainer = findViewById(R.id.two_toggle_button_stop_container);

        leftContainer.setOnClickListener(v -> onLeftClicked(v));
        rightContainer.setOnClickListener(v -> onRightClicked(v));
        stopContainer.setOnClickListener(v -> onStopClicked(v));
    }

    public void setIcons(Drawable left, Drawable right) {
        leftIcon.setImageDrawable(left);
        rightIcon.setImageDrawable(right);
    }

    /**
     * Each side follows its own flag, so both, one or neither can be highlighted. A highlighted
     * side gets the rounded primary background and a white icon; otherwise the background is
     * cleared with null and the icon is tinted primary.
     */
    public void setHighlighted(boolean leftHighlight, boolean rightHighlight) {
        Drawable leftHighlightBackgroung = null;
        if (leftHighlight) {
            leftHighlightBackgroung = getResources().getDrawable(R.drawable.layout_primary_background_both_sides_rounded);
        }
        Drawable rightHighlightBackgroung = null;
        if (rightHighlight) {
            rightHighlightBackgroung = getResources().getDrawable(R.drawable.layout_primary_background_both_sides_rounded);
        }
        leftContainer.setBackground(leftHighlightBackgroung);
        rightContainer.setBackground(rightHighlightBackgroung);

        int leftColor = leftHighlight
                ? getResources().getColor(R.color.simple_rbg_color_white)
                : getResources().getColor(R.color.primary);
        int rightColor = rightHighlight
                ? getResources().getColor(R.color.simple_rbg_color_white)
                : getResources().getColor(R.color.primary);
        // SRC_ATOP colours only the icon's visible pixels and keeps its transparent areas.
        leftIcon.setColorFilter(leftColor, PorterDuff.Mode.SRC_ATOP);
        rightIcon.setColorFilter(rightColor, PorterDuff.Mode.SRC_ATOP);
    }

    public void setActions(ActionCallback leftAction, ActionCallback rightAction, ActionCallback stopAction) {
        this.leftAction = leftAction;
        this.rightAction = rightAction;
        this.stopAction = stopAction;
    }

    /**
     * While processing only the stop container shows and the two buttons are GONE, taking no
     * space; otherwise the stop container is GONE and both buttons show.
     */
    public void setProcessing(boolean isProcessing) {
        stopContainer.setVisibility(isProcessing ? VISIBLE : GONE);
        leftContainer.setVisibility(isProcessing ? GONE : VISIBLE);
        rightContainer.setVisibility(isProcessing ? GONE : VISIBLE);
    }
    //endregion
}
