package de.eq3.pscc.android.ui.wizard.setup;

/**
 * The type every setup fragment is parameterised on. It adds the SGTIN submission, the entered
 * Wi-Fi credentials and the device, group, profile and access names on top of SetupHost.
 */
public interface SetupController extends SetupHost {

    enum InputMode {
        SCAN,
        ENTER_MANUALLY
    }

    void setNetworkAllowed(boolean allowed);
    void setInputMode(InputMode mode);
    void setSsid(String inputSsid);
    void setPassword(String inputPassword);
    String getSsid();
    String getPassword();

    void submitSgtin(String sgtin);
    String getDeviceName();

    void setGroupName(String groupName);
    String getGroupName();

    void setProfileName(String profileName);
    String getProfileName();

    void setAccessName(String accessName);
    String getAccessName();

    String getHostName();
}
