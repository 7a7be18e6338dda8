/*
 * Shows the configuration screen for one room, identified by a meta group id passed in the intent,
 * and sends the user's changes to the server. A loader watches the meta group and fills a spinner
 * with one function category for each kind of member group that has channels. Picking a category
 * renders the matching group from the cache and starts a group loader that redraws it on every
 * update. Only the indoor climate category builds a list of settings; the others show an
 * empty-state text. Each setting opens a dialog: the numeric dialogs report back through
 * onValueSelected, which reads pendingConfigType to pick the request, while the radio and humidity
 * dialogs use their own listeners; onStop cancels outstanding requests of several types.
 */
package de.eq3.pscc.android.ui.room.config;

import androidx.loader.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.HeatingType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.SetBoostDuration;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockCoolingTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetExternalClockHeatingTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetFloorHeatingMode;
import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitEnabled;
import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitValue;
import de.eq3.pscc.android.api.dto.group.heating.SetMaxTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetMinTemperature;
import de.eq3.pscc.android.api.dto.group.heating.SetWindowOpenTemperature;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.loaders.GroupLoader;
import de.eq3.pscc.android.loaders.MetaGroupLoader;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.feature.support.HomeChannels;
import de.eq3.pscc.android.feature.support.MetaGroupUtils;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.ParallaxScrollView;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerAdapter;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnItemSelectedListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens to the numeric dialogs through ConfigBaseDialogListener; every value they return arrives
 * in onValueSelected.
 */
public class RoomConfigurationActivity extends BaseHomeActivity implements ArcViewConfigBaseDialogFragment.ConfigBaseDialogListener {

	/**
	 * Records which numeric dialog is open, so that onValueSelected, which only receives a float,
	 * knows which request to build.
	 */
	private enum ConfigType {
		MIN_TEMPERATURE,
		MAX_TEMPERATURE,
		WINDOW_OPEN_TEMPERATURE,
		BOOST_DURATION,
		EXTERNAL_CLOCK_HEATING_TEMPERATURE,
		EXTERNAL_CLOCK_COOLING_TEMPERATURE,
		NOT_INITIALIZED
	}

	Spinner solutionFilterSpinner;
	ListView configItemList;
	ParallaxScrollView parallaxScrollView;
	private SpinnerAdapter<FunctionCategory> solutionAdapter;
	/**
	 * Set by each show*Dialog method just before its dialog is shown and never reset afterwards.
	 * NOT_INITIALIZED reaches the default branch of onValueSelected, which only logs.
	 */
	private ConfigType pendingConfigType = ConfigType.NOT_INITIALIZED;
	private String groupId;
	private GroupService requestService;
	/**
	 * The category now on screen: null until it comes from the intent or the spinner. Loader
	 * deliveries compare against it so a group of another category does not overwrite the current
	 * view.
	 */
	private FunctionCategory solutionType = null;
	/**
	 * Intent extra keys shared by createIntent and onCreate; both sides must use the same strings.
	 */
	private static String metaGroupIdExtra = "EXTRA_METAGROUP_ID";
	private static String initialSolutionExtra = "EXTRA_INITIAL_SOLUTION";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_room_configuration);

		configItemList = (ListView) findViewById(R.id.roomconfig_config_item_list);
		solutionFilterSpinner = (Spinner) findViewById(R.id.roomconfig_solutionfilterspinner);
		parallaxScrollView = (ParallaxScrollView) findViewById(R.id.roomconfig_parallaxscrollview);

		// Meta group id used for every cache lookup in this activity.
		groupId = getIntent().getStringExtra(metaGroupIdExtra);

		solutionType = (FunctionCategory) getIntent().getSerializableExtra(initialSolutionExtra);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setSubtitle(R.string.configuration);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// Dereferences the cached meta group directly, so the cache must already hold it when
			// the screen opens.
			getSupportActionBar().setTitle(getCache().getMetaGroup(groupId).getLabel());
		}

		// The single client for all set requests; onStop cancels its pending requests by DTO
		// class.
		requestService = new GroupApiClient(this.getApp().getSettings(), this.getCache(), this.getApp().getRequestQueue());

		// Loader id 0 is the meta group; ids 1 to 5 are used by changeSolution for the
		// per-category group loaders, so each loader keeps a distinct id. Every delivery rebuilds
		// the spinner items; an empty result means the room was deleted, so the screen closes.
		LoaderManager.getInstance(this).initLoader(0, null, new MetaGroupLoader(this, groupId) {
			@Override
			public void onEmpty(Origin origin) {
				Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
				RoomConfigurationActivity.this.finish();
			}

			@Override
			public void deliver(MetaGroup group, Origin origin) {
				showSolutionFilter(group);
			}
		});
	}

	/**
	 * Creates the adapter and selection listener on the first delivery and only swaps the items on
	 * later deliveries. It then moves the spinner to the position of solutionType, so the shown
	 * category follows the data after a reload.
	 */
	private void showSolutionFilter(MetaGroup metaGroup) {
		List<SpinnerItem<FunctionCategory>> items = buildSolutionItems(metaGroup);

		if (solutionAdapter == null) {
			solutionAdapter = new SpinnerAdapter<FunctionCategory>(this, items);
			solutionFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Guards against a position outside the adapter, for example when the items
					// were swapped for a shorter list.
					if (position < 0 || position >= solutionAdapter.getCount()) {
						return;
					}
					SpinnerItem<FunctionCategory> item = solutionAdapter.getItem(position);
					changeSolution(item.getValue());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			solutionFilterSpinner.setAdapter(solutionAdapter);
		} else {
			solutionAdapter.setItems(items);
		}

		// Example: solutionType ACCESS_CONTROL and items [INDOOR_CLIMATE, ACCESS_CONTROL] select
		// position 1. When solutionType is null or not among the items, no selection is made here.
		if (solutionType != null) {
			for (int i = 0; i < items.size(); i++) {
				if (solutionType.equals(items.get(i).getValue())) {
					solutionFilterSpinner.setSelection(i);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes the screen instead of going to a parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Stores the new category, looks up the member group of the matching type in the cached meta
	 * group, draws it at once from the cache, and then starts a loader that redraws it on later
	 * updates. Each loader checks solutionType in deliver, so a loader left over from a category
	 * the user switched away from changes nothing.
	 */
	private void changeSolution(FunctionCategory newSolution) {
		solutionType = newSolution;

		MetaGroup metaGroup = getCache().getMetaGroup(groupId);

		switch (solutionType) {
			case INDOOR_CLIMATE:
				final HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.HEATING);
				// When the room has no group of this type, nothing is drawn and the previous
				// content stays visible.
				if (heatingGroup != null) {
					showHeatingConfigItems(heatingGroup);
					LoaderManager.getInstance(this).initLoader(1, null, new GroupLoader<HeatingGroup>(this, heatingGroup.getId()) {
						@Override
						public void onEmpty(Origin origin) {
							Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
							RoomConfigurationActivity.this.finish();
						}

						@Override
						public void deliver(HeatingGroup result, Origin origin) {
							if (solutionType == FunctionCategory.INDOOR_CLIMATE) {
								showHeatingConfigItems(result);
							}
						}
					});
				}
				break;
			case LIGHT_AND_SHADOW:
				final SwitchingGroup switchingGroup = (SwitchingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.SWITCHING);
				if (switchingGroup != null) {
					showSwitchingSolution(switchingGroup);
					LoaderManager.getInstance(RoomConfigurationActivity.this).initLoader(2, null, new GroupLoader<SwitchingGroup>(RoomConfigurationActivity.this, switchingGroup.getId()) {
						@Override
						public void onEmpty(Origin origin) {
							Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
							RoomConfigurationActivity.this.finish();
						}

						@Override
						public void deliver(SwitchingGroup result, Origin origin) {
							if (FunctionCategory.LIGHT_AND_SHADOW.equals(solutionType)) {
								showSwitchingSolution(result);
							}
						}
					});
				}
				break;
			case SECURITY_AND_ALARM:
				final SecurityGroup securityGroup = (SecurityGroup) MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.SECURITY);
				if (securityGroup != null) {
					showSecuritySolution(securityGroup);
					LoaderManager.getInstance(RoomConfigurationActivity.this).initLoader(3, null, new GroupLoader<SecurityGroup>(RoomConfigurationActivity.this, securityGroup.getId()) {
						@Override
						public void onEmpty(Origin origin) {
							Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
							RoomConfigurationActivity.this.finish();
						}

						@Override
						public void deliver(SecurityGroup result, Origin origin) {
							if (solutionType == FunctionCategory.SECURITY_AND_ALARM) {
								showSecuritySolution(result);
							}
						}
					});
				}
				break;
			case WEATHER_AND_ENVIRONMENT:
				final EnvironmentGroup environmentGroup = (EnvironmentGroup) MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.ENVIRONMENT);
				if (environmentGroup != null) {
					showEnvironmentSolution(environmentGroup);
					LoaderManager.getInstance(RoomConfigurationActivity.this).initLoader(4, null, new GroupLoader<EnvironmentGroup>(RoomConfigurationActivity.this, environmentGroup.getId()) {
						@Override
						public void onEmpty(Origin origin) {
							Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
							RoomConfigurationActivity.this.finish();
						}

						@Override
						public void deliver(EnvironmentGroup result, Origin origin) {
							if (solutionType == FunctionCategory.WEATHER_AND_ENVIRONMENT) {
								showEnvironmentSolution(result);
							}
						}
					});
				}
				break;
			case ACCESS_CONTROL:
				final AccessControlGroup accessControlGroup = (AccessControlGroup) MetaGroupUtils.findGroupOfTypeInSession(this, metaGroup, GroupType.ACCESS_CONTROL);
				if (accessControlGroup != null) {
					showAccessControlSolution(accessControlGroup);

					LoaderManager.getInstance(RoomConfigurationActivity.this).initLoader(5, null, new GroupLoader<AccessControlGroup>(RoomConfigurationActivity.this, accessControlGroup.getId()) {
						@Override
						public void onEmpty(Origin origin) {
							Toast.makeText(RoomConfigurationActivity.this, R.string.group_had_been_deleted, Toast.LENGTH_SHORT).show();
							RoomConfigurationActivity.this.finish();
						}

						@Override
						public void deliver(AccessControlGroup result, Origin origin) {
							if (solutionType == FunctionCategory.ACCESS_CONTROL) {
								showAccessControlSolution(result);
							}
						}
					});
				}
				break;
			// Categories without a case here only produce a log entry and leave the view
			// unchanged.
			default:
				Log.e("RoomConfig", "changeSolution(): Solution type not supported");
				break;

		}
	}

	/**
	 * The access control, environment, security and switching categories all show only the
	 * empty-state text; their group argument is not read.
	 */
	private void showAccessControlSolution(AccessControlGroup accessControlGroup) {
		showEmptyState(true);
	}

	private void showEnvironmentSolution(EnvironmentGroup environmentGroup) {
		showEmptyState(true);
	}

	private void showSecuritySolution(SecurityGroup securityGroup) {
		showEmptyState(true);
	}

	private void showSwitchingSolution(SwitchingGroup switchingGroup) {
		showEmptyState(true);
	}

	/**
	 * Passing true replaces the scroll view's content with the empty-state text; passing false
	 * changes nothing, because showHeatingConfigItems puts the list in place itself at its end.
	 */
	private void showEmptyState(boolean visible) {
		View emptyStateDescView = findViewById(R.id.roomConfigurationNoConfigItemsTextView);
		if (visible) {
			parallaxScrollView.setContentView(emptyStateDescView);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The null check covers a stop that happens before onCreate has created the client.
		if (requestService != null) {
			requestService.cancelRequests(SetMinTemperature.class);
			requestService.cancelRequests(SetMaxTemperature.class);
			requestService.cancelRequests(SetWindowOpenTemperature.class);
			requestService.cancelRequests(SetBoostDuration.class);
			requestService.cancelRequests(SetFloorHeatingMode.class);
			requestService.cancelRequests(SetHumidityLimitEnabled.class);
			requestService.cancelRequests(SetHumidityLimitValue.class);
			requestService.cancelRequests(SetExternalClockEnabled.class);
		}
	}

	/**
	 * Builds the list of heating settings from the given group. The four base items are always
	 * added; the floor heating, humidity and external clock items depend on the channel types
	 * found in the group and in the home.
	 */
	private void showHeatingConfigItems(final HeatingGroup heatingGroup) {
		showEmptyState(false);
		List<RoomConfigItem> configItems = new LinkedList<RoomConfigItem>();

		configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
			@Override
			public void performClick(RoomConfigItem sender) {
				showMinTemperatureDialog();
			}
		},
				getString(R.string.minimum_temperature),
				getString(R.string.temperature, heatingGroup.getMinTemperature())));

		configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
			@Override
			public void performClick(RoomConfigItem sender) {
				showMaxTemperatureDialog();
			}
		},
				getString(R.string.maximum_temperature),
				getString(R.string.temperature, heatingGroup.getMaxTemperature())));

		configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
			@Override
			public void performClick(RoomConfigItem sender) {
				showWindowOpenTemperatureDialog();
			}
		},
				getString(R.string.window_open_temperature),
				getString(R.string.temperature, heatingGroup.getWindowOpenTemperature())));

		configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
			@Override
			public void performClick(RoomConfigItem sender) {
				showBoostDurationDialog();
			}
		},
				getString(R.string.boost_duration),
				getString(R.string.time_minutes, heatingGroup.getBoostDuration())));

		// Floor heating items need any of the three floor terminal block channel types or an
		// internal switch channel.
		if (GroupChannels.hasChannelOfTypes(this, heatingGroup,
				ChannelType.FLOOR_TERMINAL_BLOCK_CHANNEL,
				ChannelType.FLOOR_TERMINAL_BLOCK_MECHANIC_CHANNEL,
				ChannelType.FLOOR_TERMINAL_BLOCK_LOCAL_PUMP_CHANNEL,
				ChannelType.INTERNAL_SWITCH_CHANNEL)) {

			// The mode is shown as its ordinal plus one, for example ordinal 0 shows "1", which
			// matches the numbering in showFloorHeatingModeDialog.
			configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
				@Override
				public void performClick(RoomConfigItem sender) {
					openFloorHeatingModeDialog(heatingGroup, sender);
				}
			},
					getString(R.string.floor_heating_mode),
					String.valueOf(heatingGroup.getFloorHeatingMode().ordinal() + 1)));

			// humidity limit is not offered for groups with an analog room control channel
			if (!GroupChannels.hasChannelOfTypes(this, heatingGroup, ChannelType.ANALOG_ROOM_CONTROL_CHANNEL) &&
					GroupChannels.hasFeatureChannels(this, heatingGroup, IFeatureClimate.class)) {
				configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
					@Override
					public void performClick(RoomConfigItem sender) {
						openHumidityLimitDialog(heatingGroup, sender);
					}
				},
						getString(R.string.humidity_limit),
						heatingGroup.isHumidityLimitEnabled() ? heatingGroup.getHumidityLimitValue() + getString(R.string.humidity_unit) : getString(R.string.off)));
			}
		}

		// External clock items need one of the three floor terminal block channel types, which
		// here does not include the internal switch channel.
		if (GroupChannels.hasChannelOfTypes(this, heatingGroup,
				ChannelType.FLOOR_TERMINAL_BLOCK_CHANNEL,
				ChannelType.FLOOR_TERMINAL_BLOCK_LOCAL_PUMP_CHANNEL,
				ChannelType.FLOOR_TERMINAL_BLOCK_MECHANIC_CHANNEL)) {

			// The climate part of the home holds a map of floor-heating-specific groups, from
			// which the id of the external clock group is read.
			HeatingHome heatingHome = HomeChannels.getFunctionalHome(getCache().getHome(), FunctionCategory.INDOOR_CLIMATE, HeatingHome.class);

			if (GroupChannels.hasChannelOfTypes(this, getCache().getGroup(heatingHome.getFloorHeatingSpecificGroups().get(GroupType.HEATING_EXTERNAL_CLOCK)), ChannelType.GENERIC_INPUT_CHANNEL) &&
					!GroupChannels.hasChannelOfTypes(this, heatingGroup, ChannelType.ANALOG_ROOM_CONTROL_CHANNEL)) {  // skip groups with an analog room control channel
				configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
					@Override
					public void performClick(RoomConfigItem sender) {
						showExternalClockDialog(heatingGroup);
					}
				},
						getString(R.string.channel_external_clock),
						heatingGroup.isExternalClockEnabled() ? getString(R.string.on) : getString(R.string.off)));

				// The two temperature items appear only while the clock is on; after the clock is
				// switched on, they show up on the next delivery of the group loader.
				if (heatingGroup.isExternalClockEnabled()) {
					configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
						@Override
						public void performClick(RoomConfigItem sender) {
							showExternalClockHeatingDialog(heatingGroup);
						}
					},
							getString(R.string.external_clock_heating_temperature),
							getString(R.string.temperature, heatingGroup.getExternalClockHeatingTemperature())
					));

					configItems.add(new RoomConfigItem(new RoomConfigItemListener() {
						@Override
						public void performClick(RoomConfigItem sender) {
							showExternalClockCoolingDialog(heatingGroup);
						}
					},
							getString(R.string.external_clock_cooling_temperature),
							getString(R.string.temperature, heatingGroup.getExternalClockCoolingTemperature())
					));
				}
			}
		}

		// A new adapter is created on each rebuild, and the list then becomes the scroll view's
		// content, replacing any empty-state text.
		RoomConfigListAdapter adapter = new RoomConfigListAdapter(this, configItems);
		configItemList.setAdapter(adapter);

		parallaxScrollView.setContentView(configItemList);
	}

	/**
	 * Marks the cooling type before showing the dialog, so the value it returns is sent as a
	 * SetExternalClockCoolingTemperature request; the range passed is 5 to 30.
	 */
	private void showExternalClockCoolingDialog(HeatingGroup heatingGroup) {
		pendingConfigType = ConfigType.EXTERNAL_CLOCK_COOLING_TEMPERATURE;
		RoomConfigTemperatureDialogFragment fragment = RoomConfigTemperatureDialogFragment.newInstance(5.0f, 30.0f, (float) heatingGroup.getExternalClockCoolingTemperature(), R.string.external_clock_cooling_temperature);
		fragment.show(getSupportFragmentManager(), null);
	}

	private void showExternalClockDialog(final HeatingGroup heatingGroup) {
		// The radio options are in the order on, off, so index 0 means enabled;
		// setExternalClockEnabled maps position 0 back to true.
		int selectedOption = heatingGroup.isExternalClockEnabled() ? 0 : 1;

		SimpleRadioButtonDialogFragment fragment;
		fragment = SimpleRadioButtonDialogFragment.newInstance(R.string.channel_external_clock,
				getString(R.string.channel_external_clock_description),
				R.string.confirm,
				R.string.cancel,
				selectedOption,
				new String[]{
						getString(R.string.on),
						getString(R.string.off)
				});

		fragment.setPositiveListener(new OnItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String option) {
				setExternalClockEnabled(heatingGroup, position, option);
			}
		});

		fragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * Sends the new clock state and ignores the response; errors go to the activity's error
	 * listener. The screen is not changed here and is redrawn only when the group loader delivers.
	 */
	private void setExternalClockEnabled(HeatingGroup heatingGroup, int position, String option) {
		SetExternalClockEnabled setExternalClock = new SetExternalClockEnabled(heatingGroup.getId(), position == 0);
		requestService.setExternalClockEnabled(setExternalClock, new ResponseCallback<Void>() {
			@Override
			public void onResponse(Void response) {

			}
		}, new ActivityErrorListener(this));
	}

	/**
	 * Passes straight through to showHumidityLimitDialog; the item argument is not used.
	 */
	private void openHumidityLimitDialog(final HeatingGroup heatingGroup, RoomConfigItem item) {
		showHumidityLimitDialog(heatingGroup);
	}

	/**
	 * Passes straight through to showFloorHeatingModeDialog; the item argument is not used.
	 */
	private void openFloorHeatingModeDialog(final HeatingGroup heatingGroup, final RoomConfigItem item) {
		showFloorHeatingModeDialog(heatingGroup);
	}

	private void showExternalClockHeatingDialog(HeatingGroup heatingGroup) {
		pendingConfigType = ConfigType.EXTERNAL_CLOCK_HEATING_TEMPERATURE;
		RoomConfigTemperatureDialogFragment fragment = RoomConfigTemperatureDialogFragment.newInstance(5.0F, 30.0F, (float) heatingGroup.getExternalClockHeatingTemperature(), R.string.external_clock_heating_temperature);
		fragment.show(getSupportFragmentManager(), null);
	}

	private void showHumidityLimitDialog(final HeatingGroup heatingGroup) {
		// The dialog receives null when the limit is off, otherwise the current value.
		Integer limitValue = heatingGroup.isHumidityLimitEnabled() ? heatingGroup.getHumidityLimitValue() : null;
		RoomConfigHumidityLimitDialogFragment fragment = RoomConfigHumidityLimitDialogFragment.newInstance(limitValue);
		fragment.setListener(new RoomConfigHumidityLimitDialogFragment.HumidityLimitListener() {
			@Override
			public void onLimitSelected(Integer limitValue) {
				boolean limitEnabled;

				// Null from the dialog means off. The current value is kept so that only the
				// enabled flag changes. Example: enabled at 60, user picks off, so no value
				// request is sent and SetHumidityLimitEnabled(false) is sent. Disabled at 60, user
				// picks 70, so both a value request and an enable request are sent.
				if (limitValue == null) {
					limitEnabled = false;
					limitValue = heatingGroup.getHumidityLimitValue();
				} else {
					limitEnabled = true;
				}

				if (limitValue != heatingGroup.getHumidityLimitValue()) {
					SetHumidityLimitValue setHumidityLimit = new SetHumidityLimitValue(heatingGroup.getId(), limitValue);
					requestService.setHumidityLimitValue(setHumidityLimit, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(RoomConfigurationActivity.this));
				}

				if (limitEnabled != heatingGroup.isHumidityLimitEnabled()) {
					SetHumidityLimitEnabled setHumidityLimitEnabled = new SetHumidityLimitEnabled(heatingGroup.getId(), limitEnabled);
					requestService.setHumidityLimitEnabled(setHumidityLimitEnabled, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(RoomConfigurationActivity.this));
				}
			}
		});
		fragment.show(getSupportFragmentManager(), null);
	}

	/**
	 * The chosen position is used as an index into HeatingType.values(), so the order of the
	 * dialog entries stands for enum order.
	 */
	private void setFloorHeatingMode(HeatingGroup heatingGroup, int position, String option) {
		SetFloorHeatingMode setFloorHeatingMode =
				new SetFloorHeatingMode(heatingGroup.getId(), HeatingType.values()[position]);

		requestService.setFloorHeatingMode(setFloorHeatingMode, new ResponseCallback<Void>() {
			@Override
			public void onResponse(Void response) {

			}
		}, new ActivityErrorListener(this));
	}

	private void showFloorHeatingModeDialog(final HeatingGroup heatingGroup) {
		// Sized for every mode, since at most all of them are offered.
		List<HeatingType> allowedHeatingTypes = new ArrayList<HeatingType>(HeatingType.values().length);

		// groups with a mechanic terminal block only get the first two modes, all others get every mode
		if (GroupChannels.hasChannelOfTypes(this, heatingGroup, ChannelType.FLOOR_TERMINAL_BLOCK_MECHANIC_CHANNEL)) {
			allowedHeatingTypes.add(HeatingType.FLOOR_HEATING_STANDARD);
			allowedHeatingTypes.add(HeatingType.FLOOR_HEATING_LOW_ENERGY);
		} else {
			Collections.addAll(allowedHeatingTypes, HeatingType.values());
		}

		String[] modes = new String[allowedHeatingTypes.size()];
		int i = 0;
		// The array index is evaluated before ++i, so the first pass writes modes[0] as "1 …" and
		// the second writes modes[1] as "2 …".
		for (HeatingType heatingType : allowedHeatingTypes) {
			modes[i] = String.format("%d %s", ++i, HeatingGroup.getStringForFloorHeatingMode(this, heatingType));
		}

		SimpleRadioButtonDialogFragment fragment;
		// The current mode's ordinal is passed as the preselected index.
		fragment = SimpleRadioButtonDialogFragment.newInstance(R.string.floor_heating_mode,
				null,
				R.string.confirm,
				R.string.cancel,
				heatingGroup.getFloorHeatingMode().ordinal(),
				modes);

		fragment.setPositiveListener(new OnItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String option) {
				setFloorHeatingMode(heatingGroup, position, option);
			}
		});

		fragment.show(getSupportFragmentManager(), "");
	}

	/**
	 * Looks the heating group up again from the cache rather than using a captured one, so the
	 * dialog starts from the latest cached duration. The range passed is 5 to 30, and the result
	 * is turned into an int in onValueSelected.
	 */
	private void showBoostDurationDialog() {
		HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(
				this, getCache().getMetaGroup(groupId), GroupType.HEATING);

		if (heatingGroup != null) {
			pendingConfigType = ConfigType.BOOST_DURATION;
			RoomConfigBoostDurationDialogFragment.newInstance(5.0f, 30.0f, heatingGroup.getBoostDuration()).show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * The maximum is offered in the range 15 to 30, the minimum in the range 5 to 14.5.
	 */
	private void showMaxTemperatureDialog() {
		HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, getCache().getMetaGroup(groupId), GroupType.HEATING);
		if (heatingGroup != null) {
			pendingConfigType = ConfigType.MAX_TEMPERATURE;
			RoomConfigTemperatureDialogFragment.newInstance(15.0f, 30.0f, (float) heatingGroup.getMaxTemperature(), R.string.maximum_temperature).show(getSupportFragmentManager(), null);
		}
	}

	private void showMinTemperatureDialog() {
		HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, getCache().getMetaGroup(groupId), GroupType.HEATING);
		if (heatingGroup != null) {
			pendingConfigType = ConfigType.MIN_TEMPERATURE;
			RoomConfigTemperatureDialogFragment.newInstance(5.0f, 14.5f, (float) heatingGroup.getMinTemperature(), R.string.minimum_temperature).show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * The window open range is taken from the group's own minimum and maximum; for example, with a
	 * minimum of 5 and a maximum of 25 the dialog gets 5 to 25.
	 */
	private void showWindowOpenTemperatureDialog() {
		HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, getCache().getMetaGroup(groupId), GroupType.HEATING);
		if (heatingGroup != null) {
			pendingConfigType = ConfigType.WINDOW_OPEN_TEMPERATURE;
			RoomConfigTemperatureDialogFragment.newInstance((float) heatingGroup.getMinTemperature(),
					(float) heatingGroup.getMaxTemperature(),
					(float) heatingGroup.getWindowOpenTemperature(),
					R.string.window_open_temperature).show(getSupportFragmentManager(), null);
		}
	}

	/**
	 * Builds the launch intent read by onCreate. initialSolution may be null, in which case
	 * showSolutionFilter makes no selection.
	 */
	public static Intent createIntent(Context context, String groupId, FunctionCategory initialSolution) {
		Intent intent = new Intent(context, RoomConfigurationActivity.class);
		intent.putExtra(metaGroupIdExtra, groupId);
		intent.putExtra(initialSolutionExtra, initialSolution);
		return intent;
	}

	/**
	 * Collects one category per member group type, taking only groups that are in the cache and
	 * have at least one channel, in the order they first appear and without duplicates. Example:
	 * groups [switching, heating, second switching] give [LIGHT_AND_SHADOW, INDOOR_CLIMATE].
	 */
	private List<SpinnerItem<FunctionCategory>> buildSolutionItems(final MetaGroup metaGroup) {
		List<FunctionCategory> solutionTypes = new LinkedList<FunctionCategory>();

		for (String id : metaGroup.getGroups()) {
			Group group = getCache().getGroup(id);
			if (group != null && !group.getChannels().isEmpty()) {
				if (group instanceof HeatingGroup) {
					if (!solutionTypes.contains(FunctionCategory.INDOOR_CLIMATE)) {
						solutionTypes.add(FunctionCategory.INDOOR_CLIMATE);
						// After a category is added, continue skips the remaining type checks for
						// that group.
						continue;
					}
				}
				if (group instanceof SwitchingGroup) {
					if (!solutionTypes.contains(FunctionCategory.LIGHT_AND_SHADOW)) {
						solutionTypes.add(FunctionCategory.LIGHT_AND_SHADOW);
						continue;
					}
				}
				if (group instanceof SecurityGroup) {
					if (!solutionTypes.contains(FunctionCategory.SECURITY_AND_ALARM)) {
						solutionTypes.add(FunctionCategory.SECURITY_AND_ALARM);
						continue;
					}
				}
				if (group instanceof EnvironmentGroup) {
					if (!solutionTypes.contains(FunctionCategory.WEATHER_AND_ENVIRONMENT)) {
						solutionTypes.add(FunctionCategory.WEATHER_AND_ENVIRONMENT);
						continue;
					}
				}
				if (group instanceof AccessControlGroup) {
					if (!solutionTypes.contains(FunctionCategory.ACCESS_CONTROL)) {
						solutionTypes.add(FunctionCategory.ACCESS_CONTROL);
					}
				}
			}
		}

		// Maps each category to its label and icon; any category without a case is skipped by the
		// continue in the default branch.
		List<SpinnerItem<FunctionCategory>> items = new ArrayList<SpinnerItem<FunctionCategory>>(solutionTypes.size());
		for (FunctionCategory type : solutionTypes) {
			String text;
			Drawable icon;

			switch (type) {
				case INDOOR_CLIMATE:
					text = getResources().getString(R.string.solution_indoor_climate);
					icon = getResources().getDrawable(R.drawable.solution_indoor_climate);
					break;
				case LIGHT_AND_SHADOW:
					text = getResources().getString(R.string.solution_light_and_shadow);
					icon = getResources().getDrawable(R.drawable.solution_light_and_shadow);
					break;
				case SECURITY_AND_ALARM:
					text = getResources().getString(R.string.solution_security_and_alarm);
					icon = getResources().getDrawable(R.drawable.solution_security);
					break;
				case WEATHER_AND_ENVIRONMENT:
					text = getResources().getString(R.string.solution_weather_and_environment);
					icon = getResources().getDrawable(R.drawable.solution_environment);
					break;
				case ACCESS_CONTROL:
					text = getResources().getString(R.string.solution_access_control);
					icon = getResources().getDrawable(R.drawable.solution_access_control);
					break;
				default:
					continue;
			}

			items.add(new SpinnerItem<FunctionCategory>(type, text, icon));
		}

		return items;
	}

	/**
	 * Called by the numeric dialogs with the chosen value. The heating group is looked up fresh
	 * from the cache, and pendingConfigType decides which request gets that group's id and the
	 * value.
	 */
	@Override
	public void onValueSelected(float value) {
		HeatingGroup heatingGroup = (HeatingGroup) MetaGroupUtils.findGroupOfTypeInSession(this, getCache().getMetaGroup(groupId), GroupType.HEATING);

		if (heatingGroup != null) {

			switch (pendingConfigType) {
				case MIN_TEMPERATURE:
					SetMinTemperature setMinTemperature = new SetMinTemperature(heatingGroup.getId(), value);
					requestService.setMinTemperature(setMinTemperature, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(this));
					break;
				case MAX_TEMPERATURE:
					SetMaxTemperature setMaxTemperature = new SetMaxTemperature(heatingGroup.getId(), value);
					requestService.setMaxTemperature(setMaxTemperature, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(this));
					break;
				case WINDOW_OPEN_TEMPERATURE:
					SetWindowOpenTemperature setWindowOpenTemperature = new SetWindowOpenTemperature(heatingGroup.getId(), value);
					requestService.setWindowOpenTemperature(setWindowOpenTemperature, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
							RoomConfigurationActivity.this.getClass().getSimpleName();
						}
					}, new ActivityErrorListener(this));
					break;
				case BOOST_DURATION:
					// The cast truncates, so 12.7 becomes 12 minutes.
					SetBoostDuration setBoostDuration = new SetBoostDuration(heatingGroup.getId(), (int) value);
					requestService.setBoostDuration(setBoostDuration, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(this));
					break;
				case EXTERNAL_CLOCK_HEATING_TEMPERATURE:
					SetExternalClockHeatingTemperature setExternalClockHeatingTemperature = new SetExternalClockHeatingTemperature(heatingGroup.getId(), value);
					requestService.setExternalClockHeatingTemperature(setExternalClockHeatingTemperature, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(this));
					break;
				case EXTERNAL_CLOCK_COOLING_TEMPERATURE:
					SetExternalClockCoolingTemperature setExternalClockCoolingTemperature = new SetExternalClockCoolingTemperature(heatingGroup.getId(), value);
					requestService.setExternalClockCoolingTemperature(setExternalClockCoolingTemperature, new ResponseCallback<Void>() {
						@Override
						public void onResponse(Void response) {
						}
					}, new ActivityErrorListener(this));
					break;
				// Also reached when no numeric dialog has been opened yet, which leaves the type
				// NOT_INITIALIZED.
				default:
					Log.e("RoomConfigActivity", "ConfigType not handled");
					break;
			}
		} else {
			// Without a heating group in the cache nothing is sent, and the chosen value is
			// dropped.
			Log.e("RoomConfig", "valueSelected heating group instance is null");
		}
	}
}
