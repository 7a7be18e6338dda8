/*
 * Declares the contract through which device setup wizard steps reach shared setup state and
 * services. Getters expose the device type and name, the sgtin, inclusion events, the selected
 * functions, solutions, functional and meta groups, assignment targets, the LED troubleshooting
 * choices, the lock profile and several flags. They also expose the setup service, command
 * service, profile service and cache used for requests. Mutators replace selected parts of that
 * state, fireEvent passes a SetupStep on, and an error type together with showNetworkErrorDialog
 * covers failures.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.rest.common.device.heating.IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse;
import de.eq3.pscc.android.api.dto.device.setup.AssignmentTarget;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.profile.access.LockProfile;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.service.DeviceCommandService;
import de.eq3.pscc.android.service.DeviceSetupService;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.ui.wizard.setup.SetupController;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedBehaviour;
import de.eq3.pscc.android.ui.wizard.setup.ap.LedColor;

import java.util.Set;

/**
 * Contract for the device setup wizard, extending SetupController. The getters read the current
 * setup state and the mutators below change it. showNetworkErrorDialog lets the user repeat a
 * failed request through the given callback.
 */
public interface DeviceSetupView extends SetupController {
    /**
     * Takes a SetupStep value rather than a SetupStep2 constant.
     */
    void fireEvent(SetupStep event);

    /**
     * No setter is declared here for the device type, type name, sgtin, inclusion events, image
     * ids or the reassignment and initial-assignment flags, so steps can only read these through
     * this interface.
     */
    DeviceType getDeviceType();
    String getDeviceTypeName();
    /**
     * Takes the type to check as a parameter instead of using getDeviceType, so the question can
     * be asked for any type.
     */
    boolean isAccessPointLimitReached(DeviceType type);
    IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse getFloorHeatingGroups();
    DeviceSetupService getDeviceSetupService();
    String getSgtin();
    Set<String> getFunctions();
    Set<FunctionCategory> getSolutions();
    Set<String> getFunctionalGroups();
    Set<InclusionRequestedEvent> getInclusionEvents();
    int getChannelIndex();
    int getDeviceImageId();
    boolean isNewGroupAssignable();
    Set<AssignmentTarget> getAssignmentTargets();
    boolean hasPendingAssignment();
    Set<String> getMetaGroups();
    boolean isAutoAssign();
    int getKeyPressImageId();
    boolean isReassignment();
    ProfileService getProfileService();
    boolean isInitialAssignment();
    LedColor getLedColor();
    LedBehaviour getLedBehaviour();
    DeviceCommandService getDeviceCommandService();
    ContainerCache getCache();
    LockProfile getLockProfile();

    /* ---------------------------------------------------------------------------------- *
     * Mutators
     * ---------------------------------------------------------------------------------- */
    void setMetaGroups(Set<String> metaGroups) ;
    void setSolutions(Set<FunctionCategory> solutions);
    void setFunctions(Set<String> functions);

    void setFloorHeatingGroups(IListAssignableFloorHeatingSpecificGroupsForChannelGroupResponse response);
    void setAutoAssign(boolean autoAssign);
    void setPendingAssignment(boolean pendingAssignment);
    void setAssignmentTargets(Set<AssignmentTarget> asssignmentTargets);
    void setFunctionalGroups(Set<String> groups);

    void setChannelIndex(int channelIndex);
    void setNewGroupAssignable(boolean newGroupAssignable);
    /**
     * Unlike the mutators around it, this one takes no argument.
     */
    void startInclusionLoader();
    void setLedColor(LedColor ledColor);
    void setLedBehaviour(LedBehaviour ledBehaviour);
    void setLockProfile(LockProfile lockProfile);

    /* ---------------------------------------------------------------------------------- *
     * Error Handling
     * ---------------------------------------------------------------------------------- */
    void setError(DeviceErrorType error);
    DeviceErrorType getErrorType();

    void showNetworkErrorDialog(DeviceSetupCallback callback);

    enum DeviceErrorType {
        NONE,
        DEVICE_BROKEN,
        ASSIGNABLE_ERROR
    }
    /**
     * Passed to showNetworkErrorDialog. onRetry is called when the user chooses to repeat the
     * failed request.
     */
    interface DeviceSetupCallback {
        void onRetry();
    }
}
