/*
 * Renders a row of status icons and value texts for a set of functional channels, typically one
 * device or channel entry in a room list. After inflation, onFinishInflate looks up every child
 * view by id. Each updateStatus call stores the ContainerCache, then either hides everything for a
 * placeholder or runs one update helper per status kind. Most helpers default their view to GONE,
 * scan the channels with instanceof checks for one feature interface, and show the view when a
 * channel matches. The door, window and profile-group checks read the cache through the shared
 * containerCache field, so updateStatus must store it before any helper runs. Views stay null
 * until inflation finishes, so updateStatus may only be called after that.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAnalogOutputState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCarbonDioxideConcentration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureCurrentPowerConsumption;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureUnreach;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IOptionalFeatureLowBat;
import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeatureSecondaryShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.ShadingStateType;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureActualTemperature;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureClimate;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureFilteredIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotionDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePowerMainsFailure;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSecondaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSlatsState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWaterDetection;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureProfileGroup;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.PercentageFormatter;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.statusicon.CarbonDioxideIcon;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Compound layout whose XML must contain a child with every id looked up in onFinishInflate; the
 * fields below and at the end of the class hold those children.
 */
public class StyledChannelStatus extends LinearLayout {

	/**
	 * Icon size and end margin for the carbon dioxide scale are converted once with
	 * DimensionUtils.dpToPx from 24 and 4 and reused for every update.
	 */
	private int iconSize = de.eq3.pscc.android.ui.helpers.DimensionUtils.dpToPx(getContext(), 24);
	private int marginEnd = de.eq3.pscc.android.ui.helpers.DimensionUtils.dpToPx(getContext(), 4);
	private ImageView deviceHintIcon;
	private ImageView sabotageIcon;
	private ImageView profileModeAutomaticIcon;
	private LinearLayout passageCounterLayout;
	private ImageView shutterActuatorIcon;
	private ImageView blindActuatorIcon;
	private ImageView doorStateIcon;
	private ImageView carbonDioxideScale;

	private TextView carbonDioxideText;
	private TextView humidityText;
	private TextView actualTemperatureText;
	private ImageView smokeAlarmIcon;
	private ImageView waterDetectionIcon;
	private ImageView powerMainsFailureIcon;
	private ImageView lowBatIcon;
	private ImageView unreachRfIcon;
	private ImageView unreachWiredIcon;
	/**
	 * Replaced on every updateStatus call and null before the first one. updateDoorOpen and
	 * updateWindowAndDoorState pass it to WindowLockStates, and isInProfileGroup resolves group
	 * ids through it, checking it for null first.
	 */
	private ContainerCache containerCache;
	private ImageView indoorClimateSolution;
	private ImageView lightAndShadowSolution;
	private ImageView securitySolution;
	private ImageView environmentSolution;
	private ImageView accessControlSolution;

	/**
	 * This two-argument constructor is the one layout inflation calls for views declared in XML;
	 * it does no setup itself, as the children are bound in onFinishInflate.
	 */
	public StyledChannelStatus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only once inflation is done, so they are bound here rather than in the
		// constructor. If the layout lacks one of these ids, findViewById returns null and the
		// first setVisibility on that field throws NullPointerException.
		super.onFinishInflate();
		deviceHintIcon = findViewById(R.id.roomDetailsIconDeviceHint);
		sabotageIcon = findViewById(R.id.roomDetailsIconSabotage);
		smokeAlarmIcon = findViewById(R.id.roomDetailsIconSmokeAlarmState);
		waterDetectionIcon = findViewById(R.id.roomDetailsIconWaterDetectionState);
		powerMainsFailureIcon = findViewById(R.id.roomDetailsIconPowerMainsFailure);
		lowBatIcon = findViewById(R.id.roomDetailsIconLowBat);
		unreachRfIcon = findViewById(R.id.roomDetailsIconUnreachRF);
		unreachWiredIcon = findViewById(R.id.roomDetailsIconUnreachWired);
		carbonDioxideText = findViewById(R.id.roomDetailsCarbonDioxideConcentration);
		humidityText = findViewById(R.id.roomDetailsTextHumidity);
		actualTemperatureText = findViewById(R.id.roomDetailsTextActualTemperature);
		switchingActuatorIcon = findViewById(R.id.roomDetailsIconSwitchingActuator);
		profileModeAutomaticIcon = findViewById(R.id.roomDetailsIconProfileModeAutomatic);
		currentPowerConsumptionText = findViewById(R.id.roomDetailsTextCurrentPowerConsumption);
		averageIlluminationText = findViewById(R.id.roomDetailsTextAverageIllumination);
		currentLevelText = findViewById(R.id.roomDetailsTextCurrentLevel);
		secondaryLevelText = findViewById(R.id.roomDetailsTextCurrentLevel2);
		analogOutputLevelText = findViewById(R.id.roomDetailsTextAnalogOutputLevel);
		passageCounterLeftText = findViewById(R.id.roomDetailsTextPassageCounterLeft);
		passageCounterRightText = findViewById(R.id.roomDetailsTextPassageCounterRight);
		passageCounterLayout = findViewById(R.id.roomDetailsLayoutPassageCounter);
		windowOpenIcon = findViewById(R.id.roomDetailsIconWindowOpen);
		motionIcon = findViewById(R.id.roomDetailsIconMotion);
		accelerationIcon = findViewById(R.id.roomDetailsIconAcceleration);
		processingUpDownIcon = findViewById(R.id.roomDetailsIconProcessingUpDown);
		processingRotationIcon = findViewById(R.id.roomDetailsIconProcessingRotation);
		shutterActuatorIcon = findViewById(R.id.roomDetailsIconShutterActuator);
		blindActuatorIcon = findViewById(R.id.roomDetailsIconBlindActuator);
		doorStateIcon = findViewById(R.id.roomDetailsIconDoorState);
		glassBreakageIcon = findViewById(R.id.roomDetailsIconGlassBreakage);
		carbonDioxideScale = findViewById(R.id.status_bar_carbon_dioxide_scale);
		doorOpenIcon = findViewById(R.id.roomDetailsIconDoorOpen);
		indoorClimateSolution = findViewById(R.id.solutionIndoorClimate);
		lightAndShadowSolution = findViewById(R.id.solutionLightAndShadow);
		securitySolution = findViewById(R.id.solutionSecurity);
		environmentSolution = findViewById(R.id.solutionEnvironment);
		accessControlSolution = findViewById(R.id.solutionAccessControl);
	}

	/**
	 * Refreshes every status view from the given channels. supportedFunctionCategories selects the
	 * solution icons, isWiredDevice chooses between the wired and radio unreach icon, and
	 * isPlaceholder hides all content. The cache argument is stored first because several helpers
	 * read the field rather than the parameter.
	 */
	public void updateStatus(Collection<FunctionalChannel> channels, Set<FunctionCategory> supportedFunctionCategories, Set<Group> groups, boolean isWiredDevice, boolean isPlaceholder, ContainerCache containerCache) {
		this.containerCache = containerCache;

		// A placeholder shows no status. Status views become GONE, while the solution icons become
		// INVISIBLE, which keeps their layout space so placeholder rows line up with real ones.
		if (isPlaceholder) {
			deviceHintIcon.setVisibility(GONE);
			sabotageIcon.setVisibility(GONE);
			smokeAlarmIcon.setVisibility(GONE);
			waterDetectionIcon.setVisibility(GONE);
			powerMainsFailureIcon.setVisibility(GONE);
			lowBatIcon.setVisibility(GONE);
			unreachRfIcon.setVisibility(GONE);
			unreachWiredIcon.setVisibility(GONE);
			carbonDioxideText.setVisibility(GONE);
			humidityText.setVisibility(GONE);
			actualTemperatureText.setVisibility(GONE);
			switchingActuatorIcon.setVisibility(GONE);
			profileModeAutomaticIcon.setVisibility(GONE);
			currentPowerConsumptionText.setVisibility(GONE);
			averageIlluminationText.setVisibility(GONE);
			currentLevelText.setVisibility(GONE);
			secondaryLevelText.setVisibility(GONE);
			analogOutputLevelText.setVisibility(GONE);
			passageCounterLeftText.setVisibility(GONE);
			passageCounterRightText.setVisibility(GONE);
			passageCounterLayout.setVisibility(GONE);
			windowOpenIcon.setVisibility(GONE);
			motionIcon.setVisibility(GONE);
			accelerationIcon.setVisibility(GONE);
			processingUpDownIcon.setVisibility(GONE);
			processingRotationIcon.setVisibility(GONE);
			shutterActuatorIcon.setVisibility(GONE);
			blindActuatorIcon.setVisibility(GONE);
			doorStateIcon.setVisibility(GONE);
			glassBreakageIcon.setVisibility(GONE);
			doorOpenIcon.setVisibility(GONE);
			indoorClimateSolution.setVisibility(INVISIBLE);
			lightAndShadowSolution.setVisibility(INVISIBLE);
			securitySolution.setVisibility(INVISIBLE);
			environmentSolution.setVisibility(INVISIBLE);
			accessControlSolution.setVisibility(INVISIBLE);
		} else {
			// Order matters in one place: updateSwitchState sets switchingActuatorIcon from the
			// first switch channel, and updateLevels, which runs later, may then make the same
			// icon VISIBLE for a dimmed channel. Swapping them would let the switch check hide
			// what updateLevels had shown.
			updateSmokeAlarm(channels);
			updateWaterDetection(channels);
			updatePowerMainsFailure(channels);
			updateCarbonDioxide(channels);
			updateClimate(channels);
			updateSwitchState(channels);
			updateLevels(channels);
			updatePowerConsumption(channels);
			updateIllumination(channels);
			updateDoorOpen(channels);
			updateWindowAndDoorState(channels);
			updateMotion(channels);
			updateAcceleration(channels);
			updateAnalogOutput(channels);
			updatePassageCounter(channels);
			updateLowBat(channels);
			updateUnreach(channels, isWiredDevice);
			updateProfileMode(channels, groups);

			// The device comes from the first channel whose device id the cache resolves; later
			// channels are not looked up once one is found. isMasterChannel becomes true if any
			// channel has index 0, wherever it sits in the collection.
			Device device = null;
			boolean isMasterChannel = false;

			for (FunctionalChannel channel : channels) {
				if (device == null) {
					device = containerCache.getDevice(channel.getDeviceId());
				}

				if (channel.getIndex() == 0) {
					isMasterChannel = true;
				}
			}

			// With the device's index-0 channel present, the whole device's error state decides
			// the hint icon. Otherwise only the passed channels are checked, so a row showing a
			// subset of channels ignores errors elsewhere on the device.
			if (device != null && isMasterChannel) {
				deviceHintIcon.setVisibility(DeviceUtil.hasErrorState(device) ? VISIBLE : GONE);
			} else {
				deviceHintIcon.setVisibility(DeviceUtil.hasErrorStateInChannels(channels) ? VISIBLE : GONE);
			}

			sabotageIcon.setVisibility(DeviceUtil.hasSabotageOrIncorrectPositionInChannels(channels) ? VISIBLE : GONE);

			// Unlike the INVISIBLE used for placeholders, unsupported categories are GONE here, so
			// their space collapses.
			indoorClimateSolution.setVisibility(supportedFunctionCategories.contains(FunctionCategory.INDOOR_CLIMATE) ? VISIBLE : GONE);
			lightAndShadowSolution.setVisibility(supportedFunctionCategories.contains(FunctionCategory.LIGHT_AND_SHADOW) ? VISIBLE : GONE);
			securitySolution.setVisibility(supportedFunctionCategories.contains(FunctionCategory.SECURITY_AND_ALARM) ? VISIBLE : GONE);
			environmentSolution.setVisibility(supportedFunctionCategories.contains(FunctionCategory.WEATHER_AND_ENVIRONMENT) ? VISIBLE : GONE);
			accessControlSolution.setVisibility(supportedFunctionCategories.contains(FunctionCategory.ACCESS_CONTROL) ? VISIBLE : GONE);
		}
	}

	/**
	 * Shows the door-open icon if any channel has an open-door notification. There is no early
	 * exit, so every channel is checked even after a hit.
	 */
	private void updateDoorOpen(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (WindowLockStates.hasOpenDoorNotification(containerCache, channel)) {
				visibility = VISIBLE;
			}
		}

		doorOpenIcon.setVisibility(visibility);
	}

	/**
	 * Only the first channel with the acceleration sensor feature is evaluated. Its mode picks the
	 * drawable: ANY_MOTION and FLAT_DECT each have their own image, and any other mode keeps
	 * whatever image the view already had. The icon is shown only when the sensor reports
	 * triggered.
	 */
	private void updateAcceleration(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureAccelerationSensorState) {
				final IFeatureAccelerationSensorState accelerationSensorState = (IFeatureAccelerationSensorState) channel;
				final Boolean isTriggered = Boolean.TRUE;

				switch (accelerationSensorState.getAccelerationSensorMode()) {
					case ANY_MOTION:
						accelerationIcon.setImageResource(R.drawable.status_acceleration_state_any_motion);
						break;
					case FLAT_DECT:
						accelerationIcon.setImageResource(R.drawable.status_acceleration_state_flat_dect);
						break;
					default:
						break;
				}

				// Comparing through Boolean.TRUE.equals treats a null trigger flag as not
				// triggered instead of unboxing it.
				if (isTriggered.equals(accelerationSensorState.isAccelerationSensorTriggered())) {
					visibility = VISIBLE;
				}

				// Only the first acceleration sensor channel is evaluated
				break;
			}
		}

		accelerationIcon.setVisibility(visibility);
	}

	/**
	 * Every analog output channel overwrites the text, so the last one in iteration order wins.
	 * The view is shown even when the level is null, in which case it holds an empty string. The
	 * level is multiplied by 10 before formatting, so a level of 0.5 passes 5.0 to the
	 * voltage_unit string.
	 */
	private void updateAnalogOutput(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureAnalogOutputState) {
				IFeatureAnalogOutputState state = (IFeatureAnalogOutputState) channel;
				Double analogOutputLevel = state.getAnalogOutputLevel();

				String levelText = "";

				if (analogOutputLevel != null) {
					levelText = analogOutputLevelText.getResources().getString(R.string.voltage_unit, analogOutputLevel * 10);
				}

				analogOutputLevelText.setText(levelText);
				visibility = VISIBLE;
			}
		}

		analogOutputLevelText.setVisibility(visibility);
	}

	/**
	 * The text is the float_1_0 formatting of the concentration, a space, and the short ppm unit.
	 * For each matching channel, CarbonDioxideIcon is constructed with the concentration, which
	 * may be null, and bound against the root view. The ImageView it returns replaces the
	 * carbonDioxideScale field and is sized here. Only the text's visibility is set by this
	 * method.
	 */
	private void updateCarbonDioxide(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureCarbonDioxideConcentration) {
				Double concentration = ((IFeatureCarbonDioxideConcentration) channel).getCarbonDioxideConcentration();

				String levelText = "";

				if (concentration != null) {
					Resources resources = carbonDioxideText.getResources();
					String floatValue = resources.getString(R.string.float_1_0, concentration);
					String ppm = resources.getString(R.string.parts_per_million_short);

					levelText = String.format("%s %s", floatValue, ppm);
				}

				carbonDioxideText.setText(levelText);

				CarbonDioxideIcon icons = new CarbonDioxideIcon(concentration);
				carbonDioxideScale = icons.bind(getRootView());

				// LayoutParams resolves to LinearLayout.LayoutParams because this class extends
				// LinearLayout. A new square iconSize by iconSize instance with the cached end
				// margin is assigned on every call.
				LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
				layoutParams.setMarginEnd(marginEnd);
				carbonDioxideScale.setLayoutParams(layoutParams);

				visibility = VISIBLE;
			}
		}

		carbonDioxideText.setVisibility(visibility);
	}

	/**
	 * Temperature comes from IFeatureActualTemperature channels and humidity from IFeatureClimate
	 * channels, in two separate passes. In each pass every matching channel overwrites both the
	 * text and the pending visibility, so the last matching channel decides.
	 */
	private void updateClimate(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureActualTemperature) {
				IFeatureActualTemperature featureActualTemperature = (IFeatureActualTemperature) channel;
				String text = "";

				if (featureActualTemperature.getActualTemperature() != null) {
					// Any exception while formatting is swallowed and leaves the text empty, which
					// then hides the view instead of failing the whole update.
					try {
						text = getResources().getString(R.string.temperature, featureActualTemperature.getActualTemperature());
					} catch (Exception ignored) {
					}
				}

				// A null temperature or a formatting failure gives an empty string, so the view
				// ends GONE rather than showing a blank label.
				visibility = text.isEmpty() ? GONE : VISIBLE;
				actualTemperatureText.setText(text);
			}
		}

		int humidityVisibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureClimate) {
				IFeatureClimate featureHumidity = (IFeatureClimate) channel;
				String text = "";

				if (featureHumidity.getHumidity() != null) {
					try {
						// The humidity value is handed straight to percentage_integer_with_space,
						// unlike the level helpers, which first scale a 0 to 1 fraction by 100.
						text = getContext().getString(R.string.percentage_integer_with_space, featureHumidity.getHumidity());
					} catch (Exception ignored) {
					}
				}

				humidityText.setText(text);
				humidityVisibility = text.isEmpty() ? GONE : VISIBLE;
			}
		}

		actualTemperatureText.setVisibility(visibility);
		humidityText.setVisibility(humidityVisibility);
	}

	/**
	 * The last power consumption channel wins. The view is visible even for a null value, shown as
	 * empty text.
	 */
	private void updatePowerConsumption(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureCurrentPowerConsumption) {
				Double powerConsumption = ((IFeatureCurrentPowerConsumption) channel).getCurrentPowerConsumption();

				String levelText = "";

				if (powerConsumption != null) {
					Resources resources = currentPowerConsumptionText.getResources();
					levelText = resources.getString(R.string.power_consumption_with_unit, powerConsumption);
				}

				currentPowerConsumptionText.setText(levelText);
				visibility = VISIBLE;
			}
		}

		currentPowerConsumptionText.setVisibility(visibility);
	}

	/**
	 * The text is the float_1_2 formatting of the average illumination, a space, and the short lux
	 * unit. The last matching channel wins, and a null value still leaves the view visible with
	 * empty text.
	 */
	private void updateIllumination(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureFilteredIllumination) {
				Double illumination = ((IFeatureFilteredIllumination) channel).getAverageIllumination();

				String levelText = "";

				if (illumination != null) {
					Resources resources = averageIlluminationText.getResources();
					String floatValue = resources.getString(R.string.float_1_2, illumination);
					String lux = resources.getString(R.string.lux_unit_short);

					levelText = String.format("%s %s", floatValue, lux);
				}

				averageIlluminationText.setText(levelText);
				visibility = VISIBLE;
			}
		}

		averageIlluminationText.setVisibility(visibility);
	}

	/**
	 * A single icon covers both motion and presence. A channel implementing both interfaces counts
	 * if either flag is TRUE, and the loop stops at the first hit.
	 */
	private void updateMotion(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureMotionDetection) {
				if (Boolean.TRUE.equals(((IFeatureMotionDetection) channel).isMotionDetected())) {
					visibility = VISIBLE;
					break;
				}
			}
			if (channel instanceof IFeaturePresenceDetection) {
				if (Boolean.TRUE.equals(((IFeaturePresenceDetection) channel).isPresenceDetected())) {
					visibility = VISIBLE;
					break;
				}
			}
		}

		motionIcon.setVisibility(visibility);
	}

	/**
	 * A channel counts only when both counters are non-null; otherwise its values are ignored and
	 * the texts keep their previous content. Among valid channels the last one sets both texts.
	 * Only the surrounding layout's visibility is set here.
	 */
	private void updatePassageCounter(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeaturePassageCounter) {
				IFeaturePassageCounter passageCounter = (IFeaturePassageCounter) channel;
				if (passageCounter.getLeftCounter() != null && passageCounter.getRightCounter() != null) {
					passageCounterLeftText.setText(String.valueOf(passageCounter.getLeftCounter()));
					passageCounterRightText.setText(String.valueOf(passageCounter.getRightCounter()));

					visibility = VISIBLE;
				}
			}
		}

		passageCounterLayout.setVisibility(visibility);
	}

	/**
	 * Any channel reporting a mains failure as TRUE shows the icon, and the loop stops at the
	 * first one. A null flag counts as no failure.
	 */
	private void updatePowerMainsFailure(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeaturePowerMainsFailure) {
				if (Boolean.TRUE.equals(((IFeaturePowerMainsFailure) channel).isPowerMainsFailure())) {
					visibility = VISIBLE;
					break;
				}
			}
		}

		powerMainsFailureIcon.setVisibility(visibility);
	}

	/**
	 * The icon is shown only for a channel in AUTOMATIC profile mode that also belongs to a
	 * profile group according to isInProfileGroup. The first such channel ends the search.
	 */
	private void updateProfileMode(Collection<FunctionalChannel> channels, Set<Group> groups) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureProfileMode) {
				IFeatureProfileMode profileMode = (IFeatureProfileMode) channel;

				if (IFeatureProfileMode.ProfileMode.AUTOMATIC.equals(profileMode.getProfileMode())) {
					if (isInProfileGroup(channel)) {
						visibility = VISIBLE;
						break;
					}
				}
			}
		}

		profileModeAutomaticIcon.setVisibility(visibility);
	}

	private void updateSmokeAlarm(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureSmokeAlarm) {
				// Only PRIMARY_ALARM shows the icon; every other alarm type, or null, leaves it
				// hidden unless another channel raises a primary alarm.
				if (((IFeatureSmokeAlarm) channel).getSmokeDetectorAlarmType() == AlarmType.PRIMARY_ALARM) {
					visibility = VISIBLE;
					break;
				}
			}
		}

		smokeAlarmIcon.setVisibility(visibility);
	}

	/**
	 * Only the first switch channel is considered, and it shows the icon when isOn is TRUE.
	 * updateLevels runs afterwards and may still show the same icon.
	 */
	private void updateSwitchState(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureSwitchState) {
				Boolean state = ((IFeatureSwitchState) channel).isOn();

				if (Boolean.TRUE.equals(state)) {
					visibility = VISIBLE;
				}

				// Only the first switch channel is evaluated
				break;
			}
		}

		switchingActuatorIcon.setVisibility(visibility);
	}

	private void updateWaterDetection(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureWaterDetection) {
				Boolean isTrue = Boolean.TRUE;
				IFeatureWaterDetection featureWaterDetection = (IFeatureWaterDetection) channel;

				// Either a detected water level or detected moisture is enough, and null flags
				// count as false.
				if (isTrue.equals(featureWaterDetection.isWaterlevelDetected()) || isTrue.equals(featureWaterDetection.isMoistureDetected())) {
					visibility = VISIBLE;
					break;
				}
			}
		}

		waterDetectionIcon.setVisibility(visibility);
	}

	/**
	 * Both icons are reset first and then set per channel in iteration order, so later channels
	 * overwrite earlier ones. For example, an open contact followed by a closed contact leaves the
	 * window icon GONE. Channels with an open-door notification are skipped because updateDoorOpen
	 * already represents them, and channels without a window state are skipped too.
	 */
	private void updateWindowAndDoorState(Collection<FunctionalChannel> channels) {
		glassBreakageIcon.setVisibility(GONE);
		windowOpenIcon.setVisibility(GONE);

		for (FunctionalChannel channel : channels) {
			if (WindowLockStates.hasOpenDoorNotification(containerCache, channel)) {
				continue;
			}

			WindowPosition windowPosition = WindowLockStates.getWindowState(channel);

			if (windowPosition == null) {
				continue;
			}

			// Decides which icon an OPEN position uses: a passive glass breakage detector shows
			// the broken-window image on its own icon, and any other channel shows the open-window
			// image.
			boolean isGlassBreakageDetector = WindowLockStates.isPassiveGlassBreakageDetector(channel);

			// The switch has no default branch, so positions other than OPEN, TILTED and CLOSED
			// leave both icons as they are.
			switch (windowPosition) {
				case OPEN:
					if (isGlassBreakageDetector) {
						glassBreakageIcon.setVisibility(VISIBLE);
						glassBreakageIcon.setImageResource(R.drawable.status_window_broken);
					} else {
						windowOpenIcon.setVisibility(VISIBLE);
						windowOpenIcon.setImageResource(R.drawable.status_window_open);
					}
					break;

				case TILTED:
					windowOpenIcon.setVisibility(VISIBLE);
					windowOpenIcon.setImageResource(R.drawable.status_window_tilt);
					break;

				case CLOSED:
					if (isGlassBreakageDetector) {
						glassBreakageIcon.setVisibility(GONE);
					} else {
						windowOpenIcon.setVisibility(GONE);
					}
					break;
			}
		}

		int visibility = GONE;

		// A second pass handles garage door state. Channels with a null door state are skipped, as
		// are multi-mode input channels whose input mode is not BINARY_BEHAVIOR. CLOSED,
		// VENTILATION_POSITION and OPEN each set their drawable and make the icon visible.
		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureGarageDoorState) {
				IFeatureGarageDoorState garageDoorState = (IFeatureGarageDoorState) channel;

				if (garageDoorState.getDoorState() == null) {
					continue;
				}

				if (channel instanceof IFeatureMultiModeInputMode) {
					IFeatureMultiModeInputMode multiModeInputMode = (IFeatureMultiModeInputMode) channel;

					if (multiModeInputMode.getMultiModeInputMode() != IFeatureMultiModeInputMode.InputMode.BINARY_BEHAVIOR) {
						continue;
					}
				}

				switch (garageDoorState.getDoorState()) {
					case CLOSED:
						doorStateIcon.setImageResource(R.drawable.status_door_state_closed);
						break;
					case VENTILATION_POSITION:
						doorStateIcon.setImageResource(R.drawable.status_door_state_partial_open);
						break;
					case OPEN:
						doorStateIcon.setImageResource(R.drawable.status_door_state_open);
						break;
					case POSITION_UNKNOWN:
						// An unknown position hides the icon again
						visibility = GONE;
						// Inside the switch, continue moves on to the next channel and skips the
						// assignment below. POSITION_UNKNOWN therefore also clears a VISIBLE set
						// by an earlier channel, whereas other unhandled states leave the pending
						// visibility unchanged.
						continue;
					default:
						continue;
				}

				visibility = VISIBLE;
			}
		}

		doorStateIcon.setVisibility(visibility);
	}

	/**
	 * Resets the processing, secondary level and shading icons, then lets each channel update the
	 * main level text. A single channel can match several branches below, and later branches and
	 * later channels overwrite the text. currentLevelText's visibility is applied only once, after
	 * the loop.
	 */
	private void updateLevels(Collection<FunctionalChannel> channels) {
		processingUpDownIcon.setVisibility(GONE);
		processingRotationIcon.setVisibility(GONE);
		secondaryLevelText.setVisibility(GONE);
		shutterActuatorIcon.setVisibility(GONE);
		blindActuatorIcon.setVisibility(GONE);

		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureProcess) {
				// A channel that is currently processing shows the up/down icon and skips every
				// level branch below, so its level text is not refreshed while it moves.
				if (Boolean.TRUE.equals(((IFeatureProcess) channel).isProcessing())) {
					processingUpDownIcon.setVisibility(VISIBLE);
					continue;
				}
			}

			if (channel instanceof IFeatureDimmerState) {
				Double dimLevel = ((IFeatureDimmerState) channel).getDimLevel();

				// The threshold counts every passed channel, not only dimmer channels. With one or
				// two channels the dimmer level is shown as text; with more, a dimmer only
				// contributes the switching actuator icon.
				if (channels.size() <= 2) {
					if (dimLevel != null) {
						// Scaling by 100 and adding 0.5 before truncating rounds the fraction to
						// the nearest whole percent for non-negative levels: 0.456 becomes 45.6,
						// then 46.1, then 46.
						int percentageValue = (int) ((dimLevel * 100) + 0.5);
						String levelText = getResources().getString(R.string.percentage_integer_with_space, percentageValue);
						currentLevelText.setText(levelText);
					} else {
						currentLevelText.setText("");
					}

					visibility = VISIBLE;
					continue;
				} else {
					// In the multi-channel case, the first dimmer above zero shows the switching
					// actuator icon and ends the whole loop. Channels after it are not evaluated,
					// although currentLevelText's visibility is still applied after the loop.
					if (dimLevel != null && dimLevel > 0) {
						switchingActuatorIcon.setVisibility(VISIBLE);
						// Stops evaluating the remaining channels
						break;
					}
				}
			}

			// A shutter channel sets the main level and shutter icon, and a null level clears the
			// text and hides the icon. The rounding is the same as for the dimmer, so 0.5 shows
			// 50.
			if (channel instanceof IFeatureShutterState) {
				Double shutterLevel = ((IFeatureShutterState) channel).getShutterLevel();
				if (shutterLevel != null) {
					int percentageValue = (int) ((shutterLevel * 100) + 0.5);
					String levelShutterText = getResources().getString(R.string.percentage_integer_with_space, percentageValue);
					currentLevelText.setText(levelShutterText);
					shutterActuatorIcon.setVisibility(VISIBLE);
				} else {
					currentLevelText.setText("");
					shutterActuatorIcon.setVisibility(GONE);
				}

				// The slats level becomes the secondary text only when the channel also has blind
				// mode active. Otherwise the secondary text and blind icon keep their reset GONE,
				// unless an earlier channel set them.
				if (channel instanceof IFeatureSlatsState && channel instanceof IFeatureBlindMode) {
					if (((IFeatureBlindMode) channel).isBlindModeActive()) {
						Double slatsLevel = ((IFeatureSlatsState) channel).getSlatsLevel();
						if (slatsLevel != null) {
							int percentageValue = (int) ((slatsLevel * 100) + 0.5);
							String levelBlindText = getResources().getString(R.string.percentage_integer_with_space, percentageValue);
							secondaryLevelText.setText(levelBlindText);
							blindActuatorIcon.setVisibility(VISIBLE);
							secondaryLevelText.setVisibility(VISIBLE);
						} else {
							secondaryLevelText.setText("");
							blindActuatorIcon.setVisibility(GONE);
							secondaryLevelText.setVisibility(GONE);
						}
					}
				}

				visibility = VISIBLE;
			}

			if (channel instanceof IFeaturePrimaryShadingState) {
				// PercentageFormatter does the formatting here, so unlike the shutter branch this
				// one has no explicit null check on the level before the text is set.
				currentLevelText.setText(PercentageFormatter.formatPercentage(((IFeaturePrimaryShadingState) channel).getPrimaryShadingLevel(), getContext()));

				if (channel instanceof IFeatureSecondaryShadingState && channel instanceof IFeatureSecondaryShadingStateType) {
					IFeatureSecondaryShadingState state = (IFeatureSecondaryShadingState) channel;
					IFeatureSecondaryShadingStateType stateType = (IFeatureSecondaryShadingStateType) channel;

					// The secondary level and both actuator icons are only touched when the
					// secondary shading type is TILT_USED. Each view is shown only when its own
					// level is non-null.
					if (stateType.getSecondaryShadingStateType() == ShadingStateType.TILT_USED) {
						secondaryLevelText.setText(PercentageFormatter.formatPercentage(state.getSecondaryShadingLevel(), getContext()));
						secondaryLevelText.setVisibility(state.getSecondaryShadingLevel() != null ? VISIBLE : GONE);
						shutterActuatorIcon.setVisibility(((IFeaturePrimaryShadingState) channel).getPrimaryShadingLevel() != null ? VISIBLE : GONE);
						blindActuatorIcon.setVisibility(state.getSecondaryShadingLevel() != null ? VISIBLE : GONE);
					}
				}

				visibility = VISIBLE;
			}
		}

		currentLevelText.setVisibility(visibility);
	}

	private void updateLowBat(Collection<FunctionalChannel> channels) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IOptionalFeatureLowBat) {
				// The low battery flag is read only when DeviceUtil reports the optional feature
				// as supported for this channel, so a channel that implements the interface
				// without supporting it never shows the icon.
				if (DeviceUtil.isOptionalFeatureSupported((IOptionalFeature) channel, IOptionalFeatureLowBat.class)) {
					if (Boolean.TRUE.equals(((IOptionalFeatureLowBat) channel).isLowBat())) {
						visibility = VISIBLE;
						break;
					}
				}
			}
		}

		lowBatIcon.setVisibility(visibility);
	}

	/**
	 * Any channel reporting unreach as TRUE decides the visibility, which is then applied to
	 * exactly one of the two icons chosen by isWiredDevice; the other icon is always GONE.
	 */
	private void updateUnreach(Collection<FunctionalChannel> channels, boolean isWiredDevice) {
		int visibility = GONE;

		for (FunctionalChannel channel : channels) {
			if (channel instanceof IFeatureUnreach) {
				if (Boolean.TRUE.equals(((IFeatureUnreach) channel).isUnreach())) {
					visibility = VISIBLE;
					break;
				}
			}
		}

		if (isWiredDevice) {
			unreachRfIcon.setVisibility(GONE);
			unreachWiredIcon.setVisibility(visibility);
		} else {
			unreachRfIcon.setVisibility(visibility);
			unreachWiredIcon.setVisibility(GONE);
		}
	}

	/**
	 * Resolves the channel's group ids through the cache, dropping ids the cache does not know, or
	 * all of them when no cache is set. The resolved groups are collected in a HashSet, so
	 * duplicates collapse and iteration order is not defined. The first profile group met in that
	 * order decides the result, which is true only if its id is among the channel's group ids. If
	 * no profile group is found, the result is false.
	 */
	private boolean isInProfileGroup(FunctionalChannel channel) {
		boolean result = false;
		Set<Group> resultGroups = new HashSet<>();

		for (String groupId : channel.getGroups()) {
			if (containerCache != null) {
				Group group = containerCache.getGroup(groupId);
				if (group != null) {
					resultGroups.add(group);
				}
			}
		}

		for (Group group : resultGroups) {
			if (group instanceof IFeatureProfileGroup) {
				for (String associatedGroupId : channel.getGroups()) {
					if (group.getId().equals(associatedGroupId)) {
						result = true;
						break;
					}
				}

				// Only the first profile group decides the result
				return result;
			}
		}

		return result;
	}

	/**
	 * These children are bound in onFinishInflate like the fields near the top of the class and
	 * follow the same null rules.
	 */
	private TextView currentLevelText;
	private TextView analogOutputLevelText;
	private ImageView windowOpenIcon;
	private ImageView glassBreakageIcon;
	private TextView passageCounterLeftText;
	private TextView passageCounterRightText;
	private TextView currentPowerConsumptionText;
	private ImageView switchingActuatorIcon;
	private TextView averageIlluminationText;
	private TextView secondaryLevelText;
	private ImageView motionIcon;
	private ImageView accelerationIcon;
	private ImageView processingUpDownIcon;
	private ImageView processingRotationIcon;
	private ImageView doorOpenIcon;
}
