/*
 * Empty event; posting one makes ValidationEventHandler prune unavailable room items.
 */
package de.eq3.pscc.android.feature.events.model;

public class ValidateInfoItemEvent {

    public ValidateInfoItemEvent() {
    }
}
