/*
 * Lets the user pick a rule item category for the host ChooseRuleComponentActivity. On resume, it
 * either reuses item descriptions the host already holds or fetches the possible triggers,
 * conditions or actions for the host's rule id, depending on the host's component type. Each
 * response is stored on the host and turned into a sorted category list. Tapping a category sets
 * it on the host and pops this fragment off the back stack, and pending fetches are cancelled on
 * pause.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.LabelComparator;
import de.eq3.pscc.android.ui.boilerplate.adapters.SimpleRecyclerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ChooseCategoryFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {
    private SimpleRecyclerAdapter<String> categoryAdapter;
    private SimpleRuleApi ruleItemRequester;

    RecyclerView categoryList;

    /**
     * The three load methods differ only in the endpoint they call. Each skips silently while the
     * requester is null and reports errors through an ActivityErrorListener bound to the host.
     */
    private void loadActionItems() {
        if (ruleItemRequester != null) {
            ruleItemRequester.getPossibleRuleActions(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    response -> onActionItemsReceived(response),

                    new ActivityErrorListener(getHostActivity()));
        }
    }

    private void loadConditionItems() {
        if (ruleItemRequester != null) {
            ruleItemRequester.getPossibleRuleConditions(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    response -> onConditionItemsReceived(response),

                    new ActivityErrorListener(getHostActivity()));
        }
    }

    private void loadTriggerItems() {
        if (ruleItemRequester != null) {
            ruleItemRequester.getPossibleRuleTrigger(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    response -> onTriggerItemsReceived(response),

                    new ActivityErrorListener(getHostActivity()));
        }
    }

    /**
     * The three receive handlers store the description map on the host, so a later onResume can
     * reuse it without a new request, then rebuild the list.
     */
    private void onActionItemsReceived(GetPossibleRuleItemResponse response) {
        getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
        populateCategories();
    }

    private void onConditionItemsReceived(GetPossibleRuleItemResponse response) {
        getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
        populateCategories();
    }

    private void onTriggerItemsReceived(GetPossibleRuleItemResponse response) {
        getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
        populateCategories();
    }

    /**
     * Builds one item per key of the description map. The key is the item's value, and the label
     * and icon come from RuleTextFormatter. The items are sorted with LabelComparator, so the
     * order does not depend on the map's key order.
     */
    private void populateCategories() {
        // Does nothing while the descriptions are null, so a call before any load completes leaves
        // the list unchanged.
        if (getHostActivity().getRuleItemDescriptions() != null) {
            List<SpinnerItem> categoryItems = new LinkedList<>();
            Set<String> categories = getHostActivity().getRuleItemDescriptions().keySet();

            for (String column : categories) {
                Drawable drawable = RuleTextFormatter.getCategoryDrawable(getActivity(), column);
                categoryItems.add(new SpinnerItem(column,
                        RuleTextFormatter.getCategoryLabel(getActivity(), getHostActivity(), column), drawable));
            }

            Collections.sort(categoryItems, new LabelComparator());
            categoryAdapter.setItems(categoryItems);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflateLayout(R.layout.fragment_simplerule_choose_somewhat, inflater, container);
        categoryList = (RecyclerView) rootView.findViewById(R.id.somewhatList);

        // Built together with the view from the host's session, the cache and the app request
        // queue; the load methods and onPause depend on it being set.
        ruleItemRequester = new RuleRequests(getHostActivity().getSession(), getCache(),
                getHostActivity().getApp().getRequestQueue());

        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));

        categoryAdapter = new SimpleRecyclerAdapter<>(getActivity(), false);
        categoryList.setAdapter(categoryAdapter);

        categoryAdapter.setListener(new SimpleRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                // The item's value is the category key stored in populateCategories, hence the
                // String cast.
                SpinnerItem selectedItem = categoryAdapter.getItemAt(position);
                getHostActivity().setCategory((String) selectedItem.getValue());

                // Returns to the previous fragment once the host holds the chosen category.
                getFragmentManager().popBackStack();
            }

            @Override
            public void onItemLongClick(int position, View view) {}
        });

        return rootView;
    }

    @Override
    public void onPause() {
        // Cancels by request class, which covers all three load kinds because they share one
        // request type.
        if (ruleItemRequester != null) {
            ruleItemRequester.cancelRequests(GetPossibleRuleItemRequest.class);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Descriptions already on the host are reused, for example when coming back to this
        // screen; otherwise one request matching the component type is sent.
        if (getHostActivity().getRuleItemDescriptions() != null) {
            populateCategories();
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
            }
        }
    }
}
