/*
 * Callback for moving one item from one list position to another.
 */
package de.eq3.pscc.android.boilerplate;

public interface ItemMoveListener
{
    void onItemMoved(int fromPosition, int toPosition);
}
