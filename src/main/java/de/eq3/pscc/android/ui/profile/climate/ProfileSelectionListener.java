package de.eq3.pscc.android.ui.profile.climate;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;

/**
 * Decides which weekdays can be chosen or shown, and receives the chosen day.
 */
public interface ProfileSelectionListener {

    boolean isSelectable(Weekday day);

    boolean isVisibleFor(Weekday day);

    void onSelected(Weekday day);

}
