/*
 * Holds the common part of a light or shading switch time: hour, minute, astro offset, astro
 * limitation, switch-time mode and the set of weekdays it applies to. Subclasses add their own
 * levels. They call the matching constructor, and their writeToParcel calls super first, so this
 * class's fields always come first in the parcel. Null enums travel as -1, and weekdays travel as
 * a count followed by an array of ordinals.
 */
package de.eq3.pscc.android.data.model.profile.lightandshadow;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.AstroLimitationType;
import de.eq3.cbcs.platform.api.dto.model.profiles.IBaseAstroPeriod;
import de.eq3.cbcs.platform.api.dto.model.profiles.SwitchTimeMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

import java.util.HashSet;
import java.util.Set;

public class AbstractPeriod implements IBaseAstroPeriod, Parcelable {

	private int hour;
	private int minute;

	private int astroOffset;
	private AstroLimitationType astroLimitationType;
	private SwitchTimeMode switchTimeMode;
	/**
	 * A Set, so a weekday occurs at most once; the parcel reader relies on this when it adds
	 * ordinals back.
	 */
	private Set<Weekday> weekdays;

	/**
	 * Leaves hour, minute and offset at 0, both enums null and the weekday set empty.
	 */
	protected AbstractPeriod() {
		weekdays = new HashSet<Weekday>();
	}

	/**
	 * Gives a new switch time defaults of Monday to Friday, a regular switch time, no astro
	 * limitation and an offset of 0.
	 */
	protected AbstractPeriod(int hour, int minute) {
		this();
		this.hour = hour;
		this.minute = minute;
		
		this.weekdays.add(Weekday.MONDAY);
		this.weekdays.add(Weekday.TUESDAY);
		this.weekdays.add(Weekday.WEDNESDAY);
		this.weekdays.add(Weekday.THURSDAY);
		this.weekdays.add(Weekday.FRIDAY);
		
		this.switchTimeMode = SwitchTimeMode.REGULAR_SWITCH_TIME;
		this.astroLimitationType = AstroLimitationType.NO_LIMITATION;
		this.astroOffset = 0;
	}
	
	@Override
	public AstroLimitationType getAstroLimitationType() {
		return astroLimitationType;
	}

	@Override
	public int getAstroOffset() {
		return astroOffset;
	}

	@Override
	public int getHour() {
		return hour;
	}

	@Override
	public int getMinute() {
		return minute;
	}

	@Override
	public SwitchTimeMode getSwitchTimeMode() {
		return switchTimeMode;
	}

	@Override
	public Set<Weekday> getWeekdays() {
		return weekdays;
	}

	public void setAstroLimitationType(AstroLimitationType astroLimitationType) {
		this.astroLimitationType = astroLimitationType;
	}

	public void setAstroOffset(int astroOffset) {
		this.astroOffset = astroOffset;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSwitchTimeMode(SwitchTimeMode switchTimeMode) {
		this.switchTimeMode = switchTimeMode;
	}

	public void setWeekdays(Set<Weekday> weekdays) {
		this.weekdays = weekdays;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(hour);
		out.writeInt(minute);
		out.writeInt(astroOffset);
		out.writeInt(switchTimeMode == null ? -1 : switchTimeMode.ordinal());
		out.writeInt(
				astroLimitationType != null ? astroLimitationType.ordinal()
						: -1);

		// weekdays are written as their ordinals, preceded by the count
		int[] weekdays = new int[this.weekdays.size()];
		int idx = 0;
		for (Weekday wd : this.weekdays) {
			weekdays[idx++] = wd.ordinal();
		}
		// The extra count lets the reader size its array before readIntArray, which expects an
		// array as long as the one written.
		out.writeInt(weekdays.length);
		out.writeIntArray(weekdays);
	}

	/**
	 * Must read in the same order writeToParcel wrote, because subclasses read their own fields
	 * straight after this one returns.
	 */
	protected AbstractPeriod(Parcel in) {
		this();
		this.hour = in.readInt();
		this.minute = in.readInt();
		this.astroOffset = in.readInt();

		int stm = in.readInt();
		this.switchTimeMode = stm == -1 ? null : SwitchTimeMode.values()[stm];
		int alt = in.readInt();
		this.astroLimitationType = alt != -1 ? AstroLimitationType.values()[alt]
				: null;

		int length = in.readInt();
		int[] wds = new int[length];
		in.readIntArray(wds);
		Weekday[] wdVals = Weekday.values();
		// Each stored ordinal is mapped back through Weekday.values(), so the enum order must be
		// the same on both sides.
		for (int i = 0; i < length; i++) {
			this.weekdays.add(wdVals[wds[i]]);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
