/*
 * Lists the home's over-heat protection rules with one row per room, and lets the user open,
 * delete or create a rule. The home loader and onResume both call loadRules, which walks the
 * cached meta groups in the user's room order and builds GroupOverviewItem rows for the adapter.
 * The add button calls showCreateDialog, which scans each room's groups to find rooms that have
 * heating and shading but no rule yet. Creating a rule through GroupService opens the
 * configuration activity for the returned group id, a long click starts a delete action mode, and
 * onPause cancels pending delete requests.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.overheatprotection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCarbonDioxideConcentration;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.DeleteGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateOverHeatProtectionRuleGroup;
import de.eq3.pscc.android.api.dto.group.rule.CreateRuleGroupResponse;
import de.eq3.pscc.android.data.cache.settings.RoomOrderingSettingEntry;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.comparators.RoomGroupComparator;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.DeleteActionModeCallback;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupActionListener;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupOverviewAdapter;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupOverviewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class OverHeatProtectionOverviewActivity extends BaseHomeActivity implements OverHeatProtectionCreationDialogFragment.OnRoomSelectedListener
{
    RecyclerView ruleList;
    TextView emptyHint;

    private GroupOverviewAdapter ruleAdapter;

    private GroupActionListener itemListener;

    private GroupService api;

    private RoomGroupComparator roomOrderComparator;

    /**
     * Clears the adapter and shows the hint, and loadRules uses it when no room has a rule group.
     */
    private void showEmptyState()
    {
        ruleAdapter.setItems(new ArrayList<Object>(0));
        emptyHint.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before the adapter is built in onCreate, because the adapter receives itemListener
     * when it is constructed.
     */
    private void createItemListener()
    {
        itemListener = new GroupActionListener()
        {
            @Override
            public void onGroupLongClicked(Group group, View anchorView)
            {
                // Marks the row selected so it stays highlighted while the action mode is open,
                // and the callback receives the anchor view, the rule group id, the api client and
                // the confirmation texts.
                anchorView.setSelected(true);
                startActionMode(new DeleteActionModeCallback(anchorView, group.getId(), OverHeatProtectionOverviewActivity.this, api, getString(R.string.confirm_delete_overheat_protection_rule_title),
                        getString(R.string.confirm_delete_overheat_protection_rule_message)));
            }

            @Override
            public void onGroupClicked(Group group)
            {
                // A normal tap opens the configuration screen for the tapped rule group by its id.
                startActivity(OverHeatProtectionConfigurationActivity.createIntent(OverHeatProtectionOverviewActivity.this, group.getId()));
            }
        };
    }

    private void onAddClicked(View view)
    {
        showCreateDialog();
    }

    /** Takes the room of a recreated creation dialog, which lost the listener of showCreateDialog. */
    @Override
    public void onRoomSelected(int position, OverHeatProtectionItem item)
    {
        // Sends the create request for the chosen room's meta group id, and on success the new
        // group id from the response opens the configuration screen, while errors go to
        // ActivityErrorListener.
        api.createOverHeatProtectionRuleGroup(new CreateOverHeatProtectionRuleGroup(item.getMetaGroup().getId()),
                response -> startActivity(OverHeatProtectionConfigurationActivity.createIntent(this, response.getGroupId())), new ActivityErrorListener(this));
    }

    public static Intent createIntent(Context context)
    {
        return new Intent(context, OverHeatProtectionOverviewActivity.class);
    }

    /**
     * Rebuilds the whole list from the cache on every call, so it can run both from the loader and
     * from onResume without keeping older rows.
     */
    private void loadRules()
    {
        List<Object> items = new LinkedList<Object>();
        List<MetaGroup> metaGroups = getCache().getMetaGroups();
        // Sorts the list returned by the cache with the comparator built from the session's room
        // ordering setting, so the rows follow that order.
        Collections.sort(metaGroups, roomOrderComparator);
        for (MetaGroup metaGroup : metaGroups)
        {
            GroupOverviewItem item = new GroupOverviewItem();
            // Every group of the room is checked, and ids that the cache does not resolve give
            // null and are skipped.
            for (String groupId : metaGroup.getGroups())
            {
                Group group = getCache().getGroup(groupId);
                if ((group != null) && (group.getType() == GroupType.OVER_HEAT_PROTECTION_RULE))
                {
                    OverHeatProtectionRuleGroup overHeatProtectionRuleGroup = (OverHeatProtectionRuleGroup) group;
                    item.setGroup(group);
                    item.setLabel(metaGroup.getLabel());
                    // The subtitle shows the rule's upper temperature threshold through the
                    // R.string.temperature format.
                    item.setSubtitle(getApplicationContext().getString(R.string.temperature, overHeatProtectionRuleGroup.getTemperatureUpperThreshold()));
                    items.add(item);
                }
            }
        }
        // The empty state is taken only when no room contributed a rule row.
        if (items.size() > 0)
        {
            // Appends an empty string after the rule rows, and the adapter takes plain Object
            // items, so this entry is passed on together with the GroupOverviewItem rows.
            items.add("");
            ruleAdapter.setItems(items);
            // Inside this branch the list holds at least the rule rows, so the hint always ends up
            // hidden here.
            emptyHint.setVisibility((items.size() > 0) ? View.GONE : View.VISIBLE);
        }
        else
        {
            showEmptyState();
        }
    }

    /**
     * Builds one OverHeatProtectionItem for every room in room order and fills its flags from the
     * room's groups. A room is a candidate only when it has shading and heating but no rule group.
     * For example, with three rooms of which only one has both and no rule, rulesWithoutGroup
     * becomes 1 and the dialog opens with all three items. With zero candidates a hint dialog is
     * shown instead.
     */
    public void showCreateDialog()
    {
        List<OverHeatProtectionItem> overHeatProtectionItems = new LinkedList<>();

        List<MetaGroup> metaGroups = getCache().getMetaGroups();
        Collections.sort(metaGroups, roomOrderComparator);

        int rulesWithoutGroup = 0;
        for (MetaGroup metaGroup : metaGroups)
        {
            OverHeatProtectionItem overHeatProtectionItem = new OverHeatProtectionItem(metaGroup);
            overHeatProtectionItems.add(overHeatProtectionItem);

            for (String groupId : metaGroup.getGroups())
            {
                Group group = getCache().getGroup(groupId);
                if ((group != null))
                {
                    // Group types other than rule, heating and switching leave the item unchanged.
                    if (group.getType() == GroupType.OVER_HEAT_PROTECTION_RULE)
                    {
                        OverHeatProtectionRuleGroup overHeatProtectionRuleGroup = (OverHeatProtectionRuleGroup) group;
                        overHeatProtectionItem.setRuleGroup(overHeatProtectionRuleGroup);
                    }
                    else if (group.getType() == GroupType.HEATING)
                    {
                        // Heating counts only if at least one actual-temperature channel does not
                        // also report CO2. For example, two temperature channels of which one
                        // reports CO2 give 2 > 1 and so true, while one such channel out of one
                        // gives false.
                        List<? extends IStateFeature> tempSensingUnits = GroupChannels.getFeatureChannels(getCache(), group, IFeatureActualTemperature.class);
                        int sensorCount = tempSensingUnits.size();
                        int co2 = 0;
                        for (IStateFeature groupChannel : tempSensingUnits)
                        {
                            FunctionalChannel channel = (FunctionalChannel) groupChannel;
                            if (channel instanceof IFeatureCarbonDioxideConcentration)
                                co2++;
                        }
                        // A later heating group in the same room overwrites this flag, so the last
                        // heating group scanned decides its value, and shading works the same way.
                        overHeatProtectionItem.setHeating(sensorCount > co2);
                    }
                    else if (group.getType() == GroupType.SWITCHING)
                    {
                        // A switching group counts as shading when any of its channels has a
                        // shutter state or primary shading state feature.
                        Class[] shadingDeviceClasses = new Class[]
                                { IFeatureShutterState.class, IFeaturePrimaryShadingState.class };
                        overHeatProtectionItem.setShading(GroupChannels.hasAnyFeatureChannels(this, group, shadingDeviceClasses));
                    }

                }
            }
            if (overHeatProtectionItem.isShading() && overHeatProtectionItem.isHeating() && (overHeatProtectionItem.getRuleGroup() == null))
            {
                rulesWithoutGroup++;
            }
        }
        if (rulesWithoutGroup > 0)
        {
            OverHeatProtectionCreationDialogFragment creationDialogFragment = OverHeatProtectionCreationDialogFragment.newInstance(overHeatProtectionItems);
            creationDialogFragment.setRadioButtonsListener(new OnDialogActionListener<OverHeatProtectionItem>()
            {
                private void startConfiguration(CreateRuleGroupResponse response)
                {
                    startActivity(OverHeatProtectionConfigurationActivity.createIntent(OverHeatProtectionOverviewActivity.this, response.getGroupId()));
                }

                @Override
                public void onPositiveAction(int position, OverHeatProtectionItem item)
                {
                    // Creates the rule for the room at the chosen item, and the success callback
                    // opens the configuration screen for the new group id.
                    CreateOverHeatProtectionRuleGroup request = new CreateOverHeatProtectionRuleGroup(item.getMetaGroup().getId());
                    api.createOverHeatProtectionRuleGroup(request, response -> startConfiguration(response), new ActivityErrorListener(OverHeatProtectionOverviewActivity.this));
                }

                @Override
                public void onNegativeAction()
                {

                }
            });
            creationDialogFragment.show(getSupportFragmentManager(), null);
        }
        else
        {
            SimpleHintDialogFragment.create(getString(R.string.heat_protection), getString(R.string.heat_protection_create_not_possible_hint)).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_heat_protection_overview);

        ruleList = (RecyclerView) findViewById(R.id.group_overview_activity_list);
        emptyHint = (TextView) findViewById(R.id.group_overview_activity_empty_hint);

        findViewById(R.id.group_overview_activity_button_plus).setOnClickListener(view -> onAddClicked(view));
        // The api client is set up before the item listener and the loader exist, so long clicks
        // and creation requests always find a client.
        api = new GroupApiClient(getSession(), getCache(), getApp().getRequestQueue());

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(R.string.heat_protection);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The room order comes from the session's ordering setting, and onResume rebuilds the
        // comparator so changes made elsewhere apply when the user returns.
        Map<String, RoomOrderingSettingEntry> roomOrderSetting = getSession().getLsGroupOrdering();
        roomOrderComparator = new RoomGroupComparator(roomOrderSetting);

        createItemListener();

        // The adapter starts empty and loadRules fills it once the loader delivers and again on
        // every resume.
        ruleAdapter = new GroupOverviewAdapter(getApplicationContext(), new ArrayList<Object>(), itemListener);

        ruleList.setHasFixedSize(true);
        ruleList.setLayoutManager(new LinearLayoutManager(this));
        ruleList.setAdapter(ruleAdapter);

        // Every delivered home triggers a full rebuild of the list from the cache, whatever its
        // origin.
        LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this)
        {
            @Override
            public void deliver(Home home, Origin origin)
            {
                loadRules();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The action bar's up arrow closes the screen.
        if (itemId == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        if (api != null)
        {
            // Only pending delete requests are cancelled when the screen leaves the foreground,
            // and rule creation requests are left running.
            api.cancelRequests(DeleteGroup.class);
        }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The comparator is recreated before loadRules so the rows use the current ordering
        // setting.
        Map<String, RoomOrderingSettingEntry> roomOrderSetting = getSession().getLsGroupOrdering();
        roomOrderComparator = new RoomGroupComparator(roomOrderSetting);
        loadRules();
    }

}
