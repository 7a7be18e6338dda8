/*
 * Builds the intents that open ShadingControlActivity for a device channel, a channel
 * configuration, a linked shutter group or a room group, each tagged with a ControlTarget under
 * EXTRA_TYPE. The extra keys written here and in putExtras are the ones ShadingControlRouter reads
 * back, so a key renamed in one place must be renamed in the other. Each factory returns null
 * instead of an intent when a required input is missing, so callers must check the result.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;

/**
 * Supports creating all kind of ShadingControlActivity requests.
 */
public class ShadingControlIntents {

    /**
     * Channel index 0 counts as missing and gives null, just like a null app or device id.
     */
    public static Intent createChannelConfigIntent(@Nullable HMIPApplication app,
                                                   @Nullable String deviceId,
                                                   int channelIndex) {
        if (app == null || deviceId == null || channelIndex == 0) {
            return null;
        }

        Intent intent = new Intent(app, ShadingControlActivity.class);

        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX", channelIndex);
        // The enum is stored as a Serializable extra, which matches the getSerializable call in
        // the router.
        intent.putExtra("EXTRA_TYPE", ShadingControl.ControlTarget.DEVICE_CHANNEL_CONFIGURATION);
        return intent;
    }


    public static Intent createChannelIntent(@Nullable HMIPApplication app,
                                                   @Nullable String deviceId,
                                                   int channelIndex) {
        if (app == null || deviceId == null || channelIndex == 0) {
            return null;
        }

        Intent intent = new Intent(app, ShadingControlActivity.class);

        intent.putExtra("EXTRA_DEVICE_ID", deviceId);
        intent.putExtra("EXTRA_CHANNEL_INDEX", channelIndex);
        intent.putExtra("EXTRA_TYPE", ShadingControl.ControlTarget.DEVICE_CHANNEL);
        return intent;
    }


    /**
     * Only the group id and type are carried; with no channel index extra the router falls back to
     * -1.
     */
    public static Intent createLinkedGroupIntent(@Nullable HMIPApplication app,
                                                 @Nullable ExtendedLinkedShutterGroup group) {
        if (app == null || group == null) {
            return null;
        }

        Intent intent = new Intent(app, ShadingControlActivity.class);

        intent.putExtra("EXTRA_GROUP_ID", group.getId());
        intent.putExtra("EXTRA_TYPE", ShadingControl.ControlTarget.EL_GROUP_SHUTTER);
        return intent;
    }


    public static Intent createRoomGroupIntent(@Nullable HMIPApplication app,
                                               @Nullable SwitchingGroup group) {
        if (app == null || group == null) {
            return null;
        }

        Intent intent = new Intent(app, ShadingControlActivity.class);

        intent.putExtra("EXTRA_GROUP_ID", group.getId());
        intent.putExtra("EXTRA_TYPE", ShadingControl.ControlTarget.ROOM_GROUP_SHUTTER);

        return intent;
    }


    /**
     * Writes all four keys into the given bundle, nulls included, so a router rebuilt from this
     * state selects the same target; the same bundle is returned.
     */
    static Bundle putExtras(@Nullable String deviceId,
                            int channelIndex,
                            @Nullable String groupId,
                            ShadingControl.ControlTarget type,
                            Bundle state) {
        state.putString("EXTRA_DEVICE_ID", deviceId);
        state.putInt("EXTRA_CHANNEL_INDEX", channelIndex);
        state.putString("EXTRA_GROUP_ID", groupId);
        state.putSerializable("EXTRA_TYPE", type);
        return state;
    }
}
