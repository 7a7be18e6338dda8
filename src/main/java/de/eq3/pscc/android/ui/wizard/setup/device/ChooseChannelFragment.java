/*
 * Lets the user pick one channel group of the device being set up, reset a group's assignment, or
 * end the channel step. loadGroups rebuilds the groups map from the cached device's functional
 * channels, keyed by group index, and sortedGroups turns it into an index-ordered list for
 * ChannelSelectionAdapter. The adapter reports taps back through the listener methods. A selection
 * stores the group index on the setup host and fires CONTINUE; a removal asks for confirmation and
 * then sends an unassign request. A device loader reruns loadGroups on every delivery so the list
 * follows the cache, and pending unassign requests are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;

import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.setup.UnassignChannelGroupRequest;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.loaders.DeviceLoader;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.boilerplate.DeviceChannelViewPager;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.wizard.setup.SetupFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ChooseChannelFragment extends SetupFragment<DeviceSetupView> implements ChannelSelectionAdapter.ChannelActionListener {

  ListView listView;
  FrameLayout frameContainer;
  TextView channelText;

  /**
   * Group index to group, filled only by loadGroups. Channels with group index 0 never get an
   * entry, and each index appears once no matter how many channels share it.
   */
  private final Map<Integer, ChannelGroupInfo> groups = new HashMap<>();

  private ChannelSelectionAdapter adapter;

  /**
   * A HashMap has no order, so the values are copied and sorted by group index ascending. For
   * example, groups 3, 1 and 2 come out as 1, 2, 3. The map itself is left untouched.
   */
  private List<ChannelGroupInfo> sortedGroups() {
    List<ChannelGroupInfo> content = new ArrayList<>(groups.values());
    Collections.sort(content, (lg, rg) -> Integer.compare(lg.getIndex(), rg.getIndex()));
    return content;
  }

  private void onNextClick(View view) {
    finishChannels();
  }

  /**
   * Header views move up and the list moves down by the same amount. For d = 20, the frame and
   * text sit at -20 and the list at +20, opening a gap while the layout bounces.
   */
  private void applyBounce(int d) {
    frameContainer.setTranslationY(-d);
    channelText.setTranslationY(-d);
    listView.setTranslationY(d);
  }

  /**
   * Only the positive answer sends the unassign request. Cancelling leaves the group assigned and
   * changes nothing.
   */
  private void confirmReset(ChannelGroupInfo group) {
    Resources res = getResources();
    final String text = res.getString(R.string.notice_reset_channel_text);
    final SimpleTwoOptionDecisionDialogFragment dialog = SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.confirm_reset_channel_title), text, R.string.
        reset, R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
              @Override
              public void onPositive() {
                unassignGroup(group);
              }

              @Override
              public void onNegative() {
                // nothing
              }
            });
    dialog.show(getHostActivity().getSupportFragmentManager(), null);
  }

  /**
   * The success callback is empty, so the list is refreshed only when the loader delivers again.
   * Any error registers a retry callback that sends the same unassign request again. The
   * error code and body are ignored.
   */
  private void unassignGroup(ChannelGroupInfo group) {
    UnassignChannelGroupRequest method = new UnassignChannelGroupRequest(getSetupHost().getSgtin(), group.getIndex());
    getSetupHost().getDeviceSetupService().sendUnassignChannelGroup(method, result -> {
    }, new ErrorCallback() {
      private void retry(ChannelGroupInfo group) {
        unassignGroup(group);
      }

      @Override
      public void onErrorResponse(int errorCode) {
        // The retry lambda holds the same group object, so a retry rebuilds the request for that
        // group index with the host's current sgtin.
        getSetupHost().showNetworkErrorDialog(() -> retry(group));
      }

      @Override
      public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
        onErrorResponse(errorCode);
      }
    });
  }

  private void loadGroups() {
    // The map is cleared first so that groups no longer present on the device do not survive a
    // reload.
    groups.clear();
    // The device is read from the cache by sgtin, so the loader's delivered result is not used
    // directly here.
    Device device = getCache().getDevice(getSetupHost().getSgtin());
    Collection<FunctionalChannel> channels = device.getFunctionalChannels().values();
    for (FunctionalChannel channel : channels) {
      // Group index 0 marks a channel that belongs to no group, and such channels are not listed.
      if (channel.getGroupIndex() == 0) {
        continue;
      }
      ChannelGroupInfo group;
      if (groups.containsKey(channel.getGroupIndex())) {
        group = groups.get(channel.getGroupIndex());
      } else {
        // The first channel seen for an index creates the group with an empty channel set. Later
        // channels with that index reuse this entry.
        group = new ChannelGroupInfo(channel.getGroupIndex(), device, new HashSet<>());
        groups.put(group.getIndex(), group);
      }

      if (group == null) {
        continue;
      }

      group.getChannels()
          .add(channel);
      final ChooseChannelFragment fragment = this;
      final Context context = channelText.getContext();

      // The name is recomputed after every added channel. By the end of the loop each group's name
      // reflects all of its channels.
      String description = DeviceUtil.getChannelDescription(fragment, context, device, channel, group, true);
      group.setName(description);
    }
  }

  @Override
  public void onChannelRemoved(ChannelGroupInfo group) {
    confirmReset(group);
  }

  @Override
  public void onChannelSelected(ChannelGroupInfo group) {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setSubtitle(
          DeviceUtil
              .getChannelName(
                  activity.getResources(),
                  group.getDevice(),
                  group.getChannels()));
    }
    getSetupHost().setChannelIndex(group.getIndex());
    getSetupHost().fireEvent(SetupStep.CONTINUE);
  }

  /**
   * Fires DONE without storing any channel index. The next button reaches this method.
   */
  public void finishChannels() {
    getSetupHost().fireEvent(SetupStep.DONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
    // The views bound here are needed later: applyBounce uses them, loadGroups reads channelText's
    // context and onViewCreated fills them.
    View view = inflateLayout(R.layout.fragment_choose_channel, inflater, parent);
    listView = (ListView) view.findViewById(R.id.frag_choose_channel_list);
    frameContainer = (FrameLayout) view.findViewById(R.id.fragment_container);
    channelText = (TextView) view.findViewById(R.id.frag_choose_channel_text);
    view.findViewById(R.id.frag_choose_channel_next).setOnClickListener(v -> onNextClick(v));
    return view;
  }

  @Override
  public void onPause() {
    // Cancels any unassign request still pending with the setup service when the fragment leaves
    // the foreground.
    getSetupHost().getDeviceSetupService().cancelRequests(UnassignChannelGroupRequest.class);
    super.onPause();
  }

  @Override
  public void onViewCreated(View view, Bundle state) {
    super.onViewCreated(view, state);
    // The bounce listener is registered only when the base class provides a bouncy layout.
    if (bouncyLayout != null) {
      bouncyLayout.setOnBounceChangeListener(d -> applyBounce(d));
    }
    // Runs before the adapter is built, so the first list already shows the cached groups. It
    // depends on channelText having been bound in onCreateView.
    loadGroups();
    FragmentActivity activity = getActivity();
    if (activity == null) {
      return;
    }
    ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
    if (supportActionBar != null) {
      // Clears any channel name left in the subtitle by an earlier selection.
      supportActionBar.setSubtitle(null);
    }
    List<ChannelGroupInfo> adapterContent = sortedGroups();
    adapter = new ChannelSelectionAdapter(activity, adapterContent);
    adapter.setListener(this);
    final DeviceType deviceType = getSetupHost().getDeviceType();
    final List<Integer> deviceImageIds = DeviceUtil.getDeviceImageIds(deviceType, getSetupHost().getSgtin());
    DeviceChannelViewPager fragment = DeviceChannelViewPager.newInstance(deviceImageIds);
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.add(R.id.fragment_container, fragment);
    transaction.commit();

    channelText.setText(DeviceUtil.getChooseChannelDescription(deviceType, getResources()));

    listView.setAdapter(adapter);
    // Loader id 0. Each delivery rebuilds the groups and replaces the adapter's items. onEmpty
    // leaves the current list as it is.
    LoaderManager.getInstance(this).initLoader(0, null, new DeviceLoader<Device>(activity, getSetupHost().getSgtin()) {
      @Override
      public void deliver(Device result, Origin origin) {
        loadGroups();
        List<ChannelGroupInfo> adapterContent1 = sortedGroups();
        adapter.setItems(adapterContent1);
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onEmpty(Origin origin) {
      }
    });
  }

}
