/*
 * Shows and edits one rain protection group: how many actuators it holds, which way its shutters
 * move and which rain sensor it uses. The group id and four channel identifier sets arrive as
 * string array extras and are rebuilt into sets in onCreate. onSaveInstanceState writes them back
 * under the same keys, so recreation takes the same path. The three rows open the actuator picker,
 * the sensor picker, or a direction dialog that sends a new level through the group service. Every
 * row is drawn from the cache at creation and again whenever the group loader delivers.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopSlatsLevel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class RainProtectionConfigurationActivity extends BaseHomeActivity {

  /**
   * Channel sets handed on to the selection activities; the assignable actuator count is also the
   * denominator of the assignment text.
   */
  private Set<ChannelIdentifier> assignableActuators;
  private Set<ChannelIdentifier> unassignableActuators;
  private Set<ChannelIdentifier> assignableSensors;
  private Set<ChannelIdentifier> unassignableSensors;
  /**
   * Picked once per instance, so onCreate and onDestroy refer to the same loader.
   */
  private int loaderId = new Random().nextInt();
  TextView assignmentView;
  ImageView directionView;
  TextView sensorView;
  private String groupId;
  private GroupService groupController;

  /**
   * Rebuilds identifiers from their string form. The array must not be null, so each extra key
   * read in onCreate must be present.
   */
  private Set<ChannelIdentifier> toChannelSet(final String[] channelIdentifiers) {
    final Set<ChannelIdentifier> returnSet = new HashSet<>();
    for (int i = 0; i < channelIdentifiers.length; i++) {
      returnSet.add(new ChannelIdentifier(channelIdentifiers[i]));
    }
    return returnSet;
  }

  /**
   * Inverse of toChannelSet. The loop reads size() elements from one iterator, so the array order
   * follows the set's iteration order.
   */
  private static String[] toStringArray(Set<ChannelIdentifier> channelIdentifiers) {
    String[] array = new String[channelIdentifiers.size()];
    Iterator<ChannelIdentifier> iterator = channelIdentifiers.iterator();
    for (int i = 0; i < channelIdentifiers.size(); i++) {
      array[i] = iterator.next().toString();
    }
    return array;
  }

  /**
   * A group lacking either level feature, a null group included, counts as UP. Otherwise a shutter
   * level of 0.5 with a slats level of 0 gives DOWN.
   */
  private ShutterDirection getDirection(Group group) {
    if (!(group instanceof IFeatureTopShutterLevel)) {
      return ShutterDirection.UP;
    }
    if (!(group instanceof IFeatureTopSlatsLevel)) {
      return ShutterDirection.UP;
    }
    // both levels at 0 mean the shutter is moved up
    IFeatureTopShutterLevel shutterLevel = (IFeatureTopShutterLevel) group;
    IFeatureTopSlatsLevel slatsLevel = (IFeatureTopSlatsLevel) group;
    if (shutterLevel.getTopShutterLevel() == 0 && slatsLevel.getTopSlatsLevel() == 0) {
      return ShutterDirection.UP;
    }
    return ShutterDirection.DOWN;
  }

  private void updateAssignmentText(final String groupId) {
    Group group = getCache().getGroup(groupId);
    Set<ChannelIdentifier> assigned = GroupChannels.getChannelIdentifiersByFeature(getCache(), group, IFeatureShutterState.class);
    // Counts only channels with the shutter state feature; for example, 2 assigned out of 5
    // assignable gives "2 / 5".
    String valueLabel = assigned.size() + " / " + assignableActuators.size();
    assignmentView.setText(valueLabel);
  }

  private void updateDirectionIcon() {
    Group group = getCache().getGroup(groupId);
    if (getDirection(group) == ShutterDirection.UP) {
      directionView.setImageResource(R.drawable.general_control_arrow_up);
    } else {
      directionView.setImageResource(R.drawable.general_control_arrow_down);
    }
  }

  private void updateSensorText() {
    final Group group = getCache().getGroup(groupId);
    final Set<ChannelIdentifier> sensors = GroupChannels.getChannelIdentifiersByFeature(getCache(), group, IFeatureRain.class);
    if (sensors.size() == 0) {
      sensorView.setText(R.string.rain_protection_no_sensor_selected);
      return;
    }
    // Only the first sensor in the set's iteration order is shown. Its device is looked up by the
    // identifier's device id and named with the channel index.
    ChannelIdentifier channelIdentifier = sensors.iterator().next();
    final Device device = getCache().getDevice(channelIdentifier.getDeviceId());
    sensorView.setText(DeviceUtil.getDeviceDisplayName(getResources(), device, channelIdentifier.getChannelIndex()));
  }

  private void setupActionBar() {
    getSupportActionBar().setTitle(R.string.rain_protection);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void onDirectionRowClick(View view) {
    showDirectionDialog();
  }

  private void onSensorRowClick(View view) {
    openSensorSelection();
  }

  private void onAssignmentRowClick(View view) {
    openActuatorSelection();
  }

  public static Intent createIntent(final Context context, final String groupId, final Set<ChannelIdentifier> assignableActuators,
                                    final Set<ChannelIdentifier> unassignableActuators, final Set<ChannelIdentifier> assignableSensors,
                                    final Set<ChannelIdentifier> unassignableSensors) {
    final Intent intent = new Intent(context, RainProtectionConfigurationActivity.class);
    intent.putExtra("EXTRA_GROUP_ID", groupId);
    intent.putExtra("EXTRA_ASSIGNABLE_ACTUARORS_ID", toStringArray(assignableActuators));
    intent.putExtra("EXTRA_UNASSIGNABLE_ACTUATORS_ID", toStringArray(unassignableActuators));
    intent.putExtra("EXTRA_ASSIGNABLE_SENSORS_ID", toStringArray(assignableSensors));
    intent.putExtra("EXTRA_UNASSIGNABLE_SENSORS_ID", toStringArray(unassignableSensors));
    return intent;
  }

  /**
   * Runs on each group loader delivery; every row reads the group from the cache again.
   */
  private void refreshAll(final String groupId) {
    updateAssignmentText(groupId);
    updateDirectionIcon();
    updateSensorText();
  }

  public void openActuatorSelection() {
    // false, so leaving the picker does not delete this existing group, unlike a freshly created
    // one.
    startActivity(RainProtectionActuatorSelectionActivity.createIntent(this, groupId, assignableActuators, unassignableActuators, false));
  }

  public void showDirectionDialog() {
    Group grp = getCache().getGroup(groupId);

    // Without both level features there is no direction to change, so no dialog opens.
    if (!(grp instanceof IFeatureTopShutterLevel)) return;
    if (!(grp instanceof IFeatureTopSlatsLevel)) return;

    final String up = getString(R.string.move_up);
    final String down = getString(R.string.move_down);
    String description = getString(R.string.rain_protection_direction_description);

    // The preselected index is the current direction's value. It matches the option array: UP is
    // 0, and index 0 holds the up label.
    final SimpleRadioButtonDialogFragment dialogFragment = SimpleRadioButtonDialogFragment.newInstance(R.string.driving_direction,
            description, R.string.confirm, R.string.cancel, getDirection(grp).getValue(), new String[]{up, down});
    dialogFragment.setActionListener(new OnDialogActionListener<String>() {

      @Override
      public void onPositiveAction(int id, String item) {
        // level 0 moves up, level 1 moves down
        double level;
        // The choice is matched by label text, so any item other than the up label maps to level
        // 1.
        if (up.equals(item)) {
          level = 0;
        } else {
          level = 1;
        }
        // The same level goes into both level arguments, in line with getDirection reading both
        // top levels. Success is ignored here.
        SetGroupSlatsLevel req = new SetGroupSlatsLevel(groupId, level, level);
        groupController.setTopSlatsLevel(req, (it) -> {
        }, new ErrorCallback() {

          // Both error overloads forward to a new ActivityErrorListener bound to this activity.
          @Override
          public void onErrorResponse(int errorCode) {
            new ActivityErrorListener(RainProtectionConfigurationActivity.this).onErrorResponse(errorCode);
          }

          @Override
          public void onErrorResponse(int errorCode, ErrorResponse response) {
            new ActivityErrorListener(RainProtectionConfigurationActivity.this).onErrorResponse(errorCode, response);
          }
        });
      }

      // Cancelling leaves the group unchanged.
      @Override
      public void onNegativeAction() {
      }
    });
    dialogFragment.show(getSupportFragmentManager(), null);

  }

  public void openSensorSelection() {
    startActivity(RainProtectionSensorSelectionActivity.createIntent(this, groupId, assignableSensors, unassignableSensors));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rainprotection_configuration);
    // Views are looked up and listeners attached before the update calls below, which write into
    // these views.
    assignmentView = (TextView) findViewById(R.id.switchinggroup_configuration_assignment_value);
    directionView = (ImageView) findViewById(R.id.wind_protection_configuration_direction_value);
    sensorView = (TextView) findViewById(R.id.rain_protection_configuration_sensor_value);
    findViewById(R.id.wind_protection_configuration_direction_row)
            .setOnClickListener(view -> onDirectionRowClick(view));
    findViewById(R.id.wind_protection_configuration_sensor_row)
            .setOnClickListener(view -> onSensorRowClick(view));
    findViewById(R.id.switchinggroup_configuration_assignment_row)
            .setOnClickListener(view -> onAssignmentRowClick(view));
    Bundle extras;
    // Saved state, when present, carries the same keys as the launch intent.
    if (null == savedInstanceState) {
      extras = getIntent().getExtras();
    } else {
      extras = savedInstanceState;
    }
    groupId = extras.getString("EXTRA_GROUP_ID");
    // Used by the direction dialog to send level changes.
    groupController = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
    assignableActuators = toChannelSet(extras.getStringArray("EXTRA_ASSIGNABLE_ACTUARORS_ID"));
    unassignableActuators = toChannelSet(extras.getStringArray("EXTRA_UNASSIGNABLE_ACTUATORS_ID"));
    assignableSensors = toChannelSet(extras.getStringArray("EXTRA_ASSIGNABLE_SENSORS_ID"));
    unassignableSensors = toChannelSet(extras.getStringArray("EXTRA_UNASSIGNABLE_SENSORS_ID"));

    setupActionBar();
    // Draws the rows at once from cached data; the loader below redraws all of them on each
    // delivery.
    updateAssignmentText(groupId);
    updateSensorText();
    updateDirectionIcon();

    // initialize loader
    GroupLoader<Group> loader = new GroupLoader<Group>(this, groupId) {

      @Override
      public void deliver(Group result, Origin origin) {
        refreshAll(groupId);
      }
    };
    // Registered under the random loaderId so onDestroy removes this same loader.
    LoaderManager.getInstance(this).initLoader(loaderId, null, loader);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.getLoaderManager().destroyLoader(loaderId);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The keys match those read in onCreate, spelling of EXTRA_ASSIGNABLE_ACTUARORS_ID included,
    // so a recreated activity gets back the same sets.
    outState.putString("EXTRA_GROUP_ID", groupId);
    outState.putStringArray("EXTRA_ASSIGNABLE_ACTUARORS_ID", toStringArray(assignableActuators));
    outState.putStringArray("EXTRA_UNASSIGNABLE_ACTUATORS_ID", toStringArray(unassignableActuators));
    outState.putStringArray("EXTRA_ASSIGNABLE_SENSORS_ID", toStringArray(assignableSensors));
    outState.putStringArray("EXTRA_UNASSIGNABLE_SENSORS_ID", toStringArray(unassignableSensors));
    super.onSaveInstanceState(outState);
  }

}
