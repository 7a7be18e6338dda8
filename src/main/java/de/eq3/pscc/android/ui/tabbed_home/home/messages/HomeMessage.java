/*
 * Builds the display data for one home-screen message from its type. The two-argument constructor
 * starts with a normal icon state and details shown. A switch over the type then fills in a
 * localized title and text, a theme-aware drawable and whether the message may be dismissed, and
 * for some types changes the icon state or hides details. The three-argument constructor runs that
 * first and then appends a details hint to the finished text. Fields are package-visible so a
 * subclass can overwrite them after the super call, and the notification fragment copies the
 * results through the getters.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;

public class HomeMessage {
    /**
     * Kept after construction so a subclass can resolve more resources and format dates with it;
     * the constructors here do not read it again.
     */
    Context context;
    /**
     * Title and text are set on every branch of the constructor switch and a subclass may replace
     * them afterwards, so the getters return whatever was written last.
     */
    protected String title;
    String text;
    private Drawable icon;
    private HomeMessageType type;
    /**
     * Whether the user may dismiss the message; the fragment shows its abort button only when this
     * is true.
     */
    boolean abortable;
    /**
     * Starts as NORMAL; alarm types and failed access point updates switch it to ERROR, and a
     * subclass may set INACTIVE.
     */
    HomeMessageTiltedIcon.IconState iconState;
    /**
     * Becomes the fragment's showOkButton flag, so false hides the OK/details button even for icon
     * states that would show it.
     */
    boolean showDetails;

    /**
     * Runs the type-based constructor first, so text already holds the type's message when the
     * hint is appended after a single space. It also forces showDetails to true, overriding the
     * false set for access point update types and the default branch. With an empty text, as for
     * the alarm types, the result begins with that space. With showDetailsText false the result
     * matches the two-argument constructor.
     */
    public HomeMessage(Context context, HomeMessageType type, boolean showDetailsText) {
        this(context, type);
        if (showDetailsText) {
            text = text + " " + context.getString(R.string.message_see_details);
            showDetails = true;
        }
    }

    public Drawable getIcon() {
        return icon;
    }

    public HomeMessageTiltedIcon.IconState getIconState() {
        return iconState;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public HomeMessageType getType() {
        return type;
    }

    public boolean getShowDetails() {
        return showDetails;
    }

    public boolean getAbortable() {
        return abortable;
    }

    public void setAbortable(boolean abortable) {
        this.abortable = abortable;
    }

    public void setIconState(HomeMessageTiltedIcon.IconState state) {
        iconState = state;
    }

    /**
     * Defaults are set before the switch so each branch states only what differs; a null type
     * throws NullPointerException at the switch, as Java does for a switch on a null enum.
     */
    public HomeMessage(Context context, HomeMessageType type) {
        this.context = context;
        this.type = type;
        Resources resources = context.getResources();
        iconState = HomeMessageTiltedIcon.IconState.NORMAL;
        showDetails = true;
        // Each branch assigns title, text, icon and abortable, while iconState and showDetails
        // keep their defaults unless the branch sets them. Every constant of the enum has its own
        // case, so the default branch is reached only by a constant added to the enum without one.
        switch (type) {
            case INBOX_DEVICE:
                title = resources.getString(R.string.guided_tour_inbox_device);
                text = resources.getString(R.string.inbox_device_message);
                // ResourcesCompat.getDrawable resolves the drawable against the context's current
                // theme, so themed attributes inside it take the theme's values.
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_add, context.getTheme());
                abortable = false;
                break;
            case DEVICE_UPDATE:
                title = resources.getString(R.string.guided_tour_device_update);
                text = resources.getString(R.string.device_update_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_update, context.getTheme());
                abortable = true;
                break;
            case SECURITY_ALARM:
                // The alarm name gets an exclamation mark appended; the text stays empty unless a
                // subclass such as SecurityAlarmMessage replaces it with the alarm time and actor.
                title = resources.getString(R.string.intrusion_alarm) + "!";
                text = "";
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_alarm, context.getTheme());
                iconState = HomeMessageTiltedIcon.IconState.ERROR;
                abortable = false;
                break;
            case SAFETY_ALARM:
                title = resources.getString(R.string.safety_alarm);
                text = "";
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_alarm, context.getTheme());
                iconState = HomeMessageTiltedIcon.IconState.ERROR;
                abortable = false;
                break;
            case SYSTEM_MESSAGE:
                title = resources.getString(R.string.guided_tour_system_message);
                // Title and text read the same resource, so both show identical wording.
                text = resources.getString(R.string.guided_tour_system_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_notifications_white, context.getTheme());
                abortable = true;
                break;
            case HAP_DUTY_CYCLE:
                title = resources.getString(R.string.no_activation_ap_duty_cycle);
                text = resources.getString(R.string.duty_cycle_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            case JAM_DETECTION:
                title = resources.getString(R.string.push_notification_jam_detection_title);
                text = resources.getString(R.string.push_notification_jam_detection_text);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            case STATUS_REPORT_ALEXA:
                title = resources.getString(R.string.amazon_alexa_short);
                // The status report text is a format string that takes the assistant's short name
                // as its argument; the Google case passes its own name the same way, so both share
                // one wording.
                text = resources.getString(R.string.guided_tour_status_reports, resources.getString(R.string.amazon_alexa_short));
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_voice_control, context.getTheme());
                abortable = false;
                break;
            case STATUS_REPORT_GOOGLE:
                title = resources.getString(R.string.google_assistant_short);
                text = resources.getString(R.string.guided_tour_status_reports, resources.getString(R.string.google_assistant_short));
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_voice_control, context.getTheme());
                abortable = false;
                break;
            case WHATS_NEW:
                title = resources.getString(R.string.whats_new_title);
                text = resources.getString(R.string.whats_new_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.general_info_outline, context.getTheme());
                abortable = true;
                break;
            case HUMIDTY_WARNING:
                title = resources.getString(R.string.push_notification_humidity_warning_title);
                // Joining with a newline and a dash puts the see-details hint on its own second
                // line starting with "- "; several warning types below build their text the same
                // way.
                text = resources.getString(R.string.humidity_warning_text) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_humidity, context.getTheme());
                abortable = true;
                break;
            case HEATING_FAILURE_ALARM:
                title = resources.getString(R.string.push_notification_heating_failure);
                text = resources.getString(R.string.heating_failure_alert_dialog_message) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_heating_failure, context.getTheme());
                abortable = true;
                break;
            case HEATING_FAILURE_WARNING:
                title = resources.getString(R.string.heating_failure_warning_dialog_title);
                text = resources.getString(R.string.heating_failure_warning_dialog_message) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_heating_failure, context.getTheme());
                abortable = true;
                break;
            case GOOGLE_ASSISTANT:
                title = resources.getString(R.string.warning_google_assistant_inverted_shutter_logic_title);
                text = resources.getString(R.string.warning_google_assistant_inverted_shutter_logic_text);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_voice_control, context.getTheme());
                abortable = true;
                break;
            // Access point update types clear showDetails, so the fragment hides its OK/details
            // button for them unless the three-argument constructor turns it back on.
            case ACCESS_POINT_UPDATE_SUCCESSFUL:
                title = resources.getString(R.string.push_notification_access_point_update_successful_title);
                text = resources.getString(R.string.push_notification_access_point_update_successful_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_update, context.getTheme());
                abortable = true;
                showDetails = false;
                break;
            // Not started, not applied and failed updates also use the ERROR icon state and cannot
            // be dismissed, unlike a successful update.
            case ACCESS_POINT_UPDATE_NOT_STARTED:
                title = resources.getString(R.string.push_notification_access_point_update_cannot_be_started_title);
                text = resources.getString(R.string.push_notification_access_point_update_cannot_be_started_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_info, context.getTheme());
                iconState = HomeMessageTiltedIcon.IconState.ERROR;
                abortable = false;
                showDetails = false;
                break;
            case ACCESS_POINT_UPDATE_NOT_APPLIED:
                title = resources.getString(R.string.push_notification_access_point_update_not_applied_title);
                text = resources.getString(R.string.push_notification_access_point_update_not_applied_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_info, context.getTheme());
                iconState = HomeMessageTiltedIcon.IconState.ERROR;
                abortable = false;
                showDetails = false;
                break;
            case ACCESS_POINT_UPDATE_FAILED:
                title = resources.getString(R.string.push_notification_access_point_update_failed_title);
                text = resources.getString(R.string.push_notification_access_point_update_failed_message);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_info, context.getTheme());
                iconState = HomeMessageTiltedIcon.IconState.ERROR;
                abortable = false;
                showDetails = false;
                break;
            case AC_LOW_BAT_DEVICE:
                title = resources.getString(R.string.push_notification_low_bat_title);
                text = resources.getString(R.string.ac_lowbat_warning_text) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            case NO_ACCESS_AUTHORIZATION:
                title = resources.getString(R.string.dld_no_access_authorization_for_dld_him_headline);
                text = resources.getString(R.string.dld_no_access_authorization_for_dld_him_content);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_access_authorization, context.getTheme());
                abortable = false;
                break;
            case NO_SYSTEM_PIN:
                title = resources.getString(R.string.no_system_pin_him_headline);
                text = resources.getString(R.string.no_system_pin_him_content);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_attention, context.getTheme());
                abortable = true;
                break;
            case DEVICE_PROFILE_LIMIT_EXCEEDED:
                title = resources.getString(R.string.period_limit_reached_him_headline);
                text = resources.getString(R.string.period_limit_reached_him_content_1) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources, R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            case OPEN_DOOR_NOTIFICATION:
                title = resources.getString(R.string.push_notification_open_door_title);
                text = resources.getString(R.string.open_door_notification_him_content_1) + "\n- " + resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources,R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            case THROTTLED_REST_API:
                title = resources.getString(R.string.push_notification_throttled_rest_api_title);
                text = resources.getString(R.string.push_notification_throttled_rest_api_text) +"\n- "+ resources.getString(R.string.see_details);
                icon = ResourcesCompat.getDrawable(resources,R.drawable.category_attention, context.getTheme());
                abortable = false;
                break;
            default:
                title = "";
                text = "";
                // Fallback gives an empty title and text with the app icon, dismissable and
                // without details.
                icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_app_homematic, context.getTheme());
                abortable = true;
                showDetails = false;
                break;
        }
    }

    /**
     * The fragment saves the type into a Bundle as a Serializable, and Java serializes enum
     * constants by name, so renaming a constant breaks restoring state saved under the old name;
     * the fragment's button switch also lists constants by name.
     */
    public enum HomeMessageType {
        INBOX_DEVICE,
        DEVICE_UPDATE,
        SECURITY_ALARM,
        SAFETY_ALARM,
        SYSTEM_MESSAGE,
        HAP_DUTY_CYCLE,
        JAM_DETECTION,
        STATUS_REPORT_ALEXA,
        STATUS_REPORT_GOOGLE,
        WHATS_NEW,
        HUMIDTY_WARNING,
        HEATING_FAILURE_ALARM,
        HEATING_FAILURE_WARNING,
        GOOGLE_ASSISTANT,
        ACCESS_POINT_UPDATE_SUCCESSFUL,
        ACCESS_POINT_UPDATE_NOT_STARTED,
        ACCESS_POINT_UPDATE_NOT_APPLIED,
        ACCESS_POINT_UPDATE_FAILED,
        AC_LOW_BAT_DEVICE,
        NO_ACCESS_AUTHORIZATION,
        NO_SYSTEM_PIN,
        DEVICE_PROFILE_LIMIT_EXCEEDED,
        OPEN_DOOR_NOTIFICATION,
        THROTTLED_REST_API
    }
}
