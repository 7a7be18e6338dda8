/*
 * Lists the light and shadow home's linked rain protection groups and lets the user create, open
 * or delete them. Each list item is built from the cache with an actuator count and a direction
 * label, and the list is rebuilt on each home loader delivery. Tapping a group fetches its
 * assignable and unassignable channels from the group service before the configuration screen
 * opens. A long press starts a delete action mode. Adding a group creates it on the server, then
 * opens the actuator picker for a result with the delete-on-back flag set; a RESULT_CREATED answer
 * leads on to the configuration screen as if the group had been tapped.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.rainprotection;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopShutterLevel;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureTopSlatsLevel;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.homes.SwitchingHome;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.DeleteActionModeCallback;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupActionListener;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupOverviewAdapter;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupOverviewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RainProtectionOverviewActivity extends BaseHomeActivity {

  /**
   * The group type string sent when a new group is created.
   */
  private static final String linkedGroupType = GroupType.LINKED_RAIN_PROTECTION.toString();
  RecyclerView recyclerView;
  TextView descriptionView;
  TextView emptyHintView;
  private GroupOverviewAdapter adapter;
  private GroupService groupController;
  private GroupActionListener listener;
  /**
   * Holds the id of the group most recently created from this screen.
   */
  private String newGroupId = "";

  /**
   * The same rule as in the configuration screen: UP unless the group has both level features and
   * at least one level is not 0.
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

  private List<GroupOverviewItem> buildItems() {
    final List<GroupOverviewItem> result = new ArrayList<>();
    final List<Group> groups = loadLinkedGroups();
    for (final Group g : groups) {
      // Counts channels having either the shutter state or the primary shading state feature;
      // three such channels select the plural form for 3.
      final List<?> channels = GroupChannels.getFeatureChannelsAny(this, g,
              new Class[]{IFeatureShutterState.class, IFeaturePrimaryShadingState.class});
      int actorCount = channels.size();
      final String descr = getResources().getQuantityString(R.plurals.actuators, actorCount, actorCount);
      // The label defaults to moving down and switches to up when the direction value is 0, which
      // is UP.
      String dir = getString(R.string.move_down);
      if (getDirection(g).getValue() == 0) {
        dir = getString(R.string.move_up);
      }

      result.add(new GroupOverviewItem(descr, dir, g));
    }
    return result;
  }

  private List<Group> loadLinkedGroups() {
    // The groups come from the home's extended linked shutter group ids, not from all cached
    // groups.
    final SwitchingHome switchingHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.LIGHT_AND_SHADOW, SwitchingHome.class);
    final List<Group> result = new ArrayList<>();
    for (final String shutterGroupId : switchingHome.getExtendedLinkedShutterGroups()) {
      final Group g = getCache().getGroup(shutterGroupId);
      // Ids whose group is not in the cache are skipped, as are linked groups of any other type.
      if (null == g) {
        continue;
      }
      if (!g.getType().equals(GroupType.LINKED_RAIN_PROTECTION)) {
        continue;
      }
      result.add(g);
    }
    return result;
  }

  private void setupList() {
    descriptionView.setText(getString(R.string.rain_protection_description));

    // The adapter starts empty and is filled by refreshList. It takes the listener, so
    // createListener must run first.
    adapter = new GroupOverviewAdapter(this, new ArrayList<>(), listener);

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  private void createListener() {
    listener = new GroupActionListener() {

      @Override
      public void onGroupLongClicked(final Group group, final View selectedView) {
        // Marks the pressed row selected while the delete action mode is shown; that mode gets the
        // group id and the confirmation texts.
        selectedView.setSelected(true);
        startActionMode(new DeleteActionModeCallback(selectedView, group.getId(), RainProtectionOverviewActivity.this, groupController,
                getString(R.string.confirm_delete_rain_protection_rule_title), getString(R.string.confirm_delete_rain_protection_rule_message)));
      }

      @Override
      public void onGroupClicked(final Group group) {
        ListAssignableChannelsRequest req = new ListAssignableChannelsRequest(group.getId());
        // The configuration screen opens only after the channel lists arrive. On an error both
        // callbacks do nothing, and no screen opens.
        groupController.listAssignableChannels(req, (it) -> openConfiguration(group, it), new ErrorCallback() {

          @Override
          public void onErrorResponse(int errorCode) {
          }

          @Override
          public void onErrorResponse(int errorCode, ErrorResponse response) {
          }
        });
      }

      private void openConfiguration(final Group group, ListAssignableChannelsResponse it) {
        Set<ChannelIdentifier> assignableActuatorChannels = it.getAssignableActuatorChannels();
        Set<ChannelIdentifier> unassignableActuatorChannels = it.getUnassignableActuatorChannels();
        Set<ChannelIdentifier> assignableSensorChannels = it.getAssignableSensorChannels();
        Set<ChannelIdentifier> unassignableSensorChannels = it.getUnassignableSensorChannels();
        startActivity(RainProtectionConfigurationActivity.createIntent(RainProtectionOverviewActivity.this, group.getId(), assignableActuatorChannels,
                unassignableActuatorChannels, assignableSensorChannels, unassignableSensorChannels));
      }
    };
  }

  private void setupActionBar() {
    getSupportActionBar().setTitle(R.string.rain_protection);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  private void onAddClick(View object) {
    createGroup();
  }

  private void onGroupCreated(CreateExtendedLinkedGroupResponse it) {
    // The new group id is stored in newGroupId as it is passed on. Request code 1 is the code
    // onActivityResult checks, and true lets the picker delete the group when it is left through
    // the up button.
    startActivityForResult(RainProtectionActuatorSelectionActivity.createIntent(RainProtectionOverviewActivity.this,
            this.newGroupId = it.getGroupId(), it.getAssignableActuatorChannels(), it.getUnassignableActuatorChannels(), true),
            1);
  }

  public static Intent createIntent(final Context context) {
    return new Intent(context, RainProtectionOverviewActivity.class);
  }

  private void refreshList() {
    final List<GroupOverviewItem> items = buildItems();
    // INVISIBLE rather than GONE keeps the hint's layout space while the list has items.
    if (items.size() == 0) {
      emptyHintView.setVisibility(View.VISIBLE);
    } else {
      emptyHintView.setVisibility(View.INVISIBLE);
    }
    adapter.setItems(items);
  }

  public void createGroup() {
    final CreateExtendedLinkedGroupRequest req = new CreateExtendedLinkedGroupRequest(linkedGroupType);
    // Errors are ignored, so a failed creation leaves the screen as it was.
    groupController.createLinkedRainProtectionGroup(req, (it) -> onGroupCreated(it), new ErrorCallback() {

      @Override
      public void onErrorResponse(int errorCode) {
      }

      @Override
      public void onErrorResponse(int errorCode, ErrorResponse response) {
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      // Any other result, cancellation included, ends here without opening the configuration.
      if (resultCode != AbstractRainProtectionActuatorSelectionActivity.RESULT_CREATED)
        return;
      // The created group's id comes from the result intent. The group is looked up in the cache
      // and opened through the same path as a tap.
      String createdGroupId = data.getStringExtra("EXTRA_CREATED_GROUP_ID");
      Group group = getCache().getGroup(createdGroupId);
      listener.onGroupClicked(group);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_over_heat_protection_overview);
    recyclerView = (RecyclerView) findViewById(R.id.group_overview_activity_list);
    descriptionView = (TextView) findViewById(R.id.rule_group_function_description);
    emptyHintView = (TextView) findViewById(R.id.group_overview_activity_empty_hint);
    findViewById(R.id.group_overview_activity_button_plus).setOnClickListener(view -> onAddClick(view));
    groupController = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());
    setupActionBar();
    // The listener is created before setupList, which passes it to the adapter.
    createListener();
    setupList();
    // First fill from cached data; the home loader rebuilds the list again on each delivery.
    refreshList();
    // initialize loader
    HomeLoader loader = new HomeLoader(this) {

      @Override
      public void deliver(Home result, Origin origin) {
        refreshList();
      }
    };
    // A random loader id; each delivery rebuilds the whole list.
    LoaderManager.getInstance(this).initLoader(new Random().nextInt(), null, loader);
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

}
