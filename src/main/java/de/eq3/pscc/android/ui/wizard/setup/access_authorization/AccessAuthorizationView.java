package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import android.view.View;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.ui.wizard.setup.SetupHost;

import java.util.Set;

/**
 * What the wizard steps need from AccessAuthorizationSetupWizardActivity: the data gathered across
 * steps, the continue button and progress, and navigation.
 */
interface AccessAuthorizationView extends SetupHost {

    void navigate(AccessAuthorizationAction action);

    void showProgress();

    void hideProgress();

    void onFatalSetupError(AccessAuthorizationError errorCode);

    void setContinueClickListener(View.OnClickListener listener);

    void setHasSkippedStep(boolean hasSkippedStep);

    String getGroupId();

    void setGroupId(String groupId);

    String getPreselectedActuatorId();

    String getPreselectedClientId();

    void setContinueButtonText(String text);

    String getPreselectedSensorId();

    ProfileService getProfileService();

    Integer getActuatorGroupLimit();

    void setActuatorGroupLimit(Integer limit);

    Integer getSensorGroupLimit();

    Integer getClientsGroupLimit();

    Set<String> getAssignableClientIds();

    Set<ChannelIdentifier> getAssignableSensorChannels();

    Set<ChannelIdentifier> getAssignableActuatorChannels();

    void setAssignableActuatorChannels(Set<ChannelIdentifier> actuatorChannels);

    void setUnassignableActuatorChannels(Set<ChannelIdentifier> actuatorChannels);
}
