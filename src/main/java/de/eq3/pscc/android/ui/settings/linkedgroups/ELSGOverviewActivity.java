/*
 * Lists the home's extended linked switching, shutter, notification and garage door groups and
 * lets the user open, rename, delete or add them. A HomeLoader delivers the home to
 * updateGroupList, which gathers the visible groups from the cache, sorts them by room order and
 * hands them to the adapter. onResume rebuilds the comparator from the session and refreshes the
 * list. A long press starts an action mode whose callback holds the selected view and group, and a
 * rename returns through onRenameConfirmed using selectedGroup. showAddGroupDialog works out from
 * the home's channels which group types can be created and starts the setup wizard for the chosen
 * one.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import androidx.loader.app.LoaderManager;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.IBaseShutterGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.IBaseSwitchingGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.IExtendedLinkedGarageDoorGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.SetGroupName;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.MultiModeInputChannel;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedNotificationGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.feature.support.ChannelChecks;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.GroupOverviewAdapter;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;
import de.eq3.pscc.android.ui.settings.RoomOrderActivity;
import de.eq3.pscc.android.ui.settings.linkedgroups.setup.ELSGSetupWizardActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ELSGOverviewActivity extends BaseHomeActivity implements RenameDialogFragment.RenameListener {

  /**
   * Non-null while an action mode runs; onGroupLongClicked uses it to refuse a second long press,
   * and onDestroyActionMode clears it.
   */
  private GroupActionModeCallback selectionCallback;
  private ActionMode actionMode;
  private GroupService apiRequester;
  private RoomGroupComparator roomOrderComparator;
  /**
   * Holds the group from the last long press and is read by onRenameConfirmed after the rename
   * dialog returns; ending the action mode does not clear it.
   */
  private Group selectedGroup;
  private GroupOverviewAdapter groupAdapter;

  RecyclerView groupList;
  TextView emptyHint;

  /**
   * Action mode for one long-pressed group: its view is marked selected while the mode runs and is
   * unselected when the mode ends or the delete dialog is answered, and the group is the target of
   * rename and delete.
   */
  private class GroupActionModeCallback implements ActionMode.Callback {

    final View view;
    final Group group;

    GroupActionModeCallback(View view, Group group) {
      this.view = view;
      this.group = group;
    }

    /**
     * Shown after a delete request when the group had an unreachable controllable channel.
     */
    private void showKeypressHint() {
      SimpleHintDialogFragment.create(getString(R.string.activity_title_switching_groups_sensors),
              getString(R.string.switching_groups_sensors_keypress)).show(getSupportFragmentManager(), null);
    }

    // Called when the action mode is created; startActionMode() was called
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // Inflate a menu resource providing context menu items
      MenuInflater inflater = mode.getMenuInflater();
      inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Returning false tells the framework the menu needs no update.
      return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
      // Both branches only open a dialog and send any request later from the dialog callbacks, so
      // mode.finish() can run right after the switch.
      switch (item.getItemId()) {
        case R.id.device_action_rename:
          // The new name comes back through onRenameConfirmed, which uses selectedGroup rather
          // than this callback's group.
          RenameDialogFragment.newInstance(ELSGOverviewActivity.this.getResources().getString(R.string.rename),
                  ELSGOverviewActivity.this.getResources().getString(R.string.rename_device_dialog_text), group.getLabel()).show(getSupportFragmentManager(), null);

          break;
        case R.id.device_action_delete:

          // Computed before the dialog opens so onPositive can decide whether to show the keypress
          // hint.
          final boolean hasUnreachable = ChannelChecks.hasUnreachableControllable(ELSGOverviewActivity.this, group.getChannels());

          String title = "";
          String confirmation = "";

          // Title and text follow the group's interface; a group matching none of the three
          // interfaces gets empty strings.
          if (group instanceof IBaseSwitchingGroup) {
            title = getString(R.string.confirm_delete_switching_group_title);
            confirmation = getString(R.string.confirm_delete_switching_group_text);
          } else if (group instanceof IBaseShutterGroup) {
            title = getString(R.string.confirm_delete_shading_group_title);
            confirmation = getString(R.string.confirm_delete_shutter_group_text);
          } else if (group instanceof IExtendedLinkedGarageDoorGroup) {
            title = getString(R.string.confirm_delete_garage_door_group_title);
            confirmation = getString(R.string.confirm_delete_garage_door_group_text);
          }
          SimpleTwoOptionDecisionDialogFragment.newInstance(title, confirmation,
                  R.string.delete, R.string.cancel,
                  new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                      if (view != null) {
                        view.setSelected(false);
                      }
                      // The success callback is empty, and errors go to ActivityErrorListener.
                      DeleteGroup dto = new DeleteGroup(group);
                      apiRequester.deleteGroup(dto, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(Void resp) {
                        }
                      }, new ActivityErrorListener(ELSGOverviewActivity.this));
                      // The hint appears as soon as the request is sent, without waiting for the
                      // response.
                      if (hasUnreachable) {
                        showKeypressHint();
                      }
                    }

                    @Override
                    public void onNegative() {
                      if (view != null) {
                        view.setSelected(false);
                      }
                    }
                  }).show(getSupportFragmentManager(), null);
          break;
        default:
          break;
      }
      // Ending the mode here triggers onDestroyActionMode, which clears selectionCallback and
      // actionMode and unselects the view.
      mode.finish();
      return true;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(ActionMode mode) {
      // Clearing these fields lets the next long press start a new action mode.
      selectionCallback = null;
      actionMode = null;
      if (view != null) {
        view.setSelected(false);
      }
    }
  }

  private void onAddButtonClicked(View view) {
    showAddGroupDialog();
  }

  private void updateGroupList(Home home) {

    // Groups come from two functional homes; if either is missing, its groups are skipped.
    SwitchingHome switchingHome = HomeChannels.getFunctionalHome(home,
            FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
    List groups = new LinkedList<>();

    if (switchingHome != null) {
      for (String groupId : switchingHome.getExtendedLinkedSwitchingGroups()) {
        Group group = getCache().getGroup(groupId);
        // Ids whose cached group is missing or of another type are dropped, and groups marked
        // INVISIBLE_GROUP_AND_CONTROL are left out. The same filter repeats for each of the four
        // group kinds.
        if (group instanceof ExtendedLinkedSwitchingGroup) {
          ExtendedLinkedSwitchingGroup exg = (ExtendedLinkedSwitchingGroup) group;
          if (exg.getGroupVisibility() != IFeatureGroupVisibility.GroupVisibility.INVISIBLE_GROUP_AND_CONTROL) {
            groups.add(group);
          }
        }
      }
      for (String groupId : switchingHome.getExtendedLinkedShutterGroups()) {
        Group group = getCache().getGroup(groupId);
        if (group instanceof ExtendedLinkedShutterGroup) {
          ExtendedLinkedShutterGroup exg = (ExtendedLinkedShutterGroup) group;
          if (exg.getGroupVisibility() != IFeatureGroupVisibility.GroupVisibility.INVISIBLE_GROUP_AND_CONTROL) {
            groups.add(group);
          }
        }
      }
    }

    AccessControlHome accessControlHome = HomeChannels.getFunctionalHome(home,
            FunctionCategory.ACCESS_CONTROL, AccessControlHome.class);

    if (accessControlHome != null) {
      for (String groupId : accessControlHome.getExtendedLinkedNotificationGroups()) {
        Group group = getCache().getGroup(groupId);
        if (group instanceof ExtendedLinkedNotificationGroup) {
          ExtendedLinkedNotificationGroup exg = (ExtendedLinkedNotificationGroup) group;
          if (exg.getGroupVisibility() != IFeatureGroupVisibility.GroupVisibility.INVISIBLE_GROUP_AND_CONTROL) {
            groups.add(group);
          }
        }
      }
      for (String groupId : accessControlHome.getExtendedLinkedGarageDoorGroups()) {
        Group group = getCache().getGroup(groupId);
        if (group instanceof ExtendedLinkedGarageDoorGroup) {
          ExtendedLinkedGarageDoorGroup exg = (ExtendedLinkedGarageDoorGroup) group;
          if (exg.getGroupVisibility() != IFeatureGroupVisibility.GroupVisibility.INVISIBLE_GROUP_AND_CONTROL) {
            groups.add(group);
          }
        }
      }

    }

    // Order follows the room settings held in roomOrderComparator, which onCreate and onResume
    // rebuild from the session.
    Collections.sort(groups, roomOrderComparator);

    groupAdapter.setItems(groups);
    // The empty hint shows only when no group passed the filters.
    emptyHint.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);

    if (groups.size() > 0)
      groups.add("");
  }

  /**
   * Opens the add group dialog.
   */
  public void showAddGroupDialog() {

    // Each group type is offered when the home has a channel that can be driven by it or a channel
    // that can trigger it; the flags below collect both sides.
    SwitchingHome switchingHome = HomeChannels.getFunctionalHome(getCache().getHome(),
            FunctionCategory.LIGHT_AND_SHADOW,
            SwitchingHome.class);

    AccessControlHome accessControlHome = HomeChannels.getFunctionalHome(getCache().getHome(),
            FunctionCategory.ACCESS_CONTROL,
            AccessControlHome.class);

    final boolean switchActuatorUsable = HomeChannels.hasShutterChannel(this);
    final boolean virtualKeyUsable = HomeChannels.hasSwitchableChannel(this);

    // The bitwise | evaluates both sides. The result is true when the light-and-shadow category
    // has a door channel or any switchable channel exists.
    final boolean switchUsable = (HomeChannels.hasChannelTypeInHome(this, FunctionCategory.LIGHT_AND_SHADOW,
            ChannelType.DOOR_CHANNEL) | virtualKeyUsable);

    final boolean lightSensorUsable = HomeChannels.hasLightSensorChannel(this);
    boolean buttonSensorUsablePre = HomeChannels.hasDetectionChannel(this);

    final boolean doorOpenerUsable = HomeChannels.hasDoorChannel(this);
    boolean buttonDoorSensorUsablePre = HomeChannels.hasKeyOperatedChannel(this, accessControlHome);

    boolean lightSensorUsable2 = lightSensorUsable;
    boolean buttonSensorUsable = buttonSensorUsablePre;
    boolean buttonDoorSensorUsable = buttonDoorSensorUsablePre;

    // Existing groups are scanned only if a trigger flag is still false and a switching home
    // exists. The access-control scan is nested inside, so without a switching home
    // buttonDoorSensorUsable keeps its initial value.
    if ((!lightSensorUsable2 || !buttonSensorUsable || !buttonDoorSensorUsable) && switchingHome != null) {

      for (String groupId : switchingHome.getFunctionalGroups()) {
        Group group = getCache().getGroup(groupId);
        if (group != null && GroupType.SWITCHING.equals(group.getType())) {
          // A multi-mode input channel in a switching group that is not set to BINARY_BEHAVIOR
          // sets both lightSensorUsable2 and buttonSensorUsable. For example, one such channel
          // enables the shading and switching choices even with no light sensor or detection
          // channel.
          for (ChannelIdentifier channelIdentifier : ((SwitchingGroup) group).getChannels()) {
            Device device = getCache().getDevice(channelIdentifier.getDeviceId());
            if (device == null)
              continue;
            // Devices missing from the cache are skipped; the channel is looked up by the
            // identifier's channel index.
            FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
            if (channel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL) {
              MultiModeInputChannel multiModeInputChannel = (MultiModeInputChannel) channel;
              if (multiModeInputChannel.getMultiModeInputMode() != IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR) {
                lightSensorUsable2 = true;
                buttonSensorUsable = true;
              }
            }
          }
        }
      }
      if (accessControlHome != null) {

        for (String groupId : accessControlHome.getFunctionalGroups()) {
          Group group = getCache().getGroup(groupId);
          if (group != null && GroupType.ACCESS_CONTROL.equals(group.getType())) {
            // The same multi-mode test for access-control groups, which only sets the garage door
            // flag.
            for (ChannelIdentifier channelIdentifier : ((AccessControlGroup) group).getChannels()) {
              Device device = getCache().getDevice(channelIdentifier.getDeviceId());
              if (device == null)
                continue;
              FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
              if (channel.getFunctionalChannelType() == ChannelType.MULTI_MODE_INPUT_CHANNEL) {
                MultiModeInputChannel multiModeInputChannel = (MultiModeInputChannel) channel;
                if (multiModeInputChannel.getMultiModeInputMode() != IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR) {
                  buttonDoorSensorUsable = true;
                }
              }
            }
          }
        }
      }
    }

    // Each option needs an actuator-side flag or a trigger-side flag. For example, a home with no
    // shutter channel but a qualifying multi-mode input still gets the shading choice.
    boolean shutterButtonAvailable = switchActuatorUsable || lightSensorUsable2;
    boolean switchingButtonAvailable = switchUsable || buttonSensorUsable;
    boolean garageButtonAvailable = doorOpenerUsable || buttonDoorSensorUsable;

    // Choices are added in a fixed order: switching, shading, garage door.
    List<String> choices = new ArrayList<>();

    final String switchingGroup = getString(R.string.switching_group);
    final String shadingGroup = getString(R.string.shading_group);
    final String garageDoorGroup = getString(R.string.garage_door_group);

    if (switchingButtonAvailable) {
      choices.add(switchingGroup);
    }

    if (shutterButtonAvailable) {
      choices.add(shadingGroup);
    }

    if (garageButtonAvailable) {
      choices.add(garageDoorGroup);
    }

    // Two or more choices open a radio dialog, exactly one starts the wizard directly, and none
    // does nothing.
    if (choices.size() > 1) {
      // The Radio Buttons Dialog
      SimpleRadioButtonDialogFragment radioButtonDialog = SimpleRadioButtonDialogFragment.newInstance(R.string.light_and_shadow_groups_choose_type_title,
              null, R.string.confirm, R.string.cancel, 0, choices.toArray(new String[choices.size()]));

      radioButtonDialog.setActionListener(new OnDialogActionListener<String>() {

        @Override
        public void onPositiveAction(int pos, String label) {
          GroupType type = null;
          // The picked label is mapped back to a group type by comparing it with the same strings
          // added to choices, so the two must stay in step.
          if (switchingGroup.equals(label)) {
            type = GroupType.EXTENDED_LINKED_SWITCHING;
          } else if (shadingGroup.equals(label)) {
            type = GroupType.EXTENDED_LINKED_SHUTTER;
          } else if (garageDoorGroup.equals(label)) {
            type = GroupType.EXTENDED_LINKED_GARAGE_DOOR;
          }
          if (type != null) {
            startActivity(ELSGSetupWizardActivity.createIntentForGroupType(ELSGOverviewActivity.this, type));
          }
        }

        @Override
        public void onNegativeAction() {
        }
      });

      // Display Dialog
      radioButtonDialog.show(getSupportFragmentManager(), null);
    } else if (choices.size() == 1) {
      GroupType type = null;
      if (switchingGroup.equals(choices.get(0))) {
        type = GroupType.EXTENDED_LINKED_SWITCHING;
      } else if (shadingGroup.equals(choices.get(0))) {
        type = GroupType.EXTENDED_LINKED_SHUTTER;
      } else if (garageDoorGroup.equals(choices.get(0))) {
        type = GroupType.EXTENDED_LINKED_GARAGE_DOOR;
      }
      startActivity(ELSGSetupWizardActivity.createIntentForGroupType(this, type));
    }
  }

  @Override
  public void onRenameConfirmed(String newName) {

    // selectedGroup comes from the long press that opened the rename action; if it is null, the
    // new name is dropped.
    if (selectedGroup != null) {
      SetGroupName dto = new SetGroupName(
              selectedGroup.getId(), newName);
      // Success is ignored; errors go to ActivityErrorListener.
      apiRequester.setGroupName(dto, new ResponseCallback<Void>() {
        @Override
        public void onResponse(Void resp) {

        }
      }, new ActivityErrorListener(ELSGOverviewActivity.this));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_light_and_shadow_switching_group_overview);
    groupList = findViewById(R.id.group_overview_activity_list);
    emptyHint = findViewById(R.id.group_overview_activity_empty_hint);
    findViewById(R.id.group_overview_activity_button_plus).setOnClickListener(view -> onAddButtonClicked(view));

    apiRequester = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

    if (getSupportActionBar() != null)
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The comparator is built here so the first loader delivery can sort; onResume replaces it
    // with the current settings.
    Map<String, RoomOrderingSettingEntry> roomSettings = getSession().getLsGroupOrdering();
    roomOrderComparator = new RoomGroupComparator(roomSettings);

    // updateGroupList supplies the adapter's items.
    groupAdapter = new GroupOverviewAdapter(this, null);
    groupAdapter.setListener(new GroupOverviewAdapter.GroupActionListener() {
      @Override
      public void onGroupLongClicked(Group group, View view) {
        // A long press while an action mode is active starts nothing and clears selectedGroup.
        if (selectionCallback == null) {
          view.setSelected(true);
          selectedGroup = group;
          selectionCallback = new GroupActionModeCallback(view, group);
          // actionMode holds the running mode until onDestroyActionMode resets it.
          actionMode = startActionMode(selectionCallback);
        } else {
          selectedGroup = null;
        }
      }

      @Override
      public void onGroupClicked(Group group) {
        startActivity(ELSGConfigurationActivity.createIntent(ELSGOverviewActivity.this, group.getId()));
      }
    });

    groupList.setHasFixedSize(true);
    groupList.setLayoutManager(new LinearLayoutManager(this));
    groupList.setAdapter(groupAdapter);

    // With loader id 0, every delivery of the home, whatever its origin, rebuilds the list.
    LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
      @Override
      public void deliver(Home home, Origin origin) {
        updateGroupList(home);
      }
    });

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.actionbar_sort, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      case R.id.action_sort:
        // Opens the room ordering screen; the new order applies once onResume rebuilds the
        // comparator.
        startActivity(RoomOrderActivity.createIntent(ELSGOverviewActivity.this, false));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }

  }

  @Override
  protected void onPause() {
    // Pending delete and rename requests are cancelled when the screen leaves the foreground.
    if (apiRequester != null) {
      apiRequester.cancelRequests(DeleteGroup.class);
      apiRequester.cancelRequests(SetGroupName.class);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rereads the ordering so changes made in RoomOrderActivity apply, then refreshes from the
    // cached home without waiting for the loader.
    Map<String, RoomOrderingSettingEntry> roomSettings = getSession().getLsGroupOrdering();
    roomOrderComparator = new RoomGroupComparator(roomSettings);
    updateGroupList(getCache().getHome());
  }
}
