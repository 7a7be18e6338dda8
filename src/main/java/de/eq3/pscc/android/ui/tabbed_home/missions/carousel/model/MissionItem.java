/*
 * Immutable data for one mission card: an id matching the finished-missions keys, Android resource
 * ids for the title, subtitle, icon and description, and the action to run when the card is used.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model;

public class MissionItem {
    public final String id;
    public final int titleRes;
    public final int subtitleRes;
    public final int iconRes;
    public final int descriptionRes;
    public final MissionAction action;

    public MissionItem(String id,
                       int titleRes,
                       int subtitleRes,
                       int iconRes,
                       int descriptionRes,
                       MissionAction action) {
        this.id = id;
        this.titleRes = titleRes;
        this.subtitleRes = subtitleRes;
        this.iconRes = iconRes;
        this.descriptionRes = descriptionRes;
        this.action = action;
    }

    public enum MissionAction {
        INCLUDE_DEVICE,
        SET_POSITION,
        SET_PIN
    }
}
