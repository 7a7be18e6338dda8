/*
 * Shows up to four labelled position buttons in a lower and an upper group, and reports clicks on
 * each group to the Handler.Callback from setCallback as a Message with what 1001 for lower or
 * 1002 for upper and no data. Each text setter hides its button for null and shows it with the
 * text otherwise; the secondary setters also toggle a divider and an icon. Views are bound in
 * onCreateView, so the setters must not run before it, or they dereference null fields.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.BaseFragment;

public class QuickActionFragment extends BaseFragment {

    TextView lowerPrimaryText;

    TextView upperPrimaryText;

    TextView lowerSecondaryText;

    TextView upperSecondaryText;

    LinearLayout upperPrimaryButton;

    LinearLayout upperSecondaryButton;

    LinearLayout lowerPrimaryButton;

    LinearLayout lowerSecondaryButton;

    LinearLayout dividerTop;

    LinearLayout dividerBottom;

    ImageView lowerPrimaryIcon;

    ImageView upperPrimaryIcon;

    /**
     * These codes go into Message.what. The activity forwards the whole message to
     * presenter.onMessage, so they are how the receiver tells the two groups apart.
     */
    public final static int LOWER_ACTION_MESSAGE_CODE = 1001;
    public final static int UPPER_ACTION_MESSAGE_CODE = 1002;
    private Handler.Callback callback;

    private void onLowerButtonClick(View v) {
        dispatchLowerAction();
    }

    private void onUpperButtonClick(View v) {
        dispatchUpperAction();
    }

    /**
     * With no callback set yet this returns, so a click before setCallback is lost, not queued.
     */
    void dispatchLowerAction() {
        if (callback == null) {
            return;
        }

        Message msg = new Message();
        msg.what = LOWER_ACTION_MESSAGE_CODE;
        callback.handleMessage(msg);
    }

    /**
     * A null text only hides the button and leaves the previous label in the hidden view, so
     * showing it again needs a new text.
     */
    public void setLowerPrimaryText(String text) {
        if (text == null) {
            lowerPrimaryButton.setVisibility(View.GONE);
        }
        else {
            lowerPrimaryButton.setVisibility(View.VISIBLE);
            lowerPrimaryText.setText(text);
        }
    }

    /**
     * Null hides the bottom divider, the lower secondary button and the upper primary icon
     * together, and a text shows all three. Whether the upper primary icon shows therefore follows
     * this lower secondary label.
     */
    public void setLowerSecondaryText(String text) {
        if (text == null) {
            dividerBottom.setVisibility(View.GONE);
            lowerSecondaryButton.setVisibility(View.GONE);
            upperPrimaryIcon.setVisibility(View.GONE);
        }
        else {
            dividerBottom.setVisibility(View.VISIBLE);
            lowerSecondaryButton.setVisibility(View.VISIBLE);
            lowerSecondaryText.setText(text);
            upperPrimaryIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setUpperPrimaryText(String text) {

        if (text == null) {
            upperPrimaryButton.setVisibility(View.GONE);
        }
        else {
            upperPrimaryButton.setVisibility(View.VISIBLE);
            upperPrimaryText.setText(text);
        }
    }

    /**
     * Mirror of setLowerSecondaryText: null hides the top divider, the upper secondary button and
     * the lower primary icon, and a non-null text shows all three and sets the label.
     */
    public void setUpperSecondaryText(String text) {

        if (text == null) {
            dividerTop.setVisibility(View.GONE);
            upperSecondaryButton.setVisibility(View.GONE);
            lowerPrimaryIcon.setVisibility(View.GONE);
        }
        else {
            dividerTop.setVisibility(View.VISIBLE);
            upperSecondaryButton.setVisibility(View.VISIBLE);
            upperSecondaryText.setText(text);
            lowerPrimaryIcon.setVisibility(View.VISIBLE);
        }
    }

    void dispatchUpperAction() {
        if (callback == null) {
            return;
        }

        Message msg = new Message();
        msg.what = UPPER_ACTION_MESSAGE_CODE;
        callback.handleMessage(msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quick_action, container, false);
        lowerPrimaryButton = (LinearLayout) root.findViewById(R.id.lower_primary_position_button);
        upperPrimaryIcon = (ImageView) root.findViewById(R.id.upper_primary_position_button_icon);
        lowerPrimaryText = (TextView) root.findViewById(R.id.lower_primary_position_button_text);
        dividerBottom = (LinearLayout) root.findViewById(R.id.divider_bottom);
        lowerSecondaryButton = (LinearLayout) root.findViewById(R.id.lower_secondary_position_button);
        lowerSecondaryText = (TextView) root.findViewById(R.id.lower_secondary_position_button_text);
        upperPrimaryButton = (LinearLayout) root.findViewById(R.id.upper_primary_position_button);
        lowerPrimaryIcon = (ImageView) root.findViewById(R.id.lower_primary_position_button_icon);
        upperPrimaryText = (TextView) root.findViewById(R.id.upper_primary_position_button_text);
        dividerTop = (LinearLayout) root.findViewById(R.id.divider_top);
        upperSecondaryButton = (LinearLayout) root.findViewById(R.id.upper_secondary_position_button);
        upperSecondaryText = (TextView) root.findViewById(R.id.upper_secondary_position_button_text);
        // Listeners go on the lower and upper position containers, not on the individual buttons
        // bound above. Any click those containers receive sends 1001 or 1002.
        root.findViewById(R.id.lower_position_button).setOnClickListener(v -> onLowerButtonClick(v));
        root.findViewById(R.id.upper_position_button).setOnClickListener(v -> onUpperButtonClick(v));

        return root;
    }
}
