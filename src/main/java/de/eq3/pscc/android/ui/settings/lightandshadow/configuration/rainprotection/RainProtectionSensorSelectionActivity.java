/*
 * Lets the user pick the single rain sensor of a rain protection group, starting from the sensor
 * the group already holds.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

import android.content.Context;
import android.content.Intent;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureRain;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Reuses the actuator selection base for rain sensors, so isActuatorSelection is false.
 */
public class RainProtectionSensorSelectionActivity extends
    AbstractRainProtectionActuatorSelectionActivity {

  /**
   * Uses the same extra keys as the actuator picker's createIntent, but adds no delete flag.
   */
  public static Intent createIntent(final Context context, final String groupId,
                                    final Set<ChannelIdentifier> assignableChannels, final Set<ChannelIdentifier> unassignableChannels) {
    final Intent intent = new Intent(context, RainProtectionSensorSelectionActivity.class);
    intent.putExtra("EXTRA_GROUP_ID", groupId);
    intent.putExtra("EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID", toStringArray(assignableChannels));
    intent.putExtra("EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID", toStringArray(unassignableChannels));
    return intent;
  }

  @Override
  public void onDataReady()
  {
    final Group group = getCache().getGroup(groupId);
    // Preselects the group's channels that have the rain feature.
    selectedChannels = GroupChannels.getChannelIdentifiersByFeature(getCache(), group, IFeatureRain.class);
  }

  @Override
  public int getDescriptionResId()
  {
    return R.string.chose_rain_sensor;
  }

  @Override
  public void onItemChecked(final boolean check, final ChannelGroupInfo info)
  {
    // only a single rain sensor can be selected
    final ChannelIdentifier channelIdentifier = toChannelIdentifier(info);
    // The check flag is not read: each call replaces the set with only the toggled channel, so OK
    // is enabled after any toggle.
    selectedChannels = new HashSet<>();
    selectedChannels.add(channelIdentifier);
    okButton.setEnabled(selectedChannels.size() > 0);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean isActuatorSelection()
  {
    return false;
  }
}
