package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.features.IFeature;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.homes.AccessControlHome;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.CacheProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Methods of this class return one or more FunctionalChannels found in the
 * given Group meeting the expected criteria.
 *
 * @see FunctionalChannel
 * @see IFeature
 * @see Group
 */
public abstract class GroupChannels {

    public static List<AccessAuthorizationProfileGroup> getAccessAuthorizationGroups(final ContainerCache service) {

        // getFunctionalHome returns null when the home has no ACCESS_CONTROL entry or that entry
        // is of another class. Both cases fall through to the empty list.
        final AccessControlHome accessControlHome = HomeChannels.getFunctionalHome(service.getHome(), FunctionCategory.ACCESS_CONTROL, AccessControlHome.class);
        if ((accessControlHome != null) && accessControlHome.isActive()) {
            final Set<String> accessProfileIds = accessControlHome.getAccessAuthorizationProfileGroups();
            final List<AccessAuthorizationProfileGroup> accessProfileGroups = new ArrayList<>();
            for (final String profileId : accessProfileIds) {
                // Each id is expected to name an AccessAuthorizationProfileGroup, because a group
                // of another type makes this cast throw ClassCastException. Ids missing from the
                // cache are skipped.
                final AccessAuthorizationProfileGroup group = (AccessAuthorizationProfileGroup) service.getGroup(profileId);
                if (group != null) {
                    accessProfileGroups.add(group);
                }
            }
            return accessProfileGroups;
        } else {
            // Callers get an empty list, never null, when access control is absent or inactive.
            return new LinkedList<AccessAuthorizationProfileGroup>();
        }
    }

    /**
     * Provides all channels of the given feature type.
     *
     * @param group   the Group
     * @param feature the Feature
     * @return a Set of ChannelIdentifiers providing the given Feature.
     */
    public static <F extends IFeature> Set<ChannelIdentifier> getChannelIdentifiersByFeature(final ContainerCache service, final Group group,
                                                                                             final Class<F> feature) {

        // The result is a Set, so an identifier listed twice in the group is returned once. A null
        // group yields an empty set.
        final Set<ChannelIdentifier> rtnValues = new HashSet<>();
        if (group != null) {
            final Set<ChannelIdentifier> channelIds = group.getChannels();
            for (final ChannelIdentifier channelIdentifier : channelIds) {
                final Device device = service.getDevice(channelIdentifier.getDeviceId());
                if (device == null) {
                    continue;
                }

                final FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
                if (channel != null) {
                    // isAssignableFrom holds when the channel's class is the feature type or
                    // implements a subtype of it.
                    if (feature.isAssignableFrom(channel.getClass())) {
                        rtnValues.add(channelIdentifier);
                    }
                }
            }
        }
        return rtnValues;
    }

    /**
     * Provides all channels of the given channel types.
     *
     * @param service  the CacheProvider delivering the Cache.
     * @param group    the Group
     * @param channels the channel types
     * @return a Set of the FunctionalChannels of the given types.
     */
    public static Set<FunctionalChannel> getChannelsByType(final Group group, final CacheProvider service, final Set<ChannelType> channels) {

        // Channels are collected into a Set, so one channel referenced twice in the group appears
        // once.
        final Set<FunctionalChannel> rtnValues = new HashSet<>();
        // Only a null service short-circuits. Group and channels are dereferenced directly and
        // must be non-null.
        if (service == null) {
            return rtnValues;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();
        for (final ChannelIdentifier channelIdentifier : channelIds) {
            if (channelIdentifier == null) {
                continue;
            }

            final Device device = service.getCache().getDevice(channelIdentifier.getDeviceId());
            if (device == null) {
                continue;
            }

            final FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());
            if (channel == null) {
                continue;
            }

            for (final ChannelType type : channels) {
                if (channel.getFunctionalChannelType() == type) {
                    rtnValues.add(channel);
                }
            }
        }
        return rtnValues;
    }

    /**
     * Provides a List of the given Feature Channels in the given group.
     *
     * @param group        the Group
     * @param channelClass the Channel Class
     * @return a List of the given Feature Channels in this Group
     */
    @SuppressWarnings("unchecked")
    public static <F extends IFeature> List<F> getFeatureChannels(final ContainerCache service, final Group group, final Class<F> channelClass) {

        // Unlike getChannelIdentifiersByFeature, this returns a List, so a channel referenced by
        // two identifiers appears twice. A null group or class gives an empty list.
        final List<F> rtnValues = new ArrayList<>();

        if (group == null) {
            return rtnValues;
        }
        if (channelClass == null) {
            return rtnValues;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getDevice(entry.getDeviceId());

            if (device == null) {
                continue;
            }

            final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

            if (fc != null) {
                if (channelClass.isAssignableFrom(fc.getClass())) {
                    // This unchecked cast matches the check above, since isAssignableFrom
                    // confirmed that fc's class is F or a subtype.
                    rtnValues.add((F) fc);
                }
            }
        }

        return rtnValues;
    }

    /**
     * Provides a List of the given Feature Channels in the given group.
     *
     * @param service      the CacheProvider delivering the Cache.
     * @param group        the Group
     * @param channelClass the Channel Class
     * @return a List of the given Feature Channels in this Group
     */
    public static <F extends IFeature> List<F> getFeatureChannelsFor(final CacheProvider service, final Group group, final Class<F> channelClass) {
        // service must be non-null, because getCache() is called before any check.
        return getFeatureChannels(service.getCache(), group, channelClass);
    }

    /**
     * Provides a List of FunctionalChannels implementing any of the given Features in the given group.
     *
     * @param service           the CacheProvider delivering the Cache.
     * @param group             the Group
     * @param wantedFeatureClas any feature type expected
     * @return a List of the DeviceChannels
     */
    @SuppressWarnings("unchecked")
    public static <F extends IFeature> List<F> getFeatureChannelsAny(final CacheProvider service, final Group group, final Class<F>[] wantedFeatureClas) {

        // A null wantedFeatureClas array gives an empty list, and so does an empty one, because
        // the inner loop never runs.
        final List<F> rtnValues = new ArrayList<>();

        if (group == null) {
            return rtnValues;
        }
        if (wantedFeatureClas == null) {
            return rtnValues;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getCache().getDevice(entry.getDeviceId());
            if (device == null) {
                continue;
            }

            final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

            // a channel is added once for each matching feature class
            for (final Class<F> channelFeatureClass : wantedFeatureClas) {
                if ((fc != null) && channelFeatureClass.isAssignableFrom(fc.getClass())) {
                    rtnValues.add((F) fc);
                }
            }
        }

        return rtnValues;
    }

    /**
     * Provides the Devices of the given type in this group
     *
     * @param service    the CacheProvider delivering the Cache.
     * @param group      the Group
     * @param deviceType the type searched for
     * @return A List of devices ({@link Device}) of the given type
     */
    @SuppressWarnings("unchecked")
    public static <D extends Device> List<D> getDevicesOfType(final CacheProvider service, final Group group,
                                                              final DeviceType deviceType) {

        // The returned list is an unchecked cast. The caller's D must fit the devices of
        // deviceType, or a ClassCastException surfaces where the caller reads an element.
        final ContainerCache cache = service.getCache();
        final List<D> devices = new LinkedList<>();

        // A device with several channels in the group is added once per channel, so the list can
        // hold the same device more than once.
        for (final ChannelIdentifier channelId : group.getChannels()) {
            final Device device = cache.getDevice(channelId.getDeviceId());
            if ((device != null) && deviceType.equals(device.getType())) {
                devices.add((D) device);
            }
        }
        return devices;
    }

    /**
     * Provides the Devices of the given types in this group
     *
     * @param service     the CacheProvider delivering the Cache.
     * @param group       the Group
     * @param deviceTypes the types searched for
     * @return A List of devices ({@link Device}) of the given types
     */
    @SuppressWarnings("unchecked")
    public static <D extends Device> List<D> getDevicesOfTypes(final CacheProvider service, final Group group,
                                                               final DeviceType[] deviceTypes) {

        final ContainerCache cache = service.getCache();
        final List<D> devices = new LinkedList<>();
        final List<DeviceType> searchedTypes = Arrays.asList(deviceTypes);

        // This follows the same duplication rule as getDevicesOfType: two channels of one device
        // give two entries.
        for (final ChannelIdentifier channelId : group.getChannels()) {
            final Device device = cache.getDevice(channelId.getDeviceId());
            if ((device != null) && searchedTypes.contains(device.getType())) {
                devices.add((D) device);
            }
        }
        return devices;
    }

    public static List<FunctionalChannel> getFunctionalChannels(final ContainerCache service, final Group group) {

        // Every resolvable channel of the group is returned in the group set's iteration order.
        // Identifiers whose device or channel is not found are dropped.
        final List<FunctionalChannel> rtnValues = new ArrayList<>();

        if (group == null) {
            return rtnValues;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getDevice(entry.getDeviceId());

            if (device == null) {
                continue;
            }

            final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

            if (fc != null) {
                rtnValues.add(fc);
            }
        }

        return rtnValues;
    }

    /**
     * @param accGroup the AccessGroup
     * @return true if the given AccessGroup contains a key pad device.
     */
    public static boolean hasDeviceOfKind(final ContainerCache service, final AccessAuthorizationProfileGroup accGroup) {

        // A null channel set counts as having no key pad.
        if (accGroup.getChannels() != null) {
            final Set<ChannelIdentifier> channelIds = accGroup.getChannels();
            for (final ChannelIdentifier id : channelIds) {
                final Device device = service.getDevice(id.getDeviceId());
                if ((device != null) && DeviceUtil.isKeyPadDevice(device.getType())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param accGroup the AccessGroup
     * @return true if the given AccessGroup has clients or contains a device of an unsupported type.<br>
     * False in any other cases.
     */
    public static Boolean isAccessRelevant(final ContainerCache service, final AccessAuthorizationProfileGroup accGroup) {

        // The device scan runs even when hasClients is already true. The break stops it at the
        // first unsupported device.
        final Boolean hasClients = !accGroup.getClientIds().isEmpty();
        Boolean hasUnsupportedChannel = false;

        if (accGroup.getChannels() != null) {
            final Set<ChannelIdentifier> channelIds = accGroup.getChannels();
            for (final ChannelIdentifier id : channelIds) {
                final Device device = service.getDevice(id.getDeviceId());
                if ((device != null) && DeviceUtil.isUnsupportedType(device.getType())) {
                    hasUnsupportedChannel = true;
                    break;
                }
            }
        }
        // True when either condition holds. For example, a group with clients and only supported
        // devices still returns true.
        return (hasClients || hasUnsupportedChannel);
    }

    /**
     * @param accGroup the AccessGroup
     * @return true if the given id contains the id of a device of the given AccessGroup
     */
    public static boolean hasDeviceWithId(final ContainerCache service, final AccessAuthorizationProfileGroup accGroup, final String id) {

        if (accGroup.getChannels() != null) {
            final Set<ChannelIdentifier> channelIds = accGroup.getChannels();
            for (final ChannelIdentifier identifier : channelIds) {
                final Device device = service.getDevice(identifier.getDeviceId());
                // String.contains succeeds when the device id occurs anywhere inside id, not only
                // when the two strings are equal.
                if ((device != null) && id.contains(device.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Provides a boolean indicating if the given Group contains channels of the requested type.
     *
     * @param service      the ContainerCache to use.
     * @param group        the Group
     * @param channelTypes the requested channel types
     * @return A boolean indicating the requested channel type.
     */
    public static boolean hasChannelOfType(final ContainerCache service, final Group group, final ChannelType... channelTypes) {

        // A null group or null varargs array returns false. An empty array matches nothing and
        // also returns false.
        if ((group == null) || (channelTypes == null)) {
            return false;
        }

        final List<ChannelType> searchedChannelTypes = Arrays.asList(channelTypes);

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getDevice(entry.getDeviceId());

            if (device == null) {
                continue;
            }

            final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

            if ((fc != null) && searchedChannelTypes.contains(fc.getFunctionalChannelType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Provides a boolean indicating if the given Group contains channels of the requested type.
     *
     * @param service      the CacheProvider delivering the Cache.
     * @param group        the Group
     * @param channelTypes the requested channel types
     * @return A boolean indicating the requested channel type.
     */
    public static boolean hasChannelOfTypes(final CacheProvider service, final Group group, final ChannelType... channelTypes) {
        // service must be non-null, because getCache() is called before any check.
        return hasChannelOfType(service.getCache(), group, channelTypes);
    }

    /**
     * @param group        the Group
     * @param channelClass the Channel Class
     * @return A boolean indicating if the given Feature Channel is part of this Group
     */
    public static boolean hasFeatureChannel(final ContainerCache service, final Group group, final Class<? extends IFeature> channelClass) {

        if ((group == null) || (channelClass == null)) {
            return false;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getDevice(entry.getDeviceId());

            if (device == null) {
                continue;
            }

            final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

            if ((fc != null) && channelClass.isAssignableFrom(fc.getClass())) {
                return true;
            }

        }
        return false;
    }

    /**
     * @param service      the CacheProvider delivering the Cache.
     * @param group        the Group
     * @param channelClass the Class of the searched channel.
     * @return A boolean indicating if the given Feature Channel is part of this Group
     */
    public static boolean hasFeatureChannels(final CacheProvider service, final Group group, final Class<? extends IFeature> channelClass) {
        // service must be non-null, because getCache() is called before any check.
        return hasFeatureChannel(service.getCache(), group, channelClass);
    }

    /**
     * @param service           the ContainerCache to use.
     * @param group             the Group
     * @param wantedFeatureClas list of wanted feature classes
     * @return A boolean indicating if the given Feature Channel is part of this Group
     */
    public static boolean hasAnyFeatureChannel(final ContainerCache service, final Group group, final Class<? extends IFeature>[] wantedFeatureClas) {

        // Returns true at the first channel matching any of the classes. A null or empty
        // wantedFeatureClas returns false.
        if ((group == null) || (wantedFeatureClas == null)) {
            return false;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();

        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getDevice(entry.getDeviceId());
            if (device == null) {
                continue;
            }

            for (Class<? extends IFeature> wantedFeature : wantedFeatureClas) {
                // The lookup does not depend on wantedFeature, so every iteration yields the same
                // fc.
                final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

                if ((fc != null) && wantedFeature.isAssignableFrom(fc.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param service           the CacheProvider delivering the Cache.
     * @param group             the Group
     * @param wantedFeatureClas list of wanted feature classes
     * @return A boolean indicating if the given Feature Channel is part of this Group
     */
    public static boolean hasAnyFeatureChannels(final CacheProvider service, final Group group, final Class<? extends IFeature>[] wantedFeatureClas) {
        return hasAnyFeatureChannel(service.getCache(), group, wantedFeatureClas);
    }

    /**
     * @param group the Group
     * @return A boolean indicating if the given Group contains a channel having an activated tiltShading option.
     */
    public static boolean hasSpecialChannel(final CacheProvider service, final Group group) {

        if (group == null) {
            return false;
        }

        final Set<ChannelIdentifier> channelIds = group.getChannels();
        for (final ChannelIdentifier entry : channelIds) {

            final Device device = service.getCache().getDevice(entry.getDeviceId());
            if (device != null) {
                // Only non-null channels of cached devices reach DeviceUtil.isTiltShadingActive.
                if (device.getFunctionalChannels().get(entry.getChannelIndex()) != null) {
                    if (DeviceUtil.isTiltShadingActive(device.getFunctionalChannels().get(entry.getChannelIndex()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param group        the Group
     * @param channelClass the Channel Class
     * @return True if the Group has exactly one channel and it is of the given Channel Class
     */
    public static boolean isSingleChannelOfClass(final ContainerCache service, final Group group,
                                                 final Class<? extends FunctionalChannel> channelClass) {

        boolean rtnValue = false;
        // The size check comes before the loop, so the loop visits at most one entry. A group with
        // two matching channels returns false.
        if ((group != null) && (channelClass != null) && (group.getChannels().size() == 1)) {

            final Set<ChannelIdentifier> channelIds = group.getChannels();

            for (final ChannelIdentifier entry : channelIds) {

                final Device device = service.getDevice(entry.getDeviceId());

                if (device == null) {
                    continue;
                }
                final FunctionalChannel fc = device.getFunctionalChannels().get(entry.getChannelIndex());

                // This compares the exact runtime class, so a subclass of channelClass does not
                // count, unlike the isAssignableFrom checks elsewhere in this class.
                if ((fc != null) && (fc.getClass() == channelClass)) {
                    rtnValue = true;
                }
            }
        }
        return rtnValue;
    }
}
