package de.eq3.pscc.android.ui.home;

/**
 * Kinds of home notifications and hints. Ordinals follow declaration order, so inserting a
 * constant shifts the ordinal of every constant after it.
 */
public enum NotificationType
{
  /** Add PIN. */
  PIN,
  
  /** Add weather location. */
  WEATHER_LOCATION,
  
  /** Found a new device. */
  INCLUDE_DEVICE,
  
  /** Inbox has a new device. */
  INBOX_DEVICE,

  /** Device update. */
  DEVICE_UPDATE,

  /** Not acknowledged security alarm. */
  SECURITY_ALARM,
  
  /** Not acknowledged safety alarm. */
  SAFETY_ALARM,

  /** System message. */
  SYSTEM_MESSAGE,

  /** HAP duty cycle information. */
  HAP_DUTY_CYCLE,

  /** Jam Detection warning. */
  JAM_DETECTION,

  /** Status Reports Alexa on/off hint. */
  STATUS_REPORT_ALEXA,

  /** Status Reports Google on/off hint. */
  STATUS_REPORT_GOOGLE,

  /** What's New hint. */
  WHATS_NEW,

  /** humidity warning. */
  HUMIDTY_WARNING,

  /** heating failure alarm. */
  HEATING_FAILURE_ALARM,

  /** heating failure warning. */
  HEATING_FAILURE_WARNING,

  /** Google Assistant on/off hint to app users */
  GOOGLE_ASSISTANT
}
