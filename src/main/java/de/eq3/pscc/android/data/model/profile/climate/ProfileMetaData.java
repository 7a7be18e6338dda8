/*
 * Describes a profile without its schedule: the control mode, group id, index, name, profile id
 * and visibility flags. Two factories build "shadow" entries for manual mode and party mode; they
 * take their display name from string resources and have no group or index. Control mode, group id
 * and index have private setters, so outside code can change only the name, profile id and
 * visibility.
 */
package de.eq3.pscc.android.data.model.profile.climate;

import android.content.Context;

import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.cbcs.platform.api.dto.model.profiles.IProfileMetaData;
import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.pscc.android.R;

public class ProfileMetaData implements IProfileMetaData {

	private ThermostatMode controlMode;
	private String groupId;
	private ProfileIndex index;
	private String name;
	private String profileId;

	private boolean visible;
	private boolean enabled;

	/**
	 * Control mode defaults to AUTOMATIC; only the factories switch it to another mode.
	 */
	public ProfileMetaData() {
		super();
		controlMode = ThermostatMode.AUTOMATIC;
	}

	/**
	 * Needs a Context to resolve R.string.manual; the result is visible, has null group and index,
	 * and uses MANUAL mode.
	 */
	public static ProfileMetaData newManualProfileShadow(Context context) {
		ProfileMetaData mpu = new ProfileMetaData();
		mpu.setName(context.getResources().getString(R.string.manual));
		mpu.setGroupId(null);
		mpu.setIndex(null);
		mpu.setVisible(true);
		mpu.setControlMode(ThermostatMode.MANUAL);
		return mpu;
	}

	public static ProfileMetaData newPartyModeProfileShadow(Context context) {
		ProfileMetaData mpu = new ProfileMetaData();
		mpu.setName(context.getResources().getString(R.string.party_mode));
		mpu.setGroupId(null);
		mpu.setIndex(null);
		mpu.setVisible(true);
		// The party-mode shadow differs from the manual one only in its name string and its ECO
		// control mode.
		mpu.setControlMode(ThermostatMode.ECO);
		return mpu;
	}

	/**
	 * Private, so controlMode can be set only by the constructor and the factories.
	 */
	private void setControlMode(ThermostatMode mode) {
		this.controlMode = mode;
	}

	private void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private void setIndex(ProfileIndex index) {
		this.index = index;
	}

	public ThermostatMode getControlMode() {
		return controlMode;
	}

	@Override
	public String getGroupId() {
		return groupId;
	}

	@Override
	public ProfileIndex getIndex() {
		return index;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getProfileId() {
		return profileId;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProfileId(String id) {
		this.profileId = id;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
