/*
 * Lets the user choose which window-sensor channels feed an open-door notification rule group tied
 * to one lock channel, identified by the device id and channel index passed in. On create the
 * screen restores the rule group id or looks it up among the lock channel's groups. On resume it
 * either asks the server to create the group or rebuilds the selectable list from cached groups in
 * the lock channel's meta group. Toggling rows edits selectedChannels and the dirty flag, which
 * decide whether back, up and save close at once, prompt first, or send the selection to the
 * server. Device id, channel index, group id, dirty flag and selection survive recreation through
 * bundle keys shared with createIntent's extras.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IOptionalFeatureWindowState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.IOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.rule.CreateOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.InfoRowAdapter;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Configuration screen used to pick which window group channels are part of the open-door rule.
public class OpenDoorNotificationConfigurationActivity extends BaseHomeActivity {
     /**
      * Only groups of these types within the meta group contribute candidate window channels in
      * refreshSelection; groups of other types or with no type are skipped.
      */
     private static final Set<GroupType> allowedGroupTypes = new HashSet<GroupType>() {{
          add(GroupType.HEATING);
          add(GroupType.SECURITY);
     }};

     /**
      * Window channels on these device types still appear in the list when they are candidates,
      * but they are not highlighted, so tapping them opens the unsupported-feature dialog instead
      * of toggling.
      */
     private static final Set<DeviceType> excludedDeviceTypes = new HashSet<DeviceType>() {{
          add(DeviceType.ROTARY_HANDLE_SENSOR);
     }};

     /**
      * Tie-breakers used after the device label when sorting the list rows.
      */
     private static final Comparator<ChannelIdentifier> deviceIdComparator = (a, b) -> a.getDeviceId().compareTo(b.getDeviceId());
     private static final Comparator<ChannelIdentifier> channelIndexComparator = (a, b) -> Integer.compare(a.getChannelIndex(), b.getChannelIndex());

     private MenuItem saveMenuItem;
     private ProgressDialog progressDialog;
     /**
      * True once the selection differs from the group's stored channels minus this lock channel.
      * It is restored from saved state so pending edits outlive recreation.
      */
     private boolean dirty = false;
     private InfoRowAdapter adapter;

     private String deviceId;
     private int channelIndex;
     /**
      * Null until an existing rule group is found or the server returns a new one; saving is
      * skipped while it is null or empty.
      */
     private String groupId;
     /**
      * Null until restored from saved state or filled by refreshSelection; saveChannels does
      * nothing while it is null.
      */
     private Set<ChannelIdentifier> selectedChannels;

     TextView descriptionTextView;

     RecyclerView valueListView;

     /**
      * Looks both devices up in the cache on every comparison and orders them by label, so both
      * ids must resolve in the cache when the sort runs.
      */
     private static Comparator<ChannelIdentifier> deviceLabelComparator(ContainerCache cache) {
          return (a, b) -> {
               Device deviceA = cache.getDevice(a.getDeviceId());
               Device deviceB = cache.getDevice(b.getDeviceId());
               return deviceA.getLabel().compareTo(deviceB.getLabel());
          };
     }

     /**
      * These extras keys are the same ones onCreate reads and onSaveInstanceState writes; no group
      * id is passed because the screen looks it up or creates it.
      */
     public static Intent createIntent(Context context, String deviceId, int channelIndex) {
          final Intent intent = new Intent(context, OpenDoorNotificationConfigurationActivity.class);
          intent.putExtra("EXTRA_DEVICE_ID", deviceId);
          intent.putExtra("EXTRA_CHANNEL_INDEX", channelIndex);
          return intent;
     }

     /**
      * Sends a create request that carries only the lock channel's identifier, and success
      * continues in onRuleGroupCreated. Any error is reported through RestErrorHandler, hides the
      * progress dialog and closes the screen, leaving no group to configure.
      */
     private void requestRuleGroup(final GroupService service, FunctionalChannel channel) {
          if (channel == null || service == null) {
               return;
          }

          showProgressDialog();
          final CreateOpenDoorNotificationRuleGroup requestBody = new CreateOpenDoorNotificationRuleGroup(channel.toChannelIdentifier());
          final ResponseCallback<CreateRuleGroupResponse> callback = this::onRuleGroupCreated;

          service.createOpenDoorNotificationRuleGroup(requestBody, callback, new ErrorCallback() {
               @Override
               public void onErrorResponse(int statusCode) {
                    RestErrorHandler.handleHttpError(OpenDoorNotificationConfigurationActivity.this, statusCode);
                    dismissProgressDialog();
                    finish();
               }

               @Override
               public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    RestErrorHandler.handleError(OpenDoorNotificationConfigurationActivity.this, statusCode, errorResponse);
                    dismissProgressDialog();
                    finish();
               }
          });
     }

     /**
      * Keeps only those group channels whose device is cached and which pass isChannelEligible;
      * refreshSelection uses the result as the starting selection when there are no unsaved edits.
      */
     private Set<ChannelIdentifier> collectEligibleChannels(Group group) {
          final Set<ChannelIdentifier> eligibleChannels = new HashSet<>();
          for (final ChannelIdentifier channelIdentifier : group.getChannels()) {
               if (isIdentifierEligible(channelIdentifier)) {
                    eligibleChannels.add(channelIdentifier);
               }
          }
          return eligibleChannels;
     }

     /**
      * Returns the id of the first of the channel's groups that resolves in the cache to an
      * open-door rule group. It returns null for channels without lock state or when no such group
      * is found.
      */
     private String findExistingRuleGroupId(FunctionalChannel channel) {
          if (!(channel instanceof IFeatureLockState)) {
               return null;
          }

          for (String groupId : channel.getGroups()) {
               Group group = getCache().getGroup(groupId);
               if (group instanceof IOpenDoorNotificationRuleGroup) {
                    return group.getId();
               }
          }
          return null;
     }

     /**
      * With no pending edits the screen closes at once. Otherwise the dialog's save option runs
      * saveChannels, which closes the screen only after the request returns, and its dismiss
      * option drops the edits by finishing.
      */
     private void confirmDiscardOrExit() {
          if (!dirty) {
               finish();
               return;
          }

          SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.profile_not_saved_title), getString(R.string.generic_save_changes_text), R.string.save, R.string.dismiss, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
               @Override
               public void onPositive() {
                    saveChannels();
               }

               @Override
               public void onNegative() {
                    finish();
               }
          }).show(getSupportFragmentManager(), null);
     }

     /**
      * Rows that are not highlighted belong to ineligible channels, so tapping one shows an error
      * dialog and leaves the selection untouched. Otherwise the row's checked flag and the
      * selection set flip together, which relies on items and adapterChannels sharing the same
      * order.
      */
     private void toggleChannel(List<InfoRowAdapter.InfoRowItem> items, int position, List<ChannelIdentifier> adapterChannels, Set<ChannelIdentifier> initialSelection) {
          if (!items.get(position).highlighted) {
               showErrorDialog(getString(R.string.humidity_warning_hint_unassignable_dev_short), getString(R.string.feature_not_supported));
               return;
          }

          items.get(position).checked = !items.get(position).checked;
          if (items.get(position).checked) {
               selectedChannels.add(adapterChannels.get(position));
          } else {
               selectedChannels.remove(adapterChannels.get(position));
          }

          // Recomputed against the initial set rather than toggled. Example: with a stored set {A,
          // B}, unchecking B leaves {A} and sets dirty to true; checking B again restores {A, B}
          // and sets it back to false.
          dirty = !initialSelection.equals(selectedChannels);
          adapter.notifyDataSetChanged();
     }

     /**
      * The reference is cleared only when the dialog is still showing; a dialog the user cancelled
      * keeps its reference until the next showProgressDialog replaces it.
      */
     private void dismissProgressDialog() {
          if (progressDialog != null && progressDialog.isShowing()) {
               progressDialog.dismiss();
               progressDialog = null;
          }
     }

     /**
      * Loads the group through loader id 0. Delivery hides the progress dialog and rebuilds the
      * list from the cache using the delivered group's id.
      */
     private void loadRuleGroup(final String groupId) {
          final GroupLoader<Group> loader = new GroupLoader<Group>(this, groupId) {
               @Override
               public void deliver(Group container, Origin origin) {
                    dismissProgressDialog();
                    refreshSelection(container.getId());
               }
          };
          androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, loader);
     }

     /**
      * Checks run in order: the device and channel must exist, the channel must report window
      * state, the device type must not be excluded, and an alarm-contact channel must not be set
      * to passive glass-breakage detection. A channel that passes all of these checks is eligible.
      */
     private boolean isChannelEligible(Device device, int channelIndex) {
          if (device == null) {
               return false;
          }

          final FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
          if (channel == null) {
               return false;
          } else if (!isWindowChannel(channel)) {
               return false;
          } else if (excludedDeviceTypes.contains(device.getType())) {
               return false;
          } else if (channel instanceof IFeatureAlarmContactType) {
               final IFeatureAlarmContactType withAlarmContactType = (IFeatureAlarmContactType) channel;
               return !IFeatureAlarmContactType.AlarmContactType.PASSIVE_GLASS_BREAKAGE_DETECTOR.equals(withAlarmContactType.getAlarmContactType());
          }
          return true;
     }

     /**
      * Resolves the device from the cache first, so identifiers whose device is not cached count
      * as ineligible.
      */
     private boolean isIdentifierEligible(ChannelIdentifier channelIdentifier) {
          final Device device = getCache().getDevice(channelIdentifier.getDeviceId());
          if (device == null) {
               return false;
          }
          return isChannelEligible(device, channelIdentifier.getChannelIndex());
     }

     /**
      * A channel that offers window state as an optional feature counts only when DeviceUtil
      * reports the feature as supported. A channel with the plain window-state feature always
      * counts, and any other channel does not.
      */
     private boolean isWindowChannel(FunctionalChannel channel) {
          if (channel instanceof IOptionalFeatureWindowState) {
               return DeviceUtil.isOptionalFeatureSupported((IOptionalFeatureWindowState) channel, IOptionalFeatureWindowState.class);
          } else if (channel instanceof IFeatureWindowState) {
               return true;
          }
          return false;
     }

     private void onRuleGroupCreated(CreateRuleGroupResponse response) {
          // Stores the new id so later resumes and saves use this group instead of creating
          // another one.
          groupId = response.getGroupId();
          loadRuleGroup(response.getGroupId());
          // Close the screen if the created group has not reached the cache in time.
          new Handler().postDelayed(() -> finishIfGroupMissing(response), 3000);
     }

     /**
      * Checks the cache rather than the loader, so the screen stays open whenever the group has
      * reached the cache by the time the delayed check runs.
      */
     private void finishIfGroupMissing(CreateRuleGroupResponse response) {
          if (getCache().getGroup(response.getGroupId()) == null) {
               finish();
          }
     }

     /**
      * Updates the cached group to match the request: its channels become the saved selection plus
      * this lock channel's own identifier. Only then are the progress dialog hidden and the screen
      * closed.
      */
     private void onChannelsSaved(Void response) {
          final ChannelIdentifier identifier = new ChannelIdentifier(deviceId, channelIndex);
          final Group group = getCache().getGroup(groupId);
          group.getChannels().clear();
          group.getChannels().addAll(selectedChannels);
          group.getChannels().add(identifier);

          dismissProgressDialog();
          finish();
     }

     /**
      * Raw-typed bridge for the adapter click lambda; it only reorders the arguments for
      * toggleChannel.
      */
     private void onItemToggled(List items, List channels, Set initialSelection, int position) {
          toggleChannel(items, position, channels, initialSelection);
     }

     /**
      * Saving with no pending edits closes the screen without sending a request.
      */
     private void onSaveRequested() {
          if (!dirty) {
               finish();
          } else {
               saveChannels();
          }
     }

     /**
      * Returns silently while there is no group id or no selection, so the screen stays open. Only
      * selectedChannels is sent; success continues in onChannelsSaved, and any failure is
      * reported, hides the progress dialog and closes the screen, which discards the edits.
      */
     private void saveChannels() {
          if (groupId == null || groupId.isEmpty() || selectedChannels == null) {
               return;
          }

          showProgressDialog();
          final ResponseCallback<Void> callback = this::onChannelsSaved;
          final ErrorCallback errorCallback = new ErrorCallback() {
               @Override
               public void onErrorResponse(int statusCode) {
                    RestErrorHandler.handleHttpError(OpenDoorNotificationConfigurationActivity.this, statusCode);
                    dismissProgressDialog();
                    finish();
               }

               @Override
               public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                    RestErrorHandler.handleError(OpenDoorNotificationConfigurationActivity.this, statusCode, errorResponse);
                    dismissProgressDialog();
                    finish();
               }
          };

          final GroupApiClient apiClient = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
          apiClient.setGroupSensorChannels(new SetGroupChannels(groupId, selectedChannels), callback, errorCallback);
     }

     /**
      * A cancelable dialog with a single OK button that only cancels it.
      */
     private void showErrorDialog(String title, String message) {
          final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alert_dialog_theme);
          builder.setTitle(title);
          builder.setMessage(message);
          builder.setCancelable(true);
          builder.setPositiveButton(getResources().getText(R.string.ok), (dialog, id) -> dialog.cancel());

          final AlertDialog dialog = builder.create();
          dialog.show();
     }

     /**
      * The dialog is indeterminate and cancelable. Its empty cancel listener means backing out of
      * it only hides the dialog and does not stop the pending request.
      */
     private void showProgressDialog() {
          progressDialog = ProgressDialog.show(this, null, getString(R.string.progress_dialog_text_submit_data), true, true, dialog -> {
          });
     }

     /**
      * The group, the lock device, its channel, the channel's meta group id and the meta group
      * must all resolve; if any is missing the screen is left as it is.
      */
     private void refreshSelection(String groupId) {
          final Group group = getCache().getGroup(groupId);
          if (group == null) {
               return;
          }

          final Device device = getCache().getDevice(deviceId);
          if (device == null) {
               return;
          }

          final FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
          if (channel == null) {
               return;
          }

          final String metaGroupId = DeviceUtil.getChannelMetaGroupId(this, channel);
          if (metaGroupId == null) {
               return;
          }

          final MetaGroup metaGroup = getCache().getMetaGroup(metaGroupId);
          if (metaGroup == null) {
               return;
          }

          // Candidates are filtered only by isWindowChannel, not by full eligibility, so excluded
          // or glass-breakage channels still appear as rows, but disabled.
          final Set<ChannelIdentifier> candidateChannels = new HashSet<>();
          for (String candidateGroupId : metaGroup.getGroups()) {
               Group candidateGroup = getCache().getGroup(candidateGroupId);
               if (candidateGroup == null || candidateGroup.getType() == null || !allowedGroupTypes.contains(candidateGroup.getType())) {
                    continue;
               }

               for (ChannelIdentifier channelIdentifier : candidateGroup.getChannels()) {
                    if (isWindowChannel(FunctionalChannel.fromChannelIdentifier(channelIdentifier, getCache()))) {
                         candidateChannels.add(channelIdentifier);
                    }
               }
          }

          // With no candidates, the description explains the absence using the name of the lock
          // device's type, and no list is built.
          if (candidateChannels.size() == 0) {
               final Device ownerDevice = getCache().getDevice(deviceId);
               if (ownerDevice == null) {
                    return;
               }

               final String roomName = getString(DeviceUtil.getDeviceTypeStringId(ownerDevice.getType(), ownerDevice.getSerializedGlobalTradeItemNumber()));
               descriptionTextView.setText(getString(R.string.dld_settings_open_door_notification_description_no_tfk_in_room, roomName));
               return;
          }

          descriptionTextView.setText(R.string.dld_settings_open_door_notification_description);

          // The stored selection is the group's channels without this lock channel. If the group
          // does not contain the lock channel, the method stops before any list is built.
          final ChannelIdentifier selfIdentifier = new ChannelIdentifier(deviceId, channelIndex);
          final Set<ChannelIdentifier> storedSelection = new HashSet<>(group.getChannels());
          if (!storedSelection.remove(selfIdentifier)) {
               return;
          }

          // Unsaved or restored edits are kept. Otherwise the selection resets to the eligible
          // channels currently in the group.
          if (!dirty) {
               selectedChannels = collectEligibleChannels(group);
          }

          final List<InfoRowAdapter.InfoRowItem> items = new ArrayList<>();
          final List<ChannelIdentifier> sortedChannels = new ArrayList<>(candidateChannels);
          // Passed to ComparatorChain in the order device label, device id, channel index. For
          // example, channels 2 and 1 of the same device sort as 1, then 2.
          Collections.sort(sortedChannels, new ComparatorChain(deviceLabelComparator(getCache()), deviceIdComparator, channelIndexComparator));

          for (ChannelIdentifier channelIdentifier : sortedChannels) {
               Device currentDevice = getCache().getDevice(channelIdentifier.getDeviceId());
               if (currentDevice == null) {
                    continue;
               }

               List<String> channelLabels = DeviceUtil.getChannelLabelsByIndex(this, currentDevice, channelIdentifier.getChannelIndex());
               boolean isEligible = isChannelEligible(currentDevice, channelIdentifier.getChannelIndex());
               // Row text comes from the first two channel labels. The checked flag mirrors the
               // selection, and the highlighted flag mirrors eligibility, which toggleChannel uses
               // to reject taps.
               items.add(new InfoRowAdapter.InfoRowItem(channelLabels.get(0), false, channelLabels.get(1), selectedChannels.contains(channelIdentifier), isEligible));
          }

          // The click lambda captures this call's rows, sort order and stored selection. Each
          // refresh therefore replaces both the adapter and the baseline that dirty is compared
          // against.
          adapter = new InfoRowAdapter(this, items, position -> onItemToggled(items, sortedChannels, storedSelection, position));
          valueListView.setAdapter(adapter);
     }

     /**
      * Back goes through the same unsaved-changes prompt as the up button.
      */
     @Override
     public void onBackPressed() {
          confirmDiscardOrExit();
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.activity_open_door_notification_configuration);
          descriptionTextView = findViewById(R.id.description_text_view);
          valueListView = findViewById(R.id.value_list_view);

          // Saved state takes precedence over the launch extras, and both use the same keys; with
          // neither available the screen closes.
          Bundle arguments = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
          if (arguments == null) {
               finish();
               return;
          }

          deviceId = arguments.getString("EXTRA_DEVICE_ID");
          channelIndex = arguments.getInt("EXTRA_CHANNEL_INDEX");
          dirty = arguments.getBoolean("EXTRA_DIRTY", false);
          List<ChannelIdentifier> storedSelection = arguments.getParcelableArrayList("EXTRA_SELECTED_CHANNELS");
          if (storedSelection != null) {
               selectedChannels = new HashSet<>(storedSelection);
          }

          final Device device = getCache().getDevice(deviceId);
          if (device == null) {
               finish();
               return;
          }

          // Only lock channels get a group id and a configured list. For any other channel,
          // onResume returns early and nothing loads.
          final FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
          if (channel != null && channel instanceof IFeatureLockState) {
               // A group id from saved state wins over the lookup. When neither yields one, it
               // stays null and onResume asks the server to create the group.
               groupId = arguments.getString("EXTRA_GROUP_ID", findExistingRuleGroupId(channel));
               final String title = device.getLabel();
               final ActionBar supportActionBar = getSupportActionBar();
               if (supportActionBar != null) {
                    supportActionBar.setDisplayHomeAsUpEnabled(true);
                    supportActionBar.setTitle(title);
                    supportActionBar.setSubtitle(R.string.dld_settings_open_door_notification);
               }

               valueListView.setHasFixedSize(true);
               valueListView.setLayoutManager(new LinearLayoutManager(this));
               valueListView.setFocusable(false);
          }
     }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
          // The save action comes from the shared profile_edit menu and is handled in
          // onOptionsItemSelected.
          getMenuInflater().inflate(R.menu.profile_edit, menu);
          this.saveMenuItem = menu.findItem(R.id.action_save_profile);
          return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          switch (item.getItemId()) {
               case android.R.id.home:
                    confirmDiscardOrExit();
                    return true;
               case R.id.action_save_profile:
                    onSaveRequested();
                    return true;
               default:
                    return super.onOptionsItemSelected(item);
          }
     }

     @Override
     protected void onResume() {
          super.onResume();

          final GroupApiClient groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
          final Device device = getCache().getDevice(deviceId);
          if (device == null) {
               return;
          }

          final FunctionalChannel channel = device.getFunctionalChannels().get(channelIndex);
          if (channel == null || !(channel instanceof IFeatureLockState)) {
               return;
          }

          // Without a known group id a create request is sent. With one, the list is rebuilt from
          // the cache every time the screen resumes.
          if (groupId == null) {
               requestRuleGroup(groupService, channel);
          } else {
               refreshSelection(groupId);
          }
     }

     @Override
     public void onSaveInstanceState(Bundle outState) {
          // Writes the keys onCreate reads, so the group id, pending edits and dirty flag survive
          // recreation; the selection is stored only once it exists.
          super.onSaveInstanceState(outState);
          outState.putString("EXTRA_DEVICE_ID", deviceId);
          outState.putString("EXTRA_GROUP_ID", groupId);
          outState.putInt("EXTRA_CHANNEL_INDEX", channelIndex);
          outState.putBoolean("EXTRA_DIRTY", dirty);
          if (selectedChannels != null) {
               outState.putParcelableArrayList("EXTRA_SELECTED_CHANNELS", new ArrayList<>(selectedChannels));
          }
     }

     @Override
     protected void onStop() {
          super.onStop();

          // Cancels pending create and set-channels requests by their request classes when the
          // screen stops.
          final BaseApi groupService = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
          groupService.cancelRequests(CreateOpenDoorNotificationRuleGroup.class);
          groupService.cancelRequests(SetGroupChannels.class);
     }
}
