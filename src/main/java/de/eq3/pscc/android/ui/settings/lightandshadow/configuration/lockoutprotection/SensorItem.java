package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection;

/**
 * One sensor channel row of the lock-out protection screens: the rule group it belongs to, the
 * channel, its two texts and either a checked state (sensor selection) or the text about the other
 * sensors of the rule (overview).
 */
class SensorItem {

    private final String groupId;
    private final String deviceId;
    private final int channelIndex;
    private final String title;
    private final String subtitle;
    private String sensorsText;
    private boolean checked;
    private boolean disabled;

    SensorItem(String groupId, String deviceId, int channelIndex, String title, String subtitle, boolean checked) {
        this.groupId = groupId;
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }

    SensorItem(String groupId, String deviceId, int channelIndex, String title, String subtitle, String sensorsText) {
        this(groupId, deviceId, channelIndex, title, subtitle, false);
        this.sensorsText = sensorsText;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSensorsText() {
        return sensorsText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
