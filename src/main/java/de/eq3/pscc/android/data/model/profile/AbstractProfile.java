/*
 * Base for the profile models. It holds the profile id and the home and group ids as plain fields
 * with getters and setters. Subclasses and their copy code use these to carry a profile's identity
 * from one instance to another.
 */
package de.eq3.pscc.android.data.model.profile;

import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.profiles.IBaseProfile;

public abstract class AbstractProfile implements IBaseProfile, Parcelable {

    private String id;
    private String homeId;
    private String groupId;

    @Override
    public String getHomeId() {
        return this.homeId;
    }

    @Override
    public String getGroupId() {
        return this.groupId;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

}
