/*
 * Holds one day's sunrise and sunset, each as an hour, a minute and a total of minutes since
 * midnight. All six values start at -1 until set. SunTimesCalculator sets the minute totals first
 * and derives hour and minute from them; this class does not derive one from another. Equality and
 * the hash cover all six fields, while toString shows only hours and minutes.
 */
package de.eq3.pscc.android.sun;

public class SunTimes {
    private int sunriseHour;
    private int sunriseMinute;
    /**
     * Minutes since midnight; for example, 7:30 is 450.
     */
    private int sunriseMinutes;
    private int sunsetHour;
    private int sunsetMinute;
    private int sunsetMinutes;

    public SunTimes() {
        // -1 marks a value not yet set, and toString prints it as -1.
        sunriseHour = -1;
        sunriseMinute = -1;
        sunriseMinutes = -1;
        sunsetHour = -1;
        sunsetMinute = -1;
        sunsetMinutes = -1;
    }

    public int getSunriseMinutes() {
        return sunriseMinutes;
    }

    public int getSunsetMinutes() {
        return sunsetMinutes;
    }

    public void setSunriseHour(int sunriseHour) {
        this.sunriseHour = sunriseHour;
    }
    public void setSunriseMinute(int sunriseMinute) {
        this.sunriseMinute = sunriseMinute;
    }
    public void setSunriseMinutes(int sunriseMinutes) {
        this.sunriseMinutes = sunriseMinutes;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class comparison rather than instanceof, so an instance of a subclass is
        // never equal to a plain SunTimes.
        if (SunTimes.class != obj.getClass()) {
            return false;
        }
        final SunTimes other = (SunTimes) obj;
        if (this.sunriseHour != other.sunriseHour) {
            return false;
        }
        if (this.sunriseMinute != other.sunriseMinute) {
            return false;
        }
        if (this.sunriseMinutes != other.sunriseMinutes) {
            return false;
        }
        if (this.sunsetHour != other.sunsetHour) {
            return false;
        }
        if (this.sunsetMinute != other.sunsetMinute) {
            return false;
        }
        if (this.sunsetMinutes != other.sunsetMinutes) {
            return false;
        }
        return true;
    }

    public void setSunsetHour(int sunsetHour) {
        this.sunsetHour = sunsetHour;
    }

    public void setSunsetMinute(int sunsetMinute) {
        this.sunsetMinute = sunsetMinute;
    }

    public void setSunsetMinutes(int sunsetMinutes) {
        this.sunsetMinutes = sunsetMinutes;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses 31-based accumulation over the same six fields equals checks, so equal objects hash
        // equally.
        result = prime * result + sunriseHour;
        result = prime * result + sunriseMinute;
        result = prime * result + sunriseMinutes;
        result = prime * result + sunsetHour;
        result = prime * result + sunsetMinute;
        result = prime * result + sunsetMinutes;
        return result;
    }

    @Override
    public String toString() {
        // %02d pads to two digits, so 7:05 prints as 07:05.
        return String.format("SunTimes [sunrise %02d:%02d, sunset %02d:%02d]", sunriseHour, sunriseMinute, sunsetHour, sunsetMinute);
    }
}
