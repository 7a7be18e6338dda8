/*
 * Reports either a selected index, boxed so that it may be null, or a dismissal.
 */
package de.eq3.pscc.android.boilerplate;

public interface SelectionListener
{
    void onDismissed();

    void onIndexSelected(Integer index);
}
