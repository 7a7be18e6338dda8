/*
 * Lets the user pick the shutter actuators of a rain protection group, starting from the channels
 * the group already holds. createIntent packs the group id, the assignable and unassignable
 * channel identifiers and a delete flag into the intent. onConfigure restores the flag, and
 * onSaveInstanceState keeps it across recreation. Check changes edit the shared selectedChannels
 * set, and the up button can remove the group through the group service before finishing.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.Set;

/**
 * Actuator picker for a rain protection group. It reports itself as an actuator selection and can
 * delete the group when left through the up button.
 */
public class RainProtectionActuatorSelectionActivity extends AbstractRainProtectionActuatorSelectionActivity
{
  /**
   * Set from the EXTRA_DELETE_ON_BACK extra; stays false when no extras are available.
   */
  private boolean deleteOnBack = false;

  private void deleteGroup(String groupId)
  {
    DeleteGroup req = new DeleteGroup(groupId);
    // Success is ignored, and errors reach the user only through ActivityErrorListener. The
    // request is not awaited.
    service.deleteGroup(req, (e) -> {
    }, new ActivityErrorListener(this));
  }

  public static Intent createIntent(final Context context, final String groupId,
                                    final Set<ChannelIdentifier> assignableChannels, final Set<ChannelIdentifier> unassignableChannels, final boolean deleteOnBack)
  {
    final Intent intent = new Intent(context, RainProtectionActuatorSelectionActivity.class);
    intent.putExtra("EXTRA_GROUP_ID", groupId);
    intent.putExtra("EXTRA_ASSIGNABLE_CHANNELIDENTIFIERS_ID", toStringArray(assignableChannels));
    intent.putExtra("EXTRA_UNASSIGNABLE_CHANNELIDENTIFIERS_ID", toStringArray(unassignableChannels));
    intent.putExtra("EXTRA_DELETE_ON_BACK", deleteOnBack);
    return intent;
  }

  @Override
  public void onConfigure(Bundle savedInstanceState)
  {
    // A recreated activity reads the flag from its saved state, which onSaveInstanceState writes
    // under the same key; a fresh start reads the launch intent's extras.
    Bundle extras = null == savedInstanceState ? getIntent().getExtras() : savedInstanceState;
    if (extras == null) {
      return;
    }
    deleteOnBack = extras.getBoolean("EXTRA_DELETE_ON_BACK");
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("EXTRA_DELETE_ON_BACK", deleteOnBack);
  }

  @Override
  public void onDataReady()
  {
    Group group = getCache().getGroup(groupId);
    // Preselects every channel of the group that has the shutter state feature, so the list opens
    // with the current assignment checked.
    selectedChannels = GroupChannels.getChannelIdentifiersByFeature(getCache(), group, IFeatureShutterState.class);
  }

  @Override
  public int getDescriptionResId()
  {
    return R.string.rain_protection_actors_description;
  }

  @Override
  public void onItemChecked(final boolean check, final ChannelGroupInfo info)
  {
    final ChannelIdentifier channelIdentifier = toChannelIdentifier(info);
    if (check) {
      selectedChannels.add(channelIdentifier);
    } else {
      selectedChannels.remove(channelIdentifier);
    }
    // OK stays enabled only while at least one actuator is selected, so unchecking the last one
    // disables it. Adding an already selected channel leaves the set unchanged.
    okButton.setEnabled(selectedChannels.size() > 0);
    adapter.notifyDataSetChanged();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId()) {
      case android.R.id.home:
        // a group created only for this selection is removed again when leaving
        if (deleteOnBack) {
          // The delete request is sent just before finish(), with no wait for its answer.
          deleteGroup(groupId);
        }
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public boolean isActuatorSelection()
  {
    return true;
  }
}
