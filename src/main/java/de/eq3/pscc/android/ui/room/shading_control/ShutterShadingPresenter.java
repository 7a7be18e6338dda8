/*
 * Drives a shading control screen for one shutter group inside a profile period editor. It shows
 * the group from the cache with slider levels taken from the editing activity, and sends group
 * level and stop commands through a GroupApiClient. The constructor starts a GroupLoader. Each
 * delivery either shows the processing state or copies the period's shutter and slats fractions
 * into the fields and calls refresh, which redraws the view from the cached group. Slider values
 * arrive as percent and are divided by 100 before sending, and onDestroy cancels pending requests
 * of the three command types.
 */
package de.eq3.pscc.android.ui.room.shading_control;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSecondaryShadingLevel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AbstractShutterGroup;
import de.eq3.pscc.android.data.model.groups.ShutterProfileGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileEditPeriodActivity;

public class ShutterShadingPresenter implements ShadingControl {

    private static final String TAG = GroupShadingController.class.getSimpleName();
    private final ShadingControlView view;
    private final GroupService commandSender;
    private final ActivityErrorListener errorHandler;
    private final String groupId;
    /**
     * Decided once in the constructor from the group cached then. A later change to blind mode
     * does not show until a new presenter is built.
     */
    private final boolean showSecondary;
    private final ContainerCache cache;
    /**
     * Fractions copied from the profile period on each non-processing delivery, not from the
     * group. They stay 0 until the first such delivery.
     */
    private double primaryLevel = 0;
    private double secondaryLevel = 0;

    public ShutterShadingPresenter(
            String groupId,
            ShadingControlView view,
            BaseHomeActivity baseHomeActivity) {
        this.groupId = groupId;
        this.view = view;
        AppSettings appSettings = baseHomeActivity.getSession();

        this.cache = baseHomeActivity.getEngine().getCache();

        commandSender = new GroupApiClient(appSettings, cache, baseHomeActivity.getApp().getRequestQueue());

        this.errorHandler = new ActivityErrorListener(baseHomeActivity);

        Group group = cache.getGroup(groupId);
        // The cached group may still be null here; it is passed on to the router unchecked.
        showSecondary = ShadingControlRouter.groupHasBlindModeActive(cache, group);

        // The loader id comes from the router class's hash. initLoader reuses an existing loader
        // that already has this id on the activity's LoaderManager.
        int mLoaderId = ShadingControlRouter.class.hashCode();
        GroupLoader<Group> mLoadCallback = createLoadCallback(baseHomeActivity, groupId);
        LoaderManager.getInstance(baseHomeActivity).initLoader(mLoaderId, null, mLoadCallback);

    }

    private void applyGroup(Group group) {
        view.showGroupLabel(group);
        boolean highPrecision = ShadingControlRouter.groupHasShadingChannel(group, cache);
        view.setHighPrecision(highPrecision);

        view.showGroupShutterLevel(group, primaryLevel);
        if (showSecondary) {
            view.showGroupSlatsLevel(group, secondaryLevel);
        }

        // Processing wins over the default state; the preview button is shown in both cases.
        if (isProcessing(group)) {
            view.showProcessing();
        } else {
            view.showDefaultState();
        }
        view.showPreviewButton(true);

    }

    private GroupLoader<Group> createLoadCallback(Context context, String groupId) {
        return new GroupLoader<Group>(context, groupId) {
            @Override
            public void deliver(Group result, Origin currentOrigin) {
                // While the group moves, the levels are not refreshed, so the sliders keep their
                // last values.
                if (isProcessing(result)) {
                    view.showProcessing();
                    return;
                }

                // Take over the slider levels from the profile period
                ProfileEditPeriodActivity periodActivity = (ProfileEditPeriodActivity) context;
                // The context must be the ProfileEditPeriodActivity; any other activity makes this
                // cast fail.
                primaryLevel = periodActivity.getShutterLevelFraction();
                secondaryLevel = periodActivity.getSlatsLevelFraction();

                refresh();
            }
        };
    }

    private double primaryLevelOf(Group group) {
        // The cast comes before the null check, which works because casting null succeeds. A group
        // of any other type fails the cast, and a missing level counts as 0.
        AbstractShutterGroup shutterGroup = (ShutterProfileGroup) group;
        if (group == null) return 0;
        if (shutterGroup.getPrimaryShadingLevel() == null) {
            return 0;
        }

        return shutterGroup.getPrimaryShadingLevel();
    }

    private boolean isProcessing(Group result) {
        AbstractShutterGroup shutterGroup = (ShutterProfileGroup) result;
        if (shutterGroup == null || shutterGroup.isProcessing() == null) {
            return false;
        }
        return shutterGroup.isProcessing();
    }

    /**
     * Used for both commands in setLevels, so the progress is hidden when either response arrives.
     */
    private void onPrimarySet(Void voidv) {
        view.hideProgress();
    }

    private void onLevelSet(Void aVoid) {
        view.showProcessing();
    }

    private void onSecondarySet(Void dummy) {
        view.showProcessing();
    }

    // -- Interface ShadingControl
    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void setLevels(Double primaryLevel, Double secondaryLevel) {

        ResponseCallback<Void> primarySentCallback = this::onPrimarySet;

        view.showProcessing();

        // Percent to fraction: a slider at 40 sends 0.4.
        SetGroupPrimaryShadingLevel cmd = new SetGroupPrimaryShadingLevel(groupId, primaryLevel / 100d);

        commandSender.setGroupPrimaryShadingLevel(cmd, primarySentCallback, errorHandler);
        if (secondaryLevel != null) {

            // The secondary command also carries the cached group's current shutter and slats
            // levels. The group must therefore be cached and be a ShutterProfileGroup.
            AbstractShutterGroup group = (ShutterProfileGroup) cache.getGroup(groupId);

            SetGroupSecondaryShadingLevel secondaryCmd = new SetGroupSecondaryShadingLevel(
                    groupId,
                    primaryLevel / 100d,
                    secondaryLevel / 100d,
                    group.getShutterLevel(),
                    group.getSlatsLevel());

            commandSender.setGroupSecondaryShadingLevel(secondaryCmd, primarySentCallback, errorHandler);
        }
    }

    @Override
    public void setFavoriteLevels(double primaryLevel, double secondaryLevel) {

    }

    /**
     * No single channel or device backs a group, so this returns -1 here and getDeviceId returns
     * null.
     */
    @Override
    public int getChannelIndex() {
        return -1;
    }

    @Override
    public void refresh() {
        Group group = cache.getGroup(groupId);
        if (group != null) {
            applyGroup(group);
        }
    }

    @Override
    public void stop() {
        // Sends GroupStop with an empty success callback; only errors reach the error listener.
        GroupStop cmd = new GroupStop(groupId);
        ResponseCallback<Void> cb = result -> {
        };
        commandSender.stopGroup(cmd, cb, errorHandler);
    }

    @Override
    public void release() {
        view.closeScreen();
    }

    /**
     * Cancels pending requests of the three command types this presenter sends.
     */
    @Override
    public void onDestroy() {

        if (commandSender != null) {
            commandSender.cancelRequests(GroupStop.class);
            commandSender.cancelRequests(SetGroupPrimaryShadingLevel.class);
            commandSender.cancelRequests(SetGroupSecondaryShadingLevel.class);
        }

    }


    @Override
    public void onMessage(Message message) {

    }

    @Override
    public void setPrimaryLevel(double level) {

        // Does nothing when the group is not cached. A success switches the view to processing.
        Group group = cache.getGroup(groupId);
        if (group == null) return;

        SetGroupPrimaryShadingLevel cmd = new SetGroupPrimaryShadingLevel(groupId, level / 100d);
        ResponseCallback<Void> callback = this::onLevelSet;
        commandSender.setGroupPrimaryShadingLevel(cmd, callback, errorHandler);
    }


    @Override
    public void setSecondaryLevel(double level) {

        Group group = cache.getGroup(groupId);
        if (group == null) return;

        // The level fraction fills two argument positions of the command, and the group's current
        // primary level fills another. A missing primary level becomes 0.
        double currentPrimaryLevel = primaryLevelOf(group);

        SetGroupSecondaryShadingLevel cmd = new SetGroupSecondaryShadingLevel(
                groupId, 1.01, level / 100d, currentPrimaryLevel, level / 100d);
        ResponseCallback<Void> callback = this::onSecondarySet;
        commandSender.setGroupSecondaryShadingLevel(cmd, callback, errorHandler);
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    @Override
    public Bundle saveState(Bundle outState) {
        return outState;
    }


}
