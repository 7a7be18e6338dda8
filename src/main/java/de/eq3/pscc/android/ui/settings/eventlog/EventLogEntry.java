/*
 * Holds the four display strings of one event log entry and lets it be sent in a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order: event, trigger, date,
 * time. If the orders differ, the fields are swapped when an entry is rebuilt. CREATOR is the
 * factory the platform uses to rebuild entries.
 */
package de.eq3.pscc.android.ui.settings.eventlog;

import android.os.Parcel;
import android.os.Parcelable;

public class EventLogEntry implements Parcelable {

  private String event;
  private String trigger;
  private String date;
  private String time;

  public EventLogEntry(String logEvent, String logTrigger, String logDate, String logTime) {

    this.event = logEvent;
    this.trigger = logTrigger;
    this.date = logDate;
    this.time = logTime;
  }

  public String getDate() {
    return date;
  }

  public String getEvent() {
    return event;
  }

  public String getTime() {
    return time;
  }

  public String getTrigger() {
    return trigger;
  }

  @Override
  public int describeContents() {
    // The entry holds only strings, so it reports no special contents.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.event);
    dest.writeString(this.trigger);
    dest.writeString(this.date);
    dest.writeString(this.time);
  }

  protected EventLogEntry(Parcel in) {
    this.event = in.readString();
    this.trigger = in.readString();
    this.date = in.readString();
    this.time = in.readString();
  }

  public static final Creator<EventLogEntry> CREATOR = new Creator<EventLogEntry>() {
    @Override
    public EventLogEntry createFromParcel(Parcel source) {
      return new EventLogEntry(source);
    }

    @Override
    public EventLogEntry[] newArray(int size) {
      return new EventLogEntry[size];
    }
  };
}
