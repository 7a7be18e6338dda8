/*
 * Shows the three security light groups (alarm, panic, coming home) with "assigned / available"
 * switch counts, and lets the user reassign switches for each. A HomeLoader delivers the Home to
 * updateCounts, which hides rows that do not apply and fills in the counts. Tapping a row records
 * its key in selectedGroup and opens the switch selection dialog. onChannelsSelected then maps
 * that key to a group id through the security home and sends SetLightGroupSwitches while a
 * cancellable progress dialog is shown. Pending requests of that type are cancelled when the
 * progress dialog is cancelled or the activity stops.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.security.SetLightGroupSwitches;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.homes.SecurityHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel.MaxLinkPeersErrorDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityLightGroupOverviewActivity extends BaseHomeActivity implements SelectSwitchesForSecurityLightGroupDialog.SwitchSelectionListener {

  LinearLayout alarmLayout;

  LinearLayout panicLayout;

  LinearLayout comingHomeLayout;

  TextView alarmCountText;

  TextView panicCountText;

  TextView comingHomeCountText;

  /**
   * Assigned in onCreate, so it is null before that; onStop checks for this.
   */
  private HomeService switchService;

  /**
   * Set by each show*Dialog method before the dialog opens and read in onChannelsSelected. It is
   * not saved, so after recreation it is null and a selection is dropped.
   */
  private String selectedGroup;

  /**
   * Replaced for every submission, and the request callbacks dismiss whichever instance is
   * current.
   */
  private ProgressDialog progressDialog;

  private RoomGroupComparator roomComparator;

  private ProgressDialog createProgressDialog(DialogInterface.OnCancelListener cancelListener) {

    // Empty title, indeterminate and cancellable; cancelling it runs cancelListener.
    return ProgressDialog.show(this, "", getString(R.string.progress_dialog_text_submit_data), true, true, cancelListener);
  }

  private void onComingHomeClicked(View v) {

    showComingHomeSwitchesDialog();
  }

  private void onPanicClicked(View v) {

    showPanicSwitchesDialog();
  }

  private void onAlarmClicked(View v) {

    showAlarmSwitchesDialog();
  }

  /**
   * Makes the same cancelRequests call as onStop.
   */
  private void onProgressDialogCancelled(DialogInterface dialog) {

    switchService.cancelRequests(SetLightGroupSwitches.class);
  }

  /**
   * Runs on every Home delivery. Each group's assigned count comes from getSecurityChannels for
   * its key, and the available count comes from addSwitchingChannels for the group's channel
   * types.
   */
  private void updateCounts(Home home) {

    // The coming-home row needs at least one key remote control device of either listed type in
    // any home.
    boolean intrusionGroupAvailable = HomeChannels.hasDeviceTypeInAnyHome(
            this, Arrays.asList(DeviceType.KEY_REMOTE_CONTROL_ALARM, DeviceType.KEY_REMOTE_CONTROL_KEY_MATIC));

    List<FunctionalChannel> comingHomeChannels = SecurityChannelHelper.getSecurityChannels(this, home, "COMING_HOME");
    ArrayList switchChannels = new ArrayList();
    List alarmChannelTypes = Arrays.asList(SecurityChannelHelper.signalChannelTypes);
    List panicChannelTypes = Arrays.asList(SecurityChannelHelper.alarmChannelTypes);
    // The returned int is used as the number of available switches for the group and as the
    // denominator in the count labels.
    int alarmItems = SecurityChannelHelper.addSwitchingChannels(
            this, this, home, switchChannels, roomComparator, alarmChannelTypes);
    int panicItems = SecurityChannelHelper.addSwitchingChannels(
            this, this, home, switchChannels, roomComparator, panicChannelTypes);

    // coming home lights use the same switchable channels as the panic group
    if(!intrusionGroupAvailable || panicItems == 0)
      comingHomeLayout.setVisibility(View.GONE);

    SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);
    // Alarm and panic rows need an active security home; without a security home, siren is false
    // and both rows are hidden.
    boolean siren = securityHome != null && securityHome.isActive();

    List<FunctionalChannel> alarmChannels = SecurityChannelHelper.getSecurityChannels(this, home, "ALARM");
    List<FunctionalChannel> panicChannels = SecurityChannelHelper.getSecurityChannels(this, home, "PANIC");

    if(!siren || alarmItems == 0)
      alarmLayout.setVisibility(View.GONE);

    if(!siren || panicItems == 0)
      panicLayout.setVisibility(View.GONE);

    // A null channel list counts as 0. For example, 2 assigned channels and 5 available switches
    // show "2 / 5".
    int numAlarmChannels = alarmChannels == null ? 0 : alarmChannels.size();
    alarmCountText.setText(String.format("%d / %d", numAlarmChannels, alarmItems));

    int numPanicChannels = panicChannels == null ? 0 : panicChannels.size();
    panicCountText.setText(String.format("%d / %d", numPanicChannels, panicItems));

    int numComingHomeChannels = comingHomeChannels == null ? 0 : comingHomeChannels.size();
    comingHomeCountText.setText(String.format("%d / %d", numComingHomeChannels, panicItems));

  }

  /**
   * selectedGroup must be set before showing, because the dialog's callback carries only the
   * channels, not the group. All three dialogs share this fragment tag.
   */
  public void showAlarmSwitchesDialog() {

    selectedGroup = "ALARM";
    SelectSwitchesForSecurityLightGroupDialog dialog = SelectSwitchesForSecurityLightGroupDialog.newInstance("ALARM");
    dialog.setListener(this);
    dialog.show(getSupportFragmentManager(), "selectSwitchesForSecurityLightGroupDialog");
  }

  @Override
  public void onChannelsSelected(Set<ChannelIdentifier> selectedChannels) {


    Home home = this.getCache().getHome();
    SecurityHome securityHome = HomeChannels.getFunctionalHome(home, FunctionCategory.SECURITY_AND_ALARM, SecurityHome.class);

    if (securityHome != null && selectedGroup != null) {
      Map<String, String> securitySwitchingGroups = securityHome.getSecuritySwitchingGroups();

      String groupId = securitySwitchingGroups.get(selectedGroup);

      if (groupId != null) {
        // Created before the request so both the success and error callbacks can dismiss it.
        progressDialog = createProgressDialog(dialogInterface -> onProgressDialogCancelled(dialogInterface));
        SetLightGroupSwitches setLightGroupSwitches = new SetLightGroupSwitches(groupId, selectedChannels);

        switchService.setLightGroupSwitches(setLightGroupSwitches, new ResponseCallback<Void>() {

          @Override
          public void onResponse(Void response) {

            progressDialog.dismiss();
          }
        }, new ErrorCallback() {

          @Override
          public void onErrorResponse(int statusCode) {

            // Error without a body: only the status code goes to the generic HTTP error handler.
            progressDialog.dismiss();
            RestErrorHandler.handleHttpError(SecurityLightGroupOverviewActivity.this, statusCode);
          }

          @Override
          public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {

            progressDialog.dismiss();

            // This error code gets the dedicated link-peers dialog; every other code goes to the
            // generic handler.
            if (errorResponse.getErrorCode() == ErrorCode.INVALID_ASSIGNMENT_TARGET) {

              MaxLinkPeersErrorDialogFragment.newInstance(20).show(getSupportFragmentManager(), null);
            } else {

              RestErrorHandler.handleError(SecurityLightGroupOverviewActivity.this, statusCode, errorResponse);
            }
          }
        });
      }
    }

  }

  public void showComingHomeSwitchesDialog() {

    selectedGroup = "COMING_HOME";
    SelectSwitchesForSecurityLightGroupDialog dialog = SelectSwitchesForSecurityLightGroupDialog.newInstance("COMING_HOME");
    dialog.setListener(this);
    dialog.show(getSupportFragmentManager(), "selectSwitchesForSecurityLightGroupDialog");
  }

  public void showPanicSwitchesDialog() {

    selectedGroup = "PANIC";
    SelectSwitchesForSecurityLightGroupDialog dialog = SelectSwitchesForSecurityLightGroupDialog.newInstance("PANIC");
    dialog.setListener(this);
    dialog.show(getSupportFragmentManager(), "selectSwitchesForSecurityLightGroupDialog");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security_light_group_overview);

    alarmLayout = (LinearLayout) findViewById(R.id.securityLightGroupsLayoutAlarm);
    panicLayout = (LinearLayout) findViewById(R.id.securityLightGroupsLayoutPanic);
    comingHomeLayout = (LinearLayout) findViewById(R.id.securityLightGroupsLayoutComingHome);
    alarmCountText = (TextView) findViewById(R.id.securityLightGroupsButtonAlarmLeft);
    panicCountText = (TextView) findViewById(R.id.securityLightGroupsButtonPanicLeft);
    comingHomeCountText = (TextView) findViewById(R.id.securityLightGroupsButtonComingHomeLeft);

    findViewById(R.id.securityLightGroupsLayoutComingHome).setOnClickListener(v -> onComingHomeClicked(v));
    findViewById(R.id.securityLightGroupsLayoutPanic).setOnClickListener(v -> onPanicClicked(v));
    findViewById(R.id.securityLightGroupsLayoutAlarm).setOnClickListener(v -> onAlarmClicked(v));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Built from the session's group ordering and passed to SecurityChannelHelper whenever counts
    // are computed.
    roomComparator = new RoomGroupComparator(getSession().getLsGroupOrdering());


    // Created before the loader starts and before any row can be clicked, so onChannelsSelected
    // always finds it.
    switchService = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());
    // Loader id 0; deliver recomputes the counts for each Home the loader hands over.
    LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {

      @Override
      public void deliver(Home home, Origin origin) {

        updateCounts(home);
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      // The action bar's up arrow closes this screen.
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onStop() {

    super.onStop();

    // Guards against onStop running when onCreate never assigned the service.
    if (switchService != null) {

      switchService.cancelRequests(SetLightGroupSwitches.class);
    }
  }

}
