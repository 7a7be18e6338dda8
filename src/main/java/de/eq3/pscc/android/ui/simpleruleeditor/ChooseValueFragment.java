/*
 * Lets the user pick the value of one rule trigger, condition or action, with all editing state
 * held on the host activity. On resume it makes sure possible rule item descriptions exist,
 * loading them for the current component type when missing. It then finds the value description of
 * the current rule item and, for triggers and conditions, fills an operator spinner and stores the
 * chosen operator on the host. A dispatcher picks an editor fragment by value type and category,
 * creates or resets the matching condition or action item on the host, and places the editor in a
 * single value container. Editor listeners write each change straight back into that host item and
 * its optional sub items, such as slats, on time, set point or random offset.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemResponse;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.BlindChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShadingChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.rule.RuleItemDescription;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.DeviceChannelRuleItem;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.BooleanRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DoubleRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DurationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.EnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.IntegerRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroPeriodRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.BooleanRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.CronEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DoubleRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DurationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.IntegerRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.WeekdayRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.description.AbstractRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.AstroEventRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.AstroPeriodRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.BooleanRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.CronEventRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.DoubleRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.DurationRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.EnumerationRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.IntegerRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.WeekdayRuleValueDescription;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.LabelComparator;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingControlRouter;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.AbstractArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.AstroEventValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.AstroPeriodValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.CronEventValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DimmerIntegerArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DoubleArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DoubleNumberPickerValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.DurationValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.EmptyFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.IntegerArcViewValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.NumberInputValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.NumberPickerValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.RadioButtonValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.ShutterSlatsValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.SwitchWithOnTimeValueFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.valuefragments.WeekDayValueFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Editor for rule item values.
 * <p>
 * This fragment depends on a {@link RuleItemDescription} being available. In cases where it is
 * missing the description will be loaded. The actual value editor is then shown in {@link #onResume()}. The
 * value editor itself is created by different creator methods that are based on the value type of the description.
 */
public class ChooseValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

    /**
     * Comparator to order possible {@link Operator}s
     */
    private OperatorOrderComparator compareTypeComparator;

    /**
     * Adapter to hold possible {@link Operator}s
     */
    private SpinnerAdapter<Operator> compareTypeAdapter;

    /**
     * Description of the value for which this editor should be shown
     */
    private AbstractRuleValueDescription valueDescription;

    /**
     * Comparator to order possible values
     */
    private LabelComparator valueItemComparator;

    /**
     * Api client to asynchronously load remote data
     */
    private SimpleRuleApi apiClient;

    /**
     * Spinner that holds the possible comparison operators
     */
    Spinner operatorSpinner;

    /**
     * Label of the whole view
     */
    TextView valueLabel;

    /**
     * View group holding all input elements related to comparison operators
     */
    ViewGroup compareTypeLayout;

    /**
     * Inflates the layout and binds the operator spinner, value label and operator area, then
     * creates the API client and both comparators. refreshValueEditor and the editors use all of
     * these, and they are only reached from onResume, the load callbacks and the spinner listener,
     * which all come after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The operator views are looked up in the inflated root, so they stay bound to this layout
        // for as long as this view exists.
        View inflate = inflateLayout(R.layout.fragment_simplerule_choose_value, inflater, container);
        operatorSpinner = (Spinner) inflate.findViewById(R.id.scv_operator);
        valueLabel = (TextView) inflate.findViewById(R.id.labelValeu);
        compareTypeLayout = (ViewGroup) inflate.findViewById(R.id.compareTypeLayout);

        // The client shares the host session, this fragment's cache and the app request queue. The
        // load methods skip their request while it is null, and onPause cancels its pending
        // possible-item requests.
        apiClient = new RuleRequests(getHostActivity().getSession(), getCache(), getHostActivity().getApp().getRequestQueue());

        // The operator comparator fixes the spinner order in refreshValueEditor; the label
        // comparator orders enumeration choices by their readable label in showEnumerationEditor.
        compareTypeComparator = new OperatorOrderComparator();
        valueItemComparator = new LabelComparator();

        // Each operator choice is stored on the host at once, so the editors built afterwards and
        // the rule text see the same compare type. NO_CHECK empties the value container and hides
        // the label; any other operator rebuilds the editor for the current value description and
        // the rule item's category.
        operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // We are ignoring ids
                if (position >= 0 && position < compareTypeAdapter.getCount()) {
                    // Positions outside 0 to count minus one are ignored. The adapter is only
                    // created in refreshValueEditor, which fills it before the spinner has any
                    // entry that could be selected.
                    SpinnerItem<Operator> item = (SpinnerItem<Operator>) compareTypeAdapter.getItem(position);
                    // Save currently chosen compare type
                    getHostActivity().setCompareType((Operator) item.getValue());

                    // NO_CHECK means the value is not compared at all, so an empty fragment
                    // replaces any editor; most value editors also skip their fragment for this
                    // operator.
                    if (Operator.NO_CHECK == item.getValue()) {
                        showValueFragment(new EmptyFragment());
                        valueLabel.setVisibility(View.INVISIBLE);
                    } else {
                        // While valueDescription is still null, for example before the
                        // descriptions have loaded, showValueEditor returns at once and the
                        // container keeps what it shows.
                        showValueEditor(valueDescription, getHostActivity().getRuleItem().getCategory());
                        valueLabel.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A cleared selection changes nothing; the last compare type stays stored on the host.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The root view is returned only after the listener is set, so every selection reaches it.
        return inflate;
    }

    @Override
    public void onPause() {
        // The host marks the value step as done whenever this fragment pauses, whether or not the
        // user touched an editor, since the editors have already written their values into the
        // host items.
        getHostActivity().setEditStep(SimpleRuleEditorState.EditorStep.VALUE_CHOSEN);
        if (null != apiClient) {
            // Only requests of the possible-item type are cancelled; their callbacks would
            // otherwise store descriptions and call refreshValueEditor on a fragment that is no
            // longer in the foreground.
            apiClient.cancelRequests(GetPossibleRuleItemRequest.class);
        }
        super.onPause();
    }

    /**
     * Refresh the value editor or load possible rule items based on currently available information.
     * <p>
     * The value editor refresh needs a {@link RuleItemDescription} being fetched from the cloud. In cases
     * where it is missing the loading is triggered and the refresh then happens in the resulting callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If there is no rule item description yet request for available rule item descriptions depending on the component type
        if (null == getHostActivity().getRuleItemDescriptions()) {
            // Each component type has its own request, built from the host's rule id. Every
            // response stores the descriptions on the host, so a later resume takes the else path
            // and refreshes without a new request. A failed request leaves the descriptions unset,
            // so the next resume asks again.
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
        // If there are available rule item descriptions show the editor directly
        else {
            // The descriptions are already on the host, for example after an earlier load stored
            // them, so the editor is rebuilt from them directly.
            refreshValueEditor();
        }
    }

    /**
     * Load all possible conditions of a rule asynchronously.
     * <p>
     * The callback refreshes the value editor.
     */
    private void loadConditionItems() {
        // Without an API client no request is sent and the editor stays empty for this resume.
        if (null != apiClient) {
            apiClient.getPossibleRuleConditions(
                    new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    new ResponseCallback<GetPossibleRuleItemResponse>() {
                        @Override
                        public void onResponse(GetPossibleRuleItemResponse response) {
                            // The descriptions are stored before the refresh because
                            // refreshValueEditor reads them back from the host to find the value
                            // description of the current rule item.
                            getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
                            refreshValueEditor();
                        }
                    },
                    new ActivityErrorListener(getHostActivity()));
        }
    }

    /**
     * Load all possible triggers of a rule asynchronously.
     * <p>
     * The callback refreshes the value editor.
     */
    private void loadTriggerItems() {
        if (null != apiClient) {
            // Same flow as loadConditionItems with the trigger request; errors go to the activity
            // error listener and no refresh happens.
            apiClient.getPossibleRuleTrigger(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    new ResponseCallback<GetPossibleRuleItemResponse>() {
                        @Override
                        public void onResponse(GetPossibleRuleItemResponse response) {
                            getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
                            refreshValueEditor();
                        }
                    },
                    new ActivityErrorListener(getHostActivity())
            );
        }
    }

    /**
     * Load all possible actions of a rule asynchronously.
     * <p>
     * The callback refreshes the value editor.
     */
    private void loadActionItems() {
        if (null != apiClient) {
            // Same flow as the other loaders with the action request; the response again replaces
            // the descriptions on the host before the refresh.
            apiClient.getPossibleRuleActions(new GetPossibleRuleItemRequest(getHostActivity().getRuleId()),
                    new ResponseCallback<GetPossibleRuleItemResponse>() {
                        @Override
                        public void onResponse(GetPossibleRuleItemResponse response) {
                            getHostActivity().setRuleItemDescriptions(response.getItemDescriptions());
                            refreshValueEditor();
                        }
                    },
                    new ActivityErrorListener(getHostActivity()));
        }
    }

    /**
     * Responsible for creating the appropriate value editor for the given parameters.
     * <p>
     * The editor is chosen by the {@link ValueType} of the value description. Each editor then creates the
     * condition or action item matching the current {@link RuleItemKind}.
     *
     * @param valueDescription the value description describing the available value
     * @param category         the current category of the rule item
     */
    private void showValueEditor(AbstractRuleValueDescription valueDescription, String category) {
        // Nothing to show without a description
        if (null == valueDescription) {
            // A null description, for example when the descriptions are still loading, leaves the
            // value container as it is.
            return;
        }
        // Dispatch by value type; only ENUMERATION needs the category, to turn raw values into
        // readable labels. Value types not listed here show nothing. Each editor first creates or
        // adjusts the host's condition or action item and then shows its fragment, and most of
        // them skip the fragment when the host operator is NO_CHECK.
        switch (valueDescription.getValueType()) {
            case BOOLEAN:
                showBooleanEditor(valueDescription);
                break;
            case DOUBLE:
                showDoubleEditor(valueDescription);
                break;
            // Percent values are stored as fractions from 0 to 1 but edited in whole percent, so
            // they have their own editor with category-specific sliders.
            case DOUBLE_PERCENT:
                showPercentEditor(valueDescription);
                break;
            case ENUMERATION:
                showEnumerationEditor(valueDescription, category);
                break;
            case INTEGER:
                showIntegerEditor(valueDescription);
                break;
            case ASTRO_EVENT:
                showAstroEventEditor(valueDescription);
                break;
            case ASTRO_PERIOD:
                showAstroPeriodEditor(valueDescription);
                break;
            case DURATION:
                showDurationEditor(valueDescription);
                break;
            case WEEKDAY:
                showWeekdayEditor(valueDescription);
                break;
            case CRON_EVENT:
                showCronEventEditor(valueDescription);
                break;
        }
    }

    /**
     * Shows the given value fragment in the value container of this view.
     *
     * @param fragment the value fragment to show
     */
    private void showValueFragment(Fragment fragment) {
        // The container holds one editor at a time. Replacing without a back stack entry means
        // back navigation does not return to an earlier editor. The commit runs asynchronously, so
        // the new fragment is attached after this method has returned.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.scv_value_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Refresh the fragment with updated values.
     * <p>
     * In this case available compare types and the actual editor is created again.
     */
    private void refreshValueEditor() {
        // Find value description for the current rule item
        valueDescription = RuleTextFormatter.findValueDescription(getHostActivity().getRuleItemDescriptions(), getHostActivity().getRuleItem());

        // If the component type is an action then no compare types should be shown
        if (getHostActivity().getComponentType() == RuleItemKind.ACTION) {
            // Actions have no compare operator, so the whole operator area is hidden and the
            // editor is shown at once, without touching the spinner or the stored compare type.
            compareTypeLayout.setVisibility(View.GONE);
            showValueEditor(valueDescription, getHostActivity().getRuleItem().getCategory());
        } else {
            // Otherwise the compare types are shown too
            compareTypeLayout.setVisibility(View.VISIBLE);

            // Find the value description for the currently set rule item
            valueDescription = RuleTextFormatter.findValueDescription(getHostActivity().getRuleItemDescriptions(), getHostActivity().getRuleItem());

            // Check whether currently selected compare types (like =, <, etc.) need to be refreshed
            if (null != valueDescription && null != valueDescription.getPossibleCompareTypes()) {

                // Fill dropdown with available compare operators for the currently selected rule item.
                List<SpinnerItem<Operator>> compareItems = new LinkedList<>();

                if (null == valueDescription.getPossibleCompareTypes()) {
                    return;
                }

                // Sort available compare operators for the currently selected rule item
                List<Operator> sortedCompareTypes = new LinkedList<>(valueDescription.getPossibleCompareTypes());
                // The sorted copy is kept because the spinner positions and the index lookups
                // below both refer to this order. For example, with three sorted operators and
                // EQUALS second, EQUALS sits at spinner position 1.
                Collections.sort(sortedCompareTypes, compareTypeComparator);

                // Each spinner label is built from the operator and the host category; the
                // operator itself stays the item value that the selection listener stores.
                for (Operator compareType : sortedCompareTypes) {
                    compareItems.add(new SpinnerItem<Operator>(compareType,
                            RuleTextFormatter.getCompareOperatorText(getActivity(), compareType, getHostActivity().getCategory()), null));
                }

                // Set new list of compare types in the spinner by using a new adapter if not yet done or replace
                // items in the existing one.
                if (null == compareTypeAdapter) {
                    // The adapter is created once and then reused; later refreshes only swap its
                    // items, keeping the spinner's adapter binding and listener.
                    compareTypeAdapter = new SpinnerAdapter<>(getActivity(), compareItems);
                    operatorSpinner.setAdapter(compareTypeAdapter);
                } else {
                    compareTypeAdapter.setItems(compareItems);
                }

                // If a compare operator is currently used it is selected by default in the spinner
                if (null != getHostActivity().getCompareType()) {
                    // A compare type already on the host is reselected by its index in the sorted
                    // list. If the new item does not offer it, the spinner keeps its position and
                    // the host keeps the old operator.
                    int indexOfCurrentComparator = sortedCompareTypes.indexOf(getHostActivity().getCompareType());
                    if (indexOfCurrentComparator >= 0) {
                        operatorSpinner.setSelection(indexOfCurrentComparator);
                    }
                }
                // When nothing is selected yet in the spinner the EQUALS operator is selected by default
                else {
                    // Without a stored operator EQUALS is preferred and stored on the host, so the
                    // editor built below sees a definite operator instead of null.
                    Operator equalsOperator = Operator.EQUALS;
                    int indexOfEquals = sortedCompareTypes.indexOf(equalsOperator);
                    if (indexOfEquals >= 0) {
                        operatorSpinner.setSelection(indexOfEquals);
                        getHostActivity().setCompareType(equalsOperator);

                    }
                    // If the operator is not available in the selection the first one is selected by default.
                    else {
                        // If EQUALS is not offered, the first sorted operator is stored; the
                        // spinner is not moved here. An empty operator list leaves the host
                        // compare type null.
                        if (compareItems.size() > 0) {
                            getHostActivity().setCompareType(sortedCompareTypes.get(0));
                        }
                    }
                }
            }

            // The editor is built after the operator is stored, because the editors skip their
            // fragment when the host operator is NO_CHECK. If the description has no operator
            // list, the editor is still shown.
            showValueEditor(valueDescription, getHostActivity().getRuleItem().getCategory());
        }
    }

    /**
     * Resolves the precision of the shading slider. If the referenced device or group contains a shading
     * channel the high precision is used, otherwise the low precision.
     *
     * @param ruleItem rule item containing either a reference to a group or device
     * @return the precision that a slider should have to show the different shading values.
     */
    private Precision resolveShadingPriority(AbstractRuleItem ruleItem) {
        // Starts at low precision; only a shading channel found on the referenced device or group
        // switches to high.
        boolean isShading = false;
        // For a device item any ShadingChannel among its channels counts, not only the channel the
        // item refers to; a device missing from the cache gives LOW.
        if (ruleItem instanceof DeviceChannelRuleItem) {
            DeviceChannelRuleItem channelItem = (DeviceChannelRuleItem) ruleItem;
            String deviceId = channelItem.getDeviceId();
            Device device = getCache().getDevice(deviceId);
            if (null != device) {
                for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
                    if (functionalChannel instanceof ShadingChannel) {
                        isShading = true;
                        break;
                    }
                }
            }
        } else if (ruleItem instanceof FunctionalGroupRuleItem) {
            // For a group the channel check is left to GroupChannels with the SHADING_CHANNEL
            // type; a group missing from the cache gives LOW.
            FunctionalGroupRuleItem groupItem = (FunctionalGroupRuleItem) ruleItem;
            String groupId = groupItem.getGroupId();
            Group group = getCache().getGroup(groupId);
            if (group != null && GroupChannels.hasChannelOfTypes(this, group, ChannelType.SHADING_CHANNEL)) {
                isShading = true;
            }
        }

        // Rule items that are neither device channel nor group items also end here with LOW.
        Precision precision = Precision.LOW;
        if (isShading) {
            precision = Precision.HIGH;
        }

        return precision;
    }

    /**
     * Shows the editor for percentage values, e.g. shutter, slats, analog output or dim levels.
     *
     * @param valueDescription the percentage value description
     */
    private void showPercentEditor(final AbstractRuleValueDescription valueDescription) {
        // Only double descriptions are handled; any other description type shows nothing for a
        // percent value.
        if (valueDescription instanceof DoubleRuleValueDescription) {
            final DoubleRuleValueDescription doubleRuleValueDescription = (DoubleRuleValueDescription) valueDescription;

            // The value starts at the description default as a fraction, for example 0.5 for half,
            // and is replaced by the stored item value only when it may be reused.
            double currentValue = doubleRuleValueDescription.getDefaultValue();
            boolean isAction = false;
            // Before anything is shown, the host item is made to match this editor: reused if it
            // is already a double item with a chosen value, otherwise replaced by a new double
            // item carrying the old item's id and the default value.
            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    // If a condition with the given id does not exist yet create a new one
                    if (null != getHostActivity().getConditionItem()) {
                        // Replacement happens when the existing condition has another type or no
                        // value has been chosen yet, so the description default is written again
                        // in both cases.
                        if (!(getHostActivity().getConditionItem() instanceof DoubleRuleConditionItem)
                                || !getHostActivity().isValueChosen()) {
                            getHostActivity().setConditionItem(new DoubleRuleConditionItem(getHostActivity()
                                    .getConditionItem().getId(),
                                    getHostActivity().getRuleItem(), ValueType.DOUBLE_PERCENT, currentValue));
                        }
                        // Use the currently set value for the condition item description value
                        else {
                            currentValue = ((DoubleRuleConditionItem) getHostActivity().getConditionItem()).getValue();
                        }
                    }
                    // Otherwise initially create a new condition item
                    else {
                        // With no condition on the host, one is created through the constructor
                        // without an id, holding the rule item and the default value.
                        getHostActivity().setConditionItem(new DoubleRuleConditionItem(getHostActivity().getRuleItem(),
                                ValueType.DOUBLE_PERCENT, currentValue));
                    }
                    break;
                // The action path follows the same reuse rule as conditions: a double action with
                // a chosen value keeps its value, anything else is replaced keeping its id.
                case ACTION:
                    // When no action with the given id exists create a new one based on available value description data
                    if (null != getHostActivity().getActionItem()) {
                        // Otherwise reuse the currently set value
                        if (getHostActivity().getActionItem() instanceof DoubleRuleActionItem
                                && getHostActivity().isValueChosen()) {
                            currentValue = ((DoubleRuleActionItem) getHostActivity().getActionItem()).getValue();
                        } else {
                            getHostActivity().setActionItem(new DoubleRuleActionItem(
                                    getHostActivity().getActionItem().getId(), getHostActivity().getRuleItem(),
                                    ValueType.DOUBLE_PERCENT, currentValue));
                        }
                    }
                    // If no rule action item exists create a new one
                    else {
                        // With no action on the host, a new percent action is created from the
                        // rule item and the default.
                        getHostActivity().setActionItem(new DoubleRuleActionItem(getHostActivity().getRuleItem(),
                                ValueType.DOUBLE_PERCENT, currentValue));
                    }
                    // Marks the action path; the shutter editor below offers slats only for
                    // actions.
                    isAction = true;
                    break;
            }
            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK.equals(getHostActivity().getCompareType())) {
                // The host item is prepared before this return, so choosing NO_CHECK still leaves
                // an item holding the default or the chosen value.
                return;
            }
            // The anonymous listener can only capture effectively final locals, and isAction is
            // reassigned above, so a final copy is taken.
            final boolean isActionCopy = isAction;
            // All three shutter level categories share the shutter and slats slider;
            // shutterLevelSecond differs only in reading the secondary level for the reset mark.
            if ("shutterLevel".equals(getHostActivity().getCategory())
                    || "shutterLevelFirst".equals(getHostActivity().getCategory())
                    || "shutterLevelSecond".equals(getHostActivity().getCategory())) {
                AbstractRuleItem ruleItem = getHostActivity().getRuleItem();

                // Get the primary shading value levels and pass to shading level view.
                Double shading = findShadingLevel(ruleItem, LevelType.PRIMARY);
                // shutterLevelSecond replaces the primary reading with the secondary level of the
                // same rule item.
                if ("shutterLevelSecond".equals(getHostActivity().getCategory())) {
                    shading = findShadingLevel(ruleItem, LevelType.SECONDARY);
                }
                // Device levels are fractions while the reset mark is in percent, for example a
                // level of 0.8 gives 80. Without a cached level the mark stays at 0.
                double resetValue = 0;
                if(null != shading) {
                    resetValue = shading * 100;
                }

                // Precision is high only when the device or group has a shading channel, see
                // resolveShadingPriority.
                Precision precision = resolveShadingPriority(ruleItem);
                boolean hasSlats = false;
                double slatsValue = 0;
                double resetSlatsPercent = 0;

                // Slats are only offered for actions; conditions always build the slider in
                // shutter-only mode.
                if (isActionCopy) {
                    RuleItemDescription ruleSubItemDescription =
                            RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                    getHostActivity().getRuleItem(),
                                    "slatsLevel");

                    // Slats level by default just depends on a valid subitem description that has the correct ValueType
                    if (null != ruleSubItemDescription && ruleSubItemDescription.getValueDescription() instanceof DoubleRuleValueDescription) {
                        // A slatsLevel sub item description with a double value description
                        // enables slats. A cached device can still turn them off: only when its
                        // channel at the item's channel index is in active blind mode do they stay
                        // on. A group item or an uncached device keeps them on.
                        hasSlats = true;

                        // For a known device the slats are only shown if its channel supports them.
                        AbstractRuleItem slatsRuleItem = ruleSubItemDescription.getItem();
                        if (slatsRuleItem instanceof DeviceChannelRuleItem) {
                            DeviceChannelRuleItem deviceRuleItem = (DeviceChannelRuleItem) slatsRuleItem;
                            String deviceId = deviceRuleItem.getDeviceId();
                            Device device = getCache().getDevice(deviceId);
                            if(null != device) {
                                boolean isBlindModeSupported = ShadingControlRouter.isBlindModeActive(device.getFunctionalChannels().get(deviceRuleItem.getChannelIndex()));
                                hasSlats = isBlindModeSupported;
                            }
                        }

                        // Slats start at the description default, or at the value of a slatsLevel
                        // sub item already on the action, for example a stored 0.25 shows as 25.
                        double defaultSlatsValue = ((DoubleRuleValueDescription) ruleSubItemDescription.getValueDescription()).getDefaultValue();
                        // The action item exists here, because the ACTION branch above always
                        // leaves one on the host.
                        AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(),
                                "slatsLevel");
                        if (ruleActionItem instanceof DoubleRuleActionItem) {
                            defaultSlatsValue = ((DoubleRuleActionItem) ruleActionItem).getValue();
                        }
                        slatsValue = defaultSlatsValue;

                        // The slats reset mark uses the secondary level of the device behind the
                        // slats sub item, not the main rule item.
                        shading = findShadingLevel(ruleSubItemDescription.getItem(), LevelType.SECONDARY);
                        if (shading != null) {
                            resetSlatsPercent = shading * 100;
                        }
                    }
                }
                // Fractions are scaled to percent for the slider, for example 0.35 becomes 35;
                // hasSlats chooses between the shutter-only and the shutter and slats mode.
                final ShutterSlatsValueFragment shutterSlatsValueFragment = ShutterSlatsValueFragment.newInstance(
                        hasSlats ? ShutterSlatsValueFragment.ShutterMode.SHUTTER_AND_SLATS : ShutterSlatsValueFragment.ShutterMode.SHUTTER,
                        (float) (currentValue * 100d), (float) (slatsValue * 100d),
                        precision
                );
                // The shutter reset mark is always set; the slats mark only when the slats slider
                // exists.
                shutterSlatsValueFragment.setResetShutterPercent((float) resetValue);
                if (hasSlats) {
                    shutterSlatsValueFragment.setResetSlatsPercent((float) resetSlatsPercent);
                }
                // Every move writes the shutter position back as a fraction, for example 35
                // becomes 0.35, and then keeps the slats sub item in step with the fragment's
                // mode.
                shutterSlatsValueFragment.setListener(new ShutterSlatsValueFragment.OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(float shutterPosition, float slatsPosition) {
                        // Set new shutter percentage
                        setDoubleRuleValue(ValueType.DOUBLE_PERCENT, shutterPosition * 0.01d);

                        // Set new slats percentage if in shutter mode
                        if (isActionCopy) {
                            // In slats mode the slatsLevel sub item is updated in place, or
                            // created from its description when it is not there yet; the set is
                            // then written back to the action.
                            if (shutterSlatsValueFragment.getMode() == ShutterSlatsValueFragment.ShutterMode.SHUTTER_AND_SLATS) {
                                Set<AbstractRuleActionItem> optionalAdditionalSubItems = getHostActivity().getActionItem().getOptionalAdditionalSubItems();
                                AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "slatsLevel");

                                if (ruleActionItem instanceof DoubleRuleActionItem) {
                                    ((DoubleRuleActionItem) ruleActionItem).setValue(slatsPosition * 0.01d);
                                } else {
                                    RuleItemDescription ruleSubItemDescription =
                                            RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                                    getHostActivity().getRuleItem(),
                                                    "slatsLevel");

                                    // Creating the sub item uses the slatsLevel description looked
                                    // up again here; that description existed when the editor was
                                    // built, since SHUTTER_AND_SLATS is only chosen when hasSlats
                                    // was set from it.
                                    optionalAdditionalSubItems.add(new DoubleRuleActionItem(ruleSubItemDescription.getItem(),
                                            ValueType.DOUBLE_PERCENT, slatsPosition * 0.01d));
                                }

                                getHostActivity().getActionItem().setOptionalAdditionalSubItems(optionalAdditionalSubItems);
                            } else {
                                // Outside slats mode the whole optional sub item set is replaced
                                // by an empty one, which also drops any other optional sub items
                                // the action had.
                                getHostActivity().getActionItem().setOptionalAdditionalSubItems(new HashSet<AbstractRuleActionItem>());
                            }

                        } else {
                            // Conditions mirror the action logic with condition item types. They
                            // are built in shutter-only mode, so unless the fragment reports
                            // another mode this clears the condition's optional sub items.
                            if (shutterSlatsValueFragment.getMode() == ShutterSlatsValueFragment.ShutterMode.SHUTTER_AND_SLATS) {
                                Set<AbstractRuleConditionItem> optionalAdditionalSubItems = getHostActivity().getConditionItem().getOptionalAdditionalSubItems();
                                AbstractRuleConditionItem ruleConditionItem = RuleTextFormatter.findConditionItem(getHostActivity().getConditionItem().getOptionalAdditionalSubItems(), "slatsLevel");

                                if (ruleConditionItem instanceof DoubleRuleConditionItem) {
                                    ((DoubleRuleConditionItem) ruleConditionItem).setValue(slatsPosition * 0.01d);
                                } else {
                                    RuleItemDescription ruleSubItemDescription =
                                            RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                                    getHostActivity().getRuleItem(),
                                                    "slatsLevel");

                                    optionalAdditionalSubItems.add(new DoubleRuleConditionItem(ruleSubItemDescription.getItem(),
                                            ValueType.DOUBLE_PERCENT, slatsPosition * 0.01d));
                                }

                                getHostActivity().getConditionItem().setOptionalAdditionalSubItems(optionalAdditionalSubItems);
                            } else {
                                getHostActivity().getConditionItem().setOptionalAdditionalSubItems(new HashSet<AbstractRuleConditionItem>());
                            }
                        }
                    }
                });

                // Show the fragment in the container of this view
                showValueFragment(shutterSlatsValueFragment);
            }
            // Slats level alone is shown with a slats only slider
            else if ("slatsLevel".equals(getHostActivity().getCategory())) {
                // A slats-only item takes its precision like the shutter case and its reset mark
                // from the secondary level; the shutter value passed to the slider is fixed at 0.
                AbstractRuleItem ruleItem = getHostActivity().getRuleItem();
                Precision precision = resolveShadingPriority(ruleItem);
                Double shading = findShadingLevel(ruleItem, LevelType.SECONDARY);
                double resetSlatsPercent = 0;
                if (null != shading) {
                    resetSlatsPercent = shading * 100;
                }

                // In SLATS mode the current fraction goes into the slats slot, for example 0.3
                // shows as 30.
                ShutterSlatsValueFragment slatsValueFragment = ShutterSlatsValueFragment.newInstance(
                        ShutterSlatsValueFragment.ShutterMode.SLATS,
                        0f, (float) (currentValue * 100d),
                        precision
                );
                slatsValueFragment.setListener(new ShutterSlatsValueFragment.OnPositionChangedListener() {
                    @Override
                    public void onPositionChanged(float shutterPosition, float slatsPosition) {
                        // Only the slats position is stored, through applyDoublePercent.
                        applyDoublePercent(shutterPosition, slatsPosition);
                    }
                });
                slatsValueFragment.setResetSlatsPercent((float) resetSlatsPercent);

                showValueFragment(slatsValueFragment);
            }
            // Analog output level is shown scaled by ten
            else if ("analogOutputLevel".equals(getHostActivity().getCategory())) {
                // analogOutputLevel is edited on a scale ten times the stored value. For example a
                // range of 0 to 1 with step 0.1 becomes 0 to 10 with step 1, and a stored 0.5
                // shows as 5.
                AbstractArcViewValueFragment doubleArcViewValueFragment = DoubleArcViewValueFragment.newInstance(
                        doubleRuleValueDescription.getMinimumValue() * 10d,
                        doubleRuleValueDescription.getMaximumValue() * 10d,
                        doubleRuleValueDescription.getStepSize() * 10d,
                        RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory())
                );
                doubleArcViewValueFragment.setCurrentValue((float) (currentValue * 10d));
                // The arc value is scaled back by 0.1, for example 7.5 is stored as 0.75.
                doubleArcViewValueFragment.setListener(new AbstractArcViewValueFragment.ValueListener() {
                    @Override
                    public void onValueChanged(float percentValue) {
                        // Set new percentage value for the corresponding level
                        setDoubleRuleValue(ValueType.DOUBLE_PERCENT, percentValue * 0.1d);
                    }
                });

                // Show value fragment in dedicated fragment container.
                showValueFragment(doubleArcViewValueFragment);
            }
            // Dimmer actions with ramp time, on time and optional color and signal behaviour settings.
            else if (RuleItemKind.ACTION == (getHostActivity().getComponentType())
                    && ("dimLevel".equals(getHostActivity().getCategory()) || "simpleRGBColorDimLevel".equals(getHostActivity().getCategory()))) {

                // The dimmer editor needs a double action item, which the ACTION branch above
                // always leaves, and both rampTime and onTime duration descriptions. If either
                // description is missing, no fragment is shown for the dim level.
                if(getHostActivity().getActionItem() instanceof DoubleRuleActionItem) {
                    final RuleItemDescription rampTimeSubItem = RuleTextFormatter.findOptionalSubItemDescription(
                            getHostActivity().getRuleItemDescriptions(),
                            getHostActivity().getRuleItem(),
                            "rampTime");
                    final RuleItemDescription onTimeSubItem = RuleTextFormatter.findOptionalSubItemDescription(
                            getHostActivity().getRuleItemDescriptions(),
                            getHostActivity().getRuleItem(),
                            "onTime");
                    if (rampTimeSubItem != null && rampTimeSubItem.getValueDescription() instanceof DurationRuleValueDescription &&
                            onTimeSubItem != null && onTimeSubItem.getValueDescription() instanceof DurationRuleValueDescription) {
                        // Ramp time bounds come from its description. Its start value and unit
                        // come from an existing rampTime sub item when present, otherwise from the
                        // description default in seconds.
                        double defaultRampTimeValue = ((DoubleRuleValueDescription) rampTimeSubItem.getValueDescription()).getDefaultValue();
                        double minimumRampTimeValue = ((DoubleRuleValueDescription) rampTimeSubItem.getValueDescription()).getMinimumValue();
                        double maximumRampTimeValue = ((DoubleRuleValueDescription) rampTimeSubItem.getValueDescription()).getMaximumValue();
                        double stepSizeRampTimeValue = ((DoubleRuleValueDescription) rampTimeSubItem.getValueDescription()).getStepSize();
                        Set<TimeUnit2> possibleUnitsRampTimeValue = ((DurationRuleValueDescription) rampTimeSubItem.getValueDescription()).getPossibleUnits();
                        TimeUnit2 defaultTimeUnitRampTimeValue = TimeUnit2.SECOND;

                        // If current rule item contains a ramp time value use it as default value otherwise the default value from the rule item description
                        AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "rampTime");
                        if (ruleActionItem instanceof DurationRuleActionItem) {
                            defaultRampTimeValue = ((DurationRuleActionItem) ruleActionItem).getValue();
                            defaultTimeUnitRampTimeValue = ((DurationRuleActionItem) ruleActionItem).getUnit();
                        }

                        double minimumOnTimeValue = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getMinimumValue();
                        double maximumOnTimeValue = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getMaximumValue();
                        double stepSizeOnTimeValue = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getStepSize();
                        Set<TimeUnit2> possibleUnitsOnTimeValue = ((DurationRuleValueDescription) onTimeSubItem.getValueDescription()).getPossibleUnits();
                        // Integer.MAX_VALUE marks no on time: it is the start value when the
                        // action has no onTime sub item, and applyDimmerSettings removes the sub
                        // item when the editor reports this marker back.
                        double defaultOnTimeValue = Integer.MAX_VALUE;
                        TimeUnit2 defaultTimeUnitOnTimeValue = TimeUnit2.SECOND;

                        // If current rule item contains a on time value use it as default value otherwise the default value from the rule item description
                        ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "onTime");
                        if (ruleActionItem instanceof DurationRuleActionItem) {
                            defaultOnTimeValue = ((DurationRuleActionItem) ruleActionItem).getValue();
                            defaultTimeUnitOnTimeValue = ((DurationRuleActionItem) ruleActionItem).getUnit();
                        }

                        RuleItemDescription colorSubItem = RuleTextFormatter.findOptionalSubItemDescription(
                                getHostActivity().getRuleItemDescriptions(),
                                getHostActivity().getRuleItem(),
                                "simpleRGBColorState");

                        // Color is optional: without a simpleRGBColorState enumeration description
                        // the flag stays false and the value empty; otherwise a stored color wins
                        // over the description default.
                        String selectedColorValue = "";
                        boolean isColorAvailable = false;
                        if (colorSubItem != null && colorSubItem.getValueDescription() instanceof EnumerationRuleValueDescription) {
                            String defaultColorValue = ((EnumerationRuleValueDescription) colorSubItem.getValueDescription()).getDefaultValue();

                            AbstractRuleActionItem colorActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "simpleRGBColorState");
                            if (colorActionItem instanceof EnumerationRuleActionItem) {
                                selectedColorValue = ((EnumerationRuleActionItem) colorActionItem).getValue();
                            } else {
                                selectedColorValue = defaultColorValue;
                            }
                            isColorAvailable = true;
                        }

                        RuleItemDescription opticalSignalBehaviourSubItem = RuleTextFormatter.findOptionalSubItemDescription(
                                getHostActivity().getRuleItemDescriptions(),
                                getHostActivity().getRuleItem(),
                                "opticalSignalBehaviour");

                        // The optical signal behaviour follows the same rule as the color:
                        // optional, and a stored value wins over the default.
                        String selectedBehaviourValue = "";
                        boolean isBehaviourAvailable = false;
                        if (opticalSignalBehaviourSubItem != null && opticalSignalBehaviourSubItem.getValueDescription() instanceof EnumerationRuleValueDescription) {
                            String defaultBehaviourValue = ((EnumerationRuleValueDescription) opticalSignalBehaviourSubItem.getValueDescription()).getDefaultValue();

                            AbstractRuleActionItem behaviourActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "opticalSignalBehaviour");
                            if (behaviourActionItem instanceof EnumerationRuleActionItem) {
                                selectedBehaviourValue = ((EnumerationRuleActionItem) behaviourActionItem).getValue();
                            } else {
                                selectedBehaviourValue = defaultBehaviourValue;
                            }
                            isBehaviourAvailable = true;
                        }

                        // Dim bounds are converted from fractions to whole percent, for example a
                        // maximum of 1.0 becomes 100 and a step of 0.01 becomes 1.
                        DimmerIntegerArcViewValueFragment fragment = DimmerIntegerArcViewValueFragment.newInstance(
                                (int) (doubleRuleValueDescription.getMinimumValue() * 100),
                                (int) (doubleRuleValueDescription.getMaximumValue() * 100),
                                (int) (doubleRuleValueDescription.getStepSize() * 100),
                                R.string.percentage_integer_with_space,
                                null,
                                minimumRampTimeValue,
                                maximumRampTimeValue,
                                stepSizeRampTimeValue,
                                defaultRampTimeValue,
                                defaultTimeUnitRampTimeValue,
                                possibleUnitsRampTimeValue,
                                minimumOnTimeValue,
                                maximumOnTimeValue,
                                stepSizeOnTimeValue,
                                defaultOnTimeValue,
                                defaultTimeUnitOnTimeValue,
                                possibleUnitsOnTimeValue,
                                isColorAvailable,
                                selectedColorValue,
                                isBehaviourAvailable,
                                selectedBehaviourValue);
                        // The current dim fraction is shown in percent, for example 0.4 as 40.
                        fragment.setCurrentValue((float) (currentValue * 100d));
                        fragment.setValueListener(new DimmerIntegerArcViewValueFragment.DimmerValueListener() {
                            @Override
                            public void onValueChanged(int percentValue, double rampTimeValue, TimeUnit2 timeUnitRampTime, double onTimeValue, TimeUnit2 timeUnitOnTime, boolean selectedColor, String colorValue, boolean selectedBehaviour, String behaviourValue) {
                                // All dimmer settings arrive together and are applied in one call,
                                // using the sub item descriptions captured when the editor was
                                // built.
                                applyDimmerSettings(rampTimeSubItem, onTimeSubItem, colorSubItem, opticalSignalBehaviourSubItem, percentValue, rampTimeValue, timeUnitRampTime, onTimeValue, timeUnitOnTime, selectedColor, colorValue, selectedBehaviour, behaviourValue);
                            }
                        });

                        showValueFragment(fragment);
                    }
                }
            }
            // Otherwise show percentage value editor.
            else {
                // Every other percent category uses an integer arc in whole percent, for example a
                // description from 0 to 1 with step 0.01 gives 0 to 100 in steps of 1.
                AbstractArcViewValueFragment doubleArcViewValueFragment = IntegerArcViewValueFragment.newInstance(
                        (int) (doubleRuleValueDescription.getMinimumValue() * 100d),
                        (int) (doubleRuleValueDescription.getMaximumValue() * 100d),
                        (int) (doubleRuleValueDescription.getStepSize() * 100d),
                        R.string.percentage_integer_with_space,
                        null
                );
                doubleArcViewValueFragment.setCurrentValue((int) (currentValue * 100d));
                doubleArcViewValueFragment.setListener(new AbstractArcViewValueFragment.ValueListener() {
                    @Override
                    public void onValueChanged(float percentValue) {
                        // The value is stored with the description's own value type, for example
                        // 60 on the arc becomes 0.6.
                        setDoubleRuleValue(doubleRuleValueDescription.getValueType(), percentValue * 0.01d);
                    }
                });

                // Show value fragment in dedicated fragment container.
                showValueFragment(doubleArcViewValueFragment);
            }
        }
    }

    /**
     * Apply ramp time, on time, color and optical signal behaviour settings for a dimming action.
     *
     * @param rampTimeItem description of the ramp time sub item
     * @param onTimeItem description of the on time sub item
     * @param colorItem description of the color state sub item
     * @param opticalSignalBehaviourItem description of the optical signal behaviour sub item
     * @param percentValue percentage value for the dimming
     * @param rampTimeValue value for the ramp time
     * @param timeUnitRampTime unit of the time value for the ramp time
     * @param onTimeValue value for the on time
     * @param timeUnitOnTime unit of the time value for the on time
     * @param selectedColor flag is {@code true} if colorValue should be applied.
     * @param colorValue new color settings if selectedColor is {@code true}
     * @param selectedBehaviour flag if {@code true} behaviourValue should be applied
     * @param behaviourValue new optical signal behaviour settings if selectedBehaviour is {@code true}
     */
    private void applyDimmerSettings(RuleItemDescription rampTimeItem, RuleItemDescription onTimeItem, RuleItemDescription colorItem, RuleItemDescription opticalSignalBehaviourItem, int percentValue, double rampTimeValue, TimeUnit2 timeUnitRampTime, double onTimeValue, TimeUnit2 timeUnitOnTime, boolean selectedColor, String colorValue, boolean selectedBehaviour, String behaviourValue) {
        // Every change lands in the action's optional sub item set, where items are found by their
        // category name; the main dim value is written from whole percent, for example 40 becomes
        // 0.4.
        Set<AbstractRuleActionItem> optionalAdditionalSubItems = getHostActivity().getActionItem().getOptionalAdditionalSubItems();
        // Set ramp time subitem
        AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "rampTime");
        // Ramp time is always written: updated in place when a duration sub item exists, otherwise
        // added from the ramp time description.
        if (ruleActionItem instanceof DurationRuleActionItem) {
            ((DurationRuleActionItem) ruleActionItem).setUnit(timeUnitRampTime);
            ((DurationRuleActionItem) ruleActionItem).setValue(rampTimeValue);
        } else {
            optionalAdditionalSubItems.add(new DurationRuleActionItem(rampTimeItem.getItem(), rampTimeValue, timeUnitRampTime));
        }

        // Set on time subitem.
        // If onTimeValue == max integer then remove the subitem if it exists
        // Otherwise new value and unit is set.
        ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "onTime");
        // The Integer.MAX_VALUE marker removes an existing onTime sub item; any other value, for
        // example 30 seconds, updates the sub item or adds one from the on time description.
        if (onTimeValue == Integer.MAX_VALUE) {
            if (null != ruleActionItem) {
                optionalAdditionalSubItems.remove(ruleActionItem);
            }
        } else if (ruleActionItem instanceof DurationRuleActionItem) {
            ((DurationRuleActionItem) ruleActionItem).setUnit(timeUnitOnTime);
            ((DurationRuleActionItem) ruleActionItem).setValue(onTimeValue);
        } else {
            optionalAdditionalSubItems.add(new DurationRuleActionItem(onTimeItem.getItem(), onTimeValue, timeUnitOnTime));
        }

        // Dim value is set
        ((DoubleRuleActionItem) getHostActivity().getActionItem()).setValue(percentValue * 0.01d);

        // Set color state. Overwrite existing color state or add new subitem
        if (selectedColor) {
            // Color and behaviour are written only when their flag is set; an unflagged entry is
            // left as it is, not removed.
            ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "simpleRGBColorState");
            if (ruleActionItem instanceof EnumerationRuleActionItem) {
                ((EnumerationRuleActionItem) ruleActionItem).setValue(colorValue);
            } else {
                optionalAdditionalSubItems.add(new EnumerationRuleActionItem(colorItem.getItem(), colorValue));
            }
        }

        if (selectedBehaviour) {
            ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "opticalSignalBehaviour");
            if (ruleActionItem instanceof EnumerationRuleActionItem) {
                ((EnumerationRuleActionItem) ruleActionItem).setValue(behaviourValue);
            } else {
                optionalAdditionalSubItems.add(new EnumerationRuleActionItem(opticalSignalBehaviourItem.getItem(), behaviourValue));
            }
        }
    }

    /**
     * Applies a new setPointTemperature value to the vacation mode action and shows it in the vacation mode fragment.
     *
     * @param vacationModeFragment the vacation mode fragment that shows the new value of the setPointTemperature
     * @param value the new floating point value of the setPointTemperature
     */
    private void applySetPointTemperature(DurationValueFragment vacationModeFragment, float value) {
        // The setPointTemperature sub item is updated, or created from its description as a plain
        // DOUBLE, then the set is written back and the duration fragment's label refreshed, for
        // example 21.5 shows as 21.5.
        Set<AbstractRuleActionItem> optionalAdditionalSubItems = getHostActivity().getActionItem().getOptionalAdditionalSubItems();
        AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "setPointTemperature");
        if (ruleActionItem instanceof DoubleRuleActionItem) {
            ((DoubleRuleActionItem) ruleActionItem).setValue(value);
        } else {
            RuleItemDescription ruleSubItemDescription =
                    RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                            getHostActivity().getRuleItem(),
                            "setPointTemperature");
            optionalAdditionalSubItems.add(new DoubleRuleActionItem(ruleSubItemDescription.getItem(), ValueType.DOUBLE, value));
        }
        getHostActivity().getActionItem().setOptionalAdditionalSubItems(optionalAdditionalSubItems);
        vacationModeFragment.setSubItemValue(String.valueOf(value));
    }

    /**
     * Shows the temperature arc in place of the duration editor, starting at the value the
     * duration fragment currently holds. Unlike showValueFragment the change is put on the back
     * stack, so back returns to the duration editor.
     */
    private void openSetPointArcView(DoubleArcViewValueFragment doubleArcViewValueFragment, final DurationValueFragment vacationModeFragment, View view) {
        doubleArcViewValueFragment.setCurrentValue((float) vacationModeFragment.getSubItemValue());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.scv_value_fragment_container, doubleArcViewValueFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the duration editor. For the vacation mode the setPointTemperature can be edited as well.
     *
     * @param valueDescription the value description of the duration editor
     */
    private void showDurationEditor(final AbstractRuleValueDescription valueDescription) {
        // Only duration descriptions are handled; any other description type shows nothing.
        if (valueDescription instanceof DurationRuleValueDescription) {
            final DurationRuleValueDescription durationRuleValueDescription = (DurationRuleValueDescription) valueDescription;
            // Start value, bounds, step, units and default unit all come from the description; for
            // actions the value and unit are replaced by the stored ones once the user has chosen
            // a value.
            double currentValue = durationRuleValueDescription.getDefaultValue();
            double minimumValue = durationRuleValueDescription.getMinimumValue();
            double maximumValue = durationRuleValueDescription.getMaximumValue();
            double stepSize = durationRuleValueDescription.getStepSize();
            Set<TimeUnit2> possibleUnits = durationRuleValueDescription.getPossibleUnits();
            TimeUnit2 defaultTimeUnit = durationRuleValueDescription.getDefaultUnit();

            // Only actions get an item prepared here; for triggers and conditions the fragment is
            // shown, but this editor neither creates nor updates their host item. The NO_CHECK
            // operator is not checked here.
            if (getHostActivity().getComponentType() == RuleItemKind.ACTION) {
                // When no action with the given id exists create a new one based on available value description data
                if (null != getHostActivity().getActionItem()) {
                    // If value was selected by user use it, otherwise the default value is taken
                    if (getHostActivity().getActionItem() instanceof DurationRuleActionItem && getHostActivity().isValueChosen()) {
                        currentValue = ((DurationRuleActionItem) getHostActivity().getActionItem()).getValue();
                        defaultTimeUnit = ((DurationRuleActionItem) getHostActivity().getActionItem()).getUnit();
                    } else {
                        // Replacement keeps the old action's id but resets value and unit to the
                        // description defaults.
                        getHostActivity().setActionItem(new DurationRuleActionItem(getHostActivity().getActionItem().getId(),
                                getHostActivity().getRuleItem(), currentValue, defaultTimeUnit));
                    }
                }
                // If no rule action item exists create a new one
                else {
                    getHostActivity().setActionItem(new DurationRuleActionItem(getHostActivity().getRuleItem(), currentValue, defaultTimeUnit));
                }
            }

            // The fragment is created before the vacationMode branch, which attaches the set point
            // sub item to it.
            final DurationValueFragment fragment = DurationValueFragment.newInstance(currentValue, minimumValue, maximumValue, stepSize,
                    defaultTimeUnit, possibleUnits, R.string.dialog_climate_control_display_radio_setpoint);

            // vacationMode also carries a setPointTemperature sub item, shown as a label on the
            // duration fragment and edited in a separate arc. This branch reads the host action
            // item, so it expects the action path above to have prepared one.
            if ("vacationMode".equals(getHostActivity().getCategory())) {
                RuleItemDescription ruleItemSetPointTemperature = RuleTextFormatter.findOptionalSubItemDescription(
                        getHostActivity().getRuleItemDescriptions(),
                        getHostActivity().getRuleItem(),
                        "setPointTemperature");
                if (null != ruleItemSetPointTemperature && ruleItemSetPointTemperature.getValueDescription() instanceof DoubleRuleValueDescription) {

                    // Use available set point temperature. Take default value of description if rule action item is new.
                    DoubleRuleValueDescription temperatureValueDescription = (DoubleRuleValueDescription) ruleItemSetPointTemperature.getValueDescription();
                    // The temperature starts at its description default, or at the value of a
                    // setPointTemperature sub item already on the action.
                    double defaultTemperatureValue = temperatureValueDescription.getDefaultValue();
                    AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "setPointTemperature");
                    if (ruleActionItem instanceof DoubleRuleActionItem) {
                        defaultTemperatureValue = ((DoubleRuleActionItem) ruleActionItem).getValue();
                    }

                    fragment.setSubItemValue(String.valueOf(defaultTemperatureValue));

                    // The arc uses the temperature description's range and step unscaled, with the
                    // unit text of the host category.
                    final DoubleArcViewValueFragment doubleArcViewValueFragment = DoubleArcViewValueFragment.newInstance(
                            temperatureValueDescription.getMinimumValue(),
                            temperatureValueDescription.getMaximumValue(),
                            temperatureValueDescription.getStepSize(),
                            RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory()));
                    doubleArcViewValueFragment.setCurrentValue((float) defaultTemperatureValue);
                    doubleArcViewValueFragment.setListener(new AbstractArcViewValueFragment.ValueListener() {
                        @Override
                        public void onValueChanged(float value) {
                            applySetPointTemperature(fragment, value);
                        }
                    });
                    // Tapping the sub item label opens the arc; each change there is applied at
                    // once through applySetPointTemperature.
                    fragment.setSubItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSetPointArcView(doubleArcViewValueFragment, fragment, v);
                        }
                    });
                }
            }

            // Duration changes go through applyDurationValue, which writes only when the host item
            // is a duration action.
            fragment.setCallback(new DurationValueFragment.DurationSelectionListener() {
                @Override
                public void onDurationSelected(double timeValue, TimeUnit2 unit) {
                    applyDurationValue(timeValue, unit);
                }
            });

            showValueFragment(fragment);
        }
    }

    /**
     * Set the new duration value to the duration rule action item.
     *
     * @param timeValue the new duration value
     * @param unit      the unit of the duration value
     */
    private void applyDurationValue(double timeValue, TimeUnit2 unit) {
        // Other item types, including condition items, are left untouched.
        if (getHostActivity().getActionItem() instanceof DurationRuleActionItem) {
            DurationRuleActionItem durationRuleActionItem = (DurationRuleActionItem) getHostActivity().getActionItem();
            durationRuleActionItem.setValue(timeValue);
            durationRuleActionItem.setUnit(unit);
        }
    }

    /**
     * Sets the external and internal protection sub items for the selected security mode.
     *
     * @param index the position of the selection
     * @param spinnerItem the new item that has been selected by the user
     */
    private void applySecurityMode(int index, SpinnerItem spinnerItem) {
        // Maps the three radio values onto two flags: 0 turns both off, 1 turns only external on,
        // 2 turns both on. Any other value keeps both off.
        int selectedMode = (int) spinnerItem.getValue();
        boolean isExternalProtectionOn = false;
        boolean isInternalProtectionOn = false;
        switch (selectedMode) {
            case 0:
                isExternalProtectionOn = false;
                isInternalProtectionOn = false;
                break;
            case 1:
                isExternalProtectionOn = true;
                isInternalProtectionOn = false;
                break;
            case 2:
                isExternalProtectionOn = true;
                isInternalProtectionOn = true;
                break;
        }
        // The EXTERNAL and INTERNAL sub items are each updated in place, or created from their
        // descriptions when missing, then the set is written back to the action.
        Set<AbstractRuleActionItem> optionalAdditionalSubItems = getHostActivity().getActionItem().getOptionalAdditionalSubItems();

        // New boolean value for the security mode is either set or created new
        AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(optionalAdditionalSubItems, "EXTERNAL");
        if (ruleActionItem instanceof BooleanRuleActionItem) {
            ((BooleanRuleActionItem) ruleActionItem).setValue(isExternalProtectionOn);
        } else {
            RuleItemDescription ruleSubItemDescription =
                    RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                            getHostActivity().getRuleItem(),
                            "EXTERNAL");
            optionalAdditionalSubItems.add(new BooleanRuleActionItem(ruleSubItemDescription.getItem(), isExternalProtectionOn));
        }

        // New boolean value for the security mode is either set or created new
        ruleActionItem = RuleTextFormatter.findActionItem(optionalAdditionalSubItems, "INTERNAL");
        if (ruleActionItem instanceof BooleanRuleActionItem) {
            ((BooleanRuleActionItem) ruleActionItem).setValue(isInternalProtectionOn);
        } else {
            RuleItemDescription ruleSubItemDescription =
                    RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                            getHostActivity().getRuleItem(),
                            "INTERNAL");
            optionalAdditionalSubItems.add(new BooleanRuleActionItem(ruleSubItemDescription.getItem(), isInternalProtectionOn));
        }

        getHostActivity().getActionItem().setOptionalAdditionalSubItems(optionalAdditionalSubItems);
    }

    /**
     * Shows the enumeration type editor.
     *
     * @param valueDescription the enumeration description to provide a default enumeration value
     * @param category         the category is used to show human readable values
     */
    private void showEnumerationEditor(final AbstractRuleValueDescription valueDescription, final String category) {

        // The list is filled only for enumeration descriptions; other description types show
        // nothing.
        final List<SpinnerItem<String>> enumerationItems = new LinkedList<>();

        if (valueDescription instanceof EnumerationRuleValueDescription) {
            final EnumerationRuleValueDescription enumerationRuleValueDescription = (EnumerationRuleValueDescription) valueDescription;
            boolean containsProfile = false;
            // Each raw value becomes a spinner item with a readable label; the raw value stays the
            // item value, which is what gets stored.
            for (String value : enumerationRuleValueDescription.getEnumerationValues()) {
                String enumItemName = "";
                // Values starting with PROFILE_ on a group item are named through the heating
                // group; any other group type leaves the label empty. containsProfile records that
                // at least one such value exists.
                if (value.startsWith("PROFILE_") && getHostActivity().getRuleItem() instanceof FunctionalGroupRuleItem) {
                    containsProfile = true;
                    FunctionalGroupRuleItem groupRuleItem = (FunctionalGroupRuleItem) getHostActivity().getRuleItem();
                    Group group = getHostActivity().getCache().getGroup(groupRuleItem.getGroupId());
                    if (group instanceof HeatingGroup) {
                        enumItemName = RuleTextFormatter.getProfileName(getActivity(), getHostActivity(), (HeatingGroup) group, value, category);
                    }
                } else {
                    enumItemName = RuleTextFormatter.getEnumText(getActivity(), value, category);
                }
                enumerationItems.add(new SpinnerItem<String>(value, enumItemName, null));
            }

            // Order enumeration items
            Collections.sort(enumerationItems, valueItemComparator);

            // Find localized profile name of default profile
            if (containsProfile) {
                // After the label sort, the entry labelled with the default profile name is moved
                // to the front. With D as that label, sorted labels [A, D, N] become [D, A, N].
                String defaultProfileLocalization = getString(R.string.default_profile_name);
                for (int i = 0; i < enumerationItems.size(); i++) {
                    if (enumerationItems.get(i).getLabel().equals(defaultProfileLocalization)) {
                        enumerationItems.add(0, enumerationItems.remove(i));
                    }
                }
            }

            // The description default is used unless a stored value applies. Actions reuse any
            // existing enumeration action's value without checking isValueChosen; conditions reuse
            // it only when a value has been chosen.
            String currentValue = enumerationRuleValueDescription.getDefaultValue();
            switch (getHostActivity().getComponentType()) {
                case ACTION:
                    // When no action with the given id exists create a new one based on available value description data
                    if (null != getHostActivity().getActionItem()) {
                        // If an enumeration value exists use it, otherwise the default value is taken
                        if (!(getHostActivity().getActionItem() instanceof EnumerationRuleActionItem)) {
                            getHostActivity().setActionItem(new EnumerationRuleActionItem(getHostActivity().getActionItem().getId(),
                                    getHostActivity().getRuleItem(), currentValue));
                        } else {
                            currentValue = ((EnumerationRuleActionItem) getHostActivity().getActionItem()).getValue();
                        }
                    }
                    // If no rule action item exists create a new one
                    else {
                        getHostActivity().setActionItem(new EnumerationRuleActionItem(getHostActivity().getRuleItem(), currentValue));
                    }
                    break;
                case TRIGGER:
                case CONDITION:
                    if (null != getHostActivity().getConditionItem()) {
                        // If value was selected by user use it, otherwise the default value is taken
                        if (getHostActivity().getConditionItem() instanceof EnumerationRuleConditionItem && getHostActivity().isValueChosen()) {
                            currentValue = ((EnumerationRuleConditionItem) getHostActivity().getConditionItem()).getValue();
                        } else {
                            getHostActivity().setConditionItem(new EnumerationRuleConditionItem(getHostActivity().getConditionItem().getId(),
                                    getHostActivity().getRuleItem(), currentValue));
                        }
                    }
                    // Otherwise initially create a new condition item
                    else {
                        getHostActivity().setConditionItem(new EnumerationRuleConditionItem(getHostActivity().getRuleItem(), currentValue));
                    }
                    break;
            }

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK == getHostActivity().getCompareType()) {
                // The host item is already prepared, so NO_CHECK leaves an item with the default
                // or stored value but shows no choices.
                return;
            }

            // Index 0 is the fallback for a null, empty or unlisted value; otherwise the position
            // in the sorted list is used, for example with items sorted as [x, y] a current y
            // selects 1.
            int selectedIndex = 0;
            if (null == currentValue || currentValue.isEmpty()) {
                selectedIndex = 0;
            } else {
                // Find the currently selected value and return it
                for (int i = 0; i < enumerationItems.size(); i++) {
                    if (currentValue.equals(enumerationItems.get(i).getValue())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            final RadioButtonValueFragment fragment = RadioButtonValueFragment.newInstance(selectedIndex, enumerationItems);
            // The chosen raw value is written only if the host item still has the enumeration type
            // of the current component kind.
            fragment.setListener(new RadioButtonValueFragment.SelectionListener<SpinnerItem<String>>() {
                @Override
                public void onSelected(int index, SpinnerItem<String> spinnerItem) {
                    AbstractRuleItem ruleItem = getHostActivity().getRuleItem();
                    String value = spinnerItem.getValue();
                    switch (getHostActivity().getComponentType()) {
                        case ACTION:
                            AbstractRuleActionItem ruleActionItem = getHostActivity().getActionItem();
                            if (ruleActionItem instanceof EnumerationRuleActionItem) {
                                ((EnumerationRuleActionItem) ruleActionItem).setValue(value);
                            }
                            break;
                        case TRIGGER:
                        case CONDITION:
                            AbstractRuleConditionItem ruleConditionItem = getHostActivity().getConditionItem();
                            if (ruleConditionItem instanceof EnumerationRuleConditionItem) {
                                ((EnumerationRuleConditionItem) ruleConditionItem).setValue(value);
                            }
                            break;
                    }
                }
            });

            showValueFragment(fragment);

        }
    }

    /**
     * Shows the boolean type editor.
     *
     * @param valueDescription the boolean description to provide a default value
     */
    private void showBooleanEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof BooleanRuleValueDescription) {
            BooleanRuleValueDescription booleanRuleValueDescription = (BooleanRuleValueDescription) valueDescription;
            // The boolean is carried as 1 or 0 so the radio index can be derived later: 1 selects
            // index 0, the true entry, and 0 selects index 1.
            boolean defaultValue = booleanRuleValueDescription.getDefaultValue();

            int currentValue = defaultValue ? 1 : 0;
            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    // If a condition with the given id does not exist yet create a new one
                    if (null != getHostActivity().getConditionItem()) {
                        // Use the currently set value for the condition item description value
                        if (getHostActivity().getConditionItem() instanceof BooleanRuleConditionItem
                                && getHostActivity().isValueChosen()) {
                            // Conditions reuse a stored boolean only when a value has been chosen;
                            // otherwise the condition is replaced keeping its id.
                            currentValue = ((BooleanRuleConditionItem) getHostActivity().getConditionItem()).getValue() ? 1 : 0;
                        }
                        // Create new condition item
                        else {
                            getHostActivity().setConditionItem(new BooleanRuleConditionItem(getHostActivity()
                                    .getConditionItem().getId(), getHostActivity().getRuleItem(), currentValue != 0));
                        }
                    }
                    // Otherwise initially create a new condition item
                    else {
                        getHostActivity().setConditionItem(new BooleanRuleConditionItem(getHostActivity().getRuleItem(), currentValue != 0));
                    }
                    break;
                case ACTION:
                    // When no action with the given id exists create a new one based on available value description data
                    if (null != getHostActivity().getActionItem()) {
                        // Otherwise reuse the currently set value
                        if (getHostActivity().getActionItem() instanceof BooleanRuleActionItem) {
                            // Actions reuse an existing boolean action's value even when
                            // isValueChosen is false.
                            currentValue = ((BooleanRuleActionItem) getHostActivity().getActionItem()).getValue() ? 1 : 0;
                        } else {
                            getHostActivity().setActionItem(new BooleanRuleActionItem(
                                    getHostActivity().getActionItem().getId(), getHostActivity().getRuleItem(), currentValue != 0));
                        }
                    }
                    // If no rule action item exists create a new one
                    else {
                        getHostActivity().setActionItem(new BooleanRuleActionItem(getHostActivity().getRuleItem(), currentValue != 0));
                    }

                    // The security mode type of rules is treated differently, showing a radio button dialog
                    // to select the different types of security modes.
                    if ("protectionMode".equals(getHostActivity().getCategory())) {
                        // protectionMode replaces the on and off choice by a three-way security
                        // mode built from the EXTERNAL and INTERNAL sub items, and returns before
                        // the NO_CHECK check below.
                        RuleItemDescription externalRuleSubItemDescription =
                                RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                        getHostActivity().getRuleItem(),
                                        "EXTERNAL");
                        RuleItemDescription internalRuleSubItemDescription =
                                RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                        getHostActivity().getRuleItem(),
                                        "INTERNAL");
                        boolean isExternalProtectionOn = false;
                        // Each flag starts at its description default and is overridden by an
                        // existing sub item; without a boolean description it stays false.
                        if (externalRuleSubItemDescription != null && externalRuleSubItemDescription.getValueDescription() instanceof BooleanRuleValueDescription) {
                            isExternalProtectionOn = ((BooleanRuleValueDescription) externalRuleSubItemDescription.getValueDescription()).getDefaultValue();
                            AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "EXTERNAL");
                            if (ruleActionItem instanceof BooleanRuleActionItem) {
                                isExternalProtectionOn = ((BooleanRuleActionItem) ruleActionItem).getValue();
                            }
                        }

                        boolean isInternalProtectionOn = false;
                        if (internalRuleSubItemDescription != null && internalRuleSubItemDescription.getValueDescription() instanceof BooleanRuleValueDescription) {
                            isInternalProtectionOn = ((BooleanRuleValueDescription) internalRuleSubItemDescription.getValueDescription()).getDefaultValue();
                            AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "INTERNAL");
                            if (ruleActionItem instanceof BooleanRuleActionItem) {
                                isInternalProtectionOn = ((BooleanRuleActionItem) ruleActionItem).getValue();
                            }
                        }

                        // Both on selects 2, only external on selects 1, anything else selects 0,
                        // including internal on alone.
                        int selection = 0;
                        if (isExternalProtectionOn && isInternalProtectionOn) {
                            selection = 2;
                        } else if (isExternalProtectionOn) {
                            selection = 1;
                        }

                        // The values 0 to 2 match the cases in applySecurityMode.
                        List<SpinnerItem> protectionModes = new ArrayList<>(3);
                        protectionModes.add(new SpinnerItem<Integer>(0, getString(R.string.security_deactivated), null));
                        protectionModes.add(new SpinnerItem<Integer>(1, getString(R.string.security_alarm_external_protection), null));
                        protectionModes.add(new SpinnerItem<Integer>(2, getString(R.string.security_alarm_internal_protection), null));

                        RadioButtonValueFragment securityModeFragment = RadioButtonValueFragment.newInstance(
                                selection,
                                protectionModes);
                        securityModeFragment.setListener(new RadioButtonValueFragment.SelectionListener<SpinnerItem>() {
                            @Override
                            public void onSelected(int index, SpinnerItem spinnerItem) {
                                applySecurityMode(index, spinnerItem);
                            }
                        });

                        showValueFragment(securityModeFragment);
                        return;
                    }
                    // Features relying on an additional ON_TIME sub item are handled with a dedicated fragment.
                    else if (getHostActivity().getComponentType() == RuleItemKind.ACTION
                            && "on".equals(getHostActivity().getCategory())) {
                        // The on category with an onTime duration description gets a switch plus
                        // on-time editor; without that description it falls through to the plain
                        // on and off radio below.
                        final RuleItemDescription onTimeSubItem = RuleTextFormatter.findOptionalSubItemDescription(
                                getHostActivity().getRuleItemDescriptions(),
                                getHostActivity().getRuleItem(),
                                "onTime");
                        if (onTimeSubItem != null && onTimeSubItem.getValueDescription() instanceof DurationRuleValueDescription) {
                            // Integer.MAX_VALUE is the no on time marker, kept unless an onTime
                            // sub item already holds a value and unit.
                            double onTimeDefaultValue = Integer.MAX_VALUE;
                            double minimumValue = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getMinimumValue();
                            double maximumValue = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getMaximumValue();
                            double stepSize = ((DoubleRuleValueDescription) onTimeSubItem.getValueDescription()).getStepSize();
                            Set<TimeUnit2> possibleUnitsOnTime = ((DurationRuleValueDescription) onTimeSubItem.getValueDescription()).getPossibleUnits();
                            TimeUnit2 defaultTimeUnit = TimeUnit2.SECOND;

                            // If current rule item contains a on time value use it as default value otherwise the default value from the rule item description
                            AbstractRuleActionItem ruleActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "onTime");
                            if (ruleActionItem instanceof DurationRuleActionItem) {
                                onTimeDefaultValue = ((DurationRuleActionItem) ruleActionItem).getValue();
                                defaultTimeUnit = ((DurationRuleActionItem) ruleActionItem).getUnit();
                            }

                            final List<SpinnerItem<Boolean>> spinnerItems = new LinkedList<>();
                            String positiveText = RuleTextFormatter.getBooleanText(getHostActivity(), getHostActivity().getCategory(), true);
                            String negativeText = RuleTextFormatter.getBooleanText(getHostActivity(), getHostActivity().getCategory(), false);
                            spinnerItems.add(new SpinnerItem<Boolean>(true, positiveText, null));
                            spinnerItems.add(new SpinnerItem<Boolean>(false, negativeText, null));

                            // currentValue 1 selects index 0, the on entry, and 0 selects index 1,
                            // matching the order of spinnerItems.
                            SwitchWithOnTimeValueFragment onOffOnTimeFragment = SwitchWithOnTimeValueFragment.newInstance(
                                    currentValue == 1 ? 0 : 1,
                                    (List) spinnerItems,
                                    onTimeDefaultValue,
                                    minimumValue,
                                    maximumValue,
                                    stepSize,
                                    defaultTimeUnit,
                                    possibleUnitsOnTime);
                            onOffOnTimeFragment.setListener(new SwitchWithOnTimeValueFragment.OnItemSelectedListener<SpinnerItem<Boolean>>() {
                                @Override
                                public void onItemSelected(int index, SpinnerItem<Boolean> onOffSpinnerItem, double onTimeValue, TimeUnit2 timeUnit) {
                                    applySwitchWithOnTime(onTimeSubItem, index, onOffSpinnerItem, onTimeValue, timeUnit);
                                }
                            });

                            showValueFragment(onOffOnTimeFragment);
                            return;
                        }
                    }
                    break;
            }

            // 1 maps to index 0, the true entry listed first below, and 0 to index 1.
            final int selectedItem = currentValue == 1 ? 0 : 1;

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                final List<SpinnerItem<Boolean>> spinnerItems = new LinkedList<>();

                // Show on/off variables differently
                String positiveText = RuleTextFormatter.getBooleanText(getHostActivity(), getHostActivity().getCategory(), true);
                String negativeText = RuleTextFormatter.getBooleanText(getHostActivity(), getHostActivity().getCategory(), false);
                spinnerItems.add(new SpinnerItem<Boolean>(true, positiveText, null));
                // For motionDetected and presenceDetected triggers only the true entry is listed;
                // every other combination also gets the false entry.
                if (RuleItemKind.TRIGGER != getHostActivity().getComponentType()
                        || (!"motionDetected".equals(getHostActivity().getCategory())
                        && !"presenceDetected".equals(getHostActivity().getCategory()))) {
                    spinnerItems.add(new SpinnerItem<Boolean>(false, negativeText, null));
                }

                RadioButtonValueFragment onOffFragment = RadioButtonValueFragment.newInstance(
                        selectedItem,
                        spinnerItems);
                onOffFragment.setListener(new RadioButtonValueFragment.SelectionListener<SpinnerItem<Boolean>>() {
                    @Override
                    public void onSelected(int index, SpinnerItem<Boolean> spinnerItem) {
                        // The chosen boolean is written only if the host item has the boolean type
                        // of the current component kind.
                        boolean currentValue = spinnerItem.getValue();
                        switch (getHostActivity().getComponentType()) {
                            case TRIGGER:
                            case CONDITION:
                                AbstractRuleConditionItem ruleConditionItem = getHostActivity().getConditionItem();
                                if (ruleConditionItem instanceof BooleanRuleConditionItem) {
                                    ((BooleanRuleConditionItem) ruleConditionItem).setValue(currentValue);
                                }
                                break;
                            case ACTION:
                                AbstractRuleActionItem ruleActionItem = getHostActivity().getActionItem();
                                if (ruleActionItem instanceof BooleanRuleActionItem) {
                                    ((BooleanRuleActionItem) ruleActionItem).setValue(currentValue);
                                }
                                break;
                        }
                    }
                });

                showValueFragment(onOffFragment);
            }
        }
    }

    /**
     * Stores the on and off choice and the on time of an on action: the onTime sub item is removed
     * for the Integer.MAX_VALUE marker, otherwise updated in place or created from onTimeSubItem,
     * and the main boolean is written last.
     */
    private void applySwitchWithOnTime(RuleItemDescription onTimeSubItem, int index, SpinnerItem onOffSpinnerItem, double onTimeValue, TimeUnit2 timeUnit) {
        boolean currentValue = (boolean) onOffSpinnerItem.getValue();

        Set<AbstractRuleActionItem> optionalAdditionalSubItems = getHostActivity().getActionItem().getOptionalAdditionalSubItems();

        // Set on time subitem.
        // If onTimeValue == max integer then remove the subitem if it exists
        // Otherwise new value and unit is set.
        AbstractRuleActionItem onTimeActionItem = RuleTextFormatter.findActionItem(getHostActivity().getActionItem().getOptionalAdditionalSubItems(), "onTime");
        if (onTimeValue == Integer.MAX_VALUE) {
            if (null != onTimeActionItem) {
                optionalAdditionalSubItems.remove(onTimeActionItem);
            }
        } else if (onTimeActionItem instanceof DurationRuleActionItem) {
            ((DurationRuleActionItem) onTimeActionItem).setUnit(timeUnit);
            ((DurationRuleActionItem) onTimeActionItem).setValue(onTimeValue);
        } else {
            optionalAdditionalSubItems.add(new DurationRuleActionItem(onTimeSubItem.getItem(), onTimeValue, timeUnit));
        }

        ((BooleanRuleActionItem) getHostActivity().getActionItem()).setValue(currentValue);
    }

    /**
     * Shows the double type editor.
     *
     * @param valueDescription the double type description to provide a default value
     */
    private void showDoubleEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof DoubleRuleValueDescription) {
            final DoubleRuleValueDescription doubleRuleValueDescription = (DoubleRuleValueDescription) valueDescription;
            // The value starts at the description default; condition and action items reuse their
            // stored value only when a value has been chosen.
            double currentValue = doubleRuleValueDescription.getDefaultValue();

            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    // If a condition with the given id does not exist yet create a new one
                    if (null != getHostActivity().getConditionItem()) {
                        // Use the currently set value for the condition item description value
                        if (!(getHostActivity().getConditionItem() instanceof DoubleRuleConditionItem)
                                || !getHostActivity().isValueChosen()) {
                            // Replacement keeps the existing condition's id but resets the value
                            // to the description default.
                            getHostActivity().setConditionItem(new DoubleRuleConditionItem(getHostActivity()
                                    .getConditionItem().getId(),
                                    getHostActivity().getRuleItem(), ValueType.DOUBLE, currentValue));
                        } else {
                            currentValue = ((DoubleRuleConditionItem) getHostActivity().getConditionItem()).getValue();
                        }
                    }
                    // Otherwise initially create a new condition item
                    else {
                        getHostActivity().setConditionItem(new DoubleRuleConditionItem(getHostActivity().getRuleItem(),
                                ValueType.DOUBLE, currentValue));
                    }
                    break;
                case ACTION:
                    // When no action with the given id exists create a new one based on available value description data
                    if (null != getHostActivity().getActionItem()) {
                        // Otherwise reuse the currently set value
                        if (!(getHostActivity().getActionItem() instanceof DoubleRuleActionItem)
                                || !getHostActivity().isValueChosen()) {
                            // Replacement keeps the existing action's id but resets the value to
                            // the description default.
                            getHostActivity().setActionItem(new DoubleRuleActionItem(
                                    getHostActivity().getActionItem().getId(), getHostActivity().getRuleItem(),
                                    ValueType.DOUBLE, currentValue));
                        } else {
                            currentValue = ((DoubleRuleActionItem) getHostActivity().getActionItem()).getValue();
                        }
                    }
                    // If no rule action item exists create a new one
                    else {
                        getHostActivity().setActionItem(new DoubleRuleActionItem(getHostActivity().getRuleItem(),
                                ValueType.DOUBLE, currentValue));
                    }
                    break;
            }

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                // Select the correct editor for the double type. Up to a maximum value of one hundred an arc view is used.
                if (doubleRuleValueDescription.getMaximumValue() <= 100d) {
                    // Up to a maximum of 100 the raw value is shown on an arc with no scaling, for
                    // example 21.5 stays 21.5.
                    final AbstractArcViewValueFragment doubleArcViewValueFragment = DoubleArcViewValueFragment.newInstance(
                            doubleRuleValueDescription.getMinimumValue(),
                            doubleRuleValueDescription.getMaximumValue(),
                            doubleRuleValueDescription.getStepSize(),
                            RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory())
                    );
                    doubleArcViewValueFragment.setCurrentValue((float) currentValue);
                    doubleArcViewValueFragment.setListener(new AbstractArcViewValueFragment.ValueListener() {
                        @Override
                        public void onValueChanged(float floatValue) {
                            applyFloatValue(floatValue);
                        }
                    });

                    // Show value fragment in dedicated fragment container.
                    showValueFragment(doubleArcViewValueFragment);
                } else {
                    // Above 100 the step count decides: the range divided by the step, with the
                    // step raised to at least 1. For example 0 to 1000 with step 0.5 gives 1000
                    // divided by 1, over 360, so free input; 0 to 300 with step 2 gives 150, so a
                    // picker.
                    double maximum = (doubleRuleValueDescription.getMaximumValue() - doubleRuleValueDescription.getMinimumValue()) / Math.max(1d, doubleRuleValueDescription.getStepSize());
                    if (maximum > 360d) {
                        NumberInputValueFragment numberInputValueFragment = NumberInputValueFragment.newInstance(
                                (float) currentValue,
                                RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory()),
                                (float) doubleRuleValueDescription.getMinimumValue(),
                                (float) doubleRuleValueDescription.getMaximumValue(),
                                doubleRuleValueDescription.getStepSize()
                        );
                        numberInputValueFragment.setValueListener(new NumberInputValueFragment.ValueChangeListener() {
                            @Override
                            public void onValueChanged(String textValue) {
                                // Typed text is parsed in applyTextValue, which keeps the old
                                // value for text that does not parse.
                                applyTextValue(textValue);
                            }
                        });
                        showValueFragment(numberInputValueFragment);
                    } else {

                        // The picker gets the full range, step and start value as doubles.
                        DoubleNumberPickerValueFragment fragment = DoubleNumberPickerValueFragment.newInstance(
                                RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory()),
                                doubleRuleValueDescription.getMinimumValue(),
                                doubleRuleValueDescription.getMaximumValue(),
                                doubleRuleValueDescription.getStepSize(), currentValue);

                        fragment.setValueListener(new DoubleNumberPickerValueFragment.DoubleValueListener() {
                            @Override
                            public void onValueChanged(double value) {
                                applyDouble(value);
                            }
                        });


                        showValueFragment(fragment);
                    }
                }
            }
        }
    }

    /**
     * Stores a picker value as a plain double on the host item.
     */
    private void applyDouble(double value) {
        setDoubleRuleValue(ValueType.DOUBLE, value);
    }

    /**
     * Called whenever a number in the edit text is changed.
     *
     * @param textValue string representing a double value
     */
    private void applyTextValue(String textValue) {
        // A decimal comma is accepted by turning it into a dot, so 12,5 is stored as 12.5; text
        // that still fails to parse, including an empty field, leaves the stored value unchanged.
        try {
            String newValue = textValue.replace(",", ".");
            setDoubleRuleValue(ValueType.DOUBLE, Double.parseDouble(newValue));
        } catch (Exception e) {
            // Do nothing because not a valid number
        }
    }

    /**
     * Called whenever a value on the double arc fragment view has been set.
     *
     * @param floatValue value set on the double arc view fragment
     */
    private void applyFloatValue(float floatValue) {
        // The float is widened to double, so float rounding carries over, for example 0.1f is
        // stored as 0.10000000149011612.
        setDoubleRuleValue(ValueType.DOUBLE, floatValue);
    }

    /**
     * Used by the slats-only slider: the slats position in percent is stored as a fraction, for
     * example 30 becomes 0.3.
     */
    private void applyDoublePercent(float value, float slatsValue) {
        setDoubleRuleValue(ValueType.DOUBLE_PERCENT, slatsValue * 0.01d);
    }

    /**
     * Set value on the rule condition or action item.
     *
     * @param doubleValueType describes the type of value setting
     * @param value  the value of the setting
     */
    private void setDoubleRuleValue(ValueType doubleValueType, double value) {
        // Writes from a listener are dropped when the component type is null or the host item is
        // not a double item of the current kind.
        if (getHostActivity().getComponentType() != null) {
            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    AbstractRuleConditionItem ruleConditionItem = getHostActivity().getConditionItem();
                    if (ruleConditionItem instanceof DoubleRuleConditionItem) {
                        ((DoubleRuleConditionItem) ruleConditionItem).setValue(value);
                    }
                    break;
                case ACTION:
                    AbstractRuleActionItem ruleActionItem = getHostActivity().getActionItem();
                    if (ruleActionItem instanceof DoubleRuleActionItem) {
                        ((DoubleRuleActionItem) ruleActionItem).setValue(value);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the integer type editor.
     *
     * @param valueDescription the integer description to provide a default value
     */
    private void showIntegerEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof IntegerRuleValueDescription) {
            final IntegerRuleValueDescription integerRuleValueDescription = (IntegerRuleValueDescription) valueDescription;
            // The value starts at the description default; stored values are reused only when a
            // value has been chosen, as for doubles.
            int currentValue = integerRuleValueDescription.getDefaultValue();

            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    // If a condition with the given id does not exist yet create a new one
                    if (null != getHostActivity().getConditionItem()) {

                        // Use the currently set value for the condition item description value
                        if (!(getHostActivity().getConditionItem() instanceof IntegerRuleConditionItem)
                                || !getHostActivity().isValueChosen()) {
                            getHostActivity().setConditionItem(new IntegerRuleConditionItem(getHostActivity()
                                    .getConditionItem().getId(),
                                    getHostActivity().getRuleItem(), currentValue));
                        } else {
                            currentValue = ((IntegerRuleConditionItem) getHostActivity().getConditionItem()).getValue();
                        }
                    }
                    // Otherwise initially create a new condition item
                    else {
                        getHostActivity().setConditionItem(new IntegerRuleConditionItem(getHostActivity().getRuleItem(),
                                currentValue));
                    }
                    break;
                case ACTION:
                    // When no action with the given id exists create a new one based on available value description data
                    if (null != getHostActivity().getActionItem()) {
                        // Otherwise reuse the currently set value
                        if (!(getHostActivity().getActionItem() instanceof IntegerRuleActionItem)
                                || !getHostActivity().isValueChosen()) {
                            getHostActivity().setActionItem(new IntegerRuleActionItem(
                                    getHostActivity().getActionItem().getId(), getHostActivity().getRuleItem(), currentValue));
                        } else {
                            currentValue = ((IntegerRuleActionItem) getHostActivity().getActionItem()).getValue();
                        }
                    }
                    // If no rule action item exists create a new one
                    else {
                        getHostActivity().setActionItem(new IntegerRuleActionItem(getHostActivity().getRuleItem(),
                                currentValue));
                    }
                    break;
            }

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                // Up to 100 steps an arc view is used, up to 200 a number picker, otherwise a number input
                int steps = (integerRuleValueDescription.getMaximumValue() - integerRuleValueDescription.getMinimumValue()) / integerRuleValueDescription.getStepSize();
                // steps is an integer division. For example 0 to 100 with step 1 gives 100, an
                // arc; 0 to 150 with step 1 gives 150, a picker; 0 to 1000 with step 4 gives 250,
                // free input. The step size must not be zero, as integer division by zero throws.
                if (steps <= 100) {
                    // The integer arc uses the percentage string resource for its label, with the
                    // description's range and step unscaled.
                    final AbstractArcViewValueFragment integerArcViewValueFragment = IntegerArcViewValueFragment.newInstance(
                            integerRuleValueDescription.getMinimumValue(),
                            integerRuleValueDescription.getMaximumValue(),
                            integerRuleValueDescription.getStepSize(),
                            R.string.percentage_integer_with_space, null);
                    integerArcViewValueFragment.setCurrentValue(currentValue);
                    integerArcViewValueFragment.setListener(new AbstractArcViewValueFragment.ValueListener() {
                        @Override
                        public void onValueChanged(float floatValue) {
                            // The arc reports a float; the cast to int drops any fraction before
                            // storing.
                            setIntegerRuleValue((int) floatValue);
                        }
                    });

                    // Show value fragment in dedicated fragment container.
                    showValueFragment(integerArcViewValueFragment);
                } else if (steps <= 200) {

                    // The picker gets only the bounds and the start value, no step size.
                    NumberPickerValueFragment numberPickerValueFragment = NumberPickerValueFragment.newInstance(
                            RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory()),
                            integerRuleValueDescription.getMinimumValue(),
                            integerRuleValueDescription.getMaximumValue(),
                            currentValue
                    );
                    numberPickerValueFragment.setValueListener(new NumberPickerValueFragment.ValueChangeListener() {
                        @Override
                        public void onValueChanged(int newValue) {
                            setIntegerRuleValue(newValue);
                        }
                    });
                    showValueFragment(numberPickerValueFragment);
                } else {
                    NumberInputValueFragment numberInputValueFragment = NumberInputValueFragment.newInstance(
                            currentValue,
                            RuleTextFormatter.getUnitText(getActivity(), getHostActivity().getCategory()),
                            integerRuleValueDescription.getMinimumValue(),
                            integerRuleValueDescription.getMaximumValue(),
                            integerRuleValueDescription.getStepSize()
                    );
                    numberInputValueFragment.setValueListener(new NumberInputValueFragment.ValueChangeListener() {
                        @Override
                        public void onValueChanged(String textValue) {
                            // Integer.valueOf rejects decimals and commas, so input such as 12.5
                            // or 12,5 is ignored and the previous value stays.
                            try {
                                int newValue = Integer.valueOf(textValue);
                                setIntegerRuleValue(newValue);
                            } catch (Exception e) {
                                // Do nothing because not a valid number
                            }
                        }
                    });
                    showValueFragment(numberInputValueFragment);
                }
            }
        }
    }

    /**
     * Set value on the rule condition or action item.
     *
     * @param value the value of the setting
     */
    private void setIntegerRuleValue(int value) {
        // Writes are dropped when the component type is null or the host item is not an integer
        // item of the current kind.
        if (getHostActivity().getComponentType() != null) {
            switch (getHostActivity().getComponentType()) {
                case TRIGGER:
                case CONDITION:
                    AbstractRuleConditionItem ruleConditionItem = getHostActivity().getConditionItem();
                    if (ruleConditionItem instanceof IntegerRuleConditionItem) {
                        ((IntegerRuleConditionItem) ruleConditionItem).setValue(value);
                    }
                    break;
                case ACTION:
                    AbstractRuleActionItem ruleActionItem = getHostActivity().getActionItem();
                    if (ruleActionItem instanceof IntegerRuleActionItem) {
                        ((IntegerRuleActionItem) ruleActionItem).setValue(value);
                    }
                    break;
            }
        }
    }

    /**
     * Shows the weekday type editor.
     *
     * @param valueDescription the weekday description provides a default value, in case none selected yet.
     */
    private void showWeekdayEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof WeekdayRuleValueDescription) {
            final WeekdayRuleValueDescription weekdayRuleValueDescription = (WeekdayRuleValueDescription) valueDescription;
            // Weekday items are always handled as conditions. An existing one is replaced, keeping
            // its id, unless it is a weekday item with WEEKDAY value type and a chosen value.
            Set<Weekday> currentValues = weekdayRuleValueDescription.getDefaultValues();

            if (null != getHostActivity().getConditionItem()) {
                // Use the currently set value for the condition item description value
                if (!(getHostActivity().getConditionItem() instanceof WeekdayRuleConditionItem)
                        || getHostActivity().getConditionItem().getValueType() != ValueType.WEEKDAY
                        || !getHostActivity().isValueChosen()) {
                    getHostActivity().setConditionItem(new WeekdayRuleConditionItem(getHostActivity()
                            .getConditionItem().getId(),
                            getHostActivity().getRuleItem(), currentValues));
                } else {
                    currentValues = ((WeekdayRuleConditionItem) getHostActivity().getConditionItem()).getValues();
                }
            }

            // Otherwise initially create a new condition item
            else {
                getHostActivity().setConditionItem(new WeekdayRuleConditionItem(getHostActivity().getRuleItem(),
                        currentValues));
            }

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                WeekDayValueFragment weekDayValueFragment = WeekDayValueFragment.newInstance(currentValues);
                weekDayValueFragment.setListener(new WeekDayValueFragment.WeekDaySelectionListener() {
                    @Override
                    public void onWeekDaysChanged(Set<Weekday> weekDays) {
                        // The chosen weekdays are written only while the host condition is still a
                        // weekday item.
                        if (getHostActivity().getConditionItem() instanceof WeekdayRuleConditionItem) {
                            ((WeekdayRuleConditionItem) getHostActivity().getConditionItem()).setValues(weekDays);
                        }
                    }
                });
                showValueFragment(weekDayValueFragment);
            }
        }
    }

    /**
     * Shows the cron event type editor.
     *
     * @param valueDescription the cron event description provides a default value, in case none selected yet.
     */
    private void showCronEventEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof CronEventRuleValueDescription) {
            final CronEventRuleValueDescription cronEventRuleValueDescription = (CronEventRuleValueDescription) valueDescription;
            // Existing cron items are reused with their time and weekdays whatever isValueChosen
            // says; any other item type is replaced keeping its id.
            int currentValue = cronEventRuleValueDescription.getDefaultValue();
            Set<Weekday> defaultValues = cronEventRuleValueDescription.getDefaultValues();

            if (null != getHostActivity().getConditionItem()) {
                // Use the currently set value for the condition item description value
                if (getHostActivity().getConditionItem() instanceof CronEventRuleConditionItem) {
                    currentValue = ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).getValue();
                    defaultValues = ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).getValues();
                }
                // Otherwise create a new condition item with the existing id
                else {
                    getHostActivity().setConditionItem(new CronEventRuleConditionItem(getHostActivity()
                            .getConditionItem().getId(),
                            getHostActivity().getRuleItem(), defaultValues, currentValue));
                }
            }
            // Otherwise initially create a new condition item
            else {
                getHostActivity().setConditionItem(new CronEventRuleConditionItem(getHostActivity().getRuleItem(),
                        defaultValues, currentValue));
            }

            // We dont show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                // If random time offset should be possible
                RuleItemDescription ruleSubItemDescription =
                        RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                getHostActivity().getRuleItem(),
                                "timeFunctionWithRandom");
                // A timeFunctionWithRandom duration description switches to the variant with a
                // random offset; its bounds come from the description, and its value and unit from
                // an existing sub item when present.
                if (null != ruleSubItemDescription && ruleSubItemDescription.getValueDescription() instanceof DurationRuleValueDescription) {

                    // Retrieve default values from the rule item description
                    DurationRuleValueDescription durationValueDescription = (DurationRuleValueDescription) ruleSubItemDescription.getValueDescription();

                    double minimumDurationValue = durationValueDescription.getMinimumValue();
                    double maximumDurationValue = durationValueDescription.getMaximumValue();
                    double durationStepSize = durationValueDescription.getStepSize();
                    Set<TimeUnit2> possibleDurationUnits = durationValueDescription.getPossibleUnits();
                    TimeUnit2 defaultDurationUnit = durationValueDescription.getDefaultUnit();
                    double defaultDurationValue = durationValueDescription.getDefaultValue();

                    AbstractRuleConditionItem ruleActionItem = RuleTextFormatter.findConditionItem(getHostActivity().getConditionItem().getOptionalAdditionalSubItems(), "timeFunctionWithRandom");
                    if (ruleActionItem instanceof DurationRuleConditionItem) {
                        defaultDurationValue = ((DurationRuleConditionItem) ruleActionItem).getValue();
                        defaultDurationUnit = ((DurationRuleConditionItem) ruleActionItem).getUnit();
                    }

                    CronEventValueFragment cronEventValueFragment = CronEventValueFragment.newInstanceWithRandom(
                            defaultValues,
                            currentValue,
                            minimumDurationValue,
                            maximumDurationValue,
                            durationStepSize,
                            defaultDurationValue,
                            defaultDurationUnit,
                            possibleDurationUnits
                    );

                    cronEventValueFragment.setTimeListener(new CronEventValueFragment.OnRandomChangeListener() {
                        @Override
                        public void onChanged(Set<Weekday> weekdays, int time, double timeOffset,
                                      TimeUnit2 unit) {

                            // Weekdays and time go to the main item, the offset to the
                            // timeFunctionWithRandom sub item, which is created on the first
                            // change from the description looked up again here.
                            if (getHostActivity().getConditionItem() instanceof CronEventRuleConditionItem) {
                                ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).setValues(weekdays);
                                ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).setValue(time);
                            }

                            Set<AbstractRuleConditionItem> optionalSubItems = getHostActivity().getConditionItem().getOptionalAdditionalSubItems();
                            AbstractRuleConditionItem ruleConditionItem = RuleTextFormatter.findConditionItem(getHostActivity().getConditionItem().getOptionalAdditionalSubItems(), "timeFunctionWithRandom");
                            if (ruleConditionItem instanceof DurationRuleConditionItem) {
                                ((DurationRuleConditionItem) ruleConditionItem).setValue(timeOffset);
                                ((DurationRuleConditionItem) ruleConditionItem).setUnit(unit);
                            } else {

                                RuleItemDescription ruleSubItemDescription =
                                        RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                                getHostActivity().getRuleItem(),
                                                "timeFunctionWithRandom");

                                optionalSubItems.add(new DurationRuleConditionItem(ruleSubItemDescription.getItem(),
                                        timeOffset, unit));
                            }
                            getHostActivity().getConditionItem().setOptionalAdditionalSubItems(optionalSubItems);
                        }
                    });
                    showValueFragment(cronEventValueFragment);
                } else {
                    // Without a random offset sub item clear previously set items
                    getHostActivity().getConditionItem().setOptionalAdditionalSubItems(new HashSet<AbstractRuleConditionItem>());

                    // The optional sub items were cleared just before, so an offset left from a
                    // random variant does not stay on the item.
                    CronEventValueFragment cronEventValueFragment = CronEventValueFragment.newInstance(
                            defaultValues,
                            currentValue
                    );
                    cronEventValueFragment.setWeekdayListener(new CronEventValueFragment.OnWeekdayChangeListener() {
                        @Override
                        public void onChanged(Set<Weekday> weekdays, int time) {
                            if (getHostActivity().getConditionItem() instanceof CronEventRuleConditionItem) {
                                ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).setValues(weekdays);
                                ((CronEventRuleConditionItem) getHostActivity().getConditionItem()).setValue(time);
                            }
                        }
                    });
                    showValueFragment(cronEventValueFragment);
                }
            }
        }
    }

    /**
     * Shows the astro period type editor.
     *
     * @param valueDescription the astro period description
     */
    private void showAstroPeriodEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof AstroPeriodRuleValueDescription) {

            // A new period starts at sunrise and ends at sunset with zero hours and minutes. An
            // existing astro period item is kept as it is, whatever isValueChosen says.
            int startHours = 0;
            int startMinutes = 0;
            int endHours = 0;
            int endMinutes = 0;
            boolean isStartSunrise = true;
            boolean isEndSunset = true;

            if (null != getHostActivity().getConditionItem()) {
                // Keep an existing astro period condition item, otherwise create a new one
                if (!(getHostActivity().getConditionItem() instanceof AstroPeriodRuleConditionItem)) {
                    getHostActivity().setConditionItem(new AstroPeriodRuleConditionItem(getHostActivity()
                            .getConditionItem().getId(),
                            getHostActivity().getRuleItem(), isStartSunrise, startHours, startMinutes, isEndSunset, endHours, endMinutes));
                }
            }
            // Otherwise initially create a new condition item
            else {
                getHostActivity().setConditionItem(new AstroPeriodRuleConditionItem(getHostActivity().getRuleItem(),
                        isStartSunrise, startHours, startMinutes, isEndSunset, endHours, endMinutes));
            }

            // We don't show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                // The cast holds because the item was set to an astro period item just above. The
                // listener writes into this captured item, not into whatever item the host holds
                // later.
                final AstroPeriodRuleConditionItem periodItem = (AstroPeriodRuleConditionItem) getHostActivity().getConditionItem();

                AstroPeriodValueFragment astroPeriodValueFragment = AstroPeriodValueFragment.newInstance(
                        periodItem.isStartSunrise(),
                        periodItem.getStartHour(),
                        periodItem.getStartMinute(),
                        periodItem.isEndSunset(),
                        periodItem.getEndHour(),
                        periodItem.getEndMinute()
                );
                astroPeriodValueFragment.setListener(new AstroPeriodValueFragment.OnChangeListener() {
                    @Override
                    public void onChanged(boolean isStartSunrise, int startHour, int startMinute, boolean isEndSunset, int endHour, int endMinute) {

                        periodItem.setStartSunrise(isStartSunrise);
                        periodItem.setStartHour(startHour);
                        periodItem.setStartMinute(startMinute);
                        periodItem.setEndSunset(isEndSunset);
                        periodItem.setEndHour(endHour);
                        periodItem.setEndMinute(endMinute);
                    }
                });
                showValueFragment(astroPeriodValueFragment);
            }
        }
    }

    /**
     * Shows the astro event type editor.
     *
     * @param valueDescription the astro event description provides a default value, in case none selected yet.
     */
    private void showAstroEventEditor(final AbstractRuleValueDescription valueDescription) {
        if (valueDescription instanceof AstroEventRuleValueDescription) {
            final AstroEventRuleValueDescription astroEventRuleValueDescription = (AstroEventRuleValueDescription) valueDescription;
            // Weekdays and offset start at the description defaults and are replaced by those of
            // an existing astro event item.
            Set<Weekday> defaultValues = astroEventRuleValueDescription.getDefaultValues();
            int defaultOffset = astroEventRuleValueDescription.getDefaultOffset();

            // An existing astro event item is reused whatever isValueChosen says; any other item
            // type is replaced keeping its id.
            if (null != getHostActivity().getConditionItem()) {
                // Use the currently set value for the condition item description value
                if (getHostActivity().getConditionItem() instanceof AstroEventRuleConditionItem) {
                    defaultOffset = ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).getOffset();
                    defaultValues = ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).getValues();
                }
                // Otherwise create a new condition item with the existing id
                else {
                    getHostActivity().setConditionItem(new AstroEventRuleConditionItem(getHostActivity()
                            .getConditionItem().getId(),
                            getHostActivity().getRuleItem(), defaultValues, defaultOffset));
                }
            } else {
                getHostActivity().setConditionItem(new AstroEventRuleConditionItem(getHostActivity().getRuleItem(),
                        defaultValues, defaultOffset));
            }

            // We don't show anything for the `NO_CHECK` operator
            if (Operator.NO_CHECK != getHostActivity().getCompareType()) {

                // If random time offset should be possible
                RuleItemDescription ruleSubItemDescription =
                        RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                getHostActivity().getRuleItem(),
                                "timeFunctionWithRandom");
                // The random variant gets the offset bounds of the astro description plus the
                // duration settings of the timeFunctionWithRandom sub item, with a stored value
                // and unit preferred.
                if (null != ruleSubItemDescription && ruleSubItemDescription.getValueDescription() instanceof DurationRuleValueDescription) {

                    // Retrieve default values from the rule item description
                    DurationRuleValueDescription durationValueDescription = (DurationRuleValueDescription) ruleSubItemDescription.getValueDescription();

                    double minimumDurationValue = durationValueDescription.getMinimumValue();
                    double maximumDurationValue = durationValueDescription.getMaximumValue();
                    double durationStepSize = durationValueDescription.getStepSize();
                    Set<TimeUnit2> possibleDurationUnits = durationValueDescription.getPossibleUnits();
                    TimeUnit2 defaultDurationUnit = durationValueDescription.getDefaultUnit();
                    double defaultDurationValue = durationValueDescription.getDefaultValue();

                    AbstractRuleConditionItem ruleActionItem = RuleTextFormatter.findConditionItem(getHostActivity().getConditionItem().getOptionalAdditionalSubItems(), "timeFunctionWithRandom");
                    if (ruleActionItem instanceof DurationRuleConditionItem) {
                        defaultDurationValue = ((DurationRuleConditionItem) ruleActionItem).getValue();
                        defaultDurationUnit = ((DurationRuleConditionItem) ruleActionItem).getUnit();
                    }

                    AstroEventValueFragment astroEventValueFragment = AstroEventValueFragment.newRandomInstance(
                            defaultValues,
                            astroEventRuleValueDescription.getMinimumOffset(),
                            astroEventRuleValueDescription.getMaximumOffset(),
                            defaultOffset,
                            minimumDurationValue,
                            maximumDurationValue,
                            durationStepSize,
                            defaultDurationValue,
                            defaultDurationUnit,
                            possibleDurationUnits
                    );

                    astroEventValueFragment.setValueListener(new AstroEventValueFragment.ValueListener() {
                        @Override
                        public void onValueChanged(Set<Weekday> weekdays, int time, double timeOffset,
                                      TimeUnit2 unit) {

                            // The time reported by the fragment is stored as the offset and the
                            // weekdays as the values; the random offset then goes to the sub item
                            // as in the cron editor.
                            if (getHostActivity().getConditionItem() instanceof AstroEventRuleConditionItem) {
                                ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).setOffset(time);
                                ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).setValues(weekdays);
                            }

                            Set<AbstractRuleConditionItem> optionalSubItems = getHostActivity().getConditionItem().getOptionalAdditionalSubItems();
                            AbstractRuleConditionItem ruleConditionItem = RuleTextFormatter.findConditionItem(getHostActivity().getConditionItem().getOptionalAdditionalSubItems(), "timeFunctionWithRandom");
                            if (ruleConditionItem instanceof DurationRuleConditionItem) {
                                ((DurationRuleConditionItem) ruleConditionItem).setValue(timeOffset);
                                ((DurationRuleConditionItem) ruleConditionItem).setUnit(unit);
                            } else {

                                RuleItemDescription ruleSubItemDescription =
                                        RuleTextFormatter.findOptionalSubItemDescription(getHostActivity().getRuleItemDescriptions(),
                                                getHostActivity().getRuleItem(),
                                                "timeFunctionWithRandom");

                                optionalSubItems.add(new DurationRuleConditionItem(ruleSubItemDescription.getItem(),
                                        timeOffset, unit));
                            }
                            getHostActivity().getConditionItem().setOptionalAdditionalSubItems(optionalSubItems);
                        }
                    });
                    showValueFragment(astroEventValueFragment);
                } else {
                    // Without a random offset sub item clear previously set items
                    getHostActivity().getConditionItem().setOptionalAdditionalSubItems(new HashSet<AbstractRuleConditionItem>());

                    // The optional sub items were cleared just before, so only weekdays and offset
                    // are edited here.
                    AstroEventValueFragment astroEventValueFragment = AstroEventValueFragment.newInstance(
                            defaultValues,
                            astroEventRuleValueDescription.getMinimumOffset(),
                            astroEventRuleValueDescription.getMaximumOffset(),
                            defaultOffset
                    );

                    astroEventValueFragment.setWeekdaysListener(new AstroEventValueFragment.WeekdaysListener() {
                        @Override
                        public void onWeekdaysChanged(Set<Weekday> weekdays, int time) {
                            if (getHostActivity().getConditionItem() instanceof AstroEventRuleConditionItem) {
                                ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).setOffset(time);
                                ((AstroEventRuleConditionItem) getHostActivity().getConditionItem()).setValues(weekdays);
                            }
                        }
                    });
                    showValueFragment(astroEventValueFragment);
                }
            }
        }
    }

    /**
     * Find the shading value in the connected channel of a device.
     * <p>
     * For a group the first device that can be found in the cache is used.
     *
     * @param ruleItem  the rule item in which the shading level values should be searched
     * @param levelType indicates whether primary or secondary level should be chosen
     * @return shading level value or null if no shading level is available in the connected device channels.
     */
    private Double findShadingLevel(AbstractRuleItem ruleItem, LevelType levelType) {
        // Device items read their own device. Group items use the first channel whose device is
        // cached and stop there, even if that device yields null; an uncached group or another
        // item type gives null.
        Double shading = null;

        if (ruleItem instanceof DeviceChannelRuleItem) {
            DeviceChannelRuleItem channelItem = (DeviceChannelRuleItem) ruleItem;
            String deviceId = channelItem.getDeviceId();
            Device device = getCache().getDevice(deviceId);
            if (null != device) {
                shading = findDeviceShadingLevel(device, levelType);
            }
        } else if (ruleItem instanceof FunctionalGroupRuleItem) {
            FunctionalGroupRuleItem groupItem = (FunctionalGroupRuleItem) ruleItem;
            String groupId = groupItem.getGroupId();
            Group group = getCache().getGroup(groupId);
            if (null != group) {
                for (ChannelIdentifier identifier : group.getChannels()) {
                    String deviceId = identifier.getDeviceId();
                    Device device = getCache().getDevice(deviceId);
                    if (null != device) {
                        shading = findDeviceShadingLevel(device, levelType);
                        break;
                    }
                }
            }
        }

        return shading;
    }

    /**
     * Helper to find the shutter or shading level of a device.
     * <p>
     * A shutter channel or a shading channel ends the search, otherwise the last blind channel level is used.
     *
     * @param device    the device whose channels are searched
     * @param levelType the value level that is set by the request
     * @return the shutter, slats or shading level, or null if none was found.
     */
    private Double findDeviceShadingLevel(Device device, LevelType levelType) {
        // Channels are visited in the map's iteration order. A blind channel records its slats or
        // shutter level and the search goes on, so a later blind channel overwrites it. A shutter
        // channel returns its shutter level at once for either level type. A shading channel
        // records its secondary or primary level and ends the search.
        Double shading = null;
        for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
            if (functionalChannel instanceof BlindChannel) {
                final BlindChannel blindChannel = (BlindChannel) functionalChannel;
                shading = LevelType.SECONDARY.equals(levelType) ? blindChannel.getSlatsLevel() : blindChannel.getShutterLevel();
            } else if (functionalChannel instanceof ShutterChannel) {
                final ShutterChannel shutterChannel = (ShutterChannel) functionalChannel;
                return shutterChannel.getShutterLevel();
            }

            if (functionalChannel instanceof ShadingChannel) {
                final ShadingChannel shadingChannel = (ShadingChannel) functionalChannel;
                shading = LevelType.SECONDARY.equals(levelType) ? shadingChannel.getSecondaryShadingLevel() : shadingChannel.getPrimaryShadingLevel();
                break;
            }
        }
        return shading;
    }

    /**
     * Level type being searched in a shading channel.
     */
    private enum LevelType {
        /**
         * PRIMARY reads shutter or primary shading levels, SECONDARY reads slats or secondary
         * shading levels.
         */
        PRIMARY, SECONDARY
    }
}
