/*
 * Row model for the biometry list: BiometrySettingActivity.reloadItems builds one per stored link,
 * and the adapter reads label, subtitle, entry and status to fill and style each row. There are no
 * setters, and the constructor takes the entry first, before label and subtitle.
 */
package de.eq3.pscc.android.ui.settings.biometry;

import de.eq3.pscc.android.auth.AuthRequest;

public class BiometryItem {

    private String label;
    private String subtitle;
    private AuthRequest entry;
    private AuthorizationStatus status;

    public BiometryItem(AuthRequest entry, String label, String subtitle, AuthorizationStatus status) {
        this.label = label;
        this.subtitle = subtitle;
        this.entry = entry;
        this.status = status;
    }

    public AuthorizationStatus getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public AuthRequest getEntry() {
        return entry;
    }
}
