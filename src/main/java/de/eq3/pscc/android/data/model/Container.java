/*
 * Gathers the devices, groups and clients of one home in maps keyed by string id, plus the Home
 * itself. The getters hand out the live maps, so callers add and remove entries directly and every
 * holder of a returned map sees the same state.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IContainer;
import de.eq3.pscc.android.data.model.groups.MetaGroup;

import java.util.HashMap;
import java.util.Map;

public class Container implements IContainer<MetaGroup, Group, Device, Home, AbstractClient>{

    private HashMap<String, Device> devices;
    private HashMap<String, Group> groups;
    private HashMap<String, AbstractClient> clients;
    private Home home;

    public Container() {
        this.devices = new HashMap<String, Device>();
        this.groups = new HashMap<String, Group>();
        this.clients = new HashMap<String, AbstractClient>();
    }

    @Override
    public Map<String, AbstractClient> getClients() {
        return clients;
    }

    @Override
    public Map<String, Device> getDevices() {
        return devices;
    }

    @Override
    public Map<String, Group> getGroups() {
        return groups;
    }

    /**
     * Replaces the device map wholesale; maps obtained earlier from getDevices are no longer tied
     * to the container afterwards.
     */
    public void setDevices(HashMap<String, Device> devices) {
        this.devices = devices;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    @Override
    public Home getHome() {
        return home;
    }
    
}
