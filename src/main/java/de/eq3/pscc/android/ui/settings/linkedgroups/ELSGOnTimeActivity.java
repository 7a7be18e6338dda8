/*
 * Edits the on time of an extended linked switching group on a screen built on OnTimeActivity.
 * onCreate reads the group id from saved state or the launching intent and builds the GroupService
 * client. loadDuration then seeds the screen from the cached group, and onConfirm sends
 * durationSeconds to the server and finishes the activity on success.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.ui.boilerplate.OnTimeActivity;

public class ELSGOnTimeActivity extends OnTimeActivity {

  private String groupId;
  private GroupService apiRequester;

  /**
   * Only a successful update closes the screen; failures are handled by the error listener.
   */
  private void onSaveSuccess(Void resp) {
                finish();
  }

  static Intent createIntent(Context context, String groupId) {
    Intent intent = new Intent(context, ELSGOnTimeActivity.class);
    intent.putExtra("EXTRA_ELSG_ID", groupId);
    return intent;
  }

  @Override
  protected void cancelPendingRequests() {
    if (apiRequester != null) {
      // Cancels only outstanding on-time updates; the null check covers calls made before onCreate
      // creates the client.
      apiRequester.cancelRequests(SetOnTime.class);
    }
  }

  @Override
  protected double loadDuration() {
    ExtendedLinkedSwitchingGroup group = (ExtendedLinkedSwitchingGroup) getCache().getGroup(groupId);
    // -1 stands in when the group is missing from the cache.
    return group == null ? -1 : group.getOnTime();
  }

  @Override
  protected String getHintText() {
    return getString(R.string.switching_group_on_time_hint);
  }

  @Override
  public void onConfirm() {
    // durationSeconds is the base screen's field and is sent unchanged.
    SetOnTime dto = new SetOnTime(groupId, durationSeconds);
    apiRequester.updateOnTime(dto, resp -> onSaveSuccess(resp), new ActivityErrorListener(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = savedInstanceState;
    // Saved state wins over the launching intent only when it carries the id; if neither has
    // extras, groupId stays null.
    if (bundle == null || !bundle.containsKey("EXTRA_ELSG_ID")) {
      bundle = getIntent().getExtras();
    }
    if (bundle != null) {
      groupId = bundle.getString("EXTRA_ELSG_ID");
    }

    apiRequester = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

    ExtendedLinkedSwitchingGroup group = (ExtendedLinkedSwitchingGroup) getCache().getGroup(groupId);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle(group != null ? group.getLabel() : "");
      getSupportActionBar().setSubtitle(R.string.ontime);
    }
  }
}
