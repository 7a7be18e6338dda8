/*
 * Shows the active heating or cooling profile of one group and lets the user switch it through a
 * radio-button dialog. The group id arrives in the fragment arguments. onCreateView binds the
 * views, builds the API client and starts a loader; each loader delivery, like the cache read in
 * onStart, first refreshes the cooling flag and then redraws the views. A tap builds the
 * selectable list from the cached group: the enabled, visible profiles for the current heating or
 * cooling side, plus a manual entry and a party entry at the end. The chosen row becomes a
 * control-mode request, an active-profile request or the party screen, and each successful request
 * redraws the views; onStop cancels pending requests.
 */
package de.eq3.pscc.android.ui.tabbed_room.components;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.SetActiveProfile;
import de.eq3.pscc.android.api.dto.group.heating.SetControlMode;
import de.eq3.pscc.android.boilerplate.BaseActivity;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.room.indoorclimate.PartyModeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HeatingProfileSelector extends HMIPBaseFragment {
  /**
   * Argument key under which newInstance stores the group id that onCreateView reads back.
   */
  private static final String EXTRA_GROUP_ID = "EXTRA_GROUP_ID";
  /**
   * Created in onCreateView; it stays null before that or when no group id was given, which onStop
   * checks for.
   */
  private GroupService groupController;
  TextView profileTextView;
  TextView profileNumberView;
  ImageView ecoIcon;
  ConstraintLayout profileContainer;

  private String groupId;
  /**
   * Decides which side of the profile list is offered; updateCoolingState refreshes it before each
   * redraw, so the dialog uses the value from the last delivery or from onStart.
   */
  private boolean cooling;

  public static HeatingProfileSelector newInstance(final String groupId) {
    final Bundle bundle = new Bundle();
    bundle.putString(EXTRA_GROUP_ID, groupId);
    final HeatingProfileSelector controller = new HeatingProfileSelector();
    controller.setArguments(bundle);
    return controller;
  }

  /**
   * Iterates in ProfileIndex declaration order and skips indices the group has no entry for.
   * PROFILE_1 to PROFILE_3 are kept only while heating, every other index only while cooling, and
   * each kept profile must be both enabled and visible.
   */
  private List<ProfileMetaData> buildProfileList(HeatingGroup heatingGroup) {
    List<ProfileMetaData> profileList = new ArrayList<>();
    Map<ProfileIndex, ProfileMetaData> heatingProfiles = heatingGroup.getProfiles();
    for (ProfileIndex index : ProfileIndex.values()) {
      ProfileMetaData profile = heatingProfiles.get(index);
      if (profile == null) {
        continue;
      }
      boolean enabled = profile.isEnabled();
      boolean visible = profile.isVisible();
      boolean isHeatingProfile = index.equals(ProfileIndex.PROFILE_1)
                                 || index.equals(ProfileIndex.PROFILE_2)
                                 || index.equals(ProfileIndex.PROFILE_3);
      if (isHeatingProfile) {
        if (enabled && visible && !cooling) {
          profileList.add(profile);
        }
      } else if (enabled && visible && cooling) {
        profileList.add(profile);
      }
    }

    // add artificial manual and party mode profile
    ProfileMetaData manualProfile = ProfileMetaData.newManualProfileShadow(getActivity());
    // The two shadow entries are always last, so the manual entry sits at size-2 and the party
    // entry at size-1; selectedProfileIndex and the dialog positions rely on this.
    profileList.add(manualProfile);

    ProfileMetaData partyModeProfile = ProfileMetaData.newPartyModeProfileShadow(getActivity());
    profileList.add(partyModeProfile);

    return profileList;
  }

  /**
   * Example: value 1 gives the default name, 2 gives the alternative name plus " 1", 3 gives it
   * plus " 2", and 5 gives the cooling name plus " 2".
   */
  private String profileName(Context context, int index) {
    if (index < 4) {// heating -> only 3 programs
      return index == 1 ? context.getString(R.string.default_profile_name) : context.getString(R.string.alternative_profile_name) + " " + (index - 1);
    } else {
      return context.getString(R.string.cooling_profile_name) + " " + (index - 3);
    }
  }

  private int selectedProfileIndex(HeatingGroup heatingGroup, List<ProfileMetaData> profileList, ProfileIndex currentProfile) {

    // After the negation below, manual is true when the control mode is MANUAL or no profile is
    // active.
    boolean manual = !ThermostatMode.MANUAL.equals(heatingGroup.getControlMode())
                     && heatingGroup.getActiveProfile() != null;
    manual = !manual;
    // Party needs both the ECO control mode and the party flag; manual is checked first and wins
    // when both hold.
    boolean party = ThermostatMode.ECO.equals(heatingGroup.getControlMode()) && heatingGroup.isPartyMode();

    if (manual) {
      return profileList.size() - 2;
    } else if (party) {
      return profileList.size() - 1;
    } else 
    for (int j = 0; j < profileList.size(); j++) {
      if (currentProfile.equals(profileList.get(j).getIndex())) {
        return j;
      }
    }
    return -1;// should not happen
  }

  private String profileTitle(boolean manual, boolean party, HeatingGroup heatingGroup, ProfileIndex profileIndex) {
    String title;
    if (manual) {
      title = getString(R.string.manual);
    } else if (party) {
      title = getString(R.string.party_mode);
    } else {
      // custom profile name set?
      Map<ProfileIndex, ProfileMetaData> profiles = heatingGroup.getProfiles();
      ProfileMetaData profileMetaData = profiles.get(profileIndex);
      if (profileMetaData != null && profileMetaData.getName() != null && !profileMetaData.getName().isEmpty()) {
        title = profileMetaData.getName();
      } else {
        title = profileName(getActivity(), profileIndex.getValue());
      }
    }
    return title;
  }

  private String profileNumberText(boolean manual, boolean party, ProfileIndex profileIndex) {
    String number;
    if (manual) {
      number = "M";
    } else if (party) {
      number = "P";
    } else {
      int index = profileIndex.getValue();
      // Cooling profiles restart their numbering, e.g. value 5 shows "2", just as value 2 does.
      number = index <= 3 ? Integer.toString(index) : Integer.toString(index - 3);
    }
    return number;
  }

  private void onProfileClick(View v) {
    showProfileDialog();
  }

  /**
   * These callbacks redraw from the group object passed in when the request was sent.
   */
  private void onManualModeSet(HeatingGroup group, Void response) {
    updateViews(group);
  }

  private void onAutomaticModeSet(HeatingGroup group, Void response) {
    updateViews(group);
  }

  private void onActiveProfileSet(HeatingGroup group, Void response) {
    updateViews(group);
  }



  /**
   * Builds the dialog labels in the same order as the list, so a selected position maps straight
   * back to its profile.
   */
  private String[] profileNames(List<ProfileMetaData> profileList) {
    String[] profileNames = new String[profileList.size()];
    for (int i = 0; i < profileList.size(); i++) {
      ProfileMetaData profile = profileList.get(i);
      String profileName;
      if (profile.getName() != null && !"".equals(profile.getName())) {
        profileName = profile.getName();
      } else {
        ProfileIndex index = profile.getIndex();
        if (index == null) {
          // handle manual and party shadow profile
          profileName = profileList.get(i).getName();
        } else {
          // default name handling
          int value = index.getValue();
          profileName = profileName(getActivity(), value);
        }
      }
      profileNames[i] = profileName;
    }
    return profileNames;
  }

  private void setManualMode(HeatingGroup group) {
    SetControlMode setControlMode = new SetControlMode(groupId, ThermostatMode.MANUAL);
    groupController.setControlMode(setControlMode, response -> onManualModeSet(group, response), new ActivityErrorListener(getActivity()));
  }

  private void setActiveProfile(HeatingGroup group, ProfileMetaData selectedProfile) {

    // we must switch the thermostat mode first
    if (group != null && (group.getControlMode() == ThermostatMode.MANUAL || group.getControlMode() == ThermostatMode.ECO)) {
      SetControlMode setControlModeDto = new SetControlMode(groupId, ThermostatMode.AUTOMATIC);
      groupController.setControlMode(setControlModeDto, response -> onAutomaticModeSet(group, response), new ActivityErrorListener(getActivity()));
    }

    // set active profile
    ProfileIndex index = null;
    // Copies the selected profile's index into the value sent with SetActiveProfile.
    switch (selectedProfile.getIndex()) {
      case PROFILE_1:
        index = ProfileIndex.PROFILE_1;
        break;
      case PROFILE_2:
        index = ProfileIndex.PROFILE_2;
        break;
      case PROFILE_3:
        index = ProfileIndex.PROFILE_3;
        break;
      case PROFILE_4:
        index = ProfileIndex.PROFILE_4;
        break;
      case PROFILE_5:
        index = ProfileIndex.PROFILE_5;
        break;
      case PROFILE_6:
        index = ProfileIndex.PROFILE_6;
        break;
    }
    SetActiveProfile setActiveProfileDto = new SetActiveProfile(groupId, index);
    groupController.setActiveProfile(setActiveProfileDto, response -> onActiveProfileSet(group, response), new ActivityErrorListener(getActivity()));
  }

  private void updateViews(HeatingGroup group) {
    // Disabling the container for a non-controllable group keeps its taps from reaching the click
    // listener, so the dialog cannot open.
    profileContainer.setEnabled(group.isControllable());

    // Uses the same manual and party rules as selectedProfileIndex, so the label matches the row
    // the dialog preselects.
    boolean manualProfile = !ThermostatMode.MANUAL.equals(group.getControlMode())
                            && group.getActiveProfile() != null;
    manualProfile = !manualProfile;
    final boolean partyMode = ThermostatMode.ECO.equals(group.getControlMode()) && group.isPartyMode();
    ProfileIndex profileIndex = group.getActiveProfile();
    String profileTitle = profileTitle(manualProfile, partyMode, group, profileIndex);
    String profileNumberText = profileNumberText(manualProfile, partyMode, profileIndex);

    profileTextView.setText(profileTitle);
    profileNumberView.setText(profileNumberText);
    // In party mode the eco icon replaces the number, and the two are never shown together.
    ecoIcon.setVisibility(partyMode ? View.VISIBLE : View.GONE);
    profileNumberView.setVisibility(partyMode ? View.GONE : View.VISIBLE);
  }

  private void updateCoolingState(final HeatingGroup heatingGroup) {
    cooling = false;
    // Cooling is true only when the flag is present and true, cooling is allowed and it is not
    // ignored; in every other case the heating profiles are offered.
    if (heatingGroup.isCooling() != null && heatingGroup.isCoolingAllowed() && !heatingGroup.isCoolingIgnored()) {
      cooling = Boolean.TRUE.equals(heatingGroup.isCooling());
    }
  }

  void showProfileDialog() {
    // Show a dialog with the available profiles and ok/cancel buttons
    String title = getString(R.string.profiles);
    String message = "";
    String btn1Text = getString(R.string.ok);
    String btn2Text = getString(R.string.cancel);
    // The group is read from the cache at tap time, while the cooling flag comes from the last
    // refresh.
    final HeatingGroup heatingGroup = (HeatingGroup)getCache().getGroup(groupId);

    List<ProfileMetaData> profoileList = buildProfileList(heatingGroup);
    // May be -1 when the active profile is not in the list.
    int currentSelection = selectedProfileIndex(heatingGroup, profoileList, heatingGroup.getActiveProfile());
    String[] profileNames = profileNames(profoileList);

    final SimpleRadioButtonDialogFragment dialogFragment;
    dialogFragment = SimpleRadioButtonDialogFragment.newInstanceWithTitle(title, message, btn1Text, btn2Text, currentSelection, profileNames);
    dialogFragment.setActionListener(
      new OnDialogActionListener() {
        @Override
        public void onPositiveAction(final int selectedPosition, final Object object) {
          // selectedPosition indexes the same list the labels came from.
          ProfileMetaData profile = profoileList.get(selectedPosition);
          ProfileIndex index = profile.getIndex();
          if (index != null) {
            setActiveProfile(heatingGroup, profile);
          } else {
            // handle manual and party shadow profile
            if (ThermostatMode.ECO.equals(profile.getControlMode())) {
              // start party mode activity
              startActivity(PartyModeActivity.createIntent(getActivity(), groupId));
            } else {
              // set manual mode
              setManualMode(heatingGroup);
            }
          }
        }

        @Override
        public void onNegativeAction() {
        }
      }
    );

    // Skips showing the dialog when no fragment manager is available.
    if (getFragmentManager() != null) {
      dialogFragment.show(getFragmentManager(), dialogFragment.getTag());
    }

  }


  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflateLayout(R.layout.component_heating_profile_selector_layout, inflater, container);


    profileTextView = view.findViewById(R.id.current_profile_textview);
    profileNumberView = view.findViewById(R.id.current_profile_number_textview);
    ecoIcon = view.findViewById(R.id.current_profile_eco_icon);
    profileContainer = view.findViewById(R.id.current_profile_container);
    ImageView changeButton = view.findViewById(R.id.current_profile_step_down);
    profileContainer.setOnClickListener(v -> onProfileClick(v));

    // The views are bound before this check; without a group id no view is returned and no client
    // or loader is set up.
    this.groupId = getArguments().getString(EXTRA_GROUP_ID);
    if (this.groupId == null)
      return null;
    BaseActivity a = getHostActivity();

    groupController = new GroupApiClient(((HMIPApplication)a.getApp()).getSettings(),
                                         getCache(),
                                         ((HMIPApplication)a.getApp()).getRequestQueue());

    int loaderId = new Random().nextInt();
    GroupLoader<HeatingGroup> heatingLoader = new GroupLoader<HeatingGroup>(a, groupId) {
      @Override
      public void deliver(HeatingGroup data, final Origin origin) {
        // Null deliveries are ignored, leaving the last shown state in place.
        if (data == null) {
          return;
        }
        // The cooling flag must be refreshed before updateViews and before any later dialog build.
        updateCoolingState(data);
        updateViews(data);
      }
    };

    LoaderManager.getInstance(this).initLoader(loaderId, null, heatingLoader);

    return view;
  }

  @Override
  public void onStart() {
    super.onStart();
    // The group may not be cached yet; in that case the loader delivery draws the views.
    HeatingGroup group = (HeatingGroup)getCache().getGroup(groupId);
    if (group == null)
      return;
    updateCoolingState(group);
    updateViews(group);
  }

  @Override
  public void onStop() {
    if (groupController != null) {
      // Drops this client's outstanding control-mode and active-profile requests when the fragment
      // stops.
      groupController.cancelRequests(SetControlMode.class);
      groupController.cancelRequests(SetActiveProfile.class);
    }
    super.onStop();
  }
}
