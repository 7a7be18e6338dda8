/*
 * Marker type with no fields or methods; its type alone tells receivers apart.
 */
package de.eq3.pscc.android.ui.settings.access_control.access_authorization.time_profile.event;

public class AllDaysDeactivatedEvent {}
