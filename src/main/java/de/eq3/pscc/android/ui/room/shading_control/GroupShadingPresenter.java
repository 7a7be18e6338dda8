/*
 * Shows and controls the shading of a linked shutter group. The constructor builds a group API
 * client and an error listener and registers a group loader; each delivery either shows processing
 * or redraws the view through refreshView. refreshView gets its levels by resolving each
 * ChannelIdentifier of the group to a device channel in the cache, and it also shows the group's
 * stored bottom and top levels. The quick-action messages in onMessage send those same levels back
 * as commands. The group is cast to ExtendedLinkedShutterGroup throughout, so any other group type
 * fails on the cast.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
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
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

class GroupShadingPresenter implements ShadingControl {

    private static final String TAG = GroupShadingPresenter.class.getSimpleName();
    private ShadingControlView view;

    private ContainerCache cache;
    private GroupService commandSender;
    private ActivityErrorListener requestHandler;

    private String groupId;

    GroupShadingPresenter(String groupId, ShadingControlView view, BaseHomeActivity activity) {
        this.groupId = groupId;
        this.view = view;

        AppSettings session = activity.getSession();
        this.cache = activity.getEngine().getCache();
        RequestQueue jsonClient = activity.getApp().getRequestQueue();
        this.commandSender = new GroupApiClient(session, cache, jsonClient);
        this.requestHandler = new ActivityErrorListener(activity);

        // load the group and refresh the view whenever it changes
        int loaderId = ShadingControlRouter.class.hashCode();
        GroupLoader<Group> dl = createGroupLoader(activity, groupId);
        LoaderManager.getInstance(activity).initLoader(loaderId, null, dl);
    }

    /**
     * A group has no single channel or device, so these accessors return -1 and null.
     */
    @Override
    public int getChannelIndex() {
        return -1;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    /**
     * If the group is not in the cache, the view is left as it is.
     */
    @Override
    public void refresh() {
        Group group = cache.getGroup(groupId);
        if (group != null) {
            refreshView(group);
        }
    }

    /**
     * A null group passes the cast and gives false; a null processing flag also counts as not
     * processing.
     */
    private boolean isGroupProcessing(Group group) {
        ExtendedLinkedShutterGroup shutterGroup = (ExtendedLinkedShutterGroup) group;
        if (shutterGroup != null) {
            return Boolean.TRUE.equals(shutterGroup.isProcessing());
        }
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    /**
     * Nothing is written, so the group id is not restored from this bundle.
     */
    @Override
    public Bundle saveState(Bundle outState) {
        return outState;
    }

    @Override
    public void onDestroy() {
        if (commandSender != null) {
            commandSender.cancelRequests(GroupStop.class);
            commandSender.cancelRequests(SetGroupShutterLevel.class);
            commandSender.cancelRequests(SetGroupSlatsLevel.class);
        }
    }

    /**
     * Returns silently when the group is not cached; otherwise the 0–100 value is scaled, so 60 is
     * sent as 0.6.
     */
    @Override
    public void setPrimaryLevel(double level) {
        if (cache.getGroup(groupId) == null) {
            return;
        }
        SetGroupPrimaryShadingLevel cmd = new SetGroupPrimaryShadingLevel(groupId, level / 100.0);
        ResponseCallback<Void> handler = v -> onPrimaryLevelSent(v);
        commandSender.setGroupPrimaryShadingLevel(cmd, handler, requestHandler);
    }

    private void onPrimaryLevelSent(Void aVoid) {
        view.showProcessing();
    }

    @Override
    public void setSecondaryLevel(double level) {
        Group group = cache.getGroup(groupId);
        if (group == null) {
            return;
        }
        // The aggregated level from the group's channels becomes the command's fourth argument.
        double shutterPosition = getMaxShutterLevel(group);
        double secondaryLevel = level / 100.0;
        // The arguments follow the order used by sendSecondaryLevels (primary, secondary, primary,
        // secondary), with the fixed 1.01 in the first primary slot. For example, level 30 gives
        // 1.01, 0.3, current shutter level, 0.3.
        SetGroupSecondaryShadingLevel cmd = new SetGroupSecondaryShadingLevel(groupId, 1.01,
            secondaryLevel, shutterPosition, secondaryLevel);
        ResponseCallback<Void> handler = v -> onSecondaryLevelSent(v);
        commandSender.setGroupSecondaryShadingLevel(cmd, handler, requestHandler);
    }

    private void onSecondaryLevelSent(Void aVoid) {
        view.showProcessing();
    }

    @Override
    public void setLevels(Double shutterLevel, Double slatsLevel) {
    }

    @Override
    public void setFavoriteLevels(double shutterLevel, double blindLevel) {
    }

    @Override
    public void release() {
        view.closeScreen();
    }

    @Override
    public void stop() {
        GroupStop cmd = new GroupStop(groupId);
        // The success callback is empty, so unlike the device presenter a stop does not reset the
        // view; only the next loader delivery does.
        ResponseCallback<Void> handler = aVoid -> {
        };
        commandSender.stopGroup(cmd, handler, requestHandler);
    }

    @Override
    public void onMessage(Message msg) {
        // Only the two quick-action codes from QuickActionFragment are handled; any other message
        // is ignored.
        switch (msg.what) {
            case QuickActionFragment.LOWER_ACTION_MESSAGE_CODE:
                applyBottomLevels();
                break;
            case QuickActionFragment.UPPER_ACTION_MESSAGE_CODE:
                applyTopLevels();
                break;
        }
    }

    /**
     * Sends the group's stored bottom levels, and does nothing when the group is not cached.
     */
    private void applyBottomLevels() {
        Group group = cache.getGroup(groupId);
        if (group == null) {
            return;
        }
        final double bottomShutterLevel = getBottomShutterLevel(group);
        final double bottomSlatsLevel = getBottomSlatsLevel(group);
        sendSecondaryLevels(bottomShutterLevel, bottomSlatsLevel);
    }

    /**
     * Sends the group's stored top levels, with the same missing-group guard as applyBottomLevels.
     */
    private void applyTopLevels() {
        Group group = cache.getGroup(groupId);
        if (group == null) {
            return;
        }
        final double topShutterLevel = getTopShutterLevel(group);
        final double topSlatsLevel = getTopSlatsLevel(group);
        sendSecondaryLevels(topShutterLevel, topSlatsLevel);
    }

    /**
     * Each level is passed twice to fill both primary/secondary pairs of the command, so both
     * pairs carry the same values.
     */
    private void sendSecondaryLevels(double primaryLevel, double secondaryLevel) {
        ResponseCallback<Void> handler = v -> onLevelSent(v);
        SetGroupSecondaryShadingLevel cmd = new SetGroupSecondaryShadingLevel(groupId, primaryLevel, secondaryLevel,
            primaryLevel, secondaryLevel);
        commandSender.setGroupSecondaryShadingLevel(cmd, handler, requestHandler);
    }

    private void onLevelSent(Void aVoid) {
        view.showProcessing();
    }

    private GroupLoader<Group> createGroupLoader(Context ctx, String groupId) {
        return new GroupLoader<Group>(ctx, groupId) {
            @Override
            public void deliver(Group group, Origin origin) {
                // Redraws from the delivered group instead of the cache, and only when the group
                // is not processing.
                if (isGroupProcessing(group)) {
                    view.showProcessing();
                } else {
                    refreshView(group);
                }
            }
        };
    }


    /**
     * Steps run in order: label, precision, aggregated shutter level, optional slats level, the
     * mixed-position flag, processing or default state, then the quick-action levels.
     */
    private void refreshView(Group group) {
        view.showGroupLabel(group);
        boolean highPrecision = ShadingControlRouter.groupHasShadingChannel(group, this.cache);
        double maxShutterLevel = getMaxShutterLevel(group);
        view.setHighPrecision(highPrecision);
        view.showGroupShutterLevel(group, maxShutterLevel);
        // Blind mode decides both whether a slats level is shown and whether the quick actions
        // show four levels or two.
        boolean hasBlindMode = ShadingControlRouter.groupHasBlindModeActive(cache, group);
        if (hasBlindMode) {
            double maxSlatsLevel = getMaxSlatsLevel(group);
            view.showGroupSlatsLevel(group, maxSlatsLevel);
        }

        boolean mixedLevels = hasMixedLevels(group);
        view.showDifferentPositions(mixedLevels);

        if (isGroupProcessing(group)) {
            view.showProcessing();
        } else {
            view.showDefaultState();
        }

        double bottomShutterLevel = getBottomShutterLevel(group);
        double topShutterLevel = getTopShutterLevel(group);
        if (hasBlindMode) {
            double bottomSlatsLevel = getBottomSlatsLevel(group);
            double topSlatsLevel = getTopSlatsLevel(group);
            view.showFourLevels(bottomShutterLevel, bottomSlatsLevel, topShutterLevel, topSlatsLevel);
        } else {
            view.showTwoLevels(bottomShutterLevel, topShutterLevel);
        }
    }

    /**
     * The first shutter or primary shading level found becomes the reference, and any later level
     * that differs by exact double comparison marks the group as mixed. For example, 0.5, 0.5, 0.7
     * gives true, and a single channel gives false. Channels without a level, or missing from the
     * cache, are skipped.
     */
    private boolean hasMixedLevels(Group group) {
        if (group == null) {
            return false;
        }
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        Double commonLevel = null;
        boolean hasMixedLevels = false;
        for (ChannelIdentifier ci : slg.getChannels()) {
            ShutterChannel channelWithShutter = findShutterChannel(ci);
            if (channelWithShutter != null && channelWithShutter.getShutterLevel() != null) {
                if (commonLevel == null) {
                    commonLevel = channelWithShutter.getShutterLevel();
                } else {
                    if (commonLevel.doubleValue() != channelWithShutter.getShutterLevel().doubleValue()) {
                        hasMixedLevels = true;
                    }
                }
            }
            ShadingChannel channelWithShading = findShadingChannel(ci);
            if (channelWithShading != null && channelWithShading.getPrimaryShadingLevel() != null) {
                if (commonLevel == null) {
                    commonLevel = channelWithShading.getPrimaryShadingLevel();
                } else {
                    if (commonLevel.doubleValue() != channelWithShading.getPrimaryShadingLevel().doubleValue()) {
                        hasMixedLevels = true;
                    }
                }
            }

        }
        return hasMixedLevels;
    }

    private double getMaxShutterLevel(Group group) {
        if (group == null) {
            return 0;
        }
        // Starts at 0, so a group whose channels report no level shows 0.
        double maxLevel = 0;
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        for (ChannelIdentifier ci : slg.getChannels()) {
            ShutterChannel channelWithShutter = findShutterChannel(ci);
            if (channelWithShutter != null && channelWithShutter.getShutterLevel() != null) {
                maxLevel = channelWithShutter.getShutterLevel();
            }
            ShadingChannel channelWithShading = findShadingChannel(ci);
            if (channelWithShading != null && channelWithShading.getPrimaryShadingLevel() != null) {
                maxLevel = channelWithShading.getPrimaryShadingLevel();
            }
        }
        return maxLevel;
    }

    /**
     * Returns null when the device is not cached or the indexed channel is not a ShutterChannel.
     */
    private ShutterChannel findShutterChannel(ChannelIdentifier ci) {
        Device device = this.cache.getDevice(ci.getDeviceId());
        if (device == null) {
            return null;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(ci.getChannelIndex());
        if (ch instanceof ShutterChannel) {
            return (ShutterChannel) ch;
        }
        return null;
    }


    /**
     * Same lookup as findShutterChannel, but for ShadingChannel, so one channel identifier can
     * contribute through either type.
     */
    private ShadingChannel findShadingChannel(ChannelIdentifier ci) {
        Device device = this.cache.getDevice(ci.getDeviceId());
        if (device == null) {
            return null;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(ci.getChannelIndex());
        if (ch instanceof ShadingChannel) {
            return (ShadingChannel) ch;
        }
        return null;
    }

    /**
     * Combines slats levels of blind channels with secondary levels of shading channels, and gives
     * 0 for a null group or when no channel reports a level.
     */
    private double getMaxSlatsLevel(Group group) {
        if (group == null) {
            return 0;
        }
        double maxLevel = 0;
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        for (ChannelIdentifier ci : slg.getChannels()) {
            BlindChannel channel = findBlindChannel(ci);
            if (channel != null && channel.getSlatsLevel() != null) {
                maxLevel = channel.getSlatsLevel();
            }
            final ShadingChannel channelSh = findShadingChannel(ci);
            if (channelSh != null && channelSh.getSecondaryShadingLevel() != null) {
                maxLevel = channelSh.getSecondaryShadingLevel();
            }
        }
        return maxLevel;
    }

    /**
     * Returns null for a device that is not cached or for a channel of another type.
     */
    private BlindChannel findBlindChannel(ChannelIdentifier ci) {
        Device device = this.cache.getDevice(ci.getDeviceId());
        if (device == null) {
            return null;
        }
        FunctionalChannel ch = device.getFunctionalChannels().get(ci.getChannelIndex());
        if (ch instanceof BlindChannel) {
            return (BlindChannel) ch;
        }
        return null;
    }

    /**
     * These four getters read the levels stored on the group itself rather than on its channels,
     * and they are what the quick actions display and send.
     */
    private double getBottomShutterLevel(Group group) {
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        return slg.getBottomShutterLevel();
    }

    private double getTopShutterLevel(Group group) {
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        return slg.getTopShutterLevel();
    }

    private double getBottomSlatsLevel(Group group) {
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        return slg.getBottomSlatsLevel();
    }

    private double getTopSlatsLevel(Group group) {
        ExtendedLinkedShutterGroup slg = (ExtendedLinkedShutterGroup) group;
        return slg.getTopSlatsLevel();
    }
}
