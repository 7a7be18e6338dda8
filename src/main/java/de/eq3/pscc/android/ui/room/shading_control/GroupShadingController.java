/*
 * Drives the shading screen for a room switching group. The constructor builds a GroupApiClient
 * and an error listener from the activity and registers a GroupLoader. Each loader delivery, like
 * refresh(), pushes the group's cached levels into ShadingControlView. Levels come from walking
 * the group's channel identifiers and resolving each one to a shutter, shading or blind channel of
 * a cached device; the last channel that reports a value decides what is shown. Stop and level
 * commands go to GroupService as requests, a successful level request only switches the view to
 * processing, and onDestroy cancels pending requests of those types.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.BlindChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

/**
 * The control of a room {@link SwitchingGroup}.
 */
class GroupShadingController implements ShadingControl {

    private static final String TAG = GroupShadingController.class.getSimpleName();
    /**
     * Identifier of the group shown here; every cache lookup and every request built by this
     * controller uses it.
     */
    private String groupId;
    private ShadingControlView view;
    /**
     * Source of the group and of its devices; all level calculations resolve channels through this
     * cache rather than through the delivered group object alone.
     */
    private ContainerCache cache;
    private GroupService groupService;
    private ActivityErrorListener errorHandler;


    /**
     * The activity supplies the session settings, the cache and the Volley request queue the API
     * client needs, and its LoaderManager hosts the group loader.
     */
    GroupShadingController(@NonNull String id,
                           @NonNull ShadingControlView screen,
                           @NonNull BaseHomeActivity activity) {
        this.groupId = id;
        this.view = screen;

        AppSettings session = activity.getSession();
        cache = activity.getEngine().getCache();
        RequestQueue requestQueue = activity.getApp().getRequestQueue();

        groupService = new GroupApiClient(session, cache, requestQueue);
        errorHandler = new ActivityErrorListener(activity);


        // initLoader keys the loader by the router class's hash code, so a loader already
        // registered under that id in this activity is reused instead of this new one.
        GroupLoader<Group> loader = createGroupLoader(activity, id);
        LoaderManager.getInstance(activity).initLoader(ShadingControlRouter.class.hashCode(),
                                                       null,
                                                       loader);
    }


    /**
     * Updates every part of the view from one group snapshot; precision is set before the shutter
     * level is shown so the level is formatted with it.
     */
    private void refreshView(@NonNull Group group) {
        view.showGroupLabel(group);

        boolean high = ShadingControlRouter.groupHasShadingChannel(group, cache);
        view.setHighPrecision(high);

        double p = primaryLevelOf(group);
        view.showGroupShutterLevel(group, p);

        // The slats level is only shown when at least one channel of the group has blind mode
        // active; otherwise the slats display is left as it was.
        if (ShadingControlRouter.groupHasBlindModeActive(cache, group)) {
            double s = secondaryLevelOf(group);
            view.showGroupSlatsLevel(group, s);
        }

        view.showDifferentPositions(hasDifferentLevels(group));
        // While the group is processing the view shows the moving state with values hidden;
        // otherwise the values are shown again.
        if (isGroupProcessing(group)) {
            view.showProcessing();
        } else {
            view.showDefaultState();
        }
    }


    /**
     * Each delivery either only marks the screen as processing, leaving the previous values
     * hidden, or does a full refreshView once the group is no longer processing.
     */
    private GroupLoader<Group> createGroupLoader(Context context, String id) {
        return new GroupLoader<Group>(context, id) {
            @Override
            public void deliver(Group group, Origin origin) {
                if (isGroupProcessing(group)) {
                    view.showProcessing();
                } else {
                    refreshView(group);
                }
            }
        };
    }


    /**
     * Resolves an identifier to a blind channel of a cached device; an unknown device, a channel
     * index missing from the map or a channel of another type yields null.
     */
    private BlindChannel findBlindChannel(@NonNull ChannelIdentifier channelId) {
        final Device d = cache.getDevice(channelId.getDeviceId());
        if (d == null) {
            return null;
        }
        FunctionalChannel channel = d.getFunctionalChannels().get(channelId.getChannelIndex());
        if (channel instanceof BlindChannel) {
            return (BlindChannel) channel;
        }
        return null;
    }


    /**
     * The value reported last wins: channels at 0.2 and then 0.6 give 0.6, a channel without a
     * value leaves the previous result unchanged, and a null group or no reporting channel gives
     * 0.0.
     */
    private double primaryLevelOf(Group group) {
        double result = 0.0;
        if (group == null) {
            return result;
        }
        // The group must be a SwitchingGroup, otherwise this cast throws ClassCastException.
        final SwitchingGroup sg = (SwitchingGroup) group;
        for (ChannelIdentifier id : sg.getChannels()) {
            final ShutterChannel shutterChannel = findShutterChannel(id);
            result = shutterChannel == null || shutterChannel.getShutterLevel() == null ? result
                                                                                        : shutterChannel
                                                                                                .getShutterLevel();
            // A channel that is both a shutter and a shading channel ends up with its primary
            // shading level, because that check runs second.
            final ShadingChannel shadingChannel = findShadingChannel(id);
            result = shadingChannel == null || shadingChannel.getPrimaryShadingLevel() == null ?
                     result : shadingChannel.getPrimaryShadingLevel();
        }
        return result;
    }


    /**
     * Same last-value-wins rule as primaryLevelOf, using the blind slats level and then the
     * shading secondary level; 0.0 when no channel reports one.
     */
    private double secondaryLevelOf(Group group) {
        double result = 0.0;
        if (group == null) {
            return result;
        }
        final SwitchingGroup sg = (SwitchingGroup) group;
        for (ChannelIdentifier id : sg.getChannels()) {
            final BlindChannel blindChannel = findBlindChannel(id);
            result = blindChannel == null || blindChannel.getSlatsLevel() == null ? result :
                     blindChannel.getSlatsLevel();
            final ShadingChannel shadingChannel = findShadingChannel(id);
            result = shadingChannel == null || shadingChannel.getSecondaryShadingLevel() == null ?
                     result : shadingChannel.getSecondaryShadingLevel();
        }
        return result;
    }


    private ShadingChannel findShadingChannel(ChannelIdentifier channelId) {
        final Device d = cache.getDevice(channelId.getDeviceId());
        if (d == null) {
            return null;
        }
        FunctionalChannel channel = d.getFunctionalChannels().get(channelId.getChannelIndex());
        if (channel instanceof ShadingChannel) {
            return (ShadingChannel) channel;
        }
        return null;
    }


    /**
     * Same lookup as findShadingChannel, but it keeps only shutter channels.
     */
    private ShutterChannel findShutterChannel(@NonNull ChannelIdentifier identifier) {
        final Device d = cache.getDevice(identifier.getDeviceId());
        if (d == null) {
            return null;
        }
        FunctionalChannel channel = d.getFunctionalChannels().get(identifier.getChannelIndex());
        if (channel instanceof ShutterChannel) {
            return (ShutterChannel) channel;
        }
        return null;
    }


    /**
     * @param group switching group
     * @return true if the primary levels of the group's channels are different
     */
    private boolean hasDifferentLevels(Group group) {
        // The first level found becomes the reference, and any later level that differs sets the
        // flag: 0.4, 0.4, 0.7 gives true, while 0.4, 0.4 gives false. Channels without a level are
        // skipped, so a group with one reporting channel gives false.
        boolean differentPrimary = false;
        Double primaryLevel = null;
        if (group == null) {
            return false;
        }
        final SwitchingGroup sg = (SwitchingGroup) group;
        for (ChannelIdentifier id : sg.getChannels()) {

            final ShutterChannel shutterChannel = findShutterChannel(id);
            if (shutterChannel != null && shutterChannel.getShutterLevel() != null) {
                if (primaryLevel == null) {
                    primaryLevel = shutterChannel.getShutterLevel();
                } else {
                    // Compares the primitive values, because != on two Double objects would
                    // compare references.
                    if (primaryLevel.doubleValue() != shutterChannel.getShutterLevel().doubleValue()) {
                        differentPrimary = true;
                    }
                }
            }

            final ShadingChannel shadingChannel = findShadingChannel(id);
            if (shadingChannel != null && shadingChannel.getPrimaryShadingLevel() != null) {
                if (primaryLevel == null) {
                    primaryLevel = shadingChannel.getPrimaryShadingLevel();
                } else {
                    if (primaryLevel.doubleValue() != shadingChannel.getPrimaryShadingLevel().doubleValue()) {
                        differentPrimary = true;
                    }
                }
            }
        }
        return differentPrimary ;
    }


    /**
     * isProcessing may return null; Boolean.TRUE.equals treats null like false.
     */
    private boolean isGroupProcessing(Group group) {
        final SwitchingGroup sg = (SwitchingGroup) group;
        if (sg != null) {
            return Boolean.TRUE.equals(sg.isProcessing());
        }
        return false;
    }


    @Override
    public void release() {
        view.closeScreen();
    }

    @Override
    public void refresh() {
        // Reads the group straight from the cache instead of waiting for the loader; nothing
        // happens while the group is not cached.
        Group group = cache.getGroup(groupId);
        if (group != null) {
            refreshView(group);
        }
    }


    @Override
    public void stop() {
        GroupStop stop = new GroupStop(groupId);
        // Success needs no action, so the callback is empty; failures are passed to errorHandler.
        ResponseCallback<Void> callback = response -> {
        };
        groupService.stopGroup(stop, callback, errorHandler);
    }

    @Override
    public void onMessage(@Nullable Message message) {
        // not used
    }


    @Override
    public void onDestroy() {
        // Asks the service to cancel pending requests of each of the three request types this
        // controller can send.
        if (groupService != null) {
            groupService.cancelRequests(GroupStop.class);
            groupService.cancelRequests(SetGroupPrimaryShadingLevel.class);
            groupService.cancelRequests(SetGroupSecondaryShadingLevel.class);
        }
    }


    /**
     * Success only switches the view to processing; the new level appears with a later refreshView
     * call.
     */
    private void onPrimaryLevelSet(Void aVoid) {
        view.showProcessing();
    }


    /**
     * A group has no single channel, so the controller reports -1 here and a null device id below.
     */
    @Override
    public int getChannelIndex() {
        return -1;
    }


    @Nullable
    @Override
    public String getDeviceId() {
        return null;
    }


    @Override
    public void setLevels(@Nullable Double primary, @Nullable Double secondary) {

    }


    @Override
    public void setPrimaryLevel(double level) {

        // Nothing is sent while the group is not in the cache.
        Group group = cache.getGroup(groupId);
        if (group == null) {
            return;
        }

        // The level arrives in percent and is sent as a fraction: 75 becomes 0.75, which
        // ShadingControlViewUpdater multiplies by 100 again for display.
        SetGroupPrimaryShadingLevel req = new SetGroupPrimaryShadingLevel(groupId, level / 100);
        ResponseCallback<Void> callback = aVoid -> onPrimaryLevelSet(aVoid);
        groupService.setGroupPrimaryShadingLevel(req, callback, errorHandler);
    }


    @Override
    public void setFavoriteLevels(double primary, double secondary) {

    }


    private void onSecondaryLevelSet(Void aVoid) {
        view.showProcessing();
    }


    @Override
    public void setSecondaryLevel(double level) {

        Group group = cache.getGroup(groupId);
        if (group == null) {
            return;
        }

        // The request also carries the group's current primary level from the cache, and the
        // converted secondary level fills two of its positions: 30 percent is sent as 0.3 twice.
        double primary = primaryLevelOf(group);
        SetGroupSecondaryShadingLevel req = new SetGroupSecondaryShadingLevel(groupId, 1.01, level / 100, primary, level / 100);
        ResponseCallback<Void> callback = aVoid -> onSecondaryLevelSet(aVoid);
        groupService.setGroupSecondaryShadingLevel(req, callback, errorHandler);
    }


    @Override
    public boolean isInteractive() {
        return false;
    }


    @Override
    public Bundle saveState(Bundle state) {
        // no state to remember
        return state;
    }
}
