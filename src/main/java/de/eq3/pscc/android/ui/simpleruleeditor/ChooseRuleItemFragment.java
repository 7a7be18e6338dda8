/*
 * Shows the rule items that can be chosen for the host activity's current category, and hands the
 * chosen one back to the host activity. On resume it either reuses item descriptions the host
 * activity already holds, or asks the rule API for trigger, condition or action items depending on
 * the host's component type. Each successful response is stored on the host activity and then
 * rendered by populateList. That method groups items by value fragment type, puts the groups in
 * order, places a title before each group and sorts the items inside it. A click stores the item
 * on the host activity, refreshes it and pops this fragment off the back stack.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.rule.item.RuleItemType;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.rule.RuleItemDescription;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.DeviceChannelRuleItem;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.value.condition.BooleanRuleConditionItem;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.ComparatorChain;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.ValueFragmentType;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment for displaying a list of possible configurations for an item of a
 * rule.
 */
public class ChooseRuleItemFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

	/**
	 * Stays null until onCreateView creates it, which is why the load methods and onPause check it
	 * before use.
	 */
	private SimpleRuleApi handler;

	RecyclerView recyclerView;
	private AbstractRuleItemAdapter adapter;

	/**
	 * Sorting helper for {@link DeviceChannelRuleItem}. Compares two items with
	 * {@link DeviceChannelRuleItem#getDeviceId()}.
	 */
	private static final Comparator<AbstractRuleItem> deviceIdComparator = (o1, o2) -> {
		// The casts require every compared item to be a DeviceChannelRuleItem; populateList
		// applies this comparator only to the two device-channel value types, and any other item
		// would throw ClassCastException.
		final DeviceChannelRuleItem item1 = (DeviceChannelRuleItem) o1;
		final DeviceChannelRuleItem item2 = (DeviceChannelRuleItem) o2;

		return item1.getDeviceId().compareTo(item2.getDeviceId());
	};

	/**
	 * Sorting helper for {@link DeviceChannelRuleItem}. Compares two items with
	 * {@link DeviceChannelRuleItem#getChannelIndex()}.
	 */
	private static final Comparator<AbstractRuleItem> channelIndexComparator = (o1, o2) -> {
		final DeviceChannelRuleItem item1 = (DeviceChannelRuleItem) o1;
		final DeviceChannelRuleItem item2 = (DeviceChannelRuleItem) o2;

		// Integer.compare is used rather than subtraction, so large or negative indices cannot
		// overflow and flip the sign of the result.
		return Integer.compare(item1.getChannelIndex(), item2.getChannelIndex());
	};

	/**
	 * Starts loading of display-able items for the fragment.
	 */
	private void loadActionItems() {
		if (this.handler != null) {
			// The request runs asynchronously: success is passed to onActionItemsReceived and
			// failures to an ActivityErrorListener bound to the host activity.
			this.handler.getPossibleRuleActions(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
					this::onActionItemsReceived, new ActivityErrorListener(getHostActivity()));
		}
	}

	/**
	 * Starts loading of display-able items for the fragment.
	 */
	private void loadConditionItems() {
		if (this.handler != null) {
			this.handler.getPossibleRuleConditions(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
					this::onConditionItemsReceived, new ActivityErrorListener(getHostActivity()));
		}
	}

	/**
	 * Starts loading of display-able items for the fragment.
	 */
	private void loadTriggerItems() {
		if (this.handler != null) {
			this.handler.getPossibleRuleTrigger(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
					this::onTriggerItemsReceived, new ActivityErrorListener(getHostActivity()));
		}
	}

	/**
	 * Called when loading of display-able items for the fragment was successful.
	 * 
	 * @param response
	 *            result
	 */
	private void onActionItemsReceived(GetPossibleRuleItemResponse response) {
		// Keeping the descriptions on the host activity lets a later onResume call populateList
		// directly instead of requesting them again.
		getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
		populateList();
	}

	/**
	 * Called when loading of display-able items for the fragment was successful.
	 * 
	 * @param response
	 *            result
	 */
	private void onConditionItemsReceived(GetPossibleRuleItemResponse response) {
		getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
		populateList();
	}

	/**
	 * Called when loading of display-able items for the fragment was successful.
	 * 
	 * @param response
	 *            result
	 */
	private void onTriggerItemsReceived(GetPossibleRuleItemResponse response) {
		getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
		populateList();
	}

	/**
	 * Handles a click on a rule item of the list.
	 * 
	 * @param position
	 *            Position of the clicked item in the list.
	 * @param ruleItem
	 *            Clicked rule item.
	 */
	private void onRuleItemClicked(int position, AbstractRuleItem ruleItem) {

		getHostActivity().setRuleItem(ruleItem);

		// For these four categories the chosen item also becomes the condition: a
		// BooleanRuleConditionItem with value true and compare type NO_CHECK.
		if ("UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS".equals(getHostActivity().getCategory())
				|| "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS".equals(getHostActivity().getCategory())
				|| "CLOCK_WISE".equals(getHostActivity().getCategory())
				|| "COUNTER_CLOCK_WISE".equals(getHostActivity().getCategory())) {
			getHostActivity().setCompareType(Operator.NO_CHECK);

			BooleanRuleConditionItem condition = null;
			
			// When a condition item already exists, its id is passed on, so the new condition
			// takes that id instead of being created without one.
			if(getHostActivity().getConditionItem() != null) {
				condition = new BooleanRuleConditionItem(getHostActivity().getConditionItem().getId(), ruleItem, true);
			} else {
				condition = new BooleanRuleConditionItem(ruleItem, true);
			}

			getHostActivity().setConditionItem(condition);
		}

		// The host views are refreshed before the back stack is popped, so the screen that returns
		// already shows the new selection.
		getHostActivity().refreshViews();
		getFragmentManager().popBackStack();
	}

	/**
	 * Puts the current list of possible items into the list view.
	 */
	private void populateList() {
		// Each guard returns without touching the adapter, so the list keeps its previous
		// contents, for example when the descriptions map has no entry for the current category.
		if (getHostActivity().getRuleItemDescriptions() == null) {
			return;
		}

		final String category = getHostActivity().getCategory();

		if (category == null) {
			return;
		}

		final Set<RuleItemDescription> possibleValues = getHostActivity().getRuleItemDescriptions().get(category);

		if (possibleValues == null) {
			return;
		}

		final List<Object> adapterList = new LinkedList<>();
		// Groups items per value fragment type; the HashMap loses any ordering, which
		// RuleTextFormatter.orderTypes restores later.
		Map<ValueFragmentType, List<AbstractRuleItem>> mapByValueFragment = new HashMap<>();

		for (RuleItemDescription possibleValue : possibleValues) {

			final AbstractRuleItem item = possibleValue.getItem();
			ValueFragmentType type = ValueFragmentType.fromItemType(item.getType());

			// Room-related functional group items need to be handled differently
			if (RuleItemType.FUNCTIONAL_GROUP == item.getType()) {
				final FunctionalGroupRuleItem groupItem = (FunctionalGroupRuleItem) item;
				// A functional group that is missing from the cache, or that is of another group
				// class, keeps the type derived from its item type.
				final Group cachedGroup = getCache().getGroup(groupItem.getGroupId());
				if (cachedGroup instanceof HeatingGroup || cachedGroup instanceof SecurityGroup
						|| cachedGroup instanceof EnvironmentGroup || cachedGroup instanceof SwitchingGroup) {
					type = ValueFragmentType.ROOM_RELATED_FUNCTIONAL_GROUP;
				}
			}
			
			// Builds one list per type; two items of the same type end up in one list in iteration
			// order.
			if (mapByValueFragment.containsKey(type)) {
				mapByValueFragment.get(type).add(item);
			} else {
				List<AbstractRuleItem> items = new LinkedList<>();
				items.add(item);
				mapByValueFragment.put(type, items);
			}
		}

		for (ValueFragmentType type : RuleTextFormatter.orderTypes(mapByValueFragment.keySet())) {
			List<AbstractRuleItem> possibleValuesForType = mapByValueFragment.get(type);

			// The adapter list mixes section titles with items: two types A and B yield titleA,
			// itemsA…, titleB, itemsB….
			adapterList.add(RuleTextFormatter.getTypeTitle(getActivity(), type));

			// Device-channel groups are first sorted by sortDeviceChannelItems and then by device
			// id and channel index; Collections.sort is stable, so items tied on both keys keep
			// the order from the first sort.
			if (type != ValueFragmentType.PHYSICAL_DEVICE_CHANNEL && type != ValueFragmentType.FUNCTIONAL_DEVICE_CHANNEL) {
				RuleTextFormatter.sortItems(getActivity(), getHostActivity(), possibleValuesForType);
			} else {
				// sorting of device channels is a little bit more complex
				RuleTextFormatter.sortDeviceChannelItems(possibleValuesForType, getContext(), this);
				/*
				 * Sort device channels by device id, then by channel index.
				 */
				Collections.sort(possibleValuesForType,
						new ComparatorChain(deviceIdComparator, channelIndexComparator));
			}

			if (possibleValuesForType == null) {
				continue;
			}

			adapterList.addAll(possibleValuesForType);
		}

		// Replaces the adapter's whole contents with the newly built list.
		adapter.setItems(adapterList);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflateLayout(R.layout.fragment_simplerule_choose_somewhat, inflater, container);

		this.recyclerView = view.findViewById(R.id.somewhatList);
		// Creates the handler from the host activity's session, the cache and the app request
		// queue; the load methods depend on this running first.
		this.handler = new RuleRequests(getHostActivity().getSession(), getCache(), getHostActivity().getApp().getRequestQueue());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The listener is attached separately below; clicks deliver the adapter position and the
		// clicked item.
		adapter = new AbstractRuleItemAdapter(getHostActivity(), null);
		recyclerView.setAdapter(adapter);

		adapter.setListener(this::onRuleItemClicked);

		return view;
	}

	@Override
	public void onPause() {
		if (this.handler != null) {
			// Cancels pending item requests so their callbacks do not reach a paused fragment; if
			// descriptions are still missing, onResume requests them again.
			this.handler.cancelRequests(GetPossibleRuleItemRequest.class);
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Descriptions the host activity already holds are shown directly; otherwise exactly one
		// request is made for the component type, and any other type leaves the list empty.
		if (getHostActivity().getRuleItemDescriptions() != null) {
			populateList();
		} else {
			switch (getHostActivity().getComponentType()) {
			case TRIGGER:
				loadTriggerItems();
				break;
			case CONDITION:
				loadConditionItems();
				break;
			case ACTION:
				loadActionItems();
				break;
			default:
				break;
			}
		}
	}
}
