/*
 * Holds the app's current Container of home, devices, groups and clients in memory behind a
 * read-write lock, and reports each change through an EventDispatcher. Writers hold the write lock
 * only around the map update and send broadcasts after releasing it. The container is stored as
 * container.json in the app cache directory. The constructor installs an empty container and
 * reloads the file only when the stored cache API version equals API.VERSION, a marker that
 * saveContainer records after each successful write. Pending inclusion requests sit beside the
 * container under the same lock and are not written to the file.
 */
package de.eq3.pscc.android.cache.events;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import de.eq3.cbcs.platform.api.dto.API;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.InboxGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.helper.ParsedAddress;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.helpers.DeviceUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ContainerCache {

	/**
	 * Created in each constructor. Mutations report through it, and getDispatcher hands it out so
	 * callers can buffer events.
	 */
	private EventDispatcher dispatcher;

	private static final String TAG = "de.eq3.pscc.android.f.t.c";

	private final ReentrantReadWriteLock.ReadLock readLock;
	private final ReentrantReadWriteLock.WriteLock writeLock;

	/**
	 * Keyed by device id, so a later request for the same device replaces the earlier one.
	 */
	private Map<String, InclusionRequestedEvent> pendingInclusionRequests = new HashMap<>();
	private Container container;
	private File cacheFile;
	/**
	 * True only when a cache file existed at construction and the caller asked to clear it.
	 */
	private boolean discardCache;

	/**
	 * Order matters here. The SGTIN is read from the old file before that file may be deleted, and
	 * the empty container is installed before any reload, so the getters have a container even
	 * when the file is missing or fails to parse.
	 */
	public ContainerCache(Context context, AppSettings settings, boolean clearCache) {
		ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();

		cacheFile = new File(context.getCacheDir(), "container.json");

		if (cacheFile.exists() && clearCache) {
			discardCache = true;
		} else {
			discardCache = false;
		}

		dispatcher = new EventDispatcher(context);

		if (!settings.isLoggedIn()) {
			// take over the access point SGTIN stored in an existing cache file
			String sgtin = readSgtinFromCache(cacheFile);
			// A null or empty result, meaning no readable file, no usable field or a read error,
			// leaves the installation id unchanged.
			if (sgtin != null && !sgtin.isEmpty()) {
				settings.setInstallationId(sgtin);
			}
		}

		if (discardCache) {
			try {
				cacheFile.delete();
			} catch (Exception e) {
				Log.e(TAG, "Cache.java Contructor: Could not delete container cache file", e);
			}
			cacheFile = new File(context.getCacheDir(), "container.json");
		}

		setContainer(createEmptyContainer(), Origin.SELF);

		// API.VERSION is stored as the marker when the container was saved, reload it then
		if (settings.getCacheApiVersion().equals(API.VERSION)) {
			// When the versions differ, the file is ignored and the empty container stays in
			// place.
			reloadCacheFile();
		}
	}

	/**
	 * Streams only the top-level "home" object instead of mapping the whole file, and returns the
	 * first "id" or "accessPointId" string that ParsedAddress accepts. Other keys are skipped. Any
	 * exception, including a non-string value for those keys, is logged and gives null.
	 */
	private String readSgtinFromCache(File cacheFile) {
		try {
			if (cacheFile.canRead()) {
				JsonReader reader = new JsonReader(new FileReader(cacheFile));
				try {
					reader.beginObject();
					while (reader.hasNext()) {
						String name = reader.nextName();
						if ("home".equals(name)) {
							reader.beginObject();
							while (reader.hasNext()) {
								String name2 = reader.nextName();
								if ("id".equals(name2) || "accessPointId".equals(name2)) {
									String fromCache = reader.nextString();
									ParsedAddress pa = new ParsedAddress(fromCache);
									if (pa.isValid()) {
										return fromCache;
									}
								} else {
									reader.skipValue();
								}
							}
						} else {
							reader.skipValue();
						}
					}

				} finally {
					reader.close();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Error extracting SGTIN from cache file.");
		}
		return null;
	}

	private void reloadCacheFile() {
		loadContainerFile(cacheFile);
	}

	/**
	 * A read or mapping failure is only logged and the current container stays. On success,
	 * setContainer fires events for every device, every group and the home.
	 */
	private void loadContainerFile(File cacheFile) {
		try {
			Container container = JsonMapperConfig.mapper.readValue(cacheFile, Container.class);
			setContainer(container, Origin.SELF);
		} catch (Exception e) {
			Log.e(ContainerCache.class.getName(), "", e);
		}
	}

	private Container createEmptyContainer() {
		Container container = new Container();
		Home home = new Home();
		home.setConnected(false);
		home.setFunctionalHomes(new HashMap<FunctionCategory, AbstractFunctionalHome>());
		container.setHome(home);
		return container;
	}

	/**
	 * Serialising only reads the container, so the read lock is enough and getters can run at the
	 * same time. The version marker is set only after writeValue returns, so a failed write does
	 * not record it.
	 */
	public void saveContainer(AppSettings settings) {
		readLock.lock();
		try {
			JsonMapperConfig.mapper.writeValue(cacheFile, container);
			settings.setCacheApiVersion(API.VERSION);
		} catch (IOException e) {
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * The editor changes the container under the write lock. afterEdit runs after the lock is
	 * released so it can fire dispatcher events. If edit throws, the lock is still released and
	 * afterEdit is skipped.
	 */
	public void edit(ContainerEditor editor) {
		writeLock.lock();
		try {
			editor.edit(container);
		} finally {
			writeLock.unlock();
		}
		editor.afterEdit(dispatcher);
	}

	public void putClient(AbstractClient client, Origin origin) {
		writeLock.lock();
		try {
			container.getClients().put(client.getId(), client);
		} finally {
			writeLock.unlock();
		}
		dispatcher.notifyHomeChanged(origin);
	}

	/**
	 * A null update is logged and ignored. After the swap it sends one DEVICE_CHANGED per device,
	 * one GROUP_CHANGED per group id and one HOME_CHANGED, so 3 devices and 2 groups give 6
	 * events.
	 */
	public void setContainer(final Container update, final Origin origin) {
		if (update != null) {
			writeLock.lock();
			try {
				container = update;
			} finally {
				writeLock.unlock();
			}

			for (final String deviceId : container.getDevices().keySet()) {
				dispatcher.notifyDeviceChanged(deviceId, origin);
			}
			dispatcher.notifyGroupsChanged(container.getGroups().keySet(), origin);
			dispatcher.notifyHomeChanged(origin);
		} else {
			Log.e(TAG, "The updated container was null, ignore it " + origin.toString());
		}
	}

	/**
	 * An existing entry with the same id is replaced. The groups that DeviceUtil.getGroupIds finds
	 * in the new device are notified, then the home.
	 */
	public void putDevice(Device device, Origin origin) {
		writeLock.lock();
		try {
			container.getDevices().put(device.getId(), device);
		} finally {
			writeLock.unlock();
		}
		dispatcher.notifyDeviceChanged(device.getId(), origin);

		Set<String> groupIds = DeviceUtil.getGroupIds(device);
		dispatcher.notifyGroupsChanged(groupIds, origin);

		dispatcher.notifyHomeChanged(origin);
	}

	/**
	 * If the group has a meta group id, that id also gets a GROUP_CHANGED before the home event.
	 */
	public void putGroup(Group group, Origin origin) {
		writeLock.lock();
		try {
			container.getGroups().put(group.getId(), group);
		} finally {
			writeLock.unlock();
		}
		dispatcher.notifyGroupChanged(group.getId(), origin);
		if (group.getMetaGroupId() != null) {
			dispatcher.notifyGroupChanged(group.getMetaGroupId(), origin);
		}
		dispatcher.notifyHomeChanged(origin);
	}

	public void setHome(Home home, Origin origin) {
		writeLock.lock();
		try {
			container.setHome(home);
		} finally {
			writeLock.unlock();
		}
		// notify dispatcher
		dispatcher.notifyHomeChanged(origin);
	}

	public void addInclusionRequest(InclusionRequestedEvent inclusionRequest) {
		writeLock.lock();
		try {
			pendingInclusionRequests.put(inclusionRequest.getDeviceId(), inclusionRequest);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Installs an empty container without sending any events.
	 */
	public void resetContainer() {
		container = createEmptyContainer();
	}

	public void clearInclusionRequests() {
		writeLock.lock();
		try {
			pendingInclusionRequests.clear();
		} finally {
			writeLock.unlock();
		}
	}

	public void removeClient(String clientId, Origin origin) {
		writeLock.lock();
		try {
			container.getClients().remove(clientId);
		} finally {
			writeLock.unlock();
		}

		dispatcher.notifyHomeChanged(origin);
	}

	/**
	 * For an unknown id it returns early: the finally block still unlocks and no event is sent.
	 * Group ids are taken from the removed device itself, because it is no longer in the map.
	 */
	public void removeDevice(String deviceId, Origin origin) {
		Device removedDevice = null;
		writeLock.lock();
		try {
			if (!container.getDevices().containsKey(deviceId)) {
				return;
			}
			removedDevice = container.getDevices().remove(deviceId);
		} finally {
			writeLock.unlock();
		}
		dispatcher.notifyDeviceChanged(deviceId, origin);

		if (removedDevice != null) {
			Set<String> changedGroups = DeviceUtil.getGroupIds(removedDevice);
			dispatcher.notifyGroupsChanged(changedGroups, origin);
		}

		dispatcher.notifyHomeChanged(origin);
	}

	/**
	 * An unknown id sends nothing. A known id gives GROUP_CHANGED for that id and HOME_CHANGED,
	 * but no event for its meta group.
	 */
	public void removeGroup(String groupId, Origin origin) {
		writeLock.lock();
		try {
			if (!container.getGroups().containsKey(groupId)) {
				return;
			}
			container.getGroups().remove(groupId);
		} finally {
			writeLock.unlock();
		}
		dispatcher.notifyGroupChanged(groupId, origin);
		dispatcher.notifyHomeChanged(origin);
	}

	public AbstractClient getClient(String id) {
		readLock.lock();
		try {
			return container.getClients().get(id);
		} finally {
			readLock.unlock();
		}
	}

	public Device getDevice(String deviceId) {
		readLock.lock();
		try {
			return container.getDevices().get(deviceId);
		} finally {
			readLock.unlock();
		}
	}

	public Collection<Device> getDevices() {
		readLock.lock();
		try {
			return container.getDevices().values();
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Adds each channel's device once, in channel order, so a device with three channels in the
	 * group appears once. Channels whose device is not cached are skipped, and a null group or
	 * null channel list gives an empty list.
	 */
	public List<Device> getDevicesInGroup(Group group) {
		readLock.lock();
		try {
			List<Device> result = new ArrayList<>();
			if (group != null && group.getChannels() != null) {
				for (ChannelIdentifier channel : group.getChannels()) {
					Device device = container.getDevices().get(channel.getDeviceId());
					if (device != null && !result.contains(device)) {
						result.add(device);
					}
				}
			}
			return result;
		} finally {
			readLock.unlock();
		}
	}

	public Group getGroup(String id) {
		readLock.lock();
		try {
			return container.getGroups().get(id);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * getHome takes the read lock a second time, which the reentrant read lock allows.
	 * INDOOR_CLIMATE ids with no cached group are skipped. Every found group is cast, so those ids
	 * must refer to HeatingGroup instances.
	 */
	public List<HeatingGroup> getHeatingGroups() {
		readLock.lock();
		try {
			Home home = getHome();
			if (home.getFunctionalHomes().containsKey(FunctionCategory.INDOOR_CLIMATE)) {
				List<HeatingGroup> result = new ArrayList<>(
						home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE).getFunctionalGroups().size());
				for (String id : home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE).getFunctionalGroups()) {
					Group group = container.getGroups().get(id);
					if (group != null) {
						result.add((HeatingGroup) group);
					}
				}
				return result;
			} else {
				return new ArrayList<>();
			}
		} finally {
			readLock.unlock();
		}
	}

	public Home getHome() {
		readLock.lock();
		try {
			return container.getHome();
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Returns null when no group has the home's inbox id. Otherwise the stored group must be an
	 * InboxGroup for the cast to succeed.
	 */
	public InboxGroup getInboxGroup() {
		readLock.lock();
		try {
			return (InboxGroup) container.getGroups().get(container.getHome().getInboxGroup());
		} finally {
			readLock.unlock();
		}
	}

	public InclusionRequestedEvent getInclusionRequest(String deviceId) {
		readLock.lock();
		try {
			return pendingInclusionRequests.get(deviceId);
		} finally {
			readLock.unlock();
		}
	}

	public MetaGroup getMetaGroup(String id) {
		readLock.lock();
		try {
			return (MetaGroup) container.getGroups().get(id);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Keeps the order of the home's meta group ids and drops ids with no cached group.
	 * getMetaGroup takes the reentrant read lock again.
	 */
	public List<MetaGroup> getMetaGroups() {
		readLock.lock();
		try {
			List<MetaGroup> result = new ArrayList<>();
			for (String metaGroupId : container.getHome().getMetaGroups()) {
				MetaGroup metaGroup = getMetaGroup(metaGroupId);
				if (metaGroup != null) {
					result.add(metaGroup);
				}
			}

			return result;
		} finally {
			readLock.unlock();
		}
	}

	public EventDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Selects the same groups as getMetaGroups, then orders them by label without regard to case,
	 * so "attic", "Bath" and "cellar" keep that order.
	 */
	public List<MetaGroup> getSortedMetaGroups() {
		readLock.lock();
		try {
			List<MetaGroup> result = new LinkedList<>();
			for (String metaGroupId : container.getHome().getMetaGroups()) {
				MetaGroup metaGroup = getMetaGroup(metaGroupId);
				if (metaGroup != null) {
					result.add(metaGroup);
				}
			}

			return DeviceUtils.sortedCopy(result, (o1, o2) -> o1.getLabel().compareToIgnoreCase(o2.getLabel()));
		} finally {
			readLock.unlock();
		}
	}

	public boolean hasDevices() {
		readLock.lock();
		try {
			return !container.getDevices().isEmpty();
		} finally {
			readLock.unlock();
		}
	}

	public boolean isCacheDiscarded() {
		return discardCache;
	}

	/* package */ ContainerCache(Context context) {
		// Used by NonPersistentContainerCache. There is no file, settings or reload, so cacheFile
		// stays null, discardCache stays false, and only the empty container is installed.
		ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		readLock = lock.readLock();
		writeLock = lock.writeLock();
		this.dispatcher = new EventDispatcher(context);
		setContainer(createEmptyContainer(), Origin.SELF);
	}

}
