/*
 * Lets the user choose the on level of an extended linked switching group on a screen built on
 * DimLevelActivity2. onCreate takes the group id from saved state or the launching intent and
 * builds the GroupService client, so it must run before any request method. loadDimLevel reads the
 * current on level from the cache. onPreview pushes a chosen level to the group at once. onSave
 * stores it as the group's on level and closes the screen when the server confirms.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnLevelRequest;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupDimLevel;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.DimLevelActivity2;

public class ELSGOnLevelActivity extends DimLevelActivity2 {

  private String groupId;
  private GroupService apiRequester;

  /**
   * Only the success path of the save request closes the screen; failures go to the error listener
   * instead.
   */
  private void onSaveSuccess(Void resp) {
    finish();
  }

  static Intent createIntent(Context context, String groupId) {
    Intent intent = new Intent(context, ELSGOnLevelActivity.class);
    // This key must match the one onCreate reads back from the intent or saved state.
    intent.putExtra("EXTRA_ELSG_ID", groupId);
    return intent;
  }

  @Override
  protected void cancelPendingRequests() {
    // apiRequester stays null until onCreate assigns it, so the check covers calls that come
    // earlier.
    if (apiRequester != null) {
      apiRequester.cancelRequests(SetOnLevelRequest.class);
    }
  }

  @Override
  protected String getDescriptionText() {
    return getString(R.string.dim_level_description);
  }

  @Override
  protected double loadDimLevel() {
    // -1 is returned when the group id is not found in the cache.
    double onLevel = -1;
    ExtendedLinkedSwitchingGroup group =
            (ExtendedLinkedSwitchingGroup) getCache().getGroup(groupId);
    if (group != null)
      onLevel = group.getOnLevel();
    return onLevel;
  }

  @Override
  protected void onSave() {

    double newValue;
    // A ticked last-level box sends the fixed value 1.005 in place of the slider. Otherwise the
    // rounded level is divided by 100, so a rounded level of 45 gives about 0.45.
    if (lastLevelCheckBox.isChecked()) {
      newValue = 1.005;
    } else {
      newValue = roundDimLevel(dimLevel) / 100.0F;
    }
    SetOnLevelRequest dto = new SetOnLevelRequest(groupId, newValue);

    apiRequester.setOnLevel(dto, resp -> onSaveSuccess(resp), new ActivityErrorListener(this));
  }

  @Override
  protected void onPreview() {

    double newValue;
    // Uses the same value rule as onSave but sends a plain group dim level, so the group changes
    // at once without storing the on level. The empty success callback ignores the response.
    if (lastLevelCheckBox.isChecked()) {
      newValue = 1.005;
    } else {
      newValue = roundDimLevel(dimLevel) / 100.0F;
    }
    SetGroupDimLevel dto = new SetGroupDimLevel(groupId, newValue);

    apiRequester.setGroupDimLevel(dto, resp -> {

    }, new ActivityErrorListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes precedence over the launching intent when it carries the id under the key
    // createIntent writes.
    Bundle bundle = savedInstanceState;
    if (bundle == null || !bundle.containsKey("EXTRA_ELSG_ID")) {
      bundle = getIntent().getExtras();
    }
    String currentId = bundle.getString("EXTRA_ELSG_ID");
    groupId = currentId;

    apiRequester = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

    ExtendedLinkedSwitchingGroup group = (ExtendedLinkedSwitchingGroup) getCache().getGroup(currentId);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      // The title falls back to an empty string when the group id is not in the cache.
      getSupportActionBar().setTitle(group != null ? group.getLabel() : "");
      getSupportActionBar().setSubtitle(R.string.dim_level);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Up navigation simply closes the screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
