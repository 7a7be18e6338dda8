/*
 * Empty class with no fields, so an instance conveys only its type.
 */
package de.eq3.pscc.android.ui.settings.access_control.auto_relock.events;

public class AllDaysActivatedEvent {
}
