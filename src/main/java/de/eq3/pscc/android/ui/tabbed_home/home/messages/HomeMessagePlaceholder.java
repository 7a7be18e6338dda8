/*
 * Declares a class with no fields or methods; it carries no data.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.messages;

public class HomeMessagePlaceholder {
}
