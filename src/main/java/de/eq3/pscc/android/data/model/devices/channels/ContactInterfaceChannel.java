/*
 * Functional channel for a contact interface. It holds alarm contact type, contact type, event
 * delay and window state, each with a non-null default. Three of these are writable, while window
 * state can only be read.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IContactInterfaceChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;

public class ContactInterfaceChannel extends FunctionalChannel implements IContactInterfaceChannel {

	/**
	 * Defaults to WINDOW_DOOR_CONTACT, so a new channel reports itself as a window or door
	 * contact.
	 */
	private IFeatureAlarmContactType.AlarmContactType alarmContactType = IFeatureAlarmContactType.AlarmContactType.WINDOW_DOOR_CONTACT;
	/**
	 * Starts as NORMALLY_OPEN until the setter changes it.
	 */
	private IFeatureContactType.ContactType contactType = IFeatureContactType.ContactType.NORMALLY_OPEN;
	/**
	 * Zero by default. The setter accepts any int without a range check, including negative
	 * values.
	 */
	private int eventDelay = 0;
	/**
	 * Starts as CLOSED and has no setter here. getWindowState therefore reports CLOSED unless the
	 * field is changed by other means.
	 */
	private WindowPosition windowState = WindowPosition.CLOSED;

	public ContactInterfaceChannel() {
		super();
	}

    @Override
    public IFeatureAlarmContactType.AlarmContactType getAlarmContactType() {
        return alarmContactType;
    }

    @Override
    public IFeatureContactType.ContactType getContactType() {
        return contactType;
    }

    @Override
    public int getEventDelay() {
        return eventDelay;
    }

    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    @Override
    public void setAlarmContactType(IFeatureAlarmContactType.AlarmContactType alarmContactType) {
        this.alarmContactType = alarmContactType;
    }

    @Override
    public void setContactType(IFeatureContactType.ContactType contactType) {
        this.contactType = contactType;
    }

    @Override
    public void setEventDelay(int eventDelay) {
        this.eventDelay = eventDelay;
    }
}
