/*
 * Value key pairing a string with a position for use in hash-based collections; two keys are equal
 * only when both the string and the position match.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

public class ChannelKey
{
	private final String key;
	private final int position;

	public ChannelKey(String key, int position)
	{
		this.key= key;
		this.position = position;
	}

	private int getPosition()
	{
		return position;
	}

	private String getKey()
	{
		return key;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (!(o instanceof ChannelKey)) return false;

		ChannelKey that = (ChannelKey) o;

		if (getPosition() != that.getPosition()) return false;
		return getKey().equals(that.getKey());
	}

	@Override
	public int hashCode()
	{
		// Combines both fields consistently with equals: a key hash h with position 2 gives 31*h +
		// 2.
		int result = getKey().hashCode();
		result = 31 * result + getPosition();
		return result;
	}
}
