/*
 * Holds one mission card's views and binds a MissionItem's title, subtitle, icon and description
 * resources to them. performAction maps the card's action to a screen: the device setup wizard,
 * the location and timezone screen, or a PIN change dialog, each launched from the given activity.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.settings.ChangePinDialog;
import de.eq3.pscc.android.ui.settings.ChangePinListenerHandler;
import de.eq3.pscc.android.ui.settings.LocationAndTimezoneActivity;
import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.MissionItem;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;

class MissionCardViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconView;
    private TextView descriptionView;
    /**
     * The buttons and the card view are package-visible so the adapter can attach click handlers
     * and reset the card's appearance.
     */
    Button hideButton;
    View cardView;
    Button startButton;

    MissionCardViewHolder(View itemView) {
        super(itemView);

        cardView = itemView.findViewById(R.id.mission_card_view);
        titleView = itemView.findViewById(R.id.mission_card_layout_title_text_view);
        subtitleView = itemView.findViewById(R.id.mission_card_layout_subtitle_text_view);
        iconView = itemView.findViewById(R.id.mission_card_layout_icon_image_view);
        descriptionView = itemView.findViewById(R.id.mission_card_layout_description_text_view);
        hideButton = itemView.findViewById(R.id.mission_card_layout_hide_button_view);
        startButton = itemView.findViewById(R.id.mission_card_layout_start_button_view);
    }

    void performAction(MissionItem.MissionAction missionAction, BaseHomeActivity activity) {
        // A null action makes this switch throw NullPointerException; any action without a case
        // here does nothing.
        switch (missionAction) {
            case INCLUDE_DEVICE:
                boolean isLongPress = false;
                // The setup wizard starts as a normal press, for the current session's installation id.
                Intent intent = DeviceSetupWizardActivity.createIntent(itemView.getContext(), isLongPress, activity.getSession().getInstallationId(),
                        Boolean.FALSE, 0, false, true);
                // The wizard is started from the hosting activity; the card's context is only used
                // to build the intent.
                activity.startActivity(intent);
                break;
            case SET_POSITION:
                Intent coordinateIntent = LocationAndTimezoneActivity.createIntent(activity);
                activity.startActivity(coordinateIntent);
                break;
            case SET_PIN:
                // The dialog's listener gets the activity and its home service, and the dialog is
                // shown without a tag.
                ChangePinDialog dialog = new ChangePinDialog();
                dialog.setListener(new ChangePinListenerHandler(activity, activity.getHomeService()));
                dialog.show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

    void bindMission(MissionItem mission) {
        // The text fields are resource ids handed to setText, which throws
        // Resources.NotFoundException if an id names no string.
        titleView.setText(mission.titleRes);
        subtitleView.setText(mission.subtitleRes);
        iconView.setImageResource(mission.iconRes);
        descriptionView.setText(mission.descriptionRes);
    }
}
