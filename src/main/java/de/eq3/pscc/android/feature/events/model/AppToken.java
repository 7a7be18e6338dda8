/*
 * Holds one identifier string, fixed at construction and read back unchanged.
 */
package de.eq3.pscc.android.feature.events.model;

public class AppToken {

    private final String identifier;

    public AppToken(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

}
