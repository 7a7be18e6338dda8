/*
 * Shows one home message as a card and reports taps on its buttons. A constructor copies title,
 * text, icon, type, icon state and both button flags from a message. After a recreation,
 * onCreateView restores those values from the saved Bundle while binding the views, and onStart
 * then writes them into the views. Taps post a MessageActionEvent or a MessageDismissEvent
 * carrying only the message type on the default EventBus, leaving the reaction to its subscribers.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

import org.greenrobot.eventbus.EventBus;

public class HomeMessageNotificationFragment extends HMIPBaseFragment<TabbedHomeActivity> {
        /**
         * Bundle keys for the saved state; restoring happens only when KEY_TYPE is present, and
         * the icon has no key because the drawable is rebuilt from the type.
         */
        private static final String KEY_TITLE = "home_message_title";
        private static final String KEY_CONTENT = "home_message_content";
        private static final String KEY_SHOW_OK = "home_message_show_ok";
        private static final String KEY_SHOW_ABORT = "home_message_show_abort";
        private static final String KEY_ICON_STATE = "home_message_icon_state";
        private static final String KEY_TYPE = "home_message_type";

        private String titleText = "";
        private String contentText = "";

        private Drawable icon;
        private boolean showOkButton;
        private boolean showAbort;
        private HomeMessageTiltedIcon.IconState iconState;
        /**
         * A fragment built through the no-argument constructor keeps these defaults, unless saved
         * state restores them (the icon is taken again from the type): empty texts,
         * no icon, SYSTEM_MESSAGE, null iconState and both buttons flagged hidden.
         */
        private HomeMessage.HomeMessageType messageType = HomeMessage.HomeMessageType.SYSTEM_MESSAGE;

        HomeMessageTiltedIcon iconView;
        TextView titleView;
        ImageButton abortButton;
        TextView contentView;
        HomeMessageTiltedButton okButton;

        /**
         * Method references bound to this instance and created once per fragment; the abort
         * listener is attached in onCreateView, the other two in updateViews, which picks one by
         * type.
         */
        private View.OnClickListener detailsClickListener = this::onDetailsClicked;

        private View.OnClickListener okClickListener = this::onOkClicked;

        private View.OnClickListener abortClickListener = this::onAbortClicked;

        /**
         * Details and OK post the same event class, so subscribers can tell messages apart only by
         * the type it carries.
         */
        private void onDetailsClicked(View v){
            EventBus.getDefault().post(new MessageActionEvent(messageType));
        }

        private void onOkClicked(View v){
            EventBus.getDefault().post(new MessageActionEvent(messageType));
        }

        private void onAbortClicked(View v){
            EventBus.getDefault().post(new MessageDismissEvent(messageType));
        }

        public HomeMessageNotificationFragment() {
        }

        /**
         * The state switch sets the button's visibility first and the showOkButton check runs
         * after it, so the button is visible only for ERROR or NORMAL with showOkButton true, and
         * INACTIVE hides it regardless. Example: ACCESS_POINT_UPDATE_FAILED gives ERROR with
         * showDetails false, so the error background shows and the button is hidden. With a null
         * state nothing is changed, not even by the showOkButton check.
         */
        private void updateIconState() {
            if (iconState == null) return;
            switch (iconState) {
                case ERROR:
                    iconView.setErrorBackground();
                    okButton.setVisibility(View.VISIBLE);
                    break;
                case NORMAL:
                    iconView.setNormalBackground();
                    okButton.setVisibility(View.VISIBLE);
                    break;
                case INACTIVE:
                    iconView.setInactiveBackground();
                    okButton.setVisibility(View.INVISIBLE);
                    break;
            }
            if (!showOkButton)
                okButton.setVisibility(View.INVISIBLE);
        }

        /**
         * Writes the fields into views bound in onCreateView, so it must not run before that;
         * INVISIBLE rather than GONE keeps the buttons' space in the layout.
         */
        private void updateViews() {
            titleView.setText(titleText);
            contentView.setText(contentText);
            iconView.setImageDrawable(icon);
            if (showAbort)
                abortButton.setVisibility(View.VISIBLE);
            else
                abortButton.setVisibility(View.INVISIBLE);
            updateIconState();
            // Only inbox and system messages are acknowledged with "OK"; all others offer details.
            switch (messageType) {
                case DEVICE_UPDATE:
                case HAP_DUTY_CYCLE:
                case JAM_DETECTION:
                case WHATS_NEW:
                case GOOGLE_ASSISTANT:
                case HUMIDTY_WARNING:
                case HEATING_FAILURE_ALARM:
                case OPEN_DOOR_NOTIFICATION:
                case HEATING_FAILURE_WARNING:
                case ACCESS_POINT_UPDATE_SUCCESSFUL:
                case ACCESS_POINT_UPDATE_NOT_APPLIED:
                case ACCESS_POINT_UPDATE_NOT_STARTED:
                case ACCESS_POINT_UPDATE_FAILED:
                case AC_LOW_BAT_DEVICE:
                case NO_ACCESS_AUTHORIZATION:
                case DEVICE_PROFILE_LIMIT_EXCEEDED:
                case THROTTLED_REST_API:
                    okButton.setNormalTheme(getString(R.string.details));
                    okButton.setOnClickListener(detailsClickListener);
                    break;
                case SYSTEM_MESSAGE:
                case INBOX_DEVICE:
                    okButton.setNormalTheme(getString(R.string.ok));
                    okButton.setOnClickListener(okClickListener);
                    break;
                // Types without a case here (both alarms, both status reports and NO_SYSTEM_PIN)
                // get the same details button as the listed ones.
                default:
                    okButton.setNormalTheme(getString(R.string.details));
                    okButton.setOnClickListener(detailsClickListener);
                    break;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSTate) {
            View view = inflateLayout(R.layout.fragment_home_message_notification, inflater, container);
            // Restores before the views are bound, so updateViews in onStart sees the saved
            // values; each read falls back to the current field when its key is missing.
            if (savedInstanceSTate != null && savedInstanceSTate.containsKey(KEY_TYPE)) {
                titleText = savedInstanceSTate.getString(KEY_TITLE, titleText);
                contentText = savedInstanceSTate.getString(KEY_CONTENT, contentText);
                showOkButton = savedInstanceSTate.getBoolean(KEY_SHOW_OK, showOkButton);
                showAbort = savedInstanceSTate.getBoolean(KEY_SHOW_ABORT, showAbort);
                iconState = (HomeMessageTiltedIcon.IconState) savedInstanceSTate.getSerializable(KEY_ICON_STATE);
                messageType = (HomeMessage.HomeMessageType) savedInstanceSTate.getSerializable(KEY_TYPE);
                // A throwaway HomeMessage of the saved type recreates the drawable, since the
                // Bundle holds no icon.
                icon = new HomeMessage(getContext(), messageType).getIcon();
            }
            iconView = view.findViewById(R.id.home_message_notification_icon);
            titleView = view.findViewById(R.id.home_message_notification_title);
            abortButton = view.findViewById(R.id.home_message_notification_abort);
            contentView = view.findViewById(R.id.home_message_notification_content);
            okButton = view.findViewById(R.id.home_message_ok_button);
            abortButton.setOnClickListener(abortClickListener);
            return view;
        }

        /**
         * Refreshes the views on every start, so they reflect the current fields, including
         * restored ones.
         */
        @Override
        public void onStart() {
            super.onStart();
            updateViews();
        }

        /**
         * Saves every field except the icon, which onCreateView rebuilds from the type.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(KEY_TITLE, titleText);
            outState.putString(KEY_CONTENT, contentText);
            outState.putBoolean(KEY_SHOW_OK, showOkButton);
            outState.putBoolean(KEY_SHOW_ABORT, showAbort);
            outState.putSerializable(KEY_ICON_STATE, iconState);
            outState.putSerializable(KEY_TYPE, messageType);
        }

        /**
         * Both message constructors read the same getters, and Java picks this overload for a
         * SecurityAlarmMessage argument as the more specific one. Android recreates fragments
         * through the no-argument constructor, so values set here survive recreation only through
         * onSaveInstanceState.
         */
        public HomeMessageNotificationFragment(SecurityAlarmMessage msg) {
            titleText = msg.getTitle();
            contentText = msg.getText();
            icon = msg.getIcon();
            messageType = msg.getType();
            iconState = msg.getIconState();
            showAbort = msg.getAbortable();
            showOkButton = msg.getShowDetails();
        }
        public HomeMessageNotificationFragment(HomeMessage msg){
            titleText = msg.getTitle();
            contentText = msg.getText();
            icon = msg.getIcon();
            messageType = msg.getType();
            iconState = msg.getIconState();
            showAbort = msg.getAbortable();
            showOkButton = msg.getShowDetails();
        }
}
