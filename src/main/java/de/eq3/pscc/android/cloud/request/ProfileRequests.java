/*
 * Each method builds a call object from the session's access point id, an anonymous listener, the
 * auth token and the REST URL. It then passes that call to enqueueRequest together with the error
 * callback and the request DTO. Listeners capture the DTO as final so that edit and afterEdit can
 * read its group id, indexes and values. Four write methods leave edit empty and only fire events:
 * updateProfilePinProtected, updateHotWaterProfile, saveAbstractProfile and
 * updateAutoRelockProfile when its group is not an AutoRelockProfileGroup. The PIN variants add
 * the PIN as an extra call argument. Heating edits cast the cached group to HeatingGroup.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.profiles.ProfileIndex;
import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.api.dto.group.heating.CopyProfile;
import de.eq3.pscc.android.api.dto.group.heating.GetProfile;
import de.eq3.pscc.android.api.dto.group.heating.SetProfileLabel;
import de.eq3.pscc.android.api.dto.group.heating.SetProfileVisible;
import de.eq3.pscc.android.api.dto.group.heating.UpdateProfile;
import de.eq3.pscc.android.api.dto.group.profile.GetGroupProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.SetProfileModeRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAbstractProfileRequest;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAutoRelockProfile;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.data.model.profile.climate.ProfileMetaData;
import de.eq3.pscc.android.data.model.profile.lightandshadow.IFeatureExtendedProfileMode;
import de.eq3.pscc.android.heating.CopyProfileRequest;
import de.eq3.pscc.android.heating.GetProfileRequest;
import de.eq3.pscc.android.heating.SetProfileLabelCall;
import de.eq3.pscc.android.heating.SetProfileVisibleRequest;
import de.eq3.pscc.android.heating.UpdateProfileRequest;
import de.eq3.pscc.android.profile.GetHotWaterProfileCall;
import de.eq3.pscc.android.profile.GetProfileCall;
import de.eq3.pscc.android.profile.GetProfilePinProtectedCall;
import de.eq3.pscc.android.profile.SetProfileModeCall;
import de.eq3.pscc.android.profile.UpdateAutoRelockProfileCall;
import de.eq3.pscc.android.profile.UpdateHotWaterProfileCall;
import de.eq3.pscc.android.profile.UpdateProfileCall;
import de.eq3.pscc.android.profile.UpdateProfilePinProtectedCall;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ProfileService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Profile calls made with the session's access point id, auth token and REST URL. Writes use a
 * CachedResponseListener: edit mirrors the change into the cached Container, and
 * afterEdit announces it with Origin.SELF. Reads use a plain ResponseListener and leave the
 * cache alone.
 */
public class ProfileRequests extends SessionRestApi implements ProfileService {

    public ProfileRequests(AppSettings settings, ContainerCache containerCache, RequestQueue requestQueue) {
        super(settings, containerCache, requestQueue);
    }

    /**
     * The Profile is completed from the request before cb sees it. This needs a non-null response
     * with a non-null day map, or onResponse throws before cb is called.
     */
    @Override
    public void getProfile(final GetProfile getProfile, final ResponseCallback<Profile> cb, ErrorCallback errcb) {
        enqueueRequest(new GetProfileRequest(getAccessPointId(), getProfile, new ResponseListener<Profile>(cb) {
            @Override
            public void onResponse(Profile response) {
                // The response body does not set these fields here, so name, group id and index
                // are copied from the GetProfile request.
                response.setName(getProfile.getProfileName());
                response.setGroupId(getProfile.getGroupId());
                response.setIndex(getProfile.getProfileIndex());

                Map<Weekday, ProfileDay> profileDays = response.getProfileDays();
                // Each ProfileDay learns its own weekday from its map key. For example, the entry
                // under MONDAY gets setDayOfWeek(MONDAY).
                for(Map.Entry<Weekday, ProfileDay> entry : profileDays.entrySet()) {
                    ProfileDay profileDay = entry.getValue();
                    profileDay.setDayOfWeek(entry.getKey());
                }

                // This runs last, so cb receives the fully filled Profile.
                super.onResponse(response);
            }
        }, getAuthToken(), getRestUrl()), errcb, getProfile);
    }

    /**
     * The group must be cached as a HeatingGroup, and every index in the visibility map must exist
     * in its profiles. Otherwise the cast or setVisible throws inside edit.
     */
    public void setProfileVisible(final SetProfileVisible setProfileVisible, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new SetProfileVisibleRequest(getAccessPointId(), setProfileVisible, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                HeatingGroup heating = (HeatingGroup) container.getGroups().get(setProfileVisible.getGroupId());
                Map<ProfileIndex, Boolean> visibility = setProfileVisible.getProfileVisibility();
                // Only the listed indexes change. A map holding one index with false hides that
                // profile and leaves all the others as they were.
                for (Map.Entry<ProfileIndex, Boolean> entry : visibility.entrySet()) {
                    ProfileMetaData profileMetaData = heating.getProfiles().get(entry.getKey());
                    profileMetaData.setVisible(entry.getValue());
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                // The group event fires first, then the home event. The same order is used by
                // every write in this class.
                eventDispatcher.notifyGroupChanged(setProfileVisible.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()),
                errcb,
                setProfileVisible);
    }

    @Override
    public void setProfileMode(final SetProfileModeRequest setProfileModeRequest, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new SetProfileModeCall(getAccessPointId(), setProfileModeRequest, new CachedResponseListener<Void>(cb) {
            // Filled by edit and read by afterEdit. Devices are therefore announced
            // only if edit ran first on this listener.
            private final Set<Device> changedDevices = new HashSet<>();
            @Override
            public void edit(Container container) {
                // Devices missing from the cache and channels that do not implement
                // IFeatureExtendedProfileMode are skipped silently. instanceof also rejects a null
                // channel.
                for(ChannelIdentifier ci: setProfileModeRequest.getChannels()) {
                    Device device = container.getDevices().get(ci.getDeviceId());

                    if(device!=null) {
                        FunctionalChannel channel = device.getFunctionalChannels().get(ci.getChannelIndex());
                        if(channel instanceof IFeatureExtendedProfileMode) {
                            ((IFeatureExtendedProfileMode) channel).setProfileMode(setProfileModeRequest.getProfileMode());
                            // The set holds each device only once, so a device with two changed
                            // channels produces one device event.
                            changedDevices.add(device);
                        }
                    }
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                // Device events come before the group and home events.
                for(Device changedDevice : changedDevices) {
                    eventDispatcher.notifyDeviceChanged(changedDevice.getId(), Origin.SELF);
                }

                eventDispatcher.notifyGroupChanged(setProfileModeRequest.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, setProfileModeRequest);
    }

    @Override
    public void updateProfilePinProtected(String pin, final UpdateAbstractProfileRequest updateAbstractProfileRequest,
                                          ResponseCallback<Void> cb, ErrorCallback errcb) {
        // Unlike updateHotWaterProfile, this passes the PIN to the call. The cache is not
        // updated; only the group and home events fire.
        enqueueRequest(new UpdateProfilePinProtectedCall(getAccessPointId(), updateAbstractProfileRequest, new CachedResponseListener<Void>(cb) {
            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(updateAbstractProfileRequest.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }

            @Override
            public void edit(Container container) {

            }
        }, getAuthToken(), pin, getRestUrl()), errcb, updateAbstractProfileRequest);
    }

    /**
     * This has the same shape as saveAbstractProfile but uses a different call class. No PIN is
     * sent, edit is empty, and group and home events use the request's group id.
     */
    @Override
    public void updateHotWaterProfile(final UpdateAbstractProfileRequest updateAbstractProfileRequest, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new UpdateHotWaterProfileCall(getAccessPointId(), updateAbstractProfileRequest, new CachedResponseListener<Void>(cb) {
            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(updateAbstractProfileRequest.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }

            @Override
            public void edit(Container container) {

            }
        }, getAuthToken(), getRestUrl()), errcb, updateAbstractProfileRequest);
    }

    @Override
    public void copyProfile(final CopyProfile copyProfile, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new CopyProfileRequest(getAccessPointId(), copyProfile, new CachedResponseListener<Void>(cb) {

            // Filled by edit and read by afterEdit.
            final ArrayList<String> groupIds = new ArrayList<>();

            @Override
            public void edit(Container container) {
                // The source group must be cached as a HeatingGroup that holds the source index.
                // source is read once and its name is copied to every target.
                HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(copyProfile.getGroupId());

                ProfileMetaData source = heatingGroup.getProfiles().get(copyProfile.getProfileIndex());

                for (ProfileMetaData target : copyProfile.getTargetProfiles()) {
                    // Each target group must be cached and be a HeatingGroup for the cast and
                    // getId to succeed. The source name is set on the cached target profile.
                    HeatingGroup targetGroup = (HeatingGroup) container.getGroups().get(target.getGroupId());
                    targetGroup.getProfiles().get(target.getIndex()).setName(source.getName());
                    // Two targets in the same group add its id twice, so that group is announced
                    // twice.
                    groupIds.add(targetGroup.getId());
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                if (groupIds.size() > 0) {
                    for (String id : groupIds) {
                        eventDispatcher.notifyGroupChanged(id, Origin.SELF);
                    }
                }

                // The home event fires even when there are no targets.
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, copyProfile);
    }

    /**
     * Nothing is mirrored into the cache. Only the request's group id is used, for the group
     * event.
     */
    @Override
    public void saveAbstractProfile(final UpdateAbstractProfileRequest updateAbstractProfileRequest, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new UpdateProfileCall(getAccessPointId(), updateAbstractProfileRequest, new CachedResponseListener<Void>(cb) {
            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(updateAbstractProfileRequest.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }

            @Override
            public void edit(Container container) {

            }
        }, getAuthToken(), getRestUrl()), errcb, updateAbstractProfileRequest);
    }

    @Override
    public void getHotWaterProfile(GetGroupProfileRequest getGroupProfileRequest, final ResponseCallback<AbstractProfile> cb, ErrorCallback errcb) {
        // The empty anonymous subclass behaves like a plain ResponseListener. The profile reaches
        // cb as returned, and the cache is untouched.
        enqueueRequest(new GetHotWaterProfileCall(getAccessPointId(), getGroupProfileRequest, new ResponseListener<AbstractProfile>(cb) {
        }, getAuthToken(), getRestUrl()), errcb, getGroupProfileRequest);
    }

    @Override
    public void setProfileLabel(final SetProfileLabel setProfileLabel, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new SetProfileLabelCall(getAccessPointId(), setProfileLabel, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                // The group must be cached as a HeatingGroup that holds this index. The label is
                // stored as the profile's name.
                HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(setProfileLabel.getGroupId());
                ProfileMetaData profileMetaData = heatingGroup.getProfiles().get(setProfileLabel.getProfileIndex());
                profileMetaData.setName(setProfileLabel.getLabel());
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(setProfileLabel.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, setProfileLabel);
    }

    @Override
    public void updateProfile(final UpdateProfile updateProfile, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new UpdateProfileRequest(getAccessPointId(), updateProfile, new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {
                HeatingGroup heatingGroup = (HeatingGroup) container.getGroups().get(updateProfile.getGroupId());
                ProfileMetaData profileMetaData = heatingGroup.getProfiles().get(updateProfile.getProfileIndex());
                // Only the name of the sent profile is mirrored. Any other profile content reaches
                // the server but not the cached metadata.
                profileMetaData.setName(updateProfile.getProfile().getName());
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(updateProfile.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        }, getAuthToken(), getRestUrl()), errcb, updateProfile);
    }

    @Override
    public void updateAutoRelockProfile(String pin, final UpdateAutoRelockProfile updateAutoRelockProfile, ResponseCallback<Void> cb, ErrorCallback errcb) {

        // The cache and events use the DTO's group id. The pin parameter is used only by the
        // call, as its PIN header.
        CachedResponseListener<Void> cachedResponseListener = new CachedResponseListener<Void>(cb) {
            @Override
            public void edit(Container container) {

                // A missing group gives null, which fails the instanceof check. The edit is then
                // skipped, but afterEdit still announces the group and home.
                Group group = container.getGroups().get(updateAutoRelockProfile.getGroupId());

                if(group instanceof AutoRelockProfileGroup) {

                    AutoRelockProfileGroup autoRelockProfileGroup = (AutoRelockProfileGroup) group;

                    // Only the active flag and the relock delay are copied into the cached group.
                    autoRelockProfileGroup.setActive(updateAutoRelockProfile.getActive());
                    autoRelockProfileGroup.setAutoRelockDelay(updateAutoRelockProfile.getAutoRelockDelay());
                }
            }

            @Override
            public void afterEdit(EventDispatcher eventDispatcher) {
                eventDispatcher.notifyGroupChanged(updateAutoRelockProfile.getGroupId(), Origin.SELF);
                eventDispatcher.notifyHomeChanged(Origin.SELF);
            }
        };

        enqueueRequest(new UpdateAutoRelockProfileCall(getAccessPointId(), updateAutoRelockProfile, cachedResponseListener, getAuthToken(), pin, getRestUrl()), errcb, updateAutoRelockProfile);
    }

    @Override
    public void getGroupProfile(GetGroupProfileRequest getGroupProfileRequest, final ResponseCallback<AbstractProfile> cb, ErrorCallback errcb) {
        // Same read pattern as getHotWaterProfile, through a different call class.
        enqueueRequest(new GetProfileCall(getAccessPointId(), getGroupProfileRequest, new ResponseListener<AbstractProfile>(cb) {
        }, getAuthToken(), getRestUrl()), errcb, getGroupProfileRequest);
    }

    @Override
    public void getProfilePinProtected(String pin, GetGroupProfileRequest getGroupProfileRequest, final ResponseCallback<AbstractProfile> cb, ErrorCallback errcb) {
        // Same as getGroupProfile, with the PIN passed to the call.
        enqueueRequest(new GetProfilePinProtectedCall(getAccessPointId(), getGroupProfileRequest, new ResponseListener<AbstractProfile>(cb) {
        }, getAuthToken(), pin, getRestUrl()), errcb, getGroupProfileRequest);
    }
}
