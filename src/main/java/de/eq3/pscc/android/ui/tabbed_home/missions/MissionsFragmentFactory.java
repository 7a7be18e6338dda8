/*
 * Builds the missions fragment and defines two EventBus payloads: a response carrying the mission
 * list for the carousel, and an empty signal posted after missions are hidden, dismissed or
 * started.
 */
package de.eq3.pscc.android.ui.tabbed_home.missions;

import de.eq3.pscc.android.ui.tabbed_home.missions.carousel.model.MissionItem;

import java.util.List;

public class MissionsFragmentFactory {

    public static MissionsFragment newInstance() {
        MissionsFragment fragment = new MissionsFragment();
        return fragment;
    }

    public static class MissionsResponse {

        public final List<MissionItem> missions;

        public MissionsResponse(List<MissionItem> missions) {
            this.missions = missions;
        }
    }

    public static class MissionsChangedEvent {

        public MissionsChangedEvent() {
        }
    }
}
