package de.eq3.pscc.android.ui.profile.climate;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

/**
 * Tells which weekdays are selected and which can be tapped, and receives the tapped day.
 */
public interface ProfileSelectionListener {

    boolean isSelected(Weekday day);

    boolean isEnabled(Weekday day);

    void onSelected(Weekday day);

}
