/*
 * Identifies who caused a change by an id, an origin type and a push event reason. It can be
 * copied with clone or passed between Android components as a Parcelable. Four shared INTERNAL
 * constants are built with the private constructor and given fixed ids in the static block.
 * writeToParcel and the parcel constructor must handle id, type and reason in the same order, and
 * carry enum values by ordinal.
 */
package de.eq3.pscc.android.data.model.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.origin.IOrigin;
import de.eq3.cbcs.platform.api.dto.push.origin.OriginType;

/**
 * The origin of a change, identified by id, origin type and reason.
 */
public class Origin implements IOrigin, Parcelable, Cloneable {

	/** This origin for unknown triggers */
	public static final Origin UNKNOWN = new Origin();

	/** This origin for internal triggers */
	public static final Origin SELF = new Origin();

	public static final Origin MONITOR = new Origin();

	public static final Origin SERVER = new Origin();

	public static final Parcelable.Creator<Origin> CREATOR = new Parcelable.Creator<Origin>() {
		public Origin createFromParcel(final Parcel in) {
			return new Origin(in);
		}

		public Origin[] newArray(final int size) {
			return new Origin[size];
		}
	};

	static {
		SELF.id = "__self__";
		SELF.originType = OriginType.INTERNAL;

		SERVER.id = "server";
		SERVER.originType = OriginType.INTERNAL;

		UNKNOWN.id = "__unknown__";
		UNKNOWN.originType = OriginType.INTERNAL;

		MONITOR.id = "__monitor__";
		MONITOR.originType = OriginType.INTERNAL;
	}

	private String id;

	private OriginType originType;

	private PushEventType reason;

	/**
	 * Returns a shallow copy. If cloning fails, the error is logged and the shared UNKNOWN
	 * constant is returned instead.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (final CloneNotSupportedException exception) {
			Log.wtf(getClass().getSimpleName(), "clone failed", exception);
			return UNKNOWN;
		}
	}

	/**
	 * All three fields take part, so two origins with the same id but different reasons are not
	 * equal.
	 */
	@Override
	public boolean equals(final Object object) {
		if (this == object) {
			return true;
		}
		if ((object == null) || (getClass() != object.getClass())) {
			return false;
		}

		final Origin origin = (Origin) object;

		if (id != null ? !id.equals(origin.id) : origin.id != null) {
			return false;
		}
		if (reason != null ? !reason.equals(origin.reason) : origin.reason != null) {
			return false;
		}
		if (originType != origin.originType) {
			return false;
		}
		return true;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public OriginType getOriginType() {
		return originType;
	}


	public PushEventType getReason() {
		return reason;
	}

	/**
	 * Uses the same three fields as equals, but adds reason without the 31 multiplier. For
	 * example, type hash 5, id hash 2 and reason hash 3 give 31*5+2+3 = 160.
	 */
	@Override
	public int hashCode() {
		int result = originType.hashCode();
		result = 31 * result + (id != null ? id.hashCode() : 0);
		result = result + (reason != null ? reason.hashCode() : 0);
		return result;
	}

	public void setReason(final PushEventType reason) {
		this.reason = reason;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel parcel, int i) {
		parcel.writeString(id);
		// A null enum is written as -1 so the reader can restore null. Any other value is the
		// ordinal, which is only valid while writer and reader share the same enum order.
		parcel.writeInt(originType == null ? -1 : originType.ordinal());
		parcel.writeInt(reason == null ? -1 : reason.ordinal());
	}

	private Origin() {
	}

	private Origin(final Parcel parcel) {
		this();
		id = parcel.readString();
		int index = parcel.readInt();
		originType = (index == -1) ? null : OriginType.values()[index];

		index = parcel.readInt();
		reason = (index == -1) ? null : PushEventType.values()[index];
	}
}
