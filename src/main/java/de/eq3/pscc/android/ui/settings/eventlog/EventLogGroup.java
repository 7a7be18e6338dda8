/*
 * Gives a titled list of event log entries the shape the expandable adapter shows under one
 * header.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class EventLogGroup extends ExpandableGroup<EventLogEntry> {

  public EventLogGroup(String title, List<EventLogEntry> items) {
    super(title, items);
  }

}
