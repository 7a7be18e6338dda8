/*
 * Orders setup items by label with String.compareTo, so ordering is case-sensitive.
 */
package de.eq3.pscc.android.widgets.setup;

import java.util.Comparator;

public class SetupItemComparator
	implements Comparator<SetupItem>
{

	@Override
	public int compare( SetupItem arg0, SetupItem arg1 )
	{
		return arg0.getLabel().compareTo( arg1.getLabel() );
	}

}
