/*
 * Builds an alarm message on top of the type-based HomeMessage constructor: title and icon come
 * from the type, then the text is replaced with the alarm time and the actor's name. An inactive
 * alarm switches to the INACTIVE icon state and becomes dismissable. The second constructor picks
 * its wording by journal event type and, for an externally triggered alarm, also replaces the
 * title.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.pscc.android.R;

import java.sql.Timestamp;

class SecurityAlarmMessage extends HomeMessage {
    /**
     * Wrapping the milliseconds in a Timestamp and reading getTime back passes the same value on;
     * it reads the inherited context, so it works only after the super constructor has run.
     */
    private String formatTimestamp(long timestamp){
        Timestamp stamp = new Timestamp(timestamp);
        return String.valueOf(
                de.eq3.pscc.android.helper.DateFormats.formatDateLong(context, stamp.getTime()));
    }

    public SecurityAlarmMessage(Context context, HomeMessageType type, long timestamp, String actorName, boolean active) {
        super(context, type);
        if(!active){
            iconState = HomeMessageTiltedIcon.IconState.INACTIVE;
            abortable = true;
        }
        // The result reads as the formatted date, " - ", then the actor name; a null actorName
        // shows as the word null through string concatenation.
        text = formatTimestamp(timestamp) + " - " + actorName;
    }
    public SecurityAlarmMessage(Context context, SecurityJournalEventType event, long timestamp, String actorName, String alarmActionText, boolean active, HomeMessageType type) {
        super(context, type);
        if(!active){
            iconState = HomeMessageTiltedIcon.IconState.INACTIVE;
            abortable = true;
        }
        // Other event types keep the title set by the type, and their text format takes the alarm
        // action text as a third argument.
        if (event == SecurityJournalEventType.EXTERNAL_TRIGGERED) {
            text = context.getResources().getString(R.string.push_notification_alarm_external_triggered_text, formatTimestamp(timestamp), actorName);
            title = context.getResources().getString(R.string.alarm);
        }else{
            text = context.getResources().getString(R.string.push_notification_securityalarm_text, formatTimestamp(timestamp), actorName, alarmActionText);
        }
    }
}
